/*
 * Bottom-anchored, full-width dialog offering save and cancel for a bitmap passed in at
 * construction. Save hands the bitmap to SaveImageUtil.saveImageToGallery, shows a toast and
 * dismisses. Cancel, or a touch outside the dialog, only dismisses.
 */
package com.studio.readpoetry.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.studio.readpoetry.R;
import com.studio.readpoetry.util.SaveImageUtil;
import com.studio.readpoetry.util.ToastUtils;

public class ImageBrowserDialog extends Dialog {

	private Context mContext;

	public ImageBrowserDialog(Context context, final Bitmap bitmap) {
		super(context, R.style.DialogStyle);
		// The constructor's context is used for inflating, for the save call and for the toast.
		mContext = context;
		setBrowserDialog(bitmap);
	}

	private void setBrowserDialog(final Bitmap bitmap) {
		View mView = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_image_browser, null);

		TextView mTv_save = (TextView) mView.findViewById(R.id.dialog_tv_browser_save);
		TextView mTv_cancle = (TextView) mView.findViewById(R.id.dialog_tv_browser_cancle);

		mTv_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SaveImageUtil.saveImageToGallery(mContext, bitmap);
				ToastUtils.showToast("图片保存成功", mContext);
				dismiss();
			}
		});

		mTv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// The layout is attached through super, then the dialog is placed at the bottom center.
		// Its width is set to the default display's pixel width, so it spans the screen.
		super.setContentView(mView);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		params.width = wm.getDefaultDisplay().getWidth();
		window.setAttributes(params);
	}

}
