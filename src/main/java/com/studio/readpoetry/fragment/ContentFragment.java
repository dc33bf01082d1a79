/*
 * Shows the poetry-content results of a search run by the hosting SearchActivity. The activity
 * pushes each result list through the listener registered in onCreateView. The fragment then hides
 * its tip, copies every item's title into a string list in the same order and rebinds the list
 * view. Tapping a row opens CollectDetailActivity with that item's id. Both lists are created in
 * onActivityCreated, so a result must not arrive before that callback has run.
 */
package com.studio.readpoetry.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.studio.readpoetry.R;
import com.studio.readpoetry.activity.CollectDetailActivity;
import com.studio.readpoetry.activity.SearchActivity;
import com.studio.readpoetry.adapter.StringAdapter;
import com.studio.readpoetry.bean.SearchContentBean;

import java.util.ArrayList;
import java.util.List;

public class ContentFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView mLv;
    private TextView mTv_tip;
    private List<SearchContentBean.ContentItem> mDatas;
    private List<String> titles;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_content, container, false);
        mLv = (ListView) v.findViewById(R.id.search_lv_content);
        mLv.setOnItemClickListener(this);
        mTv_tip = (TextView) v.findViewById(R.id.search_content_tip);
        // The cast requires the host to be SearchActivity; any other host throws
        // ClassCastException here.
        SearchActivity activity = (SearchActivity) getActivity();
        activity.setSearchContentListener(new SearchActivity.SearchContentListener() {
            @Override
            public void getContent(List<SearchContentBean.ContentItem> item) {
                // Keeps the received list itself, so adapter row positions are the same indices
                // that onItemClick reads from mDatas.
                mDatas = item;
                mTv_tip.setVisibility(View.GONE);
                // Clearing first makes a new search replace the earlier titles instead of
                // appending to them.
                titles.clear();
                for (int i = 0; i < item.size(); i++) {
                    String title = item.get(i).title;
                    titles.add(title);
                }

                mLv.setAdapter(new StringAdapter(getActivity(), titles));
            }
        });
        return v;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the listener above is registered before these lists exist.
        mDatas = new ArrayList<>();
        titles = new ArrayList<>();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), CollectDetailActivity.class);
        // Position maps straight into mDatas because titles was filled from it one-to-one in
        // order.
        String poetryId = mDatas.get(position).id;
        intent.putExtra("poetryId", poetryId);
        startActivity(intent);
    }
}
