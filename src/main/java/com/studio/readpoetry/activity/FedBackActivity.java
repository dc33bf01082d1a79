/*
 * Collects feedback text and posts it with the stored token and user id when the toolbar's
 * complete menu item is tapped. Empty input only shows a toast. Otherwise a loading dialog is
 * shown and closed in either callback; a reply with code "1" closes the screen, while any other
 * code shows the server's msg.
 */
package com.studio.readpoetry.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.util.PreferenceUtils;
import com.studio.readpoetry.util.ToastUtils;
import com.studio.readpoetry.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈中心
 */
public class FedBackActivity extends BaseActivity implements MenuItem.OnMenuItemClickListener {
	private EditText mEt;
	private LoadingDialog dialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fed_back);
		
		mEt =(EditText) findViewById(R.id.fedback_et_content);
		dialog =new LoadingDialog(this);
		
		setToolTitle(getResources().getString(R.string.fed_back));
		setCompleteMenuVisible(true);
		getCompleteMenu().setOnMenuItemClickListener(this);
		
		
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// TextUtils.isEmpty only rejects zero-length text, so input made only of spaces is still
		// sent.
		if (TextUtils.isEmpty(mEt.getText().toString())) {
			ToastUtils.showToast("反馈内容不能为空", this);
		}else {
			dialog.freedomShow();
			Map<String, String> params =new HashMap<String, String>();
			params.put("tokenId", PreferenceUtils.getToken(this));
			params.put("userId", PreferenceUtils.getUserId(this));
			params.put("content", mEt.getText().toString());
			// The post runs asynchronously, so the listener returns at once while the loading
			// dialog stays up until a callback dismisses it.
			OkHttpClientManager.postAsyn("https://www.poetry.example/protery/servlet/FedBack", new ResultCallback<String>() {

				@Override
				public void onError(Request request, Exception e) {
					dialog.dismiss();
					ToastUtils.showToast("提交失败，请稍后重试", FedBackActivity.this);
				}

				@Override
				public void onResponse(String response) {
					dialog.dismiss();
					try {
						JSONObject obj =new JSONObject(response);
						String code =obj.optString("code");
						if ("1".equals(code)) {
							ToastUtils.showToast("提交成功", FedBackActivity.this);
							finish();
						}else {
							ToastUtils.showToast(obj.optString("msg"), FedBackActivity.this);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showToast("修改失败，请稍后重试", FedBackActivity.this);
					}
				}
			}, params);
		}
		
		// Returns false whether or not a request was sent, so the click is reported as not
		// consumed.
		return false;
	}




}
