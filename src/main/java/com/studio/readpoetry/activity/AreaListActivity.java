/*
 * Second step of region selection: lists the child areas of the region whose id arrives as the
 * "cid" extra, read from the bundled zxt_area.db through DBHelper. Tapping an area stores its name
 * in TempParam.area, opens CountrySelectActivity with that area's cid, and closes this screen.
 */
package com.studio.readpoetry.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.studio.readpoetry.R;
import com.studio.readpoetry.adapter.CitySelectAdapter;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.bean.CityBean;
import com.studio.readpoetry.database.DBHelper;
import com.studio.readpoetry.manager.Constant.TempParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 按上级地区列出下级地区供选择
 */
public class AreaListActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	protected static final String TAG = "AreaListActivity";
	private ListView mLv;
	/**
	 * Mode value handed to CitySelectAdapter; it is always "0" here.
	 */
	private static String TYPE = "0"; 
	private List<CityBean> mDatas ;
	private CitySelectAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_list);
		setToolTitle(getResources().getString(R.string.select_area));
		mLv = (ListView) findViewById(R.id.choose_lv_city);
		// Parent region id; rows whose nodeId equals it are listed.
		int cid = getIntent().getExtras().getInt("cid");
		mDatas = getCityList(cid);
		// The adapter is null on a fresh activity, so it is built once over mDatas.
		if(mAdapter == null){
			mAdapter = new CitySelectAdapter(this,mDatas,TYPE);
		}
		mLv.setAdapter(mAdapter);
		
		mLv.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// The position indexes mDatas directly, which is the list the adapter shows.
		CityBean itemInfo = mDatas.get(i);
		String name = itemInfo.getName();
		// The name goes into the static TempParam holder, where later steps of the selection can
		// read it.
		TempParam.area = name;
		int cid = itemInfo.getCid();
		
		Intent intent = new Intent(this,CountrySelectActivity.class);
		intent.putExtra("cid", cid);
		startActivity(intent);
		// Finishing removes this list from the back stack, just as AreaSelectActivity does before
		// opening it.
		finish();
	}
	/**
	 * 数据库获取
	 */
	private  ArrayList<CityBean> getCityList(int nodeId) {
		// createDataBase runs before the database is opened; if it throws IOException, the method
		// returns an empty list.
		DBHelper dbHelper = new DBHelper(this,"zxt_area.db");
		
		ArrayList<CityBean> list = new ArrayList<>();
		try {
			dbHelper.createDataBase();
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			
			/**
			 * db.rawQuery方法的第一个参数是sql语句，第二个是sql语句中“？"匹配的值
			 * 数据库为zxt_area.db，表名是zxq_area，查询cid和name
			 */
			Cursor cursor = db.rawQuery("select cid,name from zxq_area where nodeId=?", new String[]{String.valueOf(nodeId)});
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
		// Returns an empty list when no row matches, and the screen then shows no entries.
		return list;
	}
	

}
