/*
 * Adds load-more to pull-to-refresh. After layout it finds the first ListView child and listens to
 * its scrolling. When scrolling stops with the last row visible, it calls the load listener once.
 * The isLoading flag blocks further calls until the caller resets it with setLoading(false).
 */
package com.studio.readpoetry.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新，并在列表滚动停在最后一行时加载更多
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    private ListView mListView;
    private OnLoadListener mOnLoadListener;
    private boolean isLoading = false;

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // 找到子view中的ListView并监听它的滚动
        if (mListView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ListView) {
                    mListView = (ListView) getChildAt(i);
                    mListView.setOnScrollListener(this);
                    break;
                }
            }
        }
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        mOnLoadListener = loadListener;
    }

    /**
     * 加载结束时设为false
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 滚动停止时最后一行可见则加载更多
        if (scrollState == SCROLL_STATE_IDLE && mOnLoadListener != null && !isLoading
                && view.getCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
            // Set before calling onLoad, so the next idle scroll cannot request the same page
            // twice.
            isLoading = true;
            mOnLoadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
