/*
 * Overlays a loading, empty or error state on an existing content view by inflating a state layout
 * into the content's parent and switching visibility between the two. The overlay is inserted just
 * after the content and starts hidden. Each show call hides the content and reveals exactly one
 * state, and showContentView reverses that. Texts and button listeners for the empty and error
 * states are set through the setters and stay in place across state switches.
 */
package com.studio.readpoetry.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.studio.readpoetry.R;

/**
 * 加载中、空数据、出错时代替内容显示的视图。
 * 状态视图加在内容view的父布局里（紧跟内容之后，铺满父布局），所以内容view须已有父布局
 * （FrameLayout 或 RelativeLayout）。
 */
public class EmptyViewLayout {

    private View mContentView;
    private View mRoot;
    private View mLoadingView, mEmptyView, mErrorView;
    private TextView mTv_empty, mTv_error;
    private Button mBt_empty, mBt_error;

    public EmptyViewLayout(Context context, View contentView) {
        mContentView = contentView;
        // The content view must already have a parent when this runs, because the overlay is added
        // into that parent.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        mRoot = View.inflate(context, R.layout.view_empty_layout, null);
        mLoadingView = mRoot.findViewById(R.id.view_empty_loading);
        mEmptyView = mRoot.findViewById(R.id.view_empty_empty);
        mErrorView = mRoot.findViewById(R.id.view_empty_error);
        mTv_empty = (TextView) mRoot.findViewById(R.id.view_empty_tv_empty);
        mTv_error = (TextView) mRoot.findViewById(R.id.view_empty_tv_error);
        mBt_empty = (Button) mRoot.findViewById(R.id.view_empty_bt_empty);
        mBt_error = (Button) mRoot.findViewById(R.id.view_empty_bt_error);
        // Index plus one places the overlay directly after the content, so in a FrameLayout it
        // draws on top; matching the parent's size lets it cover the whole area.
        parent.addView(mRoot, parent.indexOfChild(contentView) + 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        // Hidden until a show method is called, so the content stays visible at first.
        mRoot.setVisibility(View.GONE);
    }

    public void showLoading() {
        show(mLoadingView);
    }

    public void showEmpty() {
        show(mEmptyView);
    }

    public void showError() {
        show(mErrorView);
    }

    public void showContentView() {
        mRoot.setVisibility(View.GONE);
        mContentView.setVisibility(View.VISIBLE);
    }

    //只显示给定的状态视图
    private void show(View state) {
        mContentView.setVisibility(View.GONE);
        mRoot.setVisibility(View.VISIBLE);
        // Each state view is compared by identity, so exactly one of the three ends up visible.
        mLoadingView.setVisibility(state == mLoadingView ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(state == mEmptyView ? View.VISIBLE : View.GONE);
        mErrorView.setVisibility(state == mErrorView ? View.VISIBLE : View.GONE);
    }

    public void setEmptyMessage(String message) {
        mTv_empty.setText(message);
    }

    public void setErrorMessage(String message) {
        mTv_error.setText(message);
    }

    public void setTitleEmptyButton(String title) {
        mBt_empty.setText(title);
    }

    public void setTitleErrorButton(String title) {
        mBt_error.setText(title);
    }

    public void setEmptyButtonClickListener(View.OnClickListener listener) {
        mBt_empty.setOnClickListener(listener);
    }

    public void setErrorButtonClickListener(View.OnClickListener listener) {
        mBt_error.setOnClickListener(listener);
    }
}
