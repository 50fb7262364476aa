/*
 * Shows one text page from a url in the intent, using the same cache-then-network flow as the
 * article screen but with a single content string. getDetail reads the cached text from shared
 * preferences keyed by url and sends 1 when it is present or 3 when it is absent. update then
 * fetches a fresh copy on a worker thread, caches it and sends 4, or sends 2 for the failure view
 * when there is neither a fresh nor a cached copy.
 */
package com.dk.mp.apps.hi.activity.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.dk.mp.apps.hi.R;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.util.Logger;
import com.dk.mp.core.util.StringUtils;
import com.dk.mp.core.util.http.HttpClientUtil;
import com.dk.mp.core.view.textview.DetailView;

import org.json.JSONObject;

public class SimpleDetailActivity extends MyActivity {
    /**
     * 内容
     */
    private DetailView detail;
    private String url;
    /**
     * Shared by the worker thread, which writes it, and the handler, which displays it.
     */
    private String content;
    private CoreSharedPreferencesHelper shareHelper;
    private LinearLayout nonetwork;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.core_detail);
        setTitle(getIntent().getStringExtra("title"));
        url = getIntent().getStringExtra("url");
        shareHelper = new CoreSharedPreferencesHelper(this);
        findView();
        getDetail();
    }

    public void getDetail() {
        showProgressDialog(this);
        content = shareHelper.getValue(url);
        if (content != null) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * 获取详情
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    detail.setText(content);
                    detail.setVisibility(View.VISIBLE);
                    nonetwork.setVisibility(View.GONE);
                    // With an empty cached string the dialog stays up until the refresh answers
                    // with 4 or 2.
                    if (StringUtils.isNotEmpty(content)) {
                        hideProgressDialog();
                    }
                    update();
                    break;
                case 2:
                    detail.setVisibility(View.GONE);
                    failView("暂无数据，请点击屏幕重新加载...", R.drawable.imgerror);
                    hideProgressDialog();
                    break;
                case 3:
                    update();
                    break;
                // Shows the freshly fetched text without starting another refresh, which ends the
                // cycle.
                case 4:
                    detail.setText(content);
                    detail.setVisibility(View.VISIBLE);
                    nonetwork.setVisibility(View.GONE);
                    if (StringUtils.isNotEmpty(content)) {
                        hideProgressDialog();
                    }
                    break;
            }
        }
    };

    private void update() {
        // The fetch runs only with a network connection. Offline, a cached copy stays on screen
        // and only an empty cache leads to the failure view.
        if (DeviceUtil.checkNet(SimpleDetailActivity.this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String news = getDetailNews();
                    // A null result leaves the cached value as it is, and sends 2 to show the
                    // error view only when nothing is cached.
                    if (news != null) {
                        content = news;
                        shareHelper.setValue(url, content);
                        handler.sendEmptyMessage(4);
                    } else if (content == null) {
                        handler.sendEmptyMessage(2);
                    }
                }
            }).start();
        } else if (content == null) {
            // 无网络且无缓存
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Returns the "data" field of the JSON reply, or null when the reply is null or when any
     * exception is thrown.
     */
    private String getDetailNews() {
        try {
            JSONObject json = HttpClientUtil.getJsonByGet(this, url);
            Logger.info("json=====" + json);
            if (json != null) {
                return json.getString("data");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void findView() {
        nonetwork = (LinearLayout) findViewById(R.id.nonetwork);
        detail = (DetailView) findViewById(R.id.content);
        nonetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the failure view reruns the whole sequence without its own network
                // check, and update() makes that check itself.
                getDetail();
            }
        });
    }
}
