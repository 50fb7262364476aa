/*
 * Shows the images of one scenery type in a waterfall page loaded into a WebView, with pull-down
 * refresh and pull-up paging. The page calls back through the android JavaScript interface:
 * getList loads the next page on a worker thread, showImage opens the photo browser, and
 * getImagePath resolves a local path. Worker threads store results in tempList and the parallel
 * image, name, latitude and longitude lists, then the Handler pushes the page into JavaScript or
 * reloads it on the main thread. lastTime and firstTime are paging cursors; a refresh that finds
 * changes resets them and reloads the page.
 */
package com.dk.mp.apps.hi.activity.schoolscenery.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dk.mp.apps.hi.R;
import com.dk.mp.apps.hi.activity.schoolscenery.entity.Image;
import com.dk.mp.apps.hi.activity.schoolscenery.manager.SchSceneryManager;
import com.dk.mp.core.activity.MyActivity;
import com.dk.mp.core.activity.image.browse.Photo;
import com.dk.mp.core.activity.image.browse.PhotoExpolorActivity;
import com.dk.mp.core.util.DeviceUtil;
import com.dk.mp.core.util.ImageUtil;
import com.dk.mp.core.util.Logger;
import com.dk.mp.core.view.listview.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 校园风景
 *
 */
@SuppressLint({"SetJavaScriptEnabled", "HandlerLeak"})
public class SchSceneryActivity extends MyActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    private PullToRefreshView mPullToRefreshView;
    private Context context = this;
    private WebView mWebView;
    // Parallel lists: position i in imageList, nameList, latList and lonList describes the same
    // image, and showImage relies on them having equal length.
    private ArrayList<String> imageList = new ArrayList<String>();
    private ArrayList<String> nameList = new ArrayList<>();
    private ArrayList<String> latList = new ArrayList<>();
    private ArrayList<String> lonList = new ArrayList<>();
    // Holds the latest worker result; the Handler reads it after message 1 or 3.
    private List<Image> tempList = new ArrayList<Image>();
    private String type;//当前的类型
    private String lastTime;//最后更新时间，用于翻页
    private String firstTime;//首次获取时间，用于下拉获取更改

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hi_schoolview_waterfall);
        findView();
        // The type id and title come from the extras set by SchSceneryTypeActivity.
        type = getIntent().getStringExtra("idType");
        setTitle(getIntent().getStringExtra("nameType"));
        prepareAutoRefresh();
        showProgressDialog(this);
        // Without network updateList fetches nothing; the page's getList then shows the stored
        // images and dismisses the dialog.
        updateList();
    }

    private void findView() {
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mWebView = ((WebView) findViewById(R.id.detailview));
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setLightTouchEnabled(true);
        webSetting.setSupportZoom(false);
        mWebView.setHapticFeedbackEnabled(false);
        // Exposes this activity to the page's script as the object named android; the methods
        // marked @JavascriptInterface below are its entry points.
        mWebView.addJavascriptInterface(this, "android");
        mWebView.loadUrl("file:///android_asset/www/waterfall/index.html");
        mWebView.setVisibility(View.VISIBLE);
        mWebView.requestFocus();
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

    }

    // Pulling down runs the same refresh as the one started in onCreate.
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        updateList();

    }


    // Without network nothing is fetched and the header refresh is completed at once.
    public void updateList() {
        if (DeviceUtil.checkNet(context)) {
            onAutoRefresh();
            // Network and database work run off the main thread; results come back only through
            // handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                // firstTime is the time of the first image shown since the last reset, so the
                // server is asked for changes relative to it; it is null before any page has
                // loaded.
                tempList = SchSceneryManager.updateList(context, type, firstTime);
                    // Any change resets both cursors and empties the lists so paging restarts from
                    // the top; with no changes the current view is kept.
                    if(tempList.size() > 0){
                        lastTime = null;
                        firstTime = null;
                        imageList.clear();
                        nameList.clear();
                        latList.clear();
                        lonList.clear();
                    }
                    // Message 3 is sent whether or not anything changed, so the header spinner
                    // always stops.
                    handler.sendEmptyMessage(3);
                }
            }).start();
        } else {
            mPullToRefreshView.onHeaderRefreshComplete();
        }
    }

    @JavascriptInterface
    public void getList() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                tempList = SchSceneryManager.getList(context, type, lastTime);
                if (tempList.size() > 0) {
                    for (Image image : tempList) {
                        imageList.add(image.getImage());
                        nameList.add(image.getName());
                        latList.add(image.getLatitude());
                        lonList.add(image.getLongitude());
                    }
                    // lastTime is null only for the first page since a reset, so firstTime is
                    // taken from that page's first image and kept for later refreshes.
                    if (lastTime == null) {
                        firstTime = tempList.get(0).getTime();
                    }
                    // The last image's time becomes the cursor passed to the next getList call.
                    lastTime = tempList.get(tempList.size() - 1).getTime();
               }
                // Message 1 is sent even for an empty page so the progress dialog and footer
                // spinner are closed.
                handler.sendEmptyMessage(1);
            }
        }).start();

    }

    // Escapes text for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String text) {
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not escaped again; it's becomes it\'s.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    // Created on the main thread, so every case below may touch the WebView and refresh view.
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (tempList.size() > 0) {
                        String imgList = SchSceneryManager.formatImage(tempList);
                        String namelist = SchSceneryManager.formatName(tempList);
                        Logger.info("imgList" + imgList);
                        Logger.info("namelist" + namelist);
                        // Only the new page is passed to fillDiv, as two comma-joined strings in
                        // the same order the images were added to imageList.
                        mWebView.loadUrl("javascript:fillDiv('" + escapeJs(imgList) + "','"+escapeJs(namelist)+"')");
                    }
                    dismiss();
                    mPullToRefreshView.onFooterRefreshComplete();
                    break;
                case 2:
                    mWebView.loadUrl("javascript:showRefresh()");
                    dismiss();
                    break;
                case 3:
                    mPullToRefreshView.onHeaderRefreshComplete();
                    if (tempList.size() > 0) {
                        Logger.info("refresh");
                        // Reloading discards the old content; since the cursors were reset, the
                        // next getList starts again with lastTime null.
                        mWebView.loadUrl("file:///android_asset/www/waterfall/index.html");
                    }
                    // Pairs with the onAutoRefresh call made before the refresh thread started.
                    completeAutoRefresh();
                    break;
            }
        }
    };

    public void dismiss() {
        hideProgressDialog();
    }

    @JavascriptInterface
    public void showImage(String url) {
        Logger.info("url\n" + url);
        // The tapped image is found by URL; indexOf gives the first match, which becomes the
        // browser's starting position.
        int index = imageList.indexOf(url);
        Logger.info("index\n" + index);
        Intent intent = new Intent(this, PhotoExpolorActivity.class);
        intent.putExtra("index", index);
        List<Photo> photos = new ArrayList<Photo>() ;
        // One Photo is built for every loaded image from the parallel lists, so the browser can
        // page through all of them.
        for (int i = 0; i < imageList.size(); i++) {
            Photo p = new Photo();
            p.setImage(imageList.get(i));
            p.setName(nameList.get(i));
            p.setLats(latList.get(i));
            p.setLons(lonList.get(i));
            photos.add(p);
        }
        intent.putExtra("photos",photos.toArray());
        startActivity(intent);
    }

    @JavascriptInterface
    public String getImagePath(String fileUrl) {
        Logger.info("getImagePath: " + fileUrl);
        return ImageUtil.getImageSdcardPath(this, fileUrl);
    }

    // Pulling up loads the next page through the same getList the page calls.
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        getList();
    }


}
