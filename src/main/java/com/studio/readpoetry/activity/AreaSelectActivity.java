/*
 * First step of region selection, offering two paths. A Baidu LocationClient writes the device's
 * province, city and district into the header row; tapping that row once located posts the text as
 * the user's address, then updates the local row and PersonalActivity.AREA. Alternatively, the
 * top-level regions (nodeId 0) are loaded on a pool thread and listed, and tapping one records its
 * name in TempParam.province and opens AreaListActivity with its cid. The status field links the
 * location callback to the click handler.
 */
package com.studio.readpoetry.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.bean.CityBean;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.database.DBHelper;
import com.studio.readpoetry.database.UserDao;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.manager.Constant.TempParam;
import com.studio.readpoetry.util.PreferenceUtils;
import com.studio.readpoetry.util.StringUtil;
import com.studio.readpoetry.util.ThreadPoolManager;
import com.studio.readpoetry.util.ToastUtils;
import com.studio.readpoetry.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	地区选择
 */
public class AreaSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	
	private RelativeLayout mRl_location;
	private TextView mTv_location;
	/**
	 * Replaced with the loaded list on the worker thread; the adapter reads this field directly,
	 * so it always shows the current list.
	 */
	private List<CityBean> mDatas;
	private AreaSelectAdapter mAdapter;
	private ListView mLv;
	private ProgressBar mPb;
	public LocationClient mLocationClient = null;
	/**
	 * Created with the activity so the same instance can be registered in onCreate and
	 * unregistered in onDestroy.
	 */
	public BDLocationListener myListener = new MyLocationListener();
	private LoadingDialog dialog;
	/**
	 * Written by MyLocationListener and by onClick's retry branch, and read by onClick to pick
	 * what a tap does.
	 */
	private int status = 0;//0:定位中 1:定位成功 2:定位失败
 	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_select);
		setToolTitle(getResources().getString(R.string.select_area));
		dialog = new LoadingDialog(this);
		 //声明LocationClient类
        mLocationClient = new LocationClient(getApplicationContext());
        
		
        //注册监听函数
        mLocationClient.registerLocationListener( myListener );
        
        // Options are applied to mLocationClient, so this must follow its creation and come before
        // start.
        initLocation();
      //开始定位
        mLocationClient.start();
		initView();
		initData();
		
	}
 	
 	private void initView(){
 		mLv = (ListView) findViewById(R.id.address_lv_list);
 		mLv.setOnItemClickListener(this);
 		mPb = (ProgressBar) findViewById(R.id.progressBar);
 		mRl_location = $(R.id.address_rl_location);
 		mRl_location.setOnClickListener(this);
 		mTv_location = $(R.id.address_tv_location);
 	}
	
 	private void initData() {
		mDatas = new ArrayList<CityBean>();
		// The database read runs off the UI thread; the adapter is attached and the progress bar
		// hidden on the UI thread once the list is ready.
		ThreadPoolManager.getLongPool().execute(new Runnable() {

			@Override
			public void run() {
				// nodeId 0 selects the top-level regions.
				mDatas = getCityList(0);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if(mAdapter == null){
							mAdapter = new AreaSelectAdapter();
						}
						mLv.setAdapter(mAdapter);
						mPb.setVisibility(View.GONE);
					}
				});
			}
		});
	}
	
	/**
	 * 数据库获取
	 */
 	private  ArrayList<CityBean> getCityList(int nodeId) {
		// Same query logic as AreaListActivity; an IOException yields an empty list.
		DBHelper dbHelper = new DBHelper(this,"zxt_area.db");
		
		ArrayList<CityBean> list = new ArrayList<>();
		try {
			dbHelper.createDataBase();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			
			
			/**
			 * db.rawQuery方法的第一个参数是sql语句，第二个是sql语句中“？"匹配的值
			 * 数据库为zxt_area.db，表名是zxq_area，查询cid和name
			 */
			Cursor cursor = db.rawQuery("select cid,name from zxq_area where  nodeId=? ", new String[]{String.valueOf(nodeId)});
			/*cursor.moveToNext()方法，当访问一个数据的时候，
			 *如果没有任何记录，则cursor.moveToNext()为false
			 *
			 *如果有记录，则表将指针移动到下一条记录，如果下一条没有数据，则返回遍历结束，即为false
			 */
			while (cursor.moveToNext()) {
				CityBean city = new CityBean();
				int cid = cursor.getInt(0);//0代表cid
				String cityName = cursor.getString(1);//1代表name
				city.setCid(cid);
				city.setName(cityName);
				list.add(city);
			}
			cursor.close();
			db.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void onClick(View view) {
		// 定位--直接跳到对应地址区域显示完完成
		if(status==0){
			// While still locating, the row is disabled; the location callback enables it again.
			mRl_location.setEnabled(false);
		} else if(status==1){
			// The displayed text is sent as the address; for example province "A", city "B" and
			// district "C" give "ABC".
			final String area = mTv_location.getText().toString().trim();
			dialog.freedomShow();
			 reportToServer(area);
		} 
		else{
			//定位失败，重新定位
			status = 0;
			mTv_location.setText("正在定位...");
			// After a failure, status goes back to 0 and the client is restarted, so the next
			// callback decides the state again.
			mLocationClient.start();
		}
		
	}
	
	
	/**
	 * Posts the address with the token and user id; area is final because the callback uses it.
	 */
	private void reportToServer(final String area){
		Map<String, String> params = new HashMap<String, String>();
		params.put("tokenId", PreferenceUtils.getToken(this));
		params.put("userId", PreferenceUtils.getUserId(this));
		params.put("address", area);
		
		OkHttpClientManager.postAsyn("https://www.readpoetry.example/protery/servlet/UpdatePersonInfo", new ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				dialog.dismiss();
				ToastUtils.showToast("修改失败，请稍后重试", AreaSelectActivity.this);
			}

			@Override
			public void onResponse(String response) {
				dialog.dismiss();
				try {
					JSONObject obj = new JSONObject(response);
					String code = obj.optString("code");
					// On code "1", the address is saved locally and in the static
					// PersonalActivity.AREA before the screen closes; other codes show the
					// server's msg.
					if("1".equals(code)){
						ToastUtils.showToast("修改成功", AreaSelectActivity.this);
						UserDao.getInstance(AreaSelectActivity.this).update("address", area);
						PersonalActivity.AREA = area;
						finish();
					}else{
						ToastUtils.showToast(obj.optString("msg"), AreaSelectActivity.this);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showToast("修改失败，请稍后重试", AreaSelectActivity.this);
				}
			}
		}
		, params);
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		CityBean itemInfo = mDatas.get(i);
		String name = itemInfo.getName();
		// The province name is kept in TempParam for later selection steps, and its cid picks the
		// child list.
		TempParam.province = name;
		int cid = itemInfo.getCid();
		
		Intent intent = new Intent(this,AreaListActivity.class);
		intent.putExtra("cid", cid);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Reads the outer mDatas, so it needs no list of its own.
	 */
	public class AreaSelectAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Counts zero when the list is null, so the list view renders empty instead of
			// indexing into it.
			return mDatas != null ? mDatas.size():0 ;
		}

		@Override
		public Object getItem(int position) {
			return mDatas != null ? mDatas.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			// Row views are inflated once and reused; the holder caches their child views in the
			// tag.
			if(convertView == null){
				convertView = View.inflate(AreaSelectActivity.this, R.layout.item_area_select, null);
				holder = new ViewHolder();
				holder.mTv = (TextView) convertView.findViewById(R.id.item_tv_location);
				holder.mIv = (ImageView) convertView.findViewById(R.id.item_iv_icon);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			CityBean city = mDatas.get(position);
			holder.mTv.setText(city.name);
			// Every row shows the same arrow icon to signal a further level.
			holder.mIv.setImageResource(R.drawable.next);
			return convertView;
		}
		
	}
	class ViewHolder{
			ImageView mIv;
			TextView mTv;
		}
	
  /**
   * 实现定位回调监听
   */
  class MyLocationListener implements BDLocationListener {
  @Override
  public void onReceiveLocation(BDLocation location) {
	  // Any result re-enables the row that onClick disabled while locating.
	  mRl_location.setEnabled(true);
	  // An empty address string counts as failure and sets status 2, so the next tap retries;
	  // otherwise the province, city and district are joined without separators.
	  if(StringUtil.isEmpty(location.getAddrStr())){
		  mTv_location.setText("定位失败，点击重试...");
		  status = 2;
	  }else{
		  status = 1;
		  String province = location.getProvince();
		  String city = location.getCity();
		  String county = location.getDistrict();
		  mTv_location.setText(province+city+county);
	  }
  }
  }
  
  private void initLocation(){
      LocationClientOption option = new LocationClientOption();
      option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
      option.setCoorType("bd09ll");//设置返回的定位结果坐标系
      // Requests are spaced 1000 ms apart, so each result rewrites the header text and status.
      int span=1000;
      option.setScanSpan(span);//设置发起定位请求的间隔，单位ms
      option.setIsNeedAddress(true);//需要地址信息
      option.setOpenGps(true);//使用gps
      option.setLocationNotify(true);//设置是否当GPS有效时按照1S/1次频率输出GPS结果
      option.setIsNeedLocationDescribe(true);//需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
      option.setIsNeedLocationPoiList(true);//需要POI结果，可以在BDLocation.getPoiList里得到
      option.setIgnoreKillProcess(false);//设置是否在stop的时候杀死定位SDK的进程
      option.SetIgnoreCacheException(false);//设置是否收集CRASH信息
      option.setEnableSimulateGps(false);//设置是否需要过滤GPS仿真结果
      mLocationClient.setLocOption(option);
  }
  @Override
  protected void onDestroy() {
	  super.onDestroy();
	  // The client is stopped before its listener is removed.
	  mLocationClient.stop();
	  if (myListener != null) {//移除定位监听
		  mLocationClient.unRegisterLocationListener(myListener);
	  }
  }
  
  
}
