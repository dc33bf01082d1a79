/*
 * Shows an upgrade prompt in a centred dialog-style window with the version and release notes from
 * the intent. "Update" starts UpdateService with the download url and closes; "cancel" or a touch
 * outside the window only closes.
 */
package com.studio.readpoetry.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.studio.readpoetry.R;
import com.studio.readpoetry.service.UpdateService;

public class UpgradeNotifyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.version_update_notify);
		// Lets a touch outside the dialog-style window close the activity, like tapping cancel.
		setFinishOnTouchOutside(true);
		/**
		 * 设置窗体显示样式
		 */
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = getWindow()
				.getAttributes();
		p.height = ViewGroup.LayoutParams.WRAP_CONTENT; // 高度自适应内容
		// The width is 80% of the display width; for example, a 1080 px wide display gives an 864
		// px window.
		p.width = (int) (d.getWidth() * 0.8); // 设置dialog宽度为屏幕的0.8
		p.gravity = Gravity.CENTER;
		getWindow().setAttributes(p);
		String versionCode = getIntent().getStringExtra("versionCode");
		String remark = getIntent().getStringExtra("remark");
		final String url = getIntent().getStringExtra("url");
		TextView btnUpdate = (TextView) findViewById(R.id.version_tv_now);
		TextView btnCancel = (TextView) findViewById(R.id.version_tv_cancle);
		TextView txtVersionCode = (TextView) findViewById(R.id.version_tv_code);
		TextView txtInstruction = (TextView) findViewById(R.id.version_tv_instruction);
		txtVersionCode.setText(versionCode);
		txtInstruction.setText(remark);
		btnUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a missing or empty url the button does nothing and the prompt stays open.
				if(!TextUtils.isEmpty(url)) {
					Intent intent = new Intent(UpgradeNotifyActivity.this, UpdateService.class);
					// The url is passed on under the "path" key, which is the key the service is
					// started with.
					intent.putExtra("path", url);
					startService(intent);
					finish();
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
