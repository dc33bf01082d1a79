/*
 * Lets the user write a reply to one condition item and submit it. onCreate reads the int extra
 * id, loads the current user's stored profile through UserDao and turns the toolbar's complete
 * menu into a text submit action. The menu rejects blank input; otherwise reportServer shows a
 * loading dialog and posts the token, user id, nick, content, avatar url and replyid. The dialog
 * is dismissed on both network outcomes, and code "1" closes the screen. onPause sets
 * CondtionDetailActivity.falg so the detail screen refetches replies when it resumes.
 */
package com.studio.readpoetry.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.bean.UserBean;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.database.UserDao;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.util.PreferenceUtils;
import com.studio.readpoetry.util.ToastUtils;
import com.studio.readpoetry.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConditionReplyActivity extends BaseActivity implements MenuItem.OnMenuItemClickListener{

	private EditText mEt;
	private LoadingDialog dialog;
	/**
	 * Sent as replyid; getInt gives 0 when the extra is absent.
	 */
	private int id = 0;
	/**
	 * May be null when no local record matches the user id; reportServer then falls back to a
	 * default nick and an empty url.
	 */
	private UserBean userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_condition_reply);
		id = getIntent().getExtras().getInt("id");
		userInfo = UserDao.getInstance(this).getUserInfo(PreferenceUtils.getUserId(this));
		
		dialog = new LoadingDialog(this);
		//设置工具条
		setToolTitle(getResources().getString(R.string.condition_reply));
		setCompleteMenuVisible(true);
		getCompleteMenu().setIcon(null);
		getCompleteMenu().setTitle("提交");
		getCompleteMenu().setOnMenuItemClickListener(this);
		initView();
	}
	
	private void initView() {
		mEt = $(R.id.reply_et);
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// The text is trimmed first, so input of only spaces such as "   " becomes "" and is
		// rejected.
		if(TextUtils.isEmpty(mEt.getText().toString().trim())){
			ToastUtils.showToast("提交的内容不能为空", this);
			return false;
		}
		reportServer();
		return false;
	}
	
	private void reportServer() {
		dialog.freedomShow("正在提交...");
		Map<String,String> params = new HashMap<String,String>();
		params.put("tokenId",PreferenceUtils.getToken(this));
		params.put("userId",PreferenceUtils.getUserId(this));
		params.put("nick",userInfo==null?"佚名":userInfo.nick);
		params.put("content",mEt.getText().toString().trim());
		params.put("url",userInfo==null?"":userInfo.picUrl);
		// The int is turned into text by concatenation, e.g. 42 becomes "42".
		params.put("replyid",id+"");
		OkHttpClientManager.postAsyn("https://www.verse-host.example/protery/servlet/AddCondtionReply", new ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				// The dialog is dismissed first on both the error and response paths, so it never
				// stays on screen after a request ends.
				dialog.dismiss();
				ToastUtils.showToast("请求失败,请稍候再试", ConditionReplyActivity.this);
			}

			@Override
			public void onResponse(String response) {
				dialog.dismiss();
				try {
					String code = new JSONObject(response).optString("code");
					if ("1".equals(code)) {
						ToastUtils.showToast("回复成功", ConditionReplyActivity.this);
						// finish leads to onPause, which raises the detail screen's reload flag.
						finish(); 
					}else{
						ToastUtils.showToast("请求失败,请稍候再试", ConditionReplyActivity.this);	
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showToast("请求失败,请稍候再试", ConditionReplyActivity.this);
				}
			}
		}, params);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Runs on every pause, including leaving without submitting, so the detail screen
		// refetches whenever the user returns from here.
		CondtionDetailActivity.falg = true;
	}
}
