/*
 * Runs an update check. checkUpdate fetches and parses an XML manifest on a background thread. If
 * its version number exceeds the installed versionCode, it posts CHECK_NEWER to mHandler, which
 * shows a confirm dialog on the handler's thread. Accepting opens a non-cancelable progress dialog
 * and starts downApk, which streams the APK into the app's external files directory and posts
 * percent progress. After an uncancelled download the archive's package name and signatures are
 * compared with the installed app: a match leads to installApk, otherwise the dialog is just
 * dismissed.
 */
package com.lorvitix.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.lorvitix.R;

import org.w3c.dom.Document;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 检查新版本：后台读取更新地址上的 version.xml
 * （&lt;update&gt;&lt;version&gt;N&lt;/version&gt;&lt;name&gt;1.0&lt;/name&gt;&lt;url&gt;…apk&lt;/url&gt;&lt;/update&gt;），
 * 版本号大于已安装的 versionCode 时询问用户，下载到本应用的目录，是本应用且签名相同时才交给系统安装。检查失败时什么也不显示。
 */
public class UpdateManager {
	/**
	 * Message codes handled by mHandler; TIMEOUT is the connect and read timeout, in milliseconds,
	 * for both requests.
	 */
	private static final int CHECK_NEWER = 1;
	private static final int DOWNLOAD = 2;
	private static final int DOWNLOAD_FINISH = 3;
	private static final int DOWNLOAD_FAILED = 4;
	private static final int TIMEOUT = 10000;

	private Context mContext;
	private String apkUrl;
	private File apkFile;
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;
	/**
	 * volatile because the cancel button sets it on the UI thread while downApk reads it in its
	 * copy loop on a worker thread.
	 */
	private volatile boolean cancelUpdate = false;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this object, so
	 * dialogs and progress updates run on that thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHECK_NEWER:
				showNoticeDialog();
				break;
			case DOWNLOAD:
				mProgress.setProgress(msg.arg1);
				break;
			case DOWNLOAD_FINISH:
				mDownloadDialog.dismiss();
				installApk();
				break;
			case DOWNLOAD_FAILED:
				mDownloadDialog.dismiss();
				break;
			}
		}
	};

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 在后台检查，有新版本时在主线程弹出提示
	 */
	public void checkUpdate() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The update.url system property overrides the default manifest address.
					String updateUrl = System.getProperty("update.url", "http://i.service.example:2020/update/version.xml");
					HttpURLConnection conn = (HttpURLConnection) new URL(updateUrl).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					InputStream is = conn.getInputStream();
					Document doc;
					try {
						doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
					} finally {
						is.close();
						conn.disconnect();
					}
					// Only the first version and url elements are read. A missing element or a
					// non-numeric version throws into the catch below, so the check shows nothing.
					int serverCode = Integer.parseInt(doc.getElementsByTagName("version").item(0).getTextContent().trim());
					String url = doc.getElementsByTagName("url").item(0).getTextContent().trim();
					int versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
					// Example: manifest version 12 against installed versionCode 11 prompts, while
					// an equal or lower number does nothing. A relative url such as app.apk next
					// to .../update/version.xml resolves to .../update/app.apk.
					if (serverCode > versionCode) {
						// 相对地址按更新地址解析
						apkUrl = new URL(new URL(updateUrl), url).toString();
						mHandler.sendEmptyMessage(CHECK_NEWER);
					}
				} catch (Exception e) {
					// Any failure here (network, parsing or package lookup) ends the check with
					// only a stack trace.
					e.printStackTrace();
				}
			}
		}).start();
	}

	private void showNoticeDialog() {
		// Skips the dialog when the Activity is already finishing, since the background check can
		// complete after the user has left the screen.
		if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
			return;
		}
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_update_title)
				.setMessage(R.string.soft_update_info)
				.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				})
				.setNegativeButton(R.string.soft_update_later, null)
				.show();
	}

	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		// Reset here so that a download started after an earlier cancel runs its loop.
		cancelUpdate = false;
		mDownloadDialog = new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_updating)
				.setView(v)
				.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						cancelUpdate = true;
					}
				})
				.create();
		// Not cancelable, so the dialog closes only through the cancel button (which sets the
		// flag) or through the handler's finish and failure messages.
		mDownloadDialog.setCancelable(false);
		mDownloadDialog.show();
		// Each confirm starts a new download thread running the same downApk runnable.
		new Thread(downApk).start();
	}

	private Runnable downApk = new Runnable() {
		@Override
		public void run() {
			try {
				// If this returns null, mkdirs throws, and the catch below reports
				// DOWNLOAD_FAILED.
				File dir = mContext.getExternalFilesDir("update");
				dir.mkdirs();
				// The file name is fixed, so each download overwrites the previous file.
				apkFile = new File(dir, "lorvitix.apk");
				HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				// getContentLength gives -1 when the server sends no length; progress messages are
				// then skipped and the bar stays still.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(apkFile);
					byte[] buf = new byte[8192];
					int count = 0;
					int n;
					// The flag is checked before every read, so a cancel stops the copy within one
					// 8 KB chunk. A read result of -1 at end of stream also ends the loop.
					while (!cancelUpdate && (n = is.read(buf)) > 0) {
						fos.write(buf, 0, n);
						count += n;
						if (length > 0) {
							// The product is computed in long: 30,000,000 bytes of 60,000,000
							// gives 3,000,000,000, which would overflow an int, divided by
							// 60,000,000 = 50 percent.
							mHandler.obtainMessage(DOWNLOAD, (int) (count * 100L / length), 0).sendToTarget();
						}
					}
				} finally {
					if (fos != null) {
						fos.close();
					}
					is.close();
					conn.disconnect();
				}
				// A cancelled download sends no message, because the cancel button already
				// dismissed the dialog; the partial file stays on disk.
				if (!cancelUpdate) {
					// The signature check runs on the worker thread, and only a match reaches
					// installApk through DOWNLOAD_FINISH.
					mHandler.sendEmptyMessage(signedLikeThisApp() ? DOWNLOAD_FINISH : DOWNLOAD_FAILED);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception still dismisses the progress dialog, through the handler on its
				// thread.
				mHandler.sendEmptyMessage(DOWNLOAD_FAILED);
			}
		}
	};

	/**
	 * 下载的包名与签名都与已安装的本应用相同
	 */
	private boolean signedLikeThisApp() throws Exception {
		PackageManager pm = mContext.getPackageManager();
		// getPackageArchiveInfo returns null for a file it cannot parse, which makes the check
		// return false.
		PackageInfo apk = pm.getPackageArchiveInfo(apkFile.getPath(), PackageManager.GET_SIGNATURES);
		PackageInfo own = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
		// Arrays.equals compares the signature arrays element by element, so the count and order
		// of signatures must match as well as their contents.
		return apk != null && own.packageName.equals(apk.packageName) && Arrays.equals(own.signatures, apk.signatures);
	}

	/**
	 * 交给系统安装程序
	 */
	private void installApk() {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK allows startActivity from a Context that is not an Activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
