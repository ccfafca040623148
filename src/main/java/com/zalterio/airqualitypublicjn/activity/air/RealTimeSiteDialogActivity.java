/*
 * Fetches real-time data for every site of the area whose code the starting Intent carries in
 * "code", and shows it in a read-only list. The request runs on the shared worker: its worker-side
 * listener parses the reply into siteList, and the main-thread callback then attaches a
 * RealTimeDialogAdapter if parsing produced a list.
 */
package com.zalterio.airqualitypublicjn.activity.air;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.zalterio.airqualitypublicjn.R;
import com.zalterio.airqualitypublicjn.adapter.air.RealTimeDialogAdapter;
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
 * 区县站点实时数据：列出 code 所指地区各站点的完整实时数据
 */
public class RealTimeSiteDialogActivity extends Activity {

	private ListView realtimesitelist;
	private List<AirRealTimeModel> siteList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_real_time_site_dialog);
		realtimesitelist = (ListView) findViewById(R.id.realtimesitelist);
		List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
		// Without a "code" extra the value is null, and DoHttpRequest then sends the field as just
		// "stcode=" with no value.
		postData.add(new BasicNameValuePair("stcode", getIntent().getStringExtra("code")));
		ThreadPoolUtils.execute(new DoHttpRequest(0, Constant.AIR_REALTIME_AREA, postData,
				new DoHttpRequest.CallbackListener() {
					@Override
					public void callBack(String result) {
						// siteList is null after a failed request or an unparsable reply, and in
						// that case the list stays empty.
						if (siteList != null) {
							realtimesitelist.setAdapter(new RealTimeDialogAdapter(
									RealTimeSiteDialogActivity.this, siteList));
						}
					}
				}, this, new DoHttpRequest.OperatingDataListener() {
					@Override
					public void callOperatingData(String result) {
						siteList = JsonHelper.parseObject(result,
								new TypeToken<List<AirRealTimeModel>>() {
								}.getType());
					}
				}, null));
	}
}
