/*
 * Draws the air-quality history chart for a city or monitoring site, over an hourly (deep1) or
 * daily (deep3) range. A range button, the pollutant popup or a site-selection broadcast sets the
 * range, itcode and station codes, then getData shows dialog 258 and queues a DoHttpRequest on the
 * thread pool. hisOperating or hisdayOperating parses the reply into the shared arrays, and
 * hisCallBack hands them to huizhi, which rebuilds a line or pillar chart and closes the dialog.
 * The host must be AirMainActivity, which supplies the background view, the selection categories
 * and the title.
 */
package com.zalterio.airqualitypublicjn.activity.air.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalterio.airqualitypublicjn.R;
import com.zalterio.airqualitypublicjn.activity.air.AirMainActivity;
import com.zalterio.airqualitypublicjn.model.AirHistoryDayModel;
import com.zalterio.airqualitypublicjn.model.AirHistoryHourModel;
import com.zalterio.airqualitypublicjn.util.Constant;
import com.zalterio.airqualitypublicjn.util.CustomDialog;
import com.zalterio.airqualitypublicjn.util.DoHttpRequest;
import com.zalterio.airqualitypublicjn.util.JsonHelper;
import com.zalterio.airqualitypublicjn.util.ThreadPoolUtils;
import com.zalterio.airqualitypublicjn.util.UtilTool;
import com.zalterio.airqualitypublicjn.view.LineChartView;
import com.zalterio.airqualitypublicjn.view.PillarChartView;
import com.zalterio.airqualitypublicjn.view.TNTPopupWindow;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class HistoryFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private LinearLayout air_chart;
	private Button deep1;//时间按钮区间
	private Button deep3;//时间按钮区间
	private RelativeLayout air_pollutants;//污染物提示框
	private TextView air_pollutants_name;//污染物的名称
	private ImageView char_change_view;//柱状图和折线图切换控件
	
	private TextView mg_m3 = null;
	/**
	 * True draws a LineChartView and false a PillarChartView; char_change_view toggles it.
	 */
	private boolean isLineChar = true;
	private View tipView;
	/**
	 * 1 is the hourly range (type MARK_NUM_48) and 3 the daily range (MARK_NUM_30); huizhi uses it
	 * to choose which arrays to chart.
	 */
	private int deepnum = 1;
	
	private List<AirHistoryHourModel> airhisList;
	private List<AirHistoryDayModel> airhisdayList;
	
	/**
	 * Each entry is label-itcode: the part before the dash is shown in the popup and on the label,
	 * and the part after is sent as itcode. No label contains a dash, so split("-") yields exactly
	 * two parts for every entry.
	 */
	private String[] tipArray = {"AQI"+"-"+"air_aqi","PM2.5浓度"+"-"+"601","PM10浓度"+"-"+"107","SO2浓度"+"-"+"101","NO2浓度"+"-"+"141","CO浓度"+"-"+"106","O3浓度"+"-"+"108"};
	private PopupWindow mPopupWindow;
	private ListView wrwlist;
	public String[] category1 = null;
	public String[][] category2 = null;
	/**
	 * Both start at the area code. While they are equal, city-level requests are sent; a broadcast
	 * selection can set them to a different city and site.
	 */
	private String selectCity = Constant.AIR_AREA_CODE;
	private String selectSite = Constant.AIR_AREA_CODE;
	
	private View mView;
	private String itcode = "air_aqi";
	
	private HistoryReciver hreciver;
	
	/**
	 * The range mark passed to getData and to the chart views. DeepButton sets it, and the popup
	 * and the broadcast reuse it to refetch the current range.
	 */
	private int type;
	
	/**
	 * Filled by the parse listeners and read by huizhi. nums holds daily AQI, valueNums and
	 * aqiNums hold hourly concentration and AQI, and dateTime holds the labels for whichever reply
	 * was parsed last.
	 */
	private Double[] nums = null;
	private Double[] valueNums = null;
	private Integer[] aqiNums = null;
	private String[] dateTime;
	
	/**
	 * Formats daily timestamps; hourly labels use their own pattern in getFormatTime.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
	
	public String getSelectSite() {
		return selectSite;
	}

	public void setSelectSite(String selectSite) {
		this.selectSite = selectSite;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.air_history, null);
		AirMainActivity.mainbackground.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.pagerbg));
		initView();
		initData();
		return mView;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initEvent must run first, because it creates hreciver before registerReceiver uses it.
		// Its performClick on deep1 also sends the first hourly request.
		initEvent();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.HISTORY_ACTION);
		filter.addAction(Constant.HISTORY_SELECT_ACTION);
		getActivity().registerReceiver(hreciver, filter);
	}

	private void initView(){
		air_chart = (LinearLayout) mView.findViewById(R.id.air_chart);
		deep1 = (Button) mView.findViewById(R.id.deep1);
		deep3 = (Button) mView.findViewById(R.id.deep3);
		air_pollutants = (RelativeLayout) mView.findViewById(R.id.air_pollutants);
		air_pollutants_name = (TextView) mView.findViewById(R.id.air_pollutants_name);
		// Starts on the AQI label, matching itcode's initial air_aqi.
		air_pollutants_name.setText(tipArray[0].split("-")[0]);
		char_change_view = (ImageView) mView.findViewById(R.id.char_change_view);
		mg_m3 = (TextView)mView.findViewById(R.id.mg_m3);
		tipView = LayoutInflater.from(getActivity()).inflate(R.layout.air_history_pop_list, null);
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), getData(),
				R.layout.air_history_pop_list_item, new String[] { "con" },
				new int[] { R.id.searchlisttext});
		wrwlist = (ListView)tipView.findViewById(R.id.wrwlist);
		wrwlist.setAdapter(adapter);
		wrwlist.setOnItemClickListener(this);
	}

	/**
	 * Builds one row per tipArray entry under the key con, which the SimpleAdapter maps to
	 * searchlisttext. This keeps list positions equal to tipArray indexes for onItemClick.
	 */
	private List<Map<String, String>> getData() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < tipArray.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("con",tipArray[i].split("-")[0]);
			list.add(map);
		}
		return list;
	}

	private void initEvent(){
		deep1.setOnClickListener(new DeepButton());
		// Loads the hourly chart at startup through DeepButton.
		deep1.performClick();
		deep3.setOnClickListener(new DeepButton());
		air_pollutants.setOnClickListener(this);
		char_change_view.setOnClickListener(this);
		hreciver = new HistoryReciver();
	}
	private void initData(){
		// The cast requires AirMainActivity as host. These arrays feed the selection dialog that
		// HistoryReciver opens.
		category1 = ((AirMainActivity)getActivity()).category1;
		category2 = ((AirMainActivity)getActivity()).category2;
	}
	
	
	/**
	 * Hourly requests use the AQI endpoint when itcode is air_aqi and the pollutant endpoint
	 * otherwise. Daily requests always use the day endpoint, without itcode. Site parameters
	 * replace city parameters when the site differs from the city.
	 */
	private void getData(int range){
		getActivity().showDialog(258);
		if(range==LineChartView.MARK_NUM_48){
			if(itcode.equals("air_aqi")){
				// A null site falls back to the city request.
				if(selectSite != null && !selectCity.equals(selectSite)){
					DoHttpRequest do_getEnterpriseList = new DoHttpRequest(0,
							Constant.AIR_HIS_AQI_HOUR, PostDataSite(), new hisCallBack(), getActivity(),new hisOperating(),null);
					ThreadPoolUtils.execute(do_getEnterpriseList);
				}else{
					DoHttpRequest do_getEnterpriseList = new DoHttpRequest(0,
							Constant.AIR_HIS_AQI_HOUR, PostDataCity(), new hisCallBack(), getActivity(),new hisOperating(),null);
					ThreadPoolUtils.execute(do_getEnterpriseList);
				}
			}else{
				if(selectSite != null && !selectCity.equals(selectSite)){
					DoHttpRequest do_getEnterpriseList = new DoHttpRequest(0,
							Constant.AIR_HIS_HOUR, PostDataSite(), new hisCallBack(), getActivity(),new hisOperating(),null);
					ThreadPoolUtils.execute(do_getEnterpriseList);
				}else{
					DoHttpRequest do_getEnterpriseList = new DoHttpRequest(0,
							Constant.AIR_HIS_HOUR, PostDataCity(), new hisCallBack(), getActivity(),new hisOperating(),null);
					ThreadPoolUtils.execute(do_getEnterpriseList);
				}
			}
		}else if(range == LineChartView.MARK_NUM_30){
			if(selectCity.equals(selectSite)){
				DoHttpRequest do_getEnterpriseList = new DoHttpRequest(0,
						Constant.AIR_HIS_DAY, PostDataCityDay(), new hisCallBack(), getActivity(),new hisdayOperating(),null);
				ThreadPoolUtils.execute(do_getEnterpriseList);
			}else{
				DoHttpRequest do_getEnterpriseList = new DoHttpRequest(0,
						Constant.AIR_HIS_DAY, PostDataSiteDay(), new hisCallBack(), getActivity(),new hisdayOperating(),null);
				ThreadPoolUtils.execute(do_getEnterpriseList);
			}
		}
	}
	/**
	 * type 1 marks a city-level query and type 2 a site-level one. The day variants omit itcode
	 * because the daily range charts AQI only.
	 */
	private List<BasicNameValuePair> PostDataCity(){
		List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair stcode = new BasicNameValuePair("stcode",selectCity);
		BasicNameValuePair itcode1 = new BasicNameValuePair("itcode",itcode);
		BasicNameValuePair type = new BasicNameValuePair("type","1");
		postData.add(stcode);
		postData.add(itcode1);
		postData.add(type);
		return postData;
	}
	
	private List<BasicNameValuePair> PostDataCityDay(){
		List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair stcode = new BasicNameValuePair("stcode",selectCity);
		BasicNameValuePair type = new BasicNameValuePair("type","1");
		postData.add(stcode);
		postData.add(type);
		return postData;
	}
	
	private List<BasicNameValuePair> PostDataSite(){
		List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair stcode = new BasicNameValuePair("stcode",selectSite);
		BasicNameValuePair itcode1 = new BasicNameValuePair("itcode",itcode);
		BasicNameValuePair type = new BasicNameValuePair("type","2");
		postData.add(stcode);
		postData.add(itcode1);
		postData.add(type);
		return postData;
	}
	
	private List<BasicNameValuePair> PostDataSiteDay(){
		List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair stcode = new BasicNameValuePair("stcode",selectSite);
		BasicNameValuePair type = new BasicNameValuePair("type","2");
		postData.add(stcode);
		postData.add(type);
		return postData;
	}
	private class hisCallBack implements DoHttpRequest.CallbackListener {
		// The activity that showed dialog 258; it still closes it when the reply comes after this
		// fragment has left it.
		private final Activity activity = getActivity();

		@Override
		public void callBack(String result) {
			// huizhi touches views and getActivity, so it runs only while the fragment is visible;
			// otherwise only the dialog is closed.
			if(isVisible()){
				huizhi();
			}else{
				activity.removeDialog(258);
			}
		}
	}
	
	
	private class hisOperating implements DoHttpRequest.OperatingDataListener {
		@Override
		public void callOperatingData(String result) {
			Type type = new TypeToken<List<AirHistoryHourModel>>(){}.getType();
			airhisList = JsonHelper.parseObject(result,type);
			// A failed parse clears the hourly arrays, so huizhi shows the no-data toast instead
			// of an older chart.
			if(airhisList !=null){
				seleceItcode(airhisList);
			}else{
				nums = null;
				valueNums = null;
				aqiNums = null;
				dateTime = null;
			}
		}
	}
	
	private class hisdayOperating implements DoHttpRequest.OperatingDataListener {
		@Override
		public void callOperatingData(String result) {
			Type type = new TypeToken<List<AirHistoryDayModel>>(){}.getType();
			airhisdayList = JsonHelper.parseObject(result,type);
			// The same rule applies to the daily arrays.
			if(airhisdayList !=null){
				selectDayItcode(airhisdayList);
			}else{
				nums = null;
				dateTime = null;
			}
		}
	}
	
	/**
	 * Builds parallel arrays with one slot per reading. A reading missing either value or aqi gets
	 * -1 in both arrays: value "35" with an empty aqi stores -1 and -1.0. A missing time becomes
	 * "-". A non-numeric string makes valueOf throw NumberFormatException.
	 */
	private void seleceItcode(List<AirHistoryHourModel> airhisList) {
		valueNums  = new Double[airhisList.size()];
		aqiNums = new Integer[airhisList.size()];
		dateTime = new String[airhisList.size()];
		for(int i=0;i<airhisList.size();i++){
			AirHistoryHourModel his = airhisList.get(i);
			if(!(his.value==null || his.value.equals("")) && !(his.aqi==null || his.aqi.equals(""))){
				aqiNums[i] = Integer.valueOf(his.aqi);
				valueNums[i] = Double.valueOf(his.value);
			}else{
				aqiNums[i] =-1;
				valueNums[i] =-1.0;
			}
			if(!(his.time == null || his.time.equals(""))){
				dateTime[i] = getFormatTime(his.time);
			}else{
				dateTime[i] = "-";
			}
		}
	}
	
	/**
	 * Daily counterpart: a missing aqi stores -1.0 and a missing time stores "--".
	 */
	private void selectDayItcode(List<AirHistoryDayModel> airhisList) {
		nums  = new Double[airhisList.size()];
		dateTime = new String[airhisList.size()];
		for(int i=0;i<airhisList.size();i++){
			AirHistoryDayModel his = airhisList.get(i);
			
			boolean isavaliable = his.aqi!=null && !his.aqi.equals("");
			
			if(isavaliable){
				nums[i] = Double.valueOf(his.aqi);
			}else{
				nums[i] =-1.0;
			}
			if(!(his.time == null || his.time.equals(""))){
				dateTime[i] = format.format(his.time);
			}else{
				dateTime[i] = "--";
			}
		}
	}

	/**
	 * Labels an hourly reading with its date and the following hour. Hour 8 gives 09时00分00秒 and
	 * hour 23 gives 24时, while the date part stays unchanged. The local format shadows the field.
	 */
	private String getFormatTime(Date date){
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日",Locale.CHINA);
		int intHour = date.getHours()+1;
		String strHour;
		if(intHour<10){
			strHour = "0"+intHour;
		}else{
			strHour = intHour+"";
		}
		return format.format(date)+strHour+"时00分00秒";
	}
	
	/**
	 * Replaces any existing chart. Hourly mode needs both valueNums and aqiNums to be non-empty
	 * and charts them together; daily mode charts nums alone. Missing or empty data shows a toast.
	 * Dialog 258 is closed in every case, since deepnum is only ever 1 or 3.
	 */
	private void huizhi(){
		if(air_chart.getChildCount()>0){
			air_chart.removeAllViews();
		}
		if(deepnum == 1){
			if(valueNums!=null && valueNums.length>0 && aqiNums!=null && aqiNums.length>0){
				if(isLineChar){
					LineChartView line = new LineChartView(getActivity(),null, 100,valueNums,aqiNums,type,false,0.0,dateTime,itcode,null,1);
					air_chart.addView(line);
				}else{
					PillarChartView pill = new PillarChartView(getActivity(),null, 40,30,valueNums,aqiNums,type,false,0.0,dateTime,itcode,null,1);
					air_chart.addView(pill);
				}
			}else{
				Toast.makeText(getActivity(), "暂无数据无法生成图表", Toast.LENGTH_SHORT).show();
			}
		}else if(deepnum == 3){
			if(nums!=null && nums.length>0){
				if(isLineChar){
					LineChartView line = new LineChartView(getActivity(),null, 100,nums,type,false,0.0,dateTime,itcode,null,1);
					air_chart.addView(line);
				}else{
					PillarChartView pill = new PillarChartView(getActivity(),null, 40,30,nums,type,false,0.0,dateTime,itcode,null,1);
					air_chart.addView(pill);
				}
			}else{
				Toast.makeText(getActivity(), "暂无数据无法生成图表", Toast.LENGTH_SHORT).show();
			}
		}
		getActivity().removeDialog(258);
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.char_change_view:
			if(isLineChar){
				char_change_view.setBackgroundResource(R.drawable.zhexiantu);
			}else{
				char_change_view.setBackgroundResource(R.drawable.zhuzhuangtu);
			}
			isLineChar = !isLineChar;
			// Clicking the current range button again refetches the data and redraws it in the new
			// chart style.
			if(deepnum == 1){
				deep1.performClick();
			}else if(deepnum == 3){
				deep3.performClick();
			}
			break;
		case R.id.air_pollutants:
			// 填写下拉popwindow显示内容
			mPopupWindow = TNTPopupWindow
					.makePopupWindow(getActivity(), air_pollutants, tipView,
							v.getWidth(), (v.getHeight()+UtilTool.dip2px(getActivity(), 4)) * tipArray.length,
							R.color.windowpopbg);// 显示下拉buttons
			
			int[] location = new int[2];
			
			v.getLocationOnScreen(location);
			
			// The height allows one row per tipArray entry, each the button's height plus 4dp. The
			// popup opens just below the button, at its on-screen position.
			mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1] + v.getHeight());
			break;
		}
		
	}
	/**
	 * Resets both range buttons, highlights the clicked one, and updates itcode, the label, the
	 * unit visibility and whether pollutants can be chosen. It then requests data for the new
	 * range.
	 */
	private class DeepButton implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			if(air_chart.getChildCount()>0){
				air_chart.removeAllViews();
			}
			type = LineChartView.MARK_NUM_48;
			deep1.setBackgroundResource(R.drawable.time1);
			deep3.setBackgroundResource(R.drawable.time1);
			switch (v.getId()) {
			case R.id.deep1:
				type = LineChartView.MARK_NUM_48;
				deep1.setBackgroundResource(R.drawable.time2);
				String[] temp = tipArray[0].split("-");
				// With AQI selected, itcode is set to air_aqi again and the unit is hidden. Any
				// other pollutant is kept and its unit is shown.
				if(itcode.equals("air_aqi")){
					air_pollutants_name.setText(temp[0]);
					itcode = temp[1];
					mg_m3.setVisibility(View.GONE);
				}else{
					mg_m3.setVisibility(View.VISIBLE);
				}
				air_pollutants.setClickable(true);
				deepnum = 1;
				getData(LineChartView.MARK_NUM_48);
				break;
			case R.id.deep3:
				mg_m3.setVisibility(View.GONE);
				type = LineChartView.MARK_NUM_30;
				deep3.setBackgroundResource(R.drawable.time2);
				air_pollutants_name.setText(R.string.aqi);
				// The daily endpoint takes no itcode, so pollutant choice is disabled and itcode
				// is forced to AQI.
				air_pollutants.setClickable(false);
				itcode = "air_aqi";
				deepnum = 3;
				getData(LineChartView.MARK_NUM_30);
				break;
			default:
				break;
			}
			
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// Position 0 is AQI, which has no unit label.
		if(position == 0){
			mg_m3.setVisibility(View.GONE);
		}else{
			mg_m3.setVisibility(View.VISIBLE);
		}
		String[] temp = tipArray[position].split("-");
		air_pollutants_name.setText(temp[0]);
		itcode = temp[1];
		// Refetches the current range with the new itcode.
		getData(type);
		mPopupWindow.dismiss();
	}
	@Override
	public void onDestroyView() {
		// Pairs with the registerReceiver call in onActivityCreated, which runs for each new view.
		getActivity().unregisterReceiver(hreciver);
		super.onDestroyView();
	}
	
	private class HistoryReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// HISTORY_ACTION opens the city/site selection dialog.
			if(intent.getAction().equals(Constant.HISTORY_ACTION)){
				CustomDialog.showSelectDialog(context, "请选择",category1,category2);
			}
			if(intent.getAction().equals(Constant.HISTORY_SELECT_ACTION)){
				// The extra is expected as a city part and a site part joined by a colon. Each
				// part is a name and a code split by Constant.Delimiter: index 1 is the code, and
				// the site's index 0 becomes the title. Malformed extras are ignored.
				String citysite = intent.getStringExtra("citysite");
				if(citysite == null){
					return;
				}
				String[] temp = citysite.split(":");
				if(temp.length < 2){
					return;
				}
				String[] city = temp[0].split(Constant.Delimiter);
				String[] site = temp[1].split(Constant.Delimiter);
				if(city.length < 2 || site.length < 2){
					return;
				}
				selectCity = city[1];
				selectSite = site[1];
				// Reloads the current range for the new station, then updates the activity title.
				getData(type);
				((AirMainActivity)getActivity()).setHisTitle(site[0]);
			}
		}
		
	}
}
