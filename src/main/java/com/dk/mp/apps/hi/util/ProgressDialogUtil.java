package com.dk.mp.apps.hi.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dk.mp.apps.hi.R;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 加载对话框, 每个 Context 一个实例。
 * Fragments of one activity share the activity's instance, so one dialog covers all of them.
 */
public class ProgressDialogUtil {
	/**
	 * Weak keys, so a finished activity is not kept alive by the map.
	 */
	private static final Map<Context, ProgressDialogUtil> instances = new WeakHashMap<Context, ProgressDialogUtil>();

	private Context context;
	private ProgressDialog mProgressDialog;

	private ProgressDialogUtil(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized because HomeFragment also calls it from a worker thread.
	 */
	public static synchronized ProgressDialogUtil getIntence(Context context) {
		ProgressDialogUtil util = instances.get(context);
		if (util == null) {
			util = new ProgressDialogUtil(context);
			instances.put(context, util);
		}
		return util;
	}

	/**
	 * 显示加载框 (主线程调用)。
	 * msg is not shown: setContentView(core_loading) replaces the dialog's own message view.
	 */
	public void onLoading(String msg) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(true);
		}
		mProgressDialog.show();
		mProgressDialog.setContentView(R.layout.core_loading);
	}

	/**
	 * 关闭加载框; 可在任意线程调用, 非主线程时转到主线程执行。
	 */
	public void dismissDialog() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			dismissNow();
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					dismissNow();
				}
			});
		}
	}

	private void dismissNow() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
