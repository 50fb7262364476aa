/*
 * Base Activity that wires common title bar parts by id once a layout is set: a back view that
 * finishes the page, a title text, a reusable loading dialog, a no-network panel and a refresh
 * progress bar. Every lookup tolerates a missing view, so layouts without these ids still work.
 * prepareAutoRefresh must run after setContentView and before onAutoRefresh or
 * completeAutoRefresh, which do nothing while refreshBar is null.
 */
package com.dk.mp.core.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dk.mp.apps.hi.R;

/**
 * 所有页面的基类：标题栏、返回键、加载框、无网络提示、分享
 */
public class MyActivity extends Activity {

    private ProgressDialog mProgressDialog;
    // 标题栏上的刷新进度条，没有时为null
    private ProgressBar refreshBar;

    /**
     * 布局加载后，标题栏的返回键关闭当前页面
     */
    @Override
    public void onContentChanged() {
        // onContentChanged runs after each setContentView, so the back view of the newest layout
        // is the one wired.
        super.onContentChanged();
        View back = findViewById(R.id.back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 设置标题栏文字
     */
    public void setTitle(String title) {
        TextView titleView = (TextView) findViewById(R.id.title);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void showProgressDialog(Context mContext) {
        // 只创建一次，之后重复使用
        if (mProgressDialog == null) {
            // The dialog is bound to the context of the first call; later calls reuse it and
            // ignore their own argument.
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(true);
        }
        try {
            mProgressDialog.show();
            // Set after show() so the custom layout replaces the view the dialog installs when it
            // is first shown.
            mProgressDialog.setContentView(R.layout.core_loading);
        } catch (Exception e) {
            // If the window cannot be shown, the exception is only printed and the page keeps
            // running.
            e.printStackTrace();
        }
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 显示加载失败的提示面板
     */
    public void failView(String message, int drawableRes) {
        View nonetwork = findViewById(R.id.nonetwork);
        if (nonetwork != null) {
            nonetwork.setVisibility(View.VISIBLE);
        }
        TextView neterror = (TextView) findViewById(R.id.neterror);
        if (neterror != null) {
            neterror.setText(message);
        }
        ImageView imgerror = (ImageView) findViewById(R.id.imgerror);
        if (imgerror != null) {
            imgerror.setImageResource(drawableRes);
        }
    }

    /**
     * 调用系统分享
     */
    public void share(String subject, String content, String image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        if (image != null) {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(image));
            intent.setType("image/*");
        }
        // The chooser lets the user pick the target app each time, titled with the share string.
        startActivity(Intent.createChooser(intent, getString(R.string.share)));
    }

    public void showMessage(int stringRes) {
        Toast.makeText(this, stringRes, Toast.LENGTH_SHORT).show();
    }

    public String getReString(int stringRes) {
        return getResources().getString(stringRes);
    }

    /**
     * 找到标题栏的刷新进度条并先隐藏
     */
    public void prepareAutoRefresh() {
        refreshBar = (ProgressBar) findViewById(R.id.progressbar);
        if (refreshBar != null) {
            refreshBar.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新开始：显示进度条
     */
    public void onAutoRefresh() {
        if (refreshBar != null) {
            refreshBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新结束：隐藏进度条
     */
    public void completeAutoRefresh() {
        if (refreshBar != null) {
            refreshBar.setVisibility(View.GONE);
        }
    }
}
