/*
 * A TextView that renders a given string as HTML markup and shows empty text for null.
 */
package com.dk.mp.core.view.textview;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示服务器返回的HTML详情文本
 */
public class DetailView extends TextView {

    public DetailView(Context context) {
        super(context);
    }

    public DetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 按HTML显示；null时清空
     */
    public void setText(String html) {
        // This overload is chosen only when the argument's static type is String; a
        // CharSequence-typed argument goes to TextView.setText unchanged.
        if (html == null) {
            super.setText("");
        } else {
            super.setText(Html.fromHtml(html));
        }
    }
}
