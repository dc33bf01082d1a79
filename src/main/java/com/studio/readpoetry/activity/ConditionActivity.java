/*
 * Loads the list of condition items from the server and shows it in a ListView through
 * ConditionAdapter. initData posts the token and user id. On code "1" the Gson-parsed list is
 * stored in the item field and becomes the adapter's data. onItemClick later indexes that list to
 * pass the chosen entry to CondtionDetailActivity as a Serializable extra. The toolbar's complete
 * menu, turned into a text action, opens PublishPoemActivity. The static flag makes onResume
 * reload the list, and onDestroy clears it.
 */
package com.studio.readpoetry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.adapter.ConditionAdapter;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.bean.ConditionBean;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.util.PreferenceUtils;
import com.studio.readpoetry.util.ToastUtils;
import com.studio.readpoetry.view.CustomDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起情景的activity
 */
public class ConditionActivity extends BaseActivity implements MenuItem.OnMenuItemClickListener,
		AdapterView.OnItemClickListener {
	private ListView mLv;
	private ConditionAdapter mAdapter;
	private CustomDialog dialog;
	/**
	 * Public and static, so it can be set from outside this class; while it is true, every
	 * onResume re-runs initData.
	 */
	public static boolean flag = false;
	/**
	 * Holds the last successfully loaded list and stays null until the first success; it is the
	 * same list handed to the adapter, so list positions map directly to its indexes.
	 */
	private List<ConditionBean.ConditionItem> item;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_condition);
		// Used only by showChoiceDialog.
		dialog = new CustomDialog(this, 1, 1);
		// 设置工具栏
		setToolTitle(getResources().getString(R.string.condition));
		setCompleteMenuVisible(true);
		// Clearing the icon makes the menu item show its title text instead.
		getCompleteMenu().setIcon(null);
		getCompleteMenu().setTitle("发起情景");
		getCompleteMenu().setOnMenuItemClickListener(this);
		initView();
		initData();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {

		mLv = $(R.id.condition_lv);
		mLv.setOnItemClickListener(this);
	}

	/**
	 * 获取情景列表
	 */
	private void initData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("tokenId", PreferenceUtils.getToken(this));
		params.put("userId", PreferenceUtils.getUserId(this));
		OkHttpClientManager.postAsyn("https://www.verse-host.example/protery/servlet/GetConditionList", new ResultCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				ToastUtils.showToast("加载失败,请稍候再试", ConditionActivity.this);
			}

			@Override
			public void onResponse(String response) {
				try {
					// A missing code yields "" from optString and so counts as a failure, the same
					// as a non-"1" value.
					String code = new JSONObject(response).optString("code");
					if ("1".equals(code)) {
						Gson gson = new Gson();
						ConditionBean conditionBean = gson.fromJson(response, ConditionBean.class);
						item = conditionBean.item;
						// A new adapter is built on each successful load, so a reload replaces
						// every row rather than appending.
						mAdapter = new ConditionAdapter(ConditionActivity.this, item);
						mLv.setAdapter(mAdapter);
					}else{
						ToastUtils.showToast("加载失败,请稍候再试", ConditionActivity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showToast("加载失败,请稍候再试", ConditionActivity.this);
				}
			}
		}, params);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		Intent intent = new Intent(this, PublishPoemActivity.class);
		startActivity(intent);
		return false;
	}

	/**
	 * Shows the dialog and wires both of its choices; each one opens PublishPoemActivity and then
	 * dismisses the dialog.
	 */
	private void showChoiceDialog() {
		dialog.show();
		dialog.setOnSelectFreeListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConditionActivity.this,PublishPoemActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		dialog.setOnSelectWithListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConditionActivity.this,PublishPoemActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, CondtionDetailActivity.class);
		Bundle bundle = new Bundle();
		// The list has no header view, so position indexes item directly; item is non-null here
		// because rows exist only after a successful load.
		ConditionBean.ConditionItem conditionItem = item.get(position);
		bundle.putSerializable("conditionItem",conditionItem);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is refetched only while flag is set; otherwise resuming keeps the list from the
		// last load.
		if(flag){
			initData();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Because the field is static, it is reset here so a later instance of this screen does
		// not start with a forced reload.
		flag = false;
	}
}
