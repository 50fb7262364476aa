/*
 * Builds a titleless Dialog from the core_dialog_alert layout with a title, message and two
 * buttons; each button closes the dialog and then runs its optional listener. exitApp reuses show
 * for a confirm-to-leave prompt.
 */
package com.dk.mp.core.activity.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dk.mp.apps.hi.R;

/**
 * 两个按钮的提示框
 */
public class AlertDialog {

    /**
     * Used to create the Dialog and read strings; exitApp casts it to Activity, so it must be one
     * there.
     */
    private Context context;

    public AlertDialog(Context context) {
        this.context = context;
    }

    /**
     * 显示提示框，按钮先关闭对话框再执行各自的监听
     */
    public void show(String title, String message, final View.OnClickListener ok, final View.OnClickListener cancel) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.core_dialog_alert);
        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        ((TextView) dialog.findViewById(R.id.content)).setText(message);
        Button okBtn = (Button) dialog.findViewById(R.id.ok);
        Button cancelBtn = (Button) dialog.findViewById(R.id.cancel);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so a listener that finishes the activity or opens another
                // dialog does not leave this one on screen.
                dialog.dismiss();
                if (ok != null) {
                    ok.onClick(v);
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (cancel != null) {
                    cancel.onClick(v);
                }
            }
        });
        dialog.show();
    }

    /**
     * 退出提示，确定后结束当前页面（不调用System.exit）
     */
    public void exitApp() {
        // Passing null for cancel makes that button only close the dialog.
        show(context.getString(R.string.tip), context.getString(R.string.shureExit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
            }
        }, null);
    }
}
