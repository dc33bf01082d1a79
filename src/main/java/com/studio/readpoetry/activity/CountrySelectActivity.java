/*
 * Shows the child areas of one region node from a local SQLite area database. When one is tapped,
 * it saves that area as the last part of the user's address on the server. onCreate reads the
 * parent id from the launching intent, loads rows through getCityList and binds them to the list.
 * onItemClick joins the province and area already held in TempParam with the tapped name and posts
 * the result. Only a reply with code "1" updates the local user record and PersonalActivity.AREA
 * and closes the screen.
 */
package com.studio.readpoetry.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.adapter.CitySelectAdapter;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.bean.CityBean;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.database.DBHelper;
import com.studio.readpoetry.database.UserDao;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.manager.Constant.TempParam;
import com.studio.readpoetry.util.PreferenceUtils;
import com.studio.readpoetry.util.ToastUtils;
import com.studio.readpoetry.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CountrySelectActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	protected static final String TAG ="CountrySelectActivity";
	private ListView mLv;
	private List<CityBean> mDatas;
	private CitySelectAdapter mAdapter;
	private static String TYPE = "1";
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_list);
		setToolTitle(getResources().getString(R.string.select_area));
		
		dialog =new LoadingDialog(this);

		mLv = (ListView) findViewById(R.id.choose_lv_city);

		// getExtras() must carry an int "cid"; it becomes the nodeId filter, so the list holds the
		// rows whose parent is that node.
		int cid = getIntent().getExtras().getInt("cid");

		mDatas = getCityList(cid);

		if (mAdapter == null) {
			mAdapter = new CitySelectAdapter(this, mDatas,TYPE);
		}
		mLv.setAdapter(mAdapter);
		mLv.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		CityBean itemInfo = mDatas.get(position);
		final String name = itemInfo.getName();

		// Stored before the request is sent, so TempParam.country keeps the tapped name even if
		// the update fails.
		TempParam.country = name;
		
		// Plain concatenation with no separator: province "A", area "B" and name "C" give "ABC".
		final String content = TempParam.province + TempParam.area + TempParam.country ;
		
		dialog.freedomShow();
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("tokenId", PreferenceUtils.getToken(CountrySelectActivity.this));
		params.put("userId", PreferenceUtils.getUserId(CountrySelectActivity.this));
		params.put("address", content);
		
		OkHttpClientManager.postAsyn("https://www.poetry.example/protery/servlet/UpdatePersonInfo", new ResultCallback<String>() {
			
			@Override
			public void onError(Request request, Exception e) {
				dialog.dismiss();
				ToastUtils.showToast("修改失败，请稍后重试", CountrySelectActivity.this);
			}
			
			@Override
			public void onResponse(String response) {
				dialog.dismiss();
				try {
					JSONObject obj =new JSONObject(response);
					String code =obj.optString("code");
					if ("1".equals(code)) {
						ToastUtils.showToast("修改成功", CountrySelectActivity.this);
						// The same string sent to the server is written to the local user table
						// and to the static field read by PersonalActivity, keeping both in step
						// with the server.
						UserDao.getInstance(CountrySelectActivity.this).update("address", content);
						PersonalActivity.AREA =content;
						finish();
					}else {
						ToastUtils.showToast(obj.optString("msg"), CountrySelectActivity.this);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showToast("修改失败，请稍后重试", CountrySelectActivity.this);
				}
			}
		}, params);
	}
	
	private ArrayList<CityBean> getCityList(int nodeId) {

		DBHelper mHelper = new DBHelper(this, "zxt_area.db");

		ArrayList<CityBean> list = new ArrayList<CityBean>();
		try {
			SQLiteDatabase db;
			mHelper.createDataBase();
			// createDataBase runs first so the database file exists before it is opened; an
			// IOException from it skips the query, and an empty list is returned.
			db = mHelper.getWritableDatabase();
			Cursor c = db.rawQuery("select cid,name from zxq_area where nodeId=?",
					new String[] { String.valueOf(nodeId) });

			CityBean info = new CityBean();
			while (c.moveToNext()) {
				info = new CityBean();
				// Column indexes follow the select order: 0 is cid, 1 is name.
				int cid = c.getInt(0);
				String name = c.getString(1);
				info.setCid(cid);
				info.setName(name);
				list.add(info);
			}
			c.close();
			db.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return list;
	}

}
