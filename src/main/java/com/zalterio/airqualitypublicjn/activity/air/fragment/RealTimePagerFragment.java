/*
 * Shows real-time air quality for one monitoring station as one page of a pager, with a gauge
 * needle, a grade, a health tip and seven pollutant rows. When its activity is created it shows a
 * cached reply if that reply is under an hour old; otherwise it requests fresh data on the thread
 * pool, posting the station code to an endpoint chosen by pageflag. While the page is resumed, a
 * REALTIME_ACTION broadcast triggers the same request. The Operating listener parses each reply
 * into airRealTime and caches it, and CallBackListener hides the update notice and renders
 * whatever model is stored there. Rendering puts the pollutant with the highest sub-index in the
 * top row and spins the needle when the page is visible.
 */
package com.zalterio.airqualitypublicjn.activity.air.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalterio.airqualitypublicjn.R;
import com.zalterio.airqualitypublicjn.activity.air.AirMainActivity;
import com.zalterio.airqualitypublicjn.model.AirPollutants;
import com.zalterio.airqualitypublicjn.model.AirRealTimeModel;
import com.zalterio.airqualitypublicjn.util.Constant;
import com.zalterio.airqualitypublicjn.util.DataCacheUtil;
import com.zalterio.airqualitypublicjn.util.DoHttpRequest;
import com.zalterio.airqualitypublicjn.util.JsonHelper;
import com.zalterio.airqualitypublicjn.util.ThreadPoolUtils;
import com.zalterio.airqualitypublicjn.util.UtilTool;
import com.zalterio.airqualitypublicjn.view.ScrollTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

/**
 * One pager page per station; the three-argument constructor supplies the station code, the page
 * position and the endpoint choice, none of which the no-argument constructor sets.
 */
@SuppressLint("ValidFragment")
public class RealTimePagerFragment extends Fragment {

	private View mView;

	private ScrollTextView updatetime; // 更新时间

	private RealTimePagerReciver rreciver;

	private TextView aqi_title, air_dengji, jibie;
	private Button btn_nongdu, btn_iaqi;
	private ImageView iv_needle;
	private ImageView ion;
	private TextView tip, shouyao;
	private TextView showtip1, showcon1, showtip2, showcon2, showtip3, showcon3, showtip4, showcon4, showtip5,
			showcon5, showtip6, showcon6, showtip7, showcon7;
	private LinearLayout update_tip;

	/**
	 * Parsed reply from the cache or the network; fillingDate does nothing while it is null.
	 */
	private AirRealTimeModel airRealTime;

	/**
	 * Rebuilt by setDate on every render from the current airRealTime.
	 */
	private AirPollutants copoll, so2poll, no2poll, pm10poll, pm2_5poll, o3_8poll, o3_1poll;

	/**
	 * Set in onActivityCreated before initData reads the cache.
	 */
	private String CachFilePath;
	/**
	 * Cache file name: the prefix plus the station code appended in the constructor, so each
	 * station keeps its own cache entry.
	 */
	private StringBuffer CacheFileCode = new StringBuffer("ariqu");
	/**
	 * Separates the JSON reply from its save time in the cache text; initData splits on it and
	 * expects the JSON in part 0 and the time in part 1.
	 */
	private String fenge = "--";
	/**
	 * Used both to stamp and to read the cache, so the age is measured from the start of the saved
	 * hour: saved at 10:59 it reads back as 10:00, and at 11:05 it already counts as one hour old.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH时", Locale.CHINA);

	/**
	 * Page position, passed to the activity with the grade and compared with
	 * RealTimeFragment.initNum.
	 */
	private int orderNum = 0;
	/**
	 * 1 selects AIR_REALTIME_SUBID, 2 selects AIR_REALTIME_PRC, and any other value uses
	 * AIR_REALTIME.
	 */
	private int pageflag = 0; // 决定请求的接口地址
	private String code;
	/**
	 * False shows measured concentrations with units; true shows each pollutant's sub-index.
	 */
	private boolean isaqi = false;
	/**
	 * Highest sub-index of the last render; stays 0 until a render with a non-zero index, and no
	 * needle animation runs while it is 0.
	 */
	private int aqi = 0;
	/**
	 * Set after the needle animates and cleared before each request, so a render after fresh data
	 * can animate again.
	 */
	private boolean isAnim = false;
	/**
	 * Static, so all pages post their delayed needle animations through one handler.
	 */
	private static Handler handler = new Handler();
	/**
	 * Kept from setUserVisibleHint; fillingDate only starts the needle on a page the user can see.
	 */
	private boolean isUserVisible = false; // 是否对用户可见

