/*
 * Supplies square image cells for a grid of scene pictures, loading each URL through the app's
 * image helper. The cell size is fixed in the constructor from the screen width and the number of
 * URLs, so a different count needs a new adapter.
 */
package com.studio.readpoetry.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.studio.readpoetry.util.Graphic;
import com.studio.readpoetry.util.LoadImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 情景图片的九宫格适配器：一张图占半屏宽，多张时每格为(屏宽-24dp)/3的正方形
 */
public class ConditionImageAdapter extends BaseAdapter {
    private Context context;
    private List<String> urls;
    private ImageLoader mImageLoader;
    private int size;

    public ConditionImageAdapter(Context context, List<String> urls, ImageLoader mImageLoader, int screenWidth) {
        this.context = context;
        // 复制一份：调用者会为下一行清空并重填同一个列表
        this.urls = new ArrayList<String>(urls);
        this.mImageLoader = mImageLoader;
        // Example: on a 1080 px screen a single image gets 540 px. With three images at density 3,
        // 24 dp is 72 px, which gives (1080-72)/3 = 336 px.
        size = urls.size() == 1 ? screenWidth / 2 : (screenWidth - Graphic.dp2px(24, context)) / 3;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv = (ImageView) convertView;
        // Layout parameters are set only on new views; recycled cells already carry this adapter's
        // size.
        if (iv == null) {
            iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(new AbsListView.LayoutParams(size, size));
        }
        LoadImageUtil.getSayImg(urls.get(position), iv, mImageLoader);
        return iv;
    }
}
