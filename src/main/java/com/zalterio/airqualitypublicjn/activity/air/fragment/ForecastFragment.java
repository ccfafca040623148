/*
 * Shows the air-quality forecast list. onCreateView stamps a publish-time label, initView finds
 * the list and the empty view, and initData shows dialog 259 and queues an HTTP request on the
 * thread pool. The request's parse listener stores the decoded PredictionModel list in
 * predictionList. CallBack then fills the list through ForecastAdapter or reveals the empty view,
 * and the dialog is closed either way.
 */
package com.zalterio.airqualitypublicjn.activity.air.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalterio.airqualitypublicjn.R;
import com.zalterio.airqualitypublicjn.adapter.air.ForecastAdapter;
import com.zalterio.airqualitypublicjn.model.PredictionModel;
import com.zalterio.airqualitypublicjn.util.Constant;
import com.zalterio.airqualitypublicjn.util.DoHttpRequest;
import com.zalterio.airqualitypublicjn.util.JsonHelper;
import com.zalterio.airqualitypublicjn.util.ThreadPoolUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.List;

public class ForecastFragment extends Fragment {
	private List<PredictionModel> predictionList;
	
	private TextView txt_publishtime = null;
	private ListView yubaolist;

	private ForecastAdapter forAdapter;

	LinearLayout emptyview;//暂无数据
	View mView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.air_forecast, null);

		Calendar calendar = Calendar.getInstance();
		txt_publishtime = (TextView) mView.findViewById(R.id.txt_publishtime);
		// Before 16:00 the label points to the previous day's 16:00 issue: at 10:00 on the 5th it
		// shows the 4th, while at 17:00 on the 5th it shows the 5th.
		if(calendar.get(Calendar.HOUR_OF_DAY)<16){
			calendar.add(Calendar.DAY_OF_MONTH, -1);//向前推一天
		}
		// Calendar months start at 0, hence the +1.
		txt_publishtime.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日" + "16时发布");

		initView();
		initData();
		return mView;
	}

	private void initView() {
		
		yubaolist = (ListView) mView.findViewById(R.id.yubaolist);
		
		emptyview = (LinearLayout) mView.findViewById(R.id.emptyview);
	}

	private void initData() {
		getActivity().showDialog(259);
		
		DoHttpRequest do_getEnterpriseList = new DoHttpRequest(0, Constant.AIR_GET_PREDICTION,
				null, new CallBack(), getActivity(),
				new DoHttpRequest.OperatingDataListener() {
					@Override
					public void callOperatingData(String result) {
						Type type = new TypeToken<List<PredictionModel>>(){}.getType();
						// Gets the raw reply. A null result from JsonHelper leaves predictionList
						// null, which setDate treats the same as an empty list.
						predictionList = JsonHelper.parseObject(result,type);
					}
				}, null);
		ThreadPoolUtils.execute(do_getEnterpriseList);
	}

	private class CallBack implements DoHttpRequest.CallbackListener {
		// The activity that showed dialog 259; it still closes it when the reply comes after this
		// fragment has left it.
		private final Activity activity = getActivity();

		@Override
		public void callBack(String result) {
			// setDate uses getActivity and the fragment's views, so it runs only while the
			// fragment is attached.
			if (isAdded()) {
				setDate();
			} else {
				activity.removeDialog(259);
			}
		}
	}

	private void setDate() {
		// Null or empty data shows the empty view, and the list keeps no adapter.
		if (predictionList != null && predictionList.size() > 0) {
			forAdapter = new ForecastAdapter(getActivity(), predictionList);
			yubaolist.setAdapter(forAdapter);
		} else {
			emptyview.setVisibility(View.VISIBLE);
		}
		getActivity().removeDialog(259);
	}
	/**
	 * dip转化成px
	 * 
	 * @param context
	 * @param dipValue
	 * @return
	 */
	public int Dp2Px(Context context, float dipValue) {
		float m = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest pixel: 11dp at
		// density 1.5 gives 16.5 + 0.5 = 17.
		return (int) (dipValue * m + 0.5f);
	}
}
