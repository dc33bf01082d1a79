/*
 * Bottom sheet with a photo option, a picture option and a negative button, each wired to a
 * listener the caller supplies. The layout is inflated once in the constructor through
 * super.setContentView. Both public setContentView overrides do nothing, so the content cannot be
 * replaced later. The window is pinned to the bottom center and stretched to the display's full
 * width.
 */
package com.studio.readpoetry.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.studio.readpoetry.R;

public class PhotoChooseDialog extends Dialog {

	private static final String TAG = "PhotoChooseDialog";
	private LinearLayout mLayout,mLay_photo,mLay_pic;
	private TextView mTv;
	private Context mContext = null;

	public PhotoChooseDialog(Context context) {
		super(context, R.style.DialogStyle);
		mContext = context;
		setPhotoChooseDialog();
	}

	private void setPhotoChooseDialog() {
		
		View mView = LayoutInflater.from(getContext()).inflate(
				R.layout.photo_choose_layout, null);
		
		mLay_photo = (LinearLayout) mView.findViewById(R.id.count_ll_photoBtn);
		mLay_pic = (LinearLayout) mView.findViewById(R.id.count_ll_pictureBtn);
		mTv = (TextView) mView.findViewById(R.id.count_tv_negative);
		
		// Must go through super, because this class's own setContentView overrides discard their
		// argument.
		super.setContentView(mView);
		
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.gravity=Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Width is the default display's pixel width, read through mContext's window service.
		params.width = wm.getDefaultDisplay().getWidth();
		window.setAttributes(params);
	}


	/**
	 * Both overrides drop the view or resource passed in, so callers cannot swap the layout.
	 */
	@Override
	public void setContentView(View view) {
	}

	@Override
	public void setContentView(int layoutResID) {
	}
	
	/**
	 * Each setter replaces any earlier listener on its view. Nothing here dismisses the dialog, so
	 * the listener must.
	 */
	public void setOnpictureListener(android.view.View.OnClickListener listener){
		mLay_pic.setOnClickListener(listener);
	}
	public void setOnPhotoListener(android.view.View.OnClickListener listener){
		mLay_photo.setOnClickListener(listener);
	}
	public void setOnNegativeListener(android.view.View.OnClickListener listener){
		mTv.setOnClickListener(listener);
	}

}
