/*
 * Shows the real-time site list fetched for Constant.AIR_AREA_CODE and returns the user's choice
 * to the caller as an Intent result. onCreate queues one request on the shared worker. Its
 * worker-side listener parses the reply into siteList, and the main-thread callback then builds
 * the adapter from that list. Subclasses change the protected fields before calling super.onCreate
 * and override createAdapter, which lets them reuse the flow with another layout, request address
 * and row view.
 */
package com.zalterio.airqualitypublicjn.activity.air;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zalterio.airqualitypublicjn.R;
import com.zalterio.airqualitypublicjn.adapter.air.HomePageSiteAdapter;
import com.zalterio.airqualitypublicjn.model.AirRealTimeModel;
import com.zalterio.airqualitypublicjn.util.Constant;
import com.zalterio.airqualitypublicjn.util.DoHttpRequest;
import com.zalterio.airqualitypublicjn.util.JsonHelper;
import com.zalterio.airqualitypublicjn.util.ThreadPoolUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 主界面（济南）站点选择：列出各站点的实时数据，点击站点返回 page 1（打开该站点的历史），
 * 返回键返回 page 3（实时第 1 页）。结果码均为 0
 */
public class HomePageSiteDialogActivity extends Activity implements
		AdapterView.OnItemClickListener {

	/**
	 * onCreate reads these four fields, so a subclass must assign them before calling
	 * super.onCreate; pickPage and backPage become the "page" extra of the result.
	 */
	protected int layout = R.layout.air_home_page_site_dialog;
	protected String url = Constant.AIR_REALTIME_AREA;
	protected int pickPage = 1;
	protected int backPage = 3;
	private ListView listView;
	private List<AirRealTimeModel> siteList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		listView = (ListView) findViewById(R.id.list_sub_home_page);
		listView.setOnItemClickListener(this);
		List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
		postData.add(new BasicNameValuePair("stcode", Constant.AIR_AREA_CODE));
		ThreadPoolUtils.execute(new DoHttpRequest(0, url, postData,
				new DoHttpRequest.CallbackListener() {
					@Override
					public void callBack(String result) {
						// siteList stays null when the request failed or the reply could not be
						// parsed, because JsonHelper returns null in both cases; the list is then
						// left without an adapter.
						if (siteList != null) {
							listView.setAdapter(createAdapter(siteList));
						}
					}
				}, this, new DoHttpRequest.OperatingDataListener() {
					@Override
					public void callOperatingData(String result) {
						// Runs on the worker thread before callBack is posted to the main thread,
						// so callBack sees the list assigned here.
						siteList = JsonHelper.parseObject(result,
								new TypeToken<List<AirRealTimeModel>>() {
								}.getType());
					}
				}, null));
	}

	protected BaseAdapter createAdapter(List<AirRealTimeModel> list) {
		return new HomePageSiteAdapter(this, list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is used directly as an index into siteList; clicks only arrive after an adapter
		// built from this same list was set, so siteList is non-null here.
		AirRealTimeModel site = siteList.get(position);
		Intent data = new Intent();
		data.putExtra("pName", site.pName);
		data.putExtra("subid", site.SubID);
		data.putExtra("page", pickPage);
		setResult(0, data);
		finish();
	}

	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		data.putExtra("page", backPage);
		setResult(0, data);
		finish();
	}
}
