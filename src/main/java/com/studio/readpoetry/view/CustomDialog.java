/*
 * Dialog that inflates one of three layouts, chosen by which constructor is called. One argument
 * gives the positive/negative logout layout, two give the save/close/continue box, and three give
 * the free/with condition choice. The extra int arguments only select the constructor; every
 * variant uses R.style.DialogStyle. Each listener setter targets a view of one layout only, so it
 * must be called on a dialog built with the matching constructor; otherwise its field is null and
 * the call throws NullPointerException.
 */
package com.studio.readpoetry.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.studio.readpoetry.R;

public class CustomDialog extends Dialog {

	private TextView positiveTextView, NegativeTextView;
	private TextView title;
	private RelativeLayout positive;

	private TextView mTv_free, mTv_with;

	private TextView mTv_save, mTv_close, mTv_continue;

	public CustomDialog(Context context) {
		super(context, R.style.DialogStyle);
		setLayoutCustomDialog();
	}

	public CustomDialog(Context context, int style) {
		super(context, R.style.DialogStyle);
		setSaveToBoxDialog();

	}

	public CustomDialog(Context context, int style, int type) {
		super(context, R.style.DialogStyle);
		setConditionChoiceDialog();
	}

	private void setConditionChoiceDialog() {

		View mView = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_condition_dialog, null);
		mTv_free = (TextView) mView.findViewById(R.id.dialog_tv_free);
		mTv_with = (TextView) mView.findViewById(R.id.dialog_tv_with);

		super.setContentView(mView);

	}

	/**
	 * Valid only after the three-argument constructor. Nothing here dismisses the dialog, so the
	 * listener must do that itself.
	 */
	public void setOnSelectFreeListener(android.view.View.OnClickListener listener) {
		mTv_free.setOnClickListener(listener);
	}

	public void setOnSelectWithListener(android.view.View.OnClickListener listener) {
		mTv_with.setOnClickListener(listener);
	}

	private void setSaveToBoxDialog() {

		View mView = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_save_box, null);

		mTv_save = (TextView) mView.findViewById(R.id.dialog_tv_save);
		mTv_close = (TextView) mView.findViewById(R.id.dialog_tv_close);
		mTv_continue = (TextView) mView.findViewById(R.id.dialog_tv_continue);

		super.setContentView(mView);

	}

	/**
	 * This setter and the next two work only on a dialog built with the two-argument constructor.
	 */
	public void setOnSaveListener(android.view.View.OnClickListener listener) {
		mTv_save.setOnClickListener(listener);
	}

	public void setOnCloseListener(android.view.View.OnClickListener listener) {
		mTv_close.setOnClickListener(listener);
	}

	public void setOnContinueListener(android.view.View.OnClickListener listener) {
		mTv_continue.setOnClickListener(listener);
	}

	private void setLayoutCustomDialog() {

		View mView = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_logout_layout, null);

		positiveTextView = (TextView) mView
				.findViewById(R.id.positiveTextView);
		NegativeTextView = (TextView) mView
				.findViewById(R.id.NegativeTextView);
		super.setContentView(mView);

	}

	/**
	 * This setter and the next one need the one-argument constructor, which is the only one that
	 * finds these two views.
	 */
	public void setOnTextPositiveListener(android.view.View.OnClickListener listener) {
		positiveTextView.setOnClickListener(listener);
	}

	public void setOnTextNegativeListener(android.view.View.OnClickListener listener) {
		NegativeTextView.setOnClickListener(listener);
	}

}
