/*
 * Shows the end-of-event screen, where the baby has been found or the event has closed, and lists
 * each participant with their score. onCreate picks the title from the optional "status" extra. It
 * then starts a worker thread that fetches score details for the "itemId" extra through FindClient
 * and stores them in participator. When the list is non-empty, the thread posts message 7 to
 * myHandler. The handler then inflates one row per participant on the main thread.
 */
package com.lorvitix;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnero.service.UserScoreDetail;

import java.util.List;

import org.apache.thrift.TException;

/**
 * 该类实现了 事件结束 也就是宝宝已找到显示页面，列出参与用户及其得分
 * */
public class EndActivity extends Activity {
	/** 打开该页面时置为 true */
	public static boolean EndActivity_2 = false;
	/**
	 * Intent extras; read in onCreate for "status" and later from the worker thread for "itemId".
	 */
	private Bundle bundle;
	private LinearLayout inLinearLayout;
	private TextView imageView1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_end);
		TextView title = (TextView) findViewById(R.actionbar.homeText);
		// Static flag raised each time this screen is created; nothing in this class lowers it
		// again.
		EndActivity_2 = true;
		RelativeLayout home = (RelativeLayout) findViewById(R.actionbar.home);
		home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				finish();
			}
		});
		bundle = this.getIntent().getExtras();
		title.setText("事件结束");
		// "status" is optional, so the default title stays when it is absent; 4 selects the found
		// title and any other value keeps the end title.
		if (bundle.get("status") != null) {
			if ((Integer) bundle.get("status") == 4) {
				title.setText("宝宝已找到");
			} else {
				title.setText("事件结束");
			}
		}
		// Removes the title's compound drawables so only the text shows.
		title.setCompoundDrawables(null, null, null, null);
		imageView1 = (TextView) findViewById(R.actionbar.menuBut);
		imageView1.setClickable(true);
		imageView1.setVisibility(View.GONE);
		inLinearLayout = (LinearLayout) findViewById(R.id.participant);
		// The network call runs off the main thread, and its result reaches the UI only through
		// myHandler.
		final Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				final FindClient findClient = new FindClient();
				try {
					participator = findClient.client
							.getItemSuccessScoreDetails(bundle
									.getLong("itemId"));
					// An empty list posts nothing, so the participant area stays blank; a
					// TException is printed and has the same effect.
					if (participator.size() != 0) {
						myHandler.sendEmptyMessage(7);
					}
				} catch (final TException e) {
					e.printStackTrace();
				} finally {
					// Runs on success and on failure alike, so the HTTP transport is closed after
					// every call.
					findClient.client.getInputProtocol().getTransport().close();
				}
			}
		});
		thread.start();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int id = item.getItemId();
		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Written by the worker thread before message 7 is sent, and read by the handler only when
	 * handling that message.
	 */
	private List<UserScoreDetail> participator;
	Handler myHandler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 7:
				final LayoutInflater factory = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				System.out.println("key_gather " + participator);
				// Rows follow list order, and each score gets a "+" prefix, so a score of 5 shows
				// as "+5"; inserting at index i puts them ahead of any children already in the
				// layout.
				for (int i = 0; i < participator.size(); i++) {
					final View view2 = factory.inflate(R.layout.endevent, null);
					((TextView) view2.findViewById(R.id.name))
							.setText(participator.get(i).getUsername());
					((TextView) view2.findViewById(R.id.address))
							.setText("+" + participator.get(i).getScore());
					inLinearLayout.addView(view2, i);
				}
				break;
			default:
				break;
			}
		}
	};
}
