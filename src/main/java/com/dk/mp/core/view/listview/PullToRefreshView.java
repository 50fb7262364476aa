/*
 * Wraps one content child in a vertical layout, with a hidden header row above it and a hidden
 * footer row below it. A vertical drag past the touch slop at the content's top edge becomes a
 * header refresh, and one at its bottom edge becomes a footer load. onInterceptTouchEvent and
 * onTouchEvent both record the down position and pass the move distance to checkPull, which sets
 * mPullState; the refresh itself starts only when the finger lifts. Both ends share one
 * mRefreshing flag, so while either is busy no new pull is detected until the caller calls
 * onHeaderRefreshComplete or onFooterRefreshComplete.
 */
package com.dk.mp.core.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dk.mp.apps.hi.R;

/**
 * 包住一个内容控件：在顶部下拉调用头部刷新，在底部上拉调用底部加载
 */
public class PullToRefreshView extends LinearLayout {

    private static final int PULL_NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private View mContent;
    private View mHeaderView;
    private View mFooterView;
    private TextView mHeaderText;
    private ProgressBar mHeaderProgress;
    private TextView mFooterText;
    private ProgressBar mFooterProgress;

    /**
     * Minimum travel in pixels before a move counts as a pull, taken from the platform so that
     * small jitters during a tap stay with the content.
     */
    private int mTouchSlop;
    private float mDownY;
    /**
     * Set by checkPull and read on ACTION_UP; reset on every down, up and cancel so a pull never
     * carries over into the next gesture.
     */
    private int mPullState = PULL_NONE;
    // 头部或底部正在刷新
    private boolean mRefreshing = false;

    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must be read before the header is inserted at index 0 below, otherwise child 0 would be
        // the header; only the first child from the layout is treated as content.
        mContent = getChildAt(0);
        if (mContent != null) {
            // 内容占满剩余空间，底部显示时仍有位置
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContent.getLayoutParams();
            lp.height = 0;
            lp.weight = 1;
            mContent.setLayoutParams(lp);
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mHeaderView = inflater.inflate(R.layout.core_refresh_header, this, false);
        mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
        mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pull_to_refresh_progress);
        mHeaderView.setVisibility(View.GONE);
        // Index 0 puts the header above the content, and the footer, appended last, goes below it;
        // both start GONE so the content fills the view until a refresh begins.
        addView(mHeaderView, 0);
        mFooterView = inflater.inflate(R.layout.core_refresh_footer, this, false);
        mFooterText = (TextView) mFooterView.findViewById(R.id.pull_to_load_text);
        mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.pull_to_load_progress);
        mFooterView.setVisibility(View.GONE);
        addView(mFooterView);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPullState = PULL_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returning true takes the rest of the gesture away from the content, so later
                // moves and the lift arrive in onTouchEvent with mPullState already set.
                if (checkPull(ev.getY() - mDownY)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 内容没有处理按下事件时由这里接着跟踪
                mDownY = event.getY();
                mPullState = PULL_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Once a direction is fixed, further moves are ignored, so dragging back past the
                // start point does not undo the pull; only a cancel clears it without refreshing.
                if (mPullState == PULL_NONE) {
                    checkPull(event.getY() - mDownY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mPullState == PULL_DOWN) {
                    headerRefreshing();
                } else if (mPullState == PULL_UP) {
                    footerRefreshing();
                }
                mPullState = PULL_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mPullState = PULL_NONE;
                return true;
            default:
                break;
        }
        // Actions not matched above fall through to LinearLayout's own handling.
        return super.onTouchEvent(event);
    }

    /**
     * 根据滑动距离判断是否是下拉或上拉
     */
    private boolean checkPull(float dy) {
        // For example, with a slop of 16 px, a move of +20 px while the content cannot scroll
        // further up sets PULL_DOWN. The same move while the content can still scroll up returns
        // false and leaves the gesture to the content. While a refresh runs, or with no content
        // child, nothing is detected.
        if (mRefreshing || mContent == null) {
            return false;
        }
        if (dy > mTouchSlop && !mContent.canScrollVertically(-1)) {
            mPullState = PULL_DOWN;
            return true;
        }
        if (dy < -mTouchSlop && !mContent.canScrollVertically(1)) {
            mPullState = PULL_UP;
            return true;
        }
        return false;
    }

    private void headerRefreshing() {
        if (mRefreshing) {
            return;
        }
        // The flag is set before the listener runs, so a listener that finishes at once and calls
        // onHeaderRefreshComplete leaves it cleared rather than set again afterwards.
        mRefreshing = true;
        mHeaderText.setText(R.string.loading);
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderView.setVisibility(View.VISIBLE);
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mFooterText.setText(R.string.loading);
        mFooterProgress.setVisibility(View.VISIBLE);
        mFooterView.setVisibility(View.VISIBLE);
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }

    /**
     * 头部刷新结束
     */
    public void onHeaderRefreshComplete() {
        mHeaderView.setVisibility(View.GONE);
        // Clears the flag shared with the footer, so after this call either direction can be
        // pulled again.
        mRefreshing = false;
    }

    /**
     * 底部加载结束
     */
    public void onFooterRefreshComplete() {
        mFooterView.setVisibility(View.GONE);
        mRefreshing = false;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        mOnHeaderRefreshListener = headerRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        mOnFooterRefreshListener = footerRefreshListener;
    }

    /**
     * Called on the UI thread at finger lift, once per started refresh; the listener must later
     * call onHeaderRefreshComplete or no further pull is recognised.
     */
    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
