/*
 * Downloads an APK behind a progress dialog and starts the installer once the file arrives intact.
 * showDownloadDialog must run on the main thread: it builds the dialog and progress bar, then
 * queues download on the shared worker. download reports progress and completion through the
 * main-thread handler. The dialog's Cancel button sets a flag that the download loop checks before
 * each read.
 */
package com.zalterio.airqualitypublicjn.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.zalterio.airqualitypublicjn.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本：进度对话框中显示进度，下载完成后打开安装程序，取消则停止下载
 */
public class UpdateDataManager {

	private final Context mContext;
	private final String apkUrl;
	private final String apkName;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AlertDialog downloadDialog;
	private ProgressBar mProgress;
	/**
	 * volatile because the main thread writes the flag and the worker thread reads it.
	 */
	private volatile boolean cancelUpdate = false;

	public UpdateDataManager(Context context, String apkUrl, String apkName) {
		this.mContext = context;
		this.apkUrl = apkUrl;
		this.apkName = apkName;
	}

	public void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.numberbar1);
		downloadDialog = new AlertDialog.Builder(mContext)
				.setTitle(R.string.dialog_updating_title).setView(v)
				.setNegativeButton(R.string.dialog_public_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								cancelUpdate = true;
								dialog.dismiss();
							}
						}).setCancelable(false).show();
		// The download goes through the single worker, so it waits behind any queued requests and
		// holds back later ones until it finishes.
		ThreadPoolUtils.execute(new Runnable() {
			@Override
			public void run() {
				download();
			}
		});
	}

	private File getApkFile() {
		return new File(Constant.FILE_PATH, apkName + ".apk");
	}

	private void download() {
		final File apkFile = getApkFile();
		try {
			new File(Constant.FILE_PATH).mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apkFile);
			byte[] buffer = new byte[4096];
			int count = 0;
			int n;
			// Cancel takes effect at the next check, after the read in progress returns; the
			// partial file is then deleted below.
			while (!cancelUpdate && (n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				count += n;
				// Computed in long so count*100 cannot overflow: 30,000,000 bytes of 40,000,000
				// gives 3,000,000,000 / 40,000,000 = 75. An unknown length (-1) always shows 0.
				final int progress = length > 0 ? (int) (count * 100L / length) : 0;
				handler.post(new Runnable() {
					@Override
					public void run() {
						mProgress.setProgress(progress);
					}
				});
			}
			out.close();
			in.close();
			conn.disconnect();
			// When the server gave a length, a file with fewer or more bytes is discarded; with a
			// length of -1, any byte count is accepted.
			if (cancelUpdate || (length >= 0 && count != length)) {
				apkFile.delete();
				return;
			}
			handler.post(new Runnable() {
				@Override
				public void run() {
					downloadDialog.dismiss();
					installApk(apkFile);
				}
			});
		} catch (Exception e) {
			apkFile.delete();
			handler.post(new Runnable() {
				@Override
				public void run() {
					downloadDialog.dismiss();
				}
			});
		}
	}

	private void installApk(File apkFile) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		// NEW_TASK lets the installer start from a context that is not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
