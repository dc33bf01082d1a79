/*
 * Shows the people found by a search run in SearchActivity. The listener registered in
 * onCreateView receives each result list, hides the tip, copies each nick into a string list in
 * order and rebinds the list view. Tapping a row opens PoetHomeActivity with that person's id and
 * picture URL. Both lists are created in onActivityCreated, so results must arrive after that
 * callback.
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
import com.studio.readpoetry.activity.PoetHomeActivity;
import com.studio.readpoetry.activity.SearchActivity;
import com.studio.readpoetry.adapter.StringAdapter;
import com.studio.readpoetry.bean.SerachPersonBean;

import java.util.ArrayList;
import java.util.List;

public class PersonFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView mLv;
    private List<SerachPersonBean.PersonItem> mDatas;
    private TextView mTv_tip;
    private List<String> nicks;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_person, container, false);
        mLv = (ListView) v.findViewById(R.id.search_lv_people);
        mLv.setOnItemClickListener(this);
        mTv_tip = (TextView) v.findViewById(R.id.search_people_tip);
        // The cast requires the host to be SearchActivity; any other host throws
        // ClassCastException.
        SearchActivity activity = (SearchActivity) getActivity();
        activity.setSearchResultListener(new SearchActivity.SearchListener() {

            @Override
            public void getResult(List<SerachPersonBean.PersonItem> item) {
                // Keeps the received list itself, so adapter positions are the indices onItemClick
                // reads.
                mDatas = item;
                mTv_tip.setVisibility(View.GONE);
                // Clearing first makes a new search replace the earlier nicks instead of adding to
                // them.
                nicks.clear();
                for (int i = 0; i < item.size(); i++) {
                    String nick = item.get(i).nick;
                    nicks.add(nick);
                }

                mLv.setAdapter(new StringAdapter(getActivity(), nicks));
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDatas = new ArrayList<>();
        // Runs after onCreateView, so the listener is registered before these lists are created.
        nicks = new ArrayList<>();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(getActivity(), PoetHomeActivity.class);
        // Position maps straight into mDatas because nicks was built from it one-to-one in order.
        String authorId = mDatas.get(position).id;
        String picUrl=mDatas.get(position).pic;
        i.putExtra("authorId", authorId);
        i.putExtra("picUrl",picUrl);
        startActivity(i);

    }
}