	public RealTimePagerFragment(String code, int i, int pageflag) {
		this.code = code;
		CacheFileCode.append(code);
		orderNum = i;
		this.pageflag = pageflag;
	}

	/**
	 * For the system when it restores the fragment with its parent; the activity then replaces
	 * the parent, and these pages with it.
	 */
	public RealTimePagerFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.air_real_time_pager, null);
		init();
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must come before initData, which reads the cache from this directory.
		CachFilePath = DataCacheUtil.getCacheDir(getActivity());
		initData();
	}

	private void init() {
		initView();
		// Created here but registered only between onResume and onPause.
		rreciver = new RealTimePagerReciver();
	}

	private void initView() {
		update_tip = (LinearLayout) mView.findViewById(R.id.update_tip);
		aqi_title = (TextView) mView.findViewById(R.id.aqi_title);
		air_dengji = (TextView) mView.findViewById(R.id.air_dengji);
		jibie = (TextView) mView.findViewById(R.id.jibie);
		iv_needle = (ImageView) mView.findViewById(R.id.iv_needle);
		btn_nongdu = (Button) mView.findViewById(R.id.btn_nongdu);
		btn_iaqi = (Button) mView.findViewById(R.id.btn_iaqi);
		// Only one of the two buttons is shown; tapping it flips the display mode and shows the
		// other, so the visible button always offers the mode not in use.
		if (isaqi) {
			btn_iaqi.setVisibility(View.VISIBLE);
			btn_nongdu.setVisibility(View.INVISIBLE);
		} else {
			btn_iaqi.setVisibility(View.INVISIBLE);
			btn_nongdu.setVisibility(View.VISIBLE);
		}
		btn_nongdu = (Button) mView.findViewById(R.id.btn_nongdu);
		btn_iaqi = (Button) mView.findViewById(R.id.btn_iaqi);
		
		btn_nongdu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btn_iaqi.setVisibility(View.VISIBLE);
				btn_nongdu.setVisibility(View.INVISIBLE);
				isaqi = true;
				fillingDate(isaqi);
			}
		});
		btn_iaqi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				btn_iaqi.setVisibility(View.INVISIBLE);
				btn_nongdu.setVisibility(View.VISIBLE);
				isaqi = false;
				fillingDate(isaqi);
			}
		});

		showtip1 = (TextView) mView.findViewById(R.id.showtip1);
		showcon1 = (TextView) mView.findViewById(R.id.showcon1);
		showtip2 = (TextView) mView.findViewById(R.id.showtip2);
		showcon2 = (TextView) mView.findViewById(R.id.showcon2);
		showtip3 = (TextView) mView.findViewById(R.id.showtip3);
		showcon3 = (TextView) mView.findViewById(R.id.showcon3);
		showtip4 = (TextView) mView.findViewById(R.id.showtip4);
		showcon4 = (TextView) mView.findViewById(R.id.showcon4);
		showtip5 = (TextView) mView.findViewById(R.id.showtip5);
		showcon5 = (TextView) mView.findViewById(R.id.showcon5);
		showtip6 = (TextView) mView.findViewById(R.id.showtip6);
		showcon6 = (TextView) mView.findViewById(R.id.showcon6);
		showtip7 = (TextView) mView.findViewById(R.id.showtip7);
		showcon7 = (TextView) mView.findViewById(R.id.showcon7);
		shouyao = (TextView) mView.findViewById(R.id.shouyao);
		updatetime = (ScrollTextView) mView.findViewById(R.id.updatetime);

		tip = (TextView) mView.findViewById(R.id.tip);

		ion = (ImageView) mView.findViewById(R.id.ion);
	}

	@Override
	public void onPause() {
		// Paired with the registration in onResume; broadcasts sent while the page is paused are
		// not received.
		getActivity().unregisterReceiver(rreciver);
		super.onPause();
	}

	@Override
	public void onResume() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.REALTIME_ACTION);
		getActivity().registerReceiver(rreciver, filter);

		super.onResume();
	}

	private class RealTimePagerReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Same endpoint choice as initData; isAnim is cleared so the reply's render may spin
			// the needle again.
			if (intent.getAction().equals(Constant.REALTIME_ACTION)) {
				String url = Constant.AIR_REALTIME;
				if (pageflag == 1) {
					url = Constant.AIR_REALTIME_SUBID;
				} else if (pageflag == 2) {
					url = Constant.AIR_REALTIME_PRC;
				}
				isAnim = false;
				DoHttpRequest do_getEnterpriseList = new DoHttpRequest(0, url, PostData(), new CallBackListener(),
						getActivity(), new Operating(), null);
				ThreadPoolUtils.execute(do_getEnterpriseList);
			}
		}

	}

	/**
	 * The update notice stays visible until a fresh cache or a reply hides it. With no cache, or a
	 * cache that fails to parse, i stays 1 and a request is sent. Example: stamp 10:00, now 10:40
	 * gives 0 hours, so the cached data is shown and no request is made; at 11:00 it gives 1, and
	 * a request goes out while the cached data stays on screen. Any exception in the outer block
	 * is swallowed.
	 */
	private void initData() {
		try {
			update_tip.setVisibility(View.VISIBLE);
			DataCacheUtil dcUtil = new DataCacheUtil();
			String[] cachecon = null;
			if (dcUtil.readFileByChars(CachFilePath, CacheFileCode.toString()).length() > 0) {
				cachecon = dcUtil.readFileByChars(CachFilePath, CacheFileCode.toString()).split(fenge);
			}
			// 缓存不足一小时则直接使用，否则请求接口
			int i = 1;
			if (cachecon != null) {
				try {
					Date nowDate = new Date();
					Date oldDate = format.parse(cachecon[1]);
					i = (int) ((nowDate.getTime() - oldDate.getTime()) / (60 * 60 * 1000));
					airRealTime = JsonHelper.parseObject(cachecon[0], AirRealTimeModel.class);
					fillingDate(isaqi);
				} catch (Exception e) {
					// 缓存无法读取时请求接口
					cachecon = null;
				}
			}
			if (cachecon != null && i < 1) {
				closeUpdate();
			} else {
				String url = Constant.AIR_REALTIME;
				if (pageflag == 1) {
					url = Constant.AIR_REALTIME_SUBID;
				} else if (pageflag == 2) {
					url = Constant.AIR_REALTIME_PRC;
				}
				isAnim = false;
				DoHttpRequest do_getEnterpriseList = new DoHttpRequest(0, url, PostData(), new CallBackListener(),
						getActivity(), new Operating(), null);
				ThreadPoolUtils.execute(do_getEnterpriseList);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * The only request parameter is the station code under "stcode".
	 */
	private List<BasicNameValuePair> PostData() {
		List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
		postData.add(new BasicNameValuePair("stcode", code));
		return postData;
	}

	/**
	 * An empty or missing sub-index becomes "0" for comparison, since getMax parses it as an
	 * integer, and "--" for display; an empty or missing concentration becomes "--".
	 */
	private void setDate() {

		pm10poll = new AirPollutants();
		if (airRealTime.PM10Iaqi != null && !airRealTime.PM10Iaqi.equals("")) {
			pm10poll.setIaqi_real(airRealTime.PM10Iaqi);
			pm10poll.setIaqi(airRealTime.PM10Iaqi);
		} else {
			pm10poll.setIaqi("0");
			pm10poll.setIaqi_real("--");
		}
		pm10poll.setId(airRealTime.AirPM10Id);
		pm10poll.setName("PM10");
		if (airRealTime.PM10value != null && !airRealTime.PM10value.equals("")) {
			pm10poll.setValue(airRealTime.PM10value);
		} else {
			pm10poll.setValue("--");
		}

		pm2_5poll = new AirPollutants();
		if (airRealTime.PM2_5Iaqi != null && !airRealTime.PM2_5Iaqi.equals("")) {
			pm2_5poll.setIaqi_real(airRealTime.PM2_5Iaqi);
			pm2_5poll.setIaqi(airRealTime.PM2_5Iaqi);
		} else {
			pm2_5poll.setIaqi("0");
			pm2_5poll.setIaqi_real("--");
		}
		pm2_5poll.setId(airRealTime.AirPM2_5Id);
		pm2_5poll.setName("PM2.5");
		if (airRealTime.PM2_5value != null && !airRealTime.PM2_5value.equals("")) {
			pm2_5poll.setValue(airRealTime.PM2_5value);
		} else {
			pm2_5poll.setValue("--");
		}

		copoll = new AirPollutants();
		if (airRealTime.COIaqi != null && !airRealTime.COIaqi.equals("")) {
			copoll.setIaqi_real(airRealTime.COIaqi);
			copoll.setIaqi(airRealTime.COIaqi);
		} else {
			copoll.setIaqi("0");
			copoll.setIaqi_real("--");
		}
		copoll.setId(airRealTime.AirCOId);
		copoll.setName("CO");
		if (airRealTime.COvalue != null && !airRealTime.COvalue.equals("")) {
			copoll.setValue(airRealTime.COvalue);
		} else {
			copoll.setValue("--");
		}

		so2poll = new AirPollutants();
		if (airRealTime.SO2Iaqi != null && !airRealTime.SO2Iaqi.equals("")) {
			so2poll.setIaqi_real(airRealTime.SO2Iaqi);
			so2poll.setIaqi(airRealTime.SO2Iaqi);
		} else {
			so2poll.setIaqi("0");
			so2poll.setIaqi_real("--");
		}
		so2poll.setId(airRealTime.AirSO2Id);
		so2poll.setName("SO2");
		if (airRealTime.SO2value != null && !airRealTime.SO2value.equals("")) {
			so2poll.setValue(airRealTime.SO2value);
		} else {
			so2poll.setValue("--");
		}

		no2poll = new AirPollutants();
		if (airRealTime.NO2Iaqi != null && !airRealTime.NO2Iaqi.equals("")) {
			no2poll.setIaqi_real(airRealTime.NO2Iaqi);
			no2poll.setIaqi(airRealTime.NO2Iaqi);
		} else {
			no2poll.setIaqi("0");
			no2poll.setIaqi_real("--");
		}
		no2poll.setId(airRealTime.AirNO2Id);
		no2poll.setName("NO2");
		if (airRealTime.NO2value != null && !airRealTime.NO2value.equals("")) {
			no2poll.setValue(airRealTime.NO2value);
		} else {
			no2poll.setValue("--");
		}

		o3_1poll = new AirPollutants();
		if (airRealTime.O3_1Iaqi != null && !airRealTime.O3_1Iaqi.equals("")) {
			o3_1poll.setIaqi_real(airRealTime.O3_1Iaqi);
			o3_1poll.setIaqi(airRealTime.O3_1Iaqi);
		} else {
			o3_1poll.setIaqi("0");
			o3_1poll.setIaqi_real("--");
		}
		o3_1poll.setId(airRealTime.AirO3_1Id);
		o3_1poll.setName("O3-1");
		if (airRealTime.O3_1value != null && !airRealTime.O3_1value.equals("")) {
			o3_1poll.setValue(airRealTime.O3_1value);
		} else {
			o3_1poll.setValue("--");
		}

		o3_8poll = new AirPollutants();
		if (airRealTime.O3_8Iaqi != null && !airRealTime.O3_8Iaqi.equals("")) {
			o3_8poll.setIaqi_real(airRealTime.O3_8Iaqi);
			o3_8poll.setIaqi(airRealTime.O3_8Iaqi);
		} else {
			o3_8poll.setIaqi("0");
			o3_8poll.setIaqi_real("--");
		}
		o3_8poll.setId(airRealTime.AirO3_8Id);
		o3_8poll.setName("O3-8");
		if (airRealTime.O3_8value != null && !airRealTime.O3_8value.equals("")) {
			o3_8poll.setValue(airRealTime.O3_8value);
		} else {
			o3_8poll.setValue("--");
		}

	}

	/**
	 * The first test renders rows if any sub-index is present; the second sets the grade, colours
	 * and tip only if some sub-index is neither empty nor "0". Sub-index texts must be integer
	 * strings, since getMax and parseInt convert them.
	 */
	@SuppressLint("ResourceAsColor")
	private void fillingDate(boolean isaqi) {
		if (airRealTime != null) {
			if ((airRealTime.PM2_5Iaqi != null && !airRealTime.PM2_5Iaqi.equals(""))
					|| (airRealTime.PM10Iaqi != null && !airRealTime.PM10Iaqi.equals(""))
					|| (airRealTime.SO2Iaqi != null && !airRealTime.SO2Iaqi.equals(""))
					|| (airRealTime.NO2Iaqi != null && !airRealTime.NO2Iaqi.equals(""))
					|| (airRealTime.COIaqi != null && !airRealTime.COIaqi.equals(""))
					|| (airRealTime.O3_8Iaqi != null && !airRealTime.O3_8Iaqi.equals(""))
					|| (airRealTime.O3_1Iaqi != null && !airRealTime.O3_1Iaqi.equals(""))) {
				setDate();
				AirPollutants[] polliaqi = getMax(pm10poll, pm2_5poll, copoll, so2poll, no2poll, o3_8poll, o3_1poll);

				// 总空气质量值
				if (((airRealTime.PM2_5Iaqi != null && !airRealTime.PM2_5Iaqi.equals("0")
						&& !airRealTime.PM2_5Iaqi.equals("")))
						|| (airRealTime.PM10Iaqi != null && !airRealTime.PM10Iaqi.equals("0")
								&& !airRealTime.PM10Iaqi.equals(""))
						|| (airRealTime.COIaqi != null && !airRealTime.COIaqi.equals("0")
								&& !airRealTime.COIaqi.equals(""))
						|| (airRealTime.SO2Iaqi != null && !airRealTime.SO2Iaqi.equals("0")
								&& !airRealTime.SO2Iaqi.equals(""))
						|| (airRealTime.NO2Iaqi != null && !airRealTime.NO2Iaqi.equals("0")
								&& !airRealTime.NO2Iaqi.equals(""))
						|| (airRealTime.O3_8Iaqi != null && !airRealTime.O3_8Iaqi.equals("0")
								&& !airRealTime.O3_8Iaqi.equals(""))
						|| (airRealTime.O3_1Iaqi != null && !airRealTime.O3_1Iaqi.equals("0")
								&& !airRealTime.O3_1Iaqi.equals(""))) {
					aqi_title.setText(polliaqi[0].iaqi);
					aqi = Integer.parseInt(polliaqi[0].iaqi);
					// The grouped test is equivalent to !isAnim, so the needle starts only when
					// the page is visible, no animation has run since the last request, and the
					// index is positive; it starts 500 ms later on the shared handler.
					if (isUserVisible && ((orderNum == 0 && !isAnim) || !isAnim) && aqi > 0) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								handler.postDelayed(new Runnable() {
									@Override
									public void run() {
										startAnimation(aqi);
									}
								}, 500);
							}
						}).start();
					}

					String ariqudengji = UtilTool.JudgeAirQu(
							Integer.valueOf(polliaqi[0].iaqi.equals("--") ? "-1" : polliaqi[0].iaqi));
					jibie.setText(ariqudengji);
					String wentip = "温情提示：";
					// 将污染等级传递给Activity
					((AirMainActivity) getActivity()).setWRCD(ariqudengji, orderNum);

					// Only the page whose position equals RealTimeFragment.initNum tells the
					// activity to change colour.
					if (RealTimeFragment.initNum == orderNum) {
						((AirMainActivity) getActivity()).onColorChanged(orderNum);
					}

					// A grade matching none of these strings leaves the colour, label, tip and
					// face from the previous render.
					if (ariqudengji.equals("无级")) {
						aqi_title.setTextColor(Color.rgb(255, 255, 255));
						air_dengji.setText("--");
						tip.setText(wentip + "--");
						ion.setImageResource(R.drawable.face1);
					} else if (ariqudengji.equals("一级")) {
						aqi_title.setTextColor(Color.rgb(25, 180, 27));
						air_dengji.setText("优");
						tip.setText(wentip + Constant.tip[0]);
						ion.setImageResource(R.drawable.face1);
					} else if (ariqudengji.equals("二级")) {
						aqi_title.setTextColor(Color.rgb(229, 210, 0));
						air_dengji.setText("良");
						tip.setText(wentip + Constant.tip[1]);
						ion.setImageResource(R.drawable.face2);
					} else if (ariqudengji.equals("三级")) {
						aqi_title.setTextColor(Color.rgb(228, 120, 51));
						air_dengji.setText("轻度污染");
						tip.setText(wentip + Constant.tip[2]);
						ion.setImageResource(R.drawable.face3);
					} else if (ariqudengji.equals("四级")) {
						aqi_title.setTextColor(Color.rgb(255, 0, 0));
						air_dengji.setText("中度污染");
						tip.setText(wentip + Constant.tip[3]);
						ion.setImageResource(R.drawable.face4);
					} else if (ariqudengji.equals("五级")) {
						aqi_title.setTextColor(getActivity().getResources().getColor(R.color.zise));
						air_dengji.setText("重度污染");
						tip.setText(wentip + Constant.tip[4]);
						ion.setImageResource(R.drawable.face5);
					} else if (ariqudengji.equals("六级")) {
						aqi_title.setTextColor(getActivity().getResources().getColor(R.color.hehongse));
						air_dengji.setText("严重污染");
						tip.setText(wentip + Constant.tip[5]);
						ion.setImageResource(R.drawable.face6);
					}

					// The primary pollutant is shown only from grade 二级 upward; grades 无级 and 一级
					// show "--".
					shouyao.setText("首要污染物：" + ((ariqudengji.equals("无级") || ariqudengji.equals("一级")) ? "--" : polliaqi[0].name));
				} else {
					tip.setText("温情提示：--");
				}
				showtip1.setText(polliaqi[0].name);
				// 根据参数判断是否显示污染物实测浓度还是污染分指数
				// CO is given in mg/m3. It starts in slot 2, and getMax swaps it with slot 0 when it is
				// the highest.
				String unit = "μg/m3";
				if (isaqi) {
					showcon1.setText(polliaqi[0].iaqi_real);
				} else {
					showcon1.setText(polliaqi[0].value + (polliaqi[0] == copoll ? "mg/m3" : unit));
				}
				showtip2.setText(polliaqi[1].name);
				// 根据参数判断是否显示污染物实测浓度还是污染分指数
				if (isaqi) {
					showcon2.setText(polliaqi[1].iaqi_real);
				} else {
					showcon2.setText(polliaqi[1].value + unit);
				}
				showtip3.setText(polliaqi[2].name);
				// 根据参数判断是否显示污染物实测浓度还是污染分指数
				if (isaqi) {
					showcon3.setText(polliaqi[2].iaqi_real);
				} else {
					showcon3.setText(polliaqi[2].value + (polliaqi[2] == copoll ? "mg/m3" : unit));
				}
				showtip4.setText(polliaqi[3].name);
				// 根据参数判断是否显示污染物实测浓度还是污染分指数
				if (isaqi) {
					showcon4.setText(polliaqi[3].iaqi_real);
				} else {
					showcon4.setText(polliaqi[3].value + unit);
				}
				showtip5.setText(polliaqi[4].name);
				// 根据参数判断是否显示污染物实测浓度还是污染分指数
				if (isaqi) {
					showcon5.setText(polliaqi[4].iaqi_real);
				} else {
					showcon5.setText(polliaqi[4].value + unit);
				}
				showtip6.setText(polliaqi[5].name);
				// 根据参数判断是否显示污染物实测浓度还是污染分指数
				if (isaqi) {
					showcon6.setText(polliaqi[5].iaqi_real);
				} else {
					showcon6.setText(polliaqi[5].value + unit);
				}
				showtip7.setText(polliaqi[6].name);
				// 根据参数判断是否显示污染物实测浓度还是污染分指数
				if (isaqi) {
					showcon7.setText(polliaqi[6].iaqi_real);
				} else {
					showcon7.setText(polliaqi[6].value + unit);
				}
			} else {
				tip.setText("温情提示：--");
			}

			// Hides the field of the same name and prints the date only; the hour shown is the
			// model's hour plus one, so a time of 09:xx displays as 10时.
			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
			updatetime.setText(airRealTime.time == null ? "暂无时间记录"
					: "更新于" + format.format(airRealTime.time) + (airRealTime.time.getHours() + 1) + "时");

		}
	}

	// 取污染物最大指数值
	private AirPollutants[] getMax(AirPollutants iaqi1, AirPollutants iaqi2, AirPollutants iaqi3, AirPollutants iaqi4,
			AirPollutants iaqi5, AirPollutants iaqi6, AirPollutants iaqi7) {
		AirPollutants[] temp = { iaqi1, iaqi2, iaqi3, iaqi4, iaqi5, iaqi6, iaqi7 };
		for (int i = 0; i < temp.length; i++) {
			if (Integer.valueOf(temp[i].iaqi) > Integer.valueOf(temp[0].iaqi)) {
				AirPollutants old = temp[0];
				temp[0] = temp[i];
				temp[i] = old;
			}
		}
		return temp;
	}

	// 保存缓存
	private void saveCache(String result) {
		// The cached text is the raw reply, the separator and the current time at hour precision.
		DataCacheUtil dcUtil = new DataCacheUtil();
		Date date = new Date();
		String cachcon = result + fenge + format.format(date);
		dcUtil.create(CachFilePath, CacheFileCode.toString(), cachcon);
	}

	// 隐藏更新
	private void closeUpdate() {
		update_tip.setVisibility(View.GONE);
	}

	private class CallBackListener implements DoHttpRequest.CallbackListener {

		@Override
		public void callBack(String string) {
			// A reply that comes after the page has left its activity is not shown.
			if (getActivity() == null) {
				return;
			}
			// Hides the notice before rendering so it goes even when fillingDate shows nothing for
			// a null model.
			closeUpdate();
			fillingDate(isaqi);
		}
	}

	private class Operating implements DoHttpRequest.OperatingDataListener {

		@Override
		public void callOperatingData(String result) {
			// The model is replaced even by an empty "[]" reply, but only a non-null, non-empty
			// reply is cached, so the cache keeps the last useful data.
			airRealTime = JsonHelper.parseObject(result, AirRealTimeModel.class);
			if (result != null && !result.equals("[]")) {
				saveCache(result);
			}
		}
	}

	// 指针旋转动画
	protected void startAnimation(int d) {
		int begin = 0;
		int end = 0;
		if (d <= 50) {
			end = (int) (d * 30.0 / 50);
		} else if (d <= 100) {
			end = (int) ((d - 50) * 30.0 / 50) + 30;
		} else if (d <= 150) {
			end = (int) ((d - 100) * 30.0 / 50) + 60;
		} else if (d <= 200) {
			end = (int) ((d - 150) * 30.0 / 50) + 90;
		} else if (d <= 300) {
			end = (int) ((d - 200) * 30.0 / 100) + 120;
		} else if (d <= 500) {
			end = (int) ((d - 300) * 30.0 / 200) + 150;
		}

		Animation anim = new RotateAnimation(begin, end, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		LinearInterpolator lir = new LinearInterpolator();
		anim.setInterpolator(lir);
		anim.setDuration((end) * 1000 / 180);
		anim.setFillAfter(true);
		iv_needle.startAnimation(anim);
		isAnim = true;
		
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			isUserVisible = true;
			if (aqi > 0) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								startAnimation(aqi);
							}
						}, 500);
					}
				}).start();
			}
		} else {
			isUserVisible = false;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
}
