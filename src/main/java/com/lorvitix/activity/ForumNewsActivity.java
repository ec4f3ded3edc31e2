/*
 * Shows a forum notice in a WebView, choosing by the "newstype" extra. For type 4, the extra's
 * HTML is sanitized and images are stretched to full width before loading; for type 5, the extra
 * is treated as a URL to load. Other types leave the page empty. The action-bar title is cut to 10
 * characters.
 */
package com.lorvitix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvitix.R;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class ForumNewsActivity extends Activity {
	private WebView f_webview;
	private Bundle bundle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forumnews);
		f_webview = (WebView) this.findViewById(R.id.forum_webview);

		// actionbar
		// *****************************************************************

		bundle = this.getIntent().getExtras();

		int newstype = bundle.getInt("newstype");
		// 公告信息
		String newstitle = bundle.getString("newstitle");
		String newscontent = bundle.getString("newscontent");

		// A 12-character title such as "ABCDEFGHIJKL" becomes "ABCDEFGHIJ...".
		if (newstitle != null && newstitle.length() > 10)
			newstitle = newstitle.subSequence(0, 10) + "...";

		TextView hometxt = (TextView) findViewById(R.actionbar.homeText);
		hometxt.setText(newstitle);

		TextView menubutton = (TextView) this.findViewById(R.actionbar.menuBut);
		menubutton.setVisibility(View.GONE);

		RelativeLayout home = (RelativeLayout) findViewById(R.actionbar.home);
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ForumNewsActivity.this.finish();
			}
		});
		// actionbar
		// *****************************************************************

		// 公告信息内容
		if (newstype == 4) {
			f_webview.getSettings().setJavaScriptEnabled(true);
			f_webview.getSettings().setLayoutAlgorithm(
					WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			f_webview.getSettings().setLoadWithOverviewMode(true);
			f_webview.getSettings().setDefaultTextEncodingName("UTF-8");

			newscontent = img_doc_dis(newscontent);

			// With a null base URL, relative links and image paths in the content have no site to
			// resolve against.
			f_webview.loadDataWithBaseURL(null, newscontent, "text/html",
					"UTF-8", null);
		}
		// 网页信息
		else if (newstype == 5) {
			f_webview.loadUrl(newscontent);
			f_webview.setVerticalScrollbarOverlay(true);
			
			WebSettings webSettings = f_webview.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setSupportZoom(true);
			
			
			
			// Loading the URL here and returning true keeps link navigation inside this WebView.
			f_webview.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}
			});
		}
	}

	private String img_doc_dis(String htmlcontent) {
		// Jsoup's relaxed whitelist strips tags and attributes outside its list, such as scripts
		// and style. The cleaned fragment is then reparsed into a full html/head/body document.
		Document doc_Dis = Jsoup.parse(Jsoup.clean(htmlcontent, Whitelist.relaxed()));
		Elements ele_Img = doc_Dis.getElementsByTag("img");
		if (ele_Img.size() != 0) {
			for (Element element : ele_Img) {
				// The style is added after cleaning, so the whitelist cannot strip it; it makes
				// each image fill the view's width.
				element.attr("style", "width:100%");
			}
		}
		return doc_Dis.toString();
	}
}
