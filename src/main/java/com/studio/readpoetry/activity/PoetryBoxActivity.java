/*
 * Lists the poems stored through PoetryBoxDao and reopens one for editing. onCreate binds the list
 * and its click listener, then initData loads poetryInfo and attaches BoxAdapter, which reads that
 * same field for every row. A tap sends the chosen row's title, content and id to
 * WritePoetryActivity and closes this screen.
 */
package com.studio.readpoetry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.studio.readpoetry.R;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.bean.PoetryBoxBean;
import com.studio.readpoetry.database.PoetryBoxDao;

import java.util.List;

/**
 * 诗歌箱子
 */

public class PoetryBoxActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView mLv;
    /**
     * Shared by BoxAdapter and onItemClick, both of which index it by list position; initData
     * replaces it as a whole rather than editing it.
     */
    private List<PoetryBoxBean> poetryInfo;
    private BoxAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poetry_box);
        setToolTitle(getResources().getString(R.string.poetry_box));
        mLv = $(R.id.box_lv);
        mLv.setOnItemClickListener(this);
        initData();
    }

    /**
     * The first call creates and attaches the adapter. Later calls only notify it, which is enough
     * because the adapter reads poetryInfo directly and so sees the new list.
     */
    private void initData() {
        poetryInfo = PoetryBoxDao.getInstance(this).getPoetryInfo();
        if(mAdapter == null){
            mAdapter = new BoxAdapter();
            mLv.setAdapter(mAdapter);
        }else{
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i indexes poetryInfo, the same list the adapter draws. The title, content and
        // id extras let the editor open on that poem, and finish() removes this list from the back
        // stack.
        Intent intent = new Intent(this,WritePoetryActivity.class);
        intent.putExtra("title",poetryInfo.get(i).title);
        intent.putExtra("content",poetryInfo.get(i).content);
        intent.putExtra("_id",poetryInfo.get(i).id);
        startActivity(intent);
        finish();
    }

    class BoxAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // A null list, as before initData has run, shows zero rows instead of failing.
            return poetryInfo == null ? 0 : poetryInfo.size();
        }

        @Override
        public Object getItem(int i) {
            return poetryInfo == null ? null : poetryInfo.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids are not stable across reloads.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A new row is inflated with no parent and gets a ViewHolder stored in its tag; a
            // recycled row reuses that holder and skips the findViewById lookups.
            if (view == null) {
                view = View.inflate(PoetryBoxActivity.this, R.layout.item_poetry_box, null);
                holder = new ViewHolder();
                holder.mTv_title = (TextView) view.findViewById(R.id.item_tv_boxtitle);
                holder.mTv_content = (TextView) view.findViewById(R.id.item_tv_boxcontent);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            String title = poetryInfo.get(i).title;
            String content = poetryInfo.get(i).content;
            holder.mTv_title.setText(title);
            holder.mTv_content.setText(content);
            return view;
        }
    }

    /**
     * Caches one row's two text views and is kept in the row's tag.
     */
    class ViewHolder{
        public TextView mTv_title;
        public TextView mTv_content;
    }
}
