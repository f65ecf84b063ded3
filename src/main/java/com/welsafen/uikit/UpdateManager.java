/*
 * Runs the in-app update on the main thread, except for the download itself. checkUpdate fetches
 * the portal's update reply, passes on its balloon part and compares its versionCode with the
 * installed one. showNoticeDialog then asks the user, and showDownloadDialog builds the progress
 * dialog and starts downloadApk. That method's worker thread streams the file and posts progress,
 * and finally the dismiss or install, back through mHandler. mCancelled, mProgress and
 * mDownloadDialog are shared between the main thread and that worker.
 */
package com.welsafen.uikit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.norraria.http.AsyncHttpClient;
import com.norraria.http.JsonHttpResponseHandler;
import com.welsafen.ititv.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Asks the portal's update.htm for the newest version and the balloon notice. The notice goes to
 * the IBallonAction; a versionCode above the app's own offers the new version, which is then
 * downloaded with its progress shown and handed to the package installer.
 */
public class UpdateManager {

	/**
	 * Told what the reply says about the balloon: whether to show it, its title and its page.
	 */
	public interface IBallonAction {
		void ballonAction(boolean show, String title, String url);
	}

	private Context mContext;
	private IBallonAction mBallonAction;
	private ProgressBar mProgress;
	private AlertDialog mDownloadDialog;
	/**
	 * Set by the download dialog's cancel button; the download thread stops at its next chunk.
	 */
	private volatile boolean mCancelled = false;
	/**
	 * Bound to the main looper, so the worker thread can reach the progress bar and dialog, whose
	 * views must be touched on the main thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * The context must be an activity, since the dialogs are shown on it. With checkNow the
	 * question goes out at once.
	 */
	public UpdateManager(Context context, boolean checkNow, IBallonAction ballonAction) {
		mContext = context;
		mBallonAction = ballonAction;
		if (checkNow) {
			checkUpdate();
		}
	}

	private void checkUpdate() {
		new AsyncHttpClient().get(WTSettings.DEF_URL + "update.htm",
				new JsonHttpResponseHandler(mContext) {
					@Override
					public void onSuccess(Context context, JSONObject response) {
						// Only code 0 is an answer, as for every portal reply.
						if (response.optInt("code", -1) != 0) {
							return;
						}
						JSONObject ballon = response.optJSONObject("ballon");
						// A reply without a ballon object, or no listener, skips the notice; show
						// defaults to false, and title and url to null, when they are absent.
						if (ballon != null && mBallonAction != null) {
							mBallonAction.ballonAction(ballon.optBoolean("show"),
									ballon.optString("title", null), ballon.optString("url", null));
						}
						// For example, a reply versionCode of 12 against an installed 11 opens the
						// dialog; a missing versionCode reads as 0 and never beats an installed
						// code of 0 or more.
						if (response.optInt("versionCode") > versionCode()) {
							showNoticeDialog(response.optString("apkUrl"));
						}
					}

					@Override
					public void onFailure(Context context, Throwable error) {
						Log.i("UpdateManager", "no update answer: " + error);
					}
				});
	}

	/**
	 * The installed app's versionCode; 0 if the package manager does not know it.
	 */
	private int versionCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private void showNoticeDialog(final String apkUrl) {
		new AlertDialog.Builder(mContext).setTitle("软件更新")
				.setMessage("发现新版本，是否下载更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog(apkUrl);
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void showDownloadDialog(String apkUrl) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.update_progress, null);
		mProgress = (ProgressBar) view.findViewById(R.id.down_progress);
		mDownloadDialog = new AlertDialog.Builder(mContext).setTitle("正在下载新版本").setView(view)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only sets the flag; the button press closes the dialog itself, and the
						// worker stops at its next read and skips the install.
						mCancelled = true;
					}
				}).create();
		mDownloadDialog.show();
		downloadApk(apkUrl);
	}

	/**
	 * Fetches the apk on its own thread into the app's cache; progress and the end are posted to
	 * the main thread.
	 */
	private void downloadApk(final String apkUrl) {
		// Always the same file name, so each download overwrites the previous one.
		final File apk = new File(mContext.getExternalCacheDir(), "update.apk");
		new Thread(new Runnable() {
			public void run() {
				boolean done = false;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(apkUrl).openConnection();
					try {
						int length = connection.getContentLength();
						InputStream in = connection.getInputStream();
						FileOutputStream out = new FileOutputStream(apk);
						byte[] buffer = new byte[8192];
						int count = 0;
						int read;
						// The flag is checked before each read, so a cancel stops within one
						// 8192-byte chunk and leaves a partial file that is not installed.
						while (!mCancelled && (read = in.read(buffer)) != -1) {
							out.write(buffer, 0, read);
							count += read;
							// Percent of the announced length: 4096000 of 8192000 bytes gives 50.
							// The product is computed in long so that count*100 cannot overflow
							// int. Without a length the bar stays at 0.
							postProgress(length > 0 ? (int) (count * 100L / length) : 0);
						}
						out.close();
						in.close();
						// Only a complete read without a cancel marks the download done; an
						// exception skips this line and leaves done false.
						done = !mCancelled;
					} finally {
						connection.disconnect();
					}
				} catch (Exception e) {
					Log.e("UpdateManager", "download failed", e);
				}
				final boolean install = done;
				// Posted even after a failure or a cancel, so the progress dialog always closes.
				mHandler.post(new Runnable() {
					public void run() {
						mDownloadDialog.dismiss();
						if (install) {
							installApk(apk);
						}
					}
				});
			}
		}).start();
	}

	private void postProgress(final int percent) {
		mHandler.post(new Runnable() {
			public void run() {
				mProgress.setProgress(percent);
			}
		});
	}

	private void installApk(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// NEW_TASK lets the installer start even when mContext is not an activity.
		mContext.startActivity(intent);
	}
}
