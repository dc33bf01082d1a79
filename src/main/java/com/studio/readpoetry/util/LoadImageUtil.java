/*
 * Builds Universal Image Loader display options and passes the URL and target view to the caller's
 * ImageLoader, which does the loading. Both methods scale the image to the view exactly and decode
 * it as RGB_565. Each uses one drawable as the stub, the empty-URL image and the failure image.
 */
package com.studio.readpoetry.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.studio.readpoetry.R;

public class LoadImageUtil {
	public static void getHeadImg(String imgUrl, ImageView imgView,
			ImageLoader mImageLoader) {
		// Head images are cached in memory only, and the RoundedBitmapDisplayer draws them with a
		// corner radius of 360.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(false)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.detail_head)
				.showImageOnFail(R.drawable.detail_head)
				.displayer(new RoundedBitmapDisplayer(360))
				.showStubImage(R.drawable.detail_head)
				.build();
		mImageLoader.displayImage(imgUrl, imgView, options);
	}
	public static void getSayImg(String imgUrl, ImageView imgView,
			ImageLoader mImageLoader) {
		// Unlike the head image, this one is also cached on disc and shown without rounding.
		DisplayImageOptions option = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.count_picture)
				.showImageOnFail(R.drawable.count_picture)
				.showStubImage(R.drawable.count_picture)
				.build();
		mImageLoader.displayImage(imgUrl, imgView, option);
	}
}
