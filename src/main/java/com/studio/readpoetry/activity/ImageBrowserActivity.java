/*
 * Shows image URLs from the launching intent (extra "urls", starting index "position") as a
 * swipeable full-screen pager with a row of indicator dots. onCreate builds one dot per URL,
 * lights the starting dot, and keeps mid_position in step with the selected page so that one dot
 * stays lit. BrowserAdapter creates a zoomable PhotoView for each page and passes it to
 * getBrowserImg, which loads the image through the shared ImageLoader and shows or hides the
 * single progress bar mPb. Tapping a page or the outer layout closes the activity, and a long
 * press on a loaded image opens a dialog holding its bitmap.
 */
package com.studio.readpoetry.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.studio.readpoetry.R;
import com.studio.readpoetry.util.Logger;
import com.studio.readpoetry.util.ToastUtils;
import com.studio.readpoetry.view.HackyViewPager;
import com.studio.readpoetry.view.ImageBrowserDialog;
import com.studio.readpoetry.view.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class ImageBrowserActivity extends Activity {
    private HackyViewPager mVp;
    private BrowserAdapter mAdapter;
    private int mid_position;//记住上一次点亮的原点位置
    private int position;
    private LinearLayout mLay;
    private LinearLayout mLay_layout;
    /**
     * Indicator dots, one per URL and in the same order, so a page index is also an index into
     * this list.
     */
    private List<ImageView> imageViews;
    private ArrayList<String> urList;
    private ImageLoader mImageLoader;
    private DisplayImageOptions options;
    private ProgressBar mPb;
    private static final String TAG = "ImageBrowserActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_browser);
        imageViews = new ArrayList<ImageView>();
        urList = getIntent().getExtras().getStringArrayList("urls");
        mVp = (HackyViewPager) findViewById(R.id.browser_vp);
        mLay = (LinearLayout) findViewById(R.id.browser_ll_container);
        // With one image or none the dot row is hidden; the pager itself still shows its pages.
        if (urList.size() == 1 || urList == null || urList.size() == 0) {
            mLay.setVisibility(View.GONE);
        }
        // The starting index is used directly as an index into imageViews and the pager, so it
        // must lie between 0 and the URL count minus one.
        position = getIntent().getExtras().getInt("position");
        mid_position = position;
        mPb = (ProgressBar) findViewById(R.id.browser_bp);
        mLay_layout = (LinearLayout) findViewById(R.id.browser_ll_layout);
        mLay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mImageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disk, scaled with EXACTLY, and decoded as RGB_565,
        // which uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        for (int i = 0; i < urList.size(); i++) {
            ImageView point = new ImageView(this);
            imageViews.add(point);
            point.setImageResource(R.drawable.dot_condition_normal);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each dot after the first gets a 10-pixel left margin, so three dots give two gaps of
            // 10 pixels.
            if (i != 0) {
                params.leftMargin = 10;
            }
            mLay.addView(point, params);
        }
        // The starting dot is lit before the page listener is attached, and setCurrentItem then
        // opens the pager on the matching page.
        imageViews.get(position).setImageResource(R.drawable.dot_condition_focus);
        mAdapter = new BrowserAdapter();
        mVp.setAdapter(mAdapter);
        mVp.setCurrentItem(position);
        mVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The previous dot is reset only when the page really changed. For example, moving
                // from page 2 to page 3 resets dot 2, records 3 and then lights dot 3; selecting
                // the same page again only relights it.
                if (mid_position != position) {
                    imageViews.get(mid_position).setImageResource(R.drawable.dot_condition_normal);
                    mid_position = position;
                }
                imageViews.get(position).setImageResource(R.drawable.dot_condition_focus);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * The pager asks for a view per index and removes it once it leaves the retained range. The
     * PhotoView itself is the key object, which is why isViewFromObject compares by identity.
     */
    public class BrowserAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urList != null ? urList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final PhotoView iv = new PhotoView(container.getContext());
            container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            String url = urList.get(position);
            getBrowserImg(url, iv);
            iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // 图片尚未加载完成时不弹出对话框
                    if (!(iv.getDrawable() instanceof BitmapDrawable)) {
                        // Returning true consumes the long press even before the image is ready,
                        // so no click follows and the activity stays open.
                        return true;
                    }
                    iv.setDrawingCacheEnabled(true);
                    // The cast only runs once the loader has set a BitmapDrawable, because the
                    // check above returns early for anything else.
                    Bitmap bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
                    ImageBrowserDialog dialog = new ImageBrowserDialog(ImageBrowserActivity.this, bitmap);
                    dialog.show();
                    iv.setDrawingCacheEnabled(false);
                    return true;
                }
            });

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.d(TAG, "关闭当前activity，返回原界面 ");
                    finish();
                }
            });
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
    /**
     * All pages share one progress bar. Whichever page finishes or fails first hides it, even
     * while other pages may still be loading, and a failure also shows a toast.
     */
    private void getBrowserImg(String ImageUrl, ImageView mImg) {
        mImageLoader.displayImage(ImageUrl, mImg, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                mPb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                ToastUtils.showToast("图片加载失败",ImageBrowserActivity.this);
                mPb.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                mPb.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Both static flags on the other activities are cleared on every pause, not only when this
        // screen finishes, so they also reset when another activity covers it.
        ConditionActivity.flag=false;
        CondtionDetailActivity.falg=false;
    }
}
