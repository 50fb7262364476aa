/*
 * A ListView that always carries one non-selectable header row and, once an adapter is set, one
 * "load more" footer row, so adapter rows start at position 1. Loading more starts either when the
 * footer content is tapped or when the list comes to rest with its last position visible. Both
 * routes pass through startLoadMore, which shows the progress bar and calls the listener's
 * onLoadMore. setPullLoadEnable(true) must be called before either route does anything, and
 * stopLoadMore ends a load so that the next one can start.
 */
package com.dk.mp.core.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dk.mp.apps.hi.R;

/**
 * 带一个头部行和"加载更多"底部行的列表。
 * 头部行始终存在（调用方点击位置都减1），底部在点击或滑到底时调用 onLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    private IXListViewListener mListener;

    private View mHeaderContent;

    private View mFooterView;
    private View mFooterContent;
    private ProgressBar mFooterProgress;
    private TextView mFooterHint;
    /**
     * Keeps the footer from being added a second time when setAdapter is called again.
     */
    private boolean mFooterAdded = false;

    private boolean mEnablePullLoad = false;
    /**
     * True from startLoadMore until stopLoadMore or setPullLoadEnable, blocking a second
     * onLoadMore while one is pending.
     */
    private boolean mPullLoading = false;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // 头部行
        View header = inflater.inflate(R.layout.core_xlistview_header, null);
        mHeaderContent = header.findViewById(R.id.xlistview_header_content);
        // Passing false makes the header row non-selectable.
        addHeaderView(header, null, false);
        // 底部行，在setAdapter时加入
        mFooterView = inflater.inflate(R.layout.core_xlistview_footer, null);
        mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progressbar);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
        // Only the content is hidden; once added, the footer row stays in the list as an empty
        // last row.
        mFooterContent.setVisibility(View.GONE);
        // Registered through super; calling setOnScrollListener on this list later would replace
        // it and stop the scroll-triggered loading.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部只加一次，且要在设置adapter之前
        if (!mFooterAdded) {
            mFooterAdded = true;
            // The footer is added before super.setAdapter so that the adapter ListView wraps
            // already includes it.
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener l) {
        mListener = l;
    }

    /**
     * 是否可以加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (enable) {
            // Re-enabling forgets any pending load, so a load that was started and never stopped
            // does not block the next one.
            mPullLoading = false;
            mFooterContent.setVisibility(View.VISIBLE);
            mFooterProgress.setVisibility(View.GONE);
            mFooterHint.setText(R.string.xlistview_footer_hint_normal);
            mFooterContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        } else {
            mFooterContent.setVisibility(View.GONE);
            mFooterContent.setOnClickListener(null);
            // setOnClickListener(null) alone leaves the view clickable, hence the explicit
            // setClickable(false).
            mFooterContent.setClickable(false);
        }
    }

    /**
     * 头部内容显示或隐藏（没有下拉手势）
     */
    public void setPullRefreshEnable(boolean enable) {
        mHeaderContent.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    public void hideHeader() {
        mHeaderContent.setVisibility(View.GONE);
    }

    /**
     * 加载更多结束
     */
    public void stopLoadMore() {
        mPullLoading = false;
        mFooterProgress.setVisibility(View.GONE);
        mFooterHint.setText(R.string.xlistview_footer_hint_normal);
    }

    private void startLoadMore() {
        // Repeated taps or repeated idle stops at the bottom therefore cause one onLoadMore per
        // stopLoadMore, and none while loading is disabled.
        if (!mEnablePullLoad || mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterProgress.setVisibility(View.VISIBLE);
        mFooterHint.setText(R.string.xlistview_header_hint_loading);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停止滑动且最后一行可见时加载更多
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * This class calls only onLoadMore; it never calls the other three methods.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();

        void stopLoad();

        void getList();
    }
}
