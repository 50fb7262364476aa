/*
 * Shows one article. Title, time and author come from intent extras, and the body is first read
 * from shared preferences, where it is cached under the article url. getDetail reads the cache and
 * sends message 1 on a hit or 3 on a miss. Either way update runs, which fetches the body on a
 * worker thread, stores it under the url and sends 4 to display it. If there is nothing to show,
 * it sends 2 for the failure view. The handler runs the view changes on the main thread, while the
 * worker thread only sets data and posts messages.
 */
package com.dk.mp.apps.hi.activity.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dk.mp.apps.hi.R;
import com.dk.mp.apps.hi.activity.life.entity.Life;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.sqlite.CoreSharedPreferencesHelper;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.util.Logger;
import com.dk.mp.core.util.StringUtils;
import com.dk.mp.core.util.TimeUtils;
import com.dk.mp.core.util.http.HttpClientUtil;
import com.dk.mp.core.view.textview.DetailView;

import org.json.JSONObject;

public class DetailActivity extends MyActivity implements View.OnClickListener {
    /**
     * 资讯标题
     */
    private TextView name;
    /**
     * 时间
     */
    private TextView time;
    /**
     * 资讯内容
     */
    private DetailView content;

    private ScrollView scrollView;
    LinearLayout nonetwork;
    /**
     * The request address from the intent, which is also the preference key for the cached body.
     */
    private String url;

    private ImageButton right;
    private TextView author;
    private LinearLayout subject;
    private CoreSharedPreferencesHelper shareHelper;

    private Life life;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hi_detail);
        shareHelper = new CoreSharedPreferencesHelper(this);
        life = new Life();
        url = getIntent().getStringExtra("url");
        life.setTitle(getIntent().getStringExtra("title"));
        life.setTime(getIntent().getStringExtra("time"));
        life.setAuthor(getIntent().getStringExtra("author"));
        // Views must be bound before set() and getDetail() touch them, so this order is required.
        findView();
        set();
        getDetail();
    }

    private void findView() {
        nonetwork = (LinearLayout) findViewById(R.id.nonetwork);
        subject = (LinearLayout) findViewById(R.id.subject);
        scrollView = (ScrollView) findViewById(R.id.life_view);
        name = (TextView) findViewById(R.id.life_name);
        time = (TextView) findViewById(R.id.life_time);
        content = (DetailView) findViewById(R.id.life_content);
        right = (ImageButton) findViewById(R.id.right);
        author = (TextView) findViewById(R.id.life_author);
        right.setOnClickListener(this);
        nonetwork.setOnClickListener(this);
    }

    private void set() {
        setTitle(getIntent().getStringExtra("type"));
        subject.setVisibility(View.VISIBLE);
        name.setText(life.getTitle());
        // A time containing "-" is taken as already formatted. Any other non-empty value, such as
        // "1500000000000", is passed to TimeUtils.millisToDateStr as a millisecond string.
        if (StringUtils.isNotEmpty(life.getTime())) {
            if (life.getTime().contains("-")) {
                time.setText(life.getTime());
            } else {
                time.setText(TimeUtils.millisToDateStr(life.getTime()));
            }
            time.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isNotEmpty(life.getAuthor())) {
            author.setText(life.getAuthor());
        }
        // Both author and time are hidden only when both are empty. If only one is empty, its view
        // keeps whatever the layout gave it.
        if (!StringUtils.isNotEmpty(life.getAuthor()) && (!StringUtils.isNotEmpty(life.getTime()))) {
            author.setVisibility(View.GONE);
            time.setVisibility(View.GONE);
        }
    }

    public void getDetail() {
        showProgressDialog(this);
        // The cached body is stored in life even when it is null. update() later reads
        // life.getContent() == null to decide whether to show the failure view.
        String cached = shareHelper.getValue(url);
        life.setContent(cached);
        if (cached != null) {
            handler.sendEmptyMessage(1);
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * 获取详情
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Cache hit: the cached text is shown at once and a refresh is still started. The
                // dialog is closed only when the cached text is non-empty, so an empty cached
                // string keeps it open until message 4 or 2 arrives.
                case 1:
                    setContent();
                    scrollView.setVisibility(View.VISIBLE);
                    nonetwork.setVisibility(View.GONE);
                    if (StringUtils.isNotEmpty(life.getContent())) {
                        hideProgressDialog();
                    }
                    update();
                    break;
                // Sent only when there is no cached body and no network, or when the fetch
                // returned null.
                case 2:
                    scrollView.setVisibility(View.GONE);
                    failView("暂无数据，请点击屏幕重新加载...", R.drawable.imgerror);
                    hideProgressDialog();
                    break;
                case 3:
                    update();
                    break;
                // Fresh content from the worker thread: it is shown the same way as case 1, but no
                // further refresh is started, which ends the cycle.
                case 4:
                    setContent();
                    scrollView.setVisibility(View.VISIBLE);
                    nonetwork.setVisibility(View.GONE);
                    if (StringUtils.isNotEmpty(life.getContent())) {
                        hideProgressDialog();
                    }
                    break;

            }
        }
    };

    private void update() {
        if (DeviceUtil.checkNet(DetailActivity.this)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String news = getDetailNews();
                    Logger.info("getDetail:" + news);
                    // getDetailNews returns null when the request fails: cached text stays as it
                    // is, and only with nothing cached is the failure view shown.
                    if (news != null) {
                        life.setContent(news);
                        shareHelper.setValue(url, news);
                        handler.sendEmptyMessage(4);
                    } else if (life.getContent() == null) {
                        handler.sendEmptyMessage(2);
                    }
                }
            }).start();
        } else if (life.getContent() == null) {
            // 无网络且无缓存
            handler.sendEmptyMessage(2);
        }
    }

    private void setContent() {
        // Empty or null content leaves the view's current text unchanged rather than clearing it.
        if (life != null && StringUtils.isNotEmpty(life.getContent())) {
            content.setText(life.getContent());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sharing sends the title and the body, converted by StringUtils.operateHtmlStr, and
            // does nothing when the network check fails.
            case R.id.right:
                if (DeviceUtil.checkNet(this)) {
                    if (life != null) {
                        String subJect = life.getTitle();
                        String con = StringUtils.operateHtmlStr(life.getContent());
                        share(subJect, con, null);
                    } else {
                        showMessage(R.string.share_null);
                    }
                }
                break;
            case R.id.nonetwork:
                // Tapping the failure view retries the whole cache-then-network sequence, but only
                // when a network is available.
                if (DeviceUtil.checkNet(DetailActivity.this)) {
                    getDetail();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns the "data" field of the JSON reply, or null when the reply is null or any exception is
     * thrown.
     */
    public String getDetailNews() {
        String content = null;
        try {
            JSONObject object = HttpClientUtil.getJsonByGet(this, url);
            if (object != null) {
                content = object.getString("data");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }
}
