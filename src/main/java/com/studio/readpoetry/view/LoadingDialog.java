/*
 * Progress dialog that replaces the standard content with the loading_window layout and cannot be
 * closed by touching outside. The layout is inflated in onCreate, which runs on the first show.
 * For that reason freedomShow calls show before it sizes the window or looks up the message view.
 */
package com.studio.readpoetry.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.studio.readpoetry.R;
import com.studio.readpoetry.util.Graphic;

public class LoadingDialog extends ProgressDialog {

	private Context context;

	public LoadingDialog(Context context) {
		this(context, R.style.DialogStyle);
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * Null until the first show triggers onCreate.
	 */
	View rootView;

	private void initView() {
		rootView = View.inflate(context, R.layout.loading_window, null);
		setContentView(rootView);
        setCanceledOnTouchOutside(false);
	}
	
	private TextView mTv_content;
	private String progressText;
	private TextView mProgressContent;
	
	/**
	 * Width and height are pixel sizes passed to Window.setLayout after show, with the dialog
	 * centred.
	 */
	public void freedomShow(int width, int height) {
		show();
		Window loadingWindow = getWindow();
		loadingWindow.setGravity(Gravity.CENTER);
		loadingWindow.setLayout(width, height);
	}

	public void freedomShow() {
		// Default size is a square of Graphic.dp2px(120, context) on each side.
		freedomShow(Graphic.dp2px(120, context), Graphic.dp2px(120,
				context));
	}
	
	public void freedomShow(String progressContent) {
		freedomShow(Graphic.dp2px(120, context), Graphic.dp2px(120,
				context));
		
		// By this point the show above has run onCreate, so rootView is normally set; the check
		// skips the text if it is not.
		if (rootView != null) {
			mTv_content = (TextView) rootView.findViewById(R.id.progress_content);
			mTv_content.setText(progressContent);
		}
	}
}
