/*
 * Offers an app update described by Intent extras, then downloads, checks and installs the
 * package. Tapping ok installs a file already at path, or starts a worker thread in which downFile
 * streams the url to path. The worker reports codes 0, 1, 2 or -1 through sendMsg to handler,
 * which runs on the UI thread. The handler updates the RoundProgress, and on success checks that
 * the package's signatures match the installed app before opening the installer. The fields
 * fileSize, downLoadFileSize and candowload are shared between the worker and the handler. Cancel
 * and back either exit the app or just close the screen, depending on from.
 */
package com.dk.mp.apps.hi.activity.splash;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dk.mp.apps.hi.R;
import com.dk.mp.apps.hi.activity.splash.entity.Version;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.activity.dialog.AlertDialog;
import com.dk.mp.core.util.ImageUtil;
import com.dk.mp.core.view.progressbar.RoundProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Arrays;

import org.apache.http.client.ClientProtocolException;

/**
 * 描述：升级新版本Activity
 */
public class UpGradeActivity extends MyActivity {
	private String url;
	private Button ok;
	/**
	 * Written by the download thread before each message, and read by the handler to draw
	 * progress.
	 */
	private int fileSize;
	private int downLoadFileSize;
	private String versionNum;
	private String path;
	private RoundProgress pb = null;
	private Button cancel;
	/**
	 * Guards against parallel downloads: downFile clears it first, and only failure or a signature
	 * mismatch sets it again.
	 */
	private boolean candowload = true;
	/**
	 * Replaced by the "from" extra in onCreate; any value other than "1", null included, only
	 * finishes this screen.
	 */
	private String from = "1";// 1是从启动画面过来的，2是从设置页面来的
	/**
	 * Replaced by the "type" extra; any value other than CHOOSEUPDATE, null included, shows the
	 * forced-upgrade tip.
	 */
	private String type = Version.CHOOSEUPDATE;// type 1：选择升级2：强制升级

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mp_upgrade);

		String desc = getIntent().getStringExtra("tips");
		url = getIntent().getStringExtra("url");
		versionNum = getIntent().getStringExtra("versionNum");
		from = getIntent().getStringExtra("from");
		TextView text = (TextView) findViewById(R.id.desc);
		TextView newVersion = (TextView) findViewById(R.id.newVersion);
		newVersion.setText(versionNum);
		TextView tip = (TextView) findViewById(R.id.tip);
		type = getIntent().getStringExtra("type");
		if (Version.CHOOSEUPDATE.equals(type)) {
			tip.setText(getReString(R.string.upgrade_new));
		} else {
			tip.setText(getReString(R.string.upgrade_force));
		}
		ok = (Button) findViewById(R.id.ok);
		cancel = (Button) findViewById(R.id.cancel);
		pb = (RoundProgress) findViewById(R.id.progress_horizontal);
		text.setText(desc);

		// Only the last path segment of versionNum is kept, so "2.1" gives DOWNLOADPATH +
		// "2.1.apk" and "a/b" gives "b.apk"; a missing extra gives "null.apk".
		path = ImageUtil.DOWNLOADPATH + new File(String.valueOf(versionNum)).getName() + ".apk";
		// 确定安装
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// An existing file skips the download and goes straight to the signature check in
				// message 2.
				if (new File(path).exists()) {
					// 进行安装
					handler.sendEmptyMessage(2);
				}
				// 如果没有
				else {
					// While a download runs, further taps do nothing.
					if (candowload) {
						pb.setVisibility(View.VISIBLE);// 显示滚动条
						new Thread() {
							public void run() {
								try {
									downFile(url);
								} catch (ClientProtocolException e) {
									e.printStackTrace();
									// Both catch branches report the same failure code, -1.
									sendMsg(-1);
								} catch (Exception e) {
									e.printStackTrace();
									sendMsg(-1);
								}
							};
						}.start();
					}
				}
			}
		});

		// 取消
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if ("1".equals(from)) {
					new AlertDialog(UpGradeActivity.this).exitApp();
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * Runs on the worker thread. A missing content length (zero or less) or a null stream throws,
	 * and the caller turns that into message -1.
	 */
	public void downFile(String url) throws IOException {
		candowload = false;
		// 取得URL对象
		URL myURL = new URL(url);
		// 返回一个URLConnection对象，它表示到URL所引用的远程对象的连接
		URLConnection conn = myURL.openConnection();
		// 打开此连接,连接到远程对象的资源
		conn.connect();
		// 返回打开连接读取的输入流
		InputStream is = conn.getInputStream();
		// 返回内容有多大
		fileSize = conn.getContentLength();// 根据响应获取文件大小
		if (fileSize <= 0)
			throw new RuntimeException("无法获知文件大小 ");
		if (is == null)
			throw new RuntimeException("stream is null");
		// 把数据存入该路径
		FileOutputStream fos = new FileOutputStream(path);
		// 用来临时存放数据
		byte[] buf = new byte[1024];
		// Message 0 sets the bar's maximum from fileSize before any progress is drawn.
		downLoadFileSize = 0;
		sendMsg(0);
		while (true) {
			// 循环读取
			int numread = is.read(buf);
			if (numread == -1) {
				fos.close();
				sendMsg(2);// 下载完成
				break;
			}
			fos.write(buf, 0, numread);
			downLoadFileSize += numread;
			sendMsg(1);
		}
		// 关闭流
		try {
			// The input stream is closed only after the loop ends; a close error is logged, not
			// thrown.
			is.close();
		} catch (Exception ex) {
			Log.e("tag", "error: " + ex.getMessage(), ex);
		}
	}

	/**
	 * True only if the downloaded archive has signatures and they match the installed package's
	 * array in count and order; an unreadable archive or a missing own package gives false.
	 */
	private boolean hasAppSignature(String apkPath) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
				return false;
			}
			return Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Lets the worker thread hand a status code to the UI thread.
	 */
	private void sendMsg(int flag) {
		Message msg = new Message();
		msg.what = flag;
		handler.sendMessage(msg);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					pb.setMax(fileSize);
					pb.setProgress(downLoadFileSize);
					break;
				case 1:
					pb.setProgress(downLoadFileSize);
					break;
				case -1:
					// A download broken off part way leaves no file behind, so the next tap
					// downloads again.
					new File(path).delete();
					candowload = true;
					ok.setText(getReString(R.string.upgrade_redownload));
					showMessage(R.string.upgrade_faildownload);
					break;
				case 2:// 下载完成 进行安装
					// A package whose signatures differ is removed and treated like a failed
					// download, so the user can retry.
					if (!hasAppSignature(path)) {
						new File(path).delete();
						candowload = true;
						ok.setText(getReString(R.string.upgrade_redownload));
						showMessage(R.string.upgrade_faildownload);
						break;
					}
					// 调用系统方法进行安装
					Intent i = new Intent(Intent.ACTION_VIEW);
					// Passes the file to the system installer as an Android package, then closes
					// this screen.
					i.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
					startActivity(i);
					finish();
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back behaves like the cancel button and consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ("1".equals(from)) {
				new AlertDialog(this).exitApp();
			} else {
				finish();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
