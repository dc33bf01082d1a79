/*
 * Builds a fragment base whose subclasses supply the content view, a SwipeRefreshLayout and a data
 * loader. onCreateView inflates the subclass view first, then hands the refresh layout to a new
 * EmptyViewLayout and sets its empty and error messages, whose buttons both rerun initData.
 * onActivityCreated then shows the loading state and makes the first initData call.
 */
package com.studio.readpoetry.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.studio.readpoetry.R;
import com.studio.readpoetry.view.EmptyViewLayout;

/**
 * Fragment的基类
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Protected so subclasses can reach it from their own loading code.
     */
    protected EmptyViewLayout mEmptyViewLayout;
    private SwipeRefreshLayout mRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(inflater, container, savedInstanceState);
        // Runs after inflateView, so a subclass may find its refresh layout inside the view it has
        // just inflated.
        mRefresh=getRefreshView();
        mEmptyViewLayout=new EmptyViewLayout(getActivity(),mRefresh);
        mEmptyViewLayout.setEmptyMessage(getString(R.string.empty_msg));
        mEmptyViewLayout.setEmptyButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the empty state reloads through the subclass's initData.
                initData();
            }
        });
        mEmptyViewLayout.setTitleEmptyButton(getString(R.string.but_show_empty));
        mEmptyViewLayout.setErrorMessage(getString(R.string.error_msg));
        mEmptyViewLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
        mEmptyViewLayout.setTitleErrorButton(getString(R.string.but_try_again));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // mEmptyViewLayout is assigned in onCreateView, which runs before this callback, so it is
        // set by now.
        mEmptyViewLayout.showLoading();
        initData();
    }
    /*获取填充的view*/
    public abstract View inflateView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState);
    /*获取swiperefreshlayout布局*/
    public abstract SwipeRefreshLayout getRefreshView();
    /*初始化数据*/
    public abstract void initData();
}
