/*
 * Hosts the air-quality main screen: five tab buttons swap fragments into cen_frame for the
 * real-time, history, forecast, map and more pages, and the class builds the city and site tables
 * those pages read. On start the city list and site list come from cache files or, when a cache is
 * empty, from DoHttpRequest tasks run on the thread pool, whose listeners parse, cache and turn
 * them into category1 and category2. pageName, code and List_Page record the visible tab, the area
 * behind the title and the history query source; onClick, onKeyDown and onActivityResult read and
 * change them together. setWRCD and onColorChanged keep one level per index and fade the
 * background to a matching drawable.
 */
package com.zalterio.airqualitypublicjn.activity.air;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.zalterio.airqualitypublicjn.R;
import com.zalterio.airqualitypublicjn.activity.air.fragment.ForecastFragment;
import com.zalterio.airqualitypublicjn.activity.air.fragment.HistoryFragment;
import com.zalterio.airqualitypublicjn.activity.air.fragment.RealTimeFragment;
import com.zalterio.airqualitypublicjn.activity.common.fragment.MapFragment;
import com.zalterio.airqualitypublicjn.activity.common.fragment.MoreDetailFragment;
import com.zalterio.airqualitypublicjn.activity.common.fragment.MoreFragment;
import com.zalterio.airqualitypublicjn.model.CitysModel;
import com.zalterio.airqualitypublicjn.model.SubSiteModel;
import com.zalterio.airqualitypublicjn.model.Version;
import com.zalterio.airqualitypublicjn.util.AminActivity;
import com.zalterio.airqualitypublicjn.util.Constant;
import com.zalterio.airqualitypublicjn.util.CustomDialog;
import com.zalterio.airqualitypublicjn.util.DataCacheUtil;
import com.zalterio.airqualitypublicjn.util.DoHttpRequest;
import com.zalterio.airqualitypublicjn.util.JsonHelper;
import com.zalterio.airqualitypublicjn.util.MapApplication;
import com.zalterio.airqualitypublicjn.util.ScreenShot;
import com.zalterio.airqualitypublicjn.util.ThreadPoolUtils;
import com.zalterio.airqualitypublicjn.util.UpdateDataManager;
import com.zalterio.airqualitypublicjn.util.UtilTool;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.message.BasicNameValuePair;

public class AirMainActivity extends FragmentActivity implements
		View.OnClickListener {

	/**
	 * Cities of the last successful parse, in server order; index 0 is the entry shown on the
	 * real-time page and named in the title.
	 */
	private List<CitysModel> cityList;
	/**
	 * Raw result of the latest city parse; category1 is built from this list, so it can differ
	 * from cityList when the parse yields an empty list.
	 */
	private List<CitysModel> cityListTemp;
	private List<SubSiteModel> subSiteList;
	public FragmentTransaction ft;

	private RadioButton air_ss, air_ls, air_yb, air_dt, air_gd;
	private HistoryFragment hfragment;
	private RealTimeFragment rtfragment;
	private ForecastFragment ffragment;
	private MapFragment mapfragment;
	private MoreFragment mfragment;
	private ImageView home, fenxiang, title_menu, update, top_dibiao;
	/**
	 * Pollution level per page index, filled by setWRCD and read by onColorChanged; sized in
	 * addFragmentView to cityList.size() + 2, so it stays null until a city list has been shown.
	 */
	private String[] WRCD;
	/**
	 * Static so the page background can be reached without an instance; initView replaces it each
	 * time the activity is created.
	 */
	public static RelativeLayout mainbackground;

	/**
	 * Both cache paths get the same directory in init; the city and site caches differ only by
	 * file name.
	 */
	private static String CitiesCacheDir = null;
	private static String SubSiteCacheDir = null;
	// 城市名称
	public static String[] category1 = null;
	/**
	 * Area code behind the title: AIR_AREA_CODE opens the home site picker, "0" the
	 * state-controlled picker, "none" disables the title, any other value opens the real-time site
	 * picker with this code.
	 */
	private String code = Constant.AIR_AREA_CODE;
	// 当前界面
	public String pageName = "ss";

	// 企业名称
	public String[][] category2 = null;
	private TextView top_title;
	// 如果页面不变、子查询的选择
	private int List_Page = 0;
	/**
	 * Created on the UI thread, so drawableCallback runs the drawable's scheduled frames there.
	 */
	private final Handler handler = new Handler();
	/**
	 * Last LayerDrawable set by changeColor; the next colour change fades from it, and null means
	 * no colour has been applied yet.
	 */
	private Drawable oldBackground = null;
	/**
	 * When true, the update check also reports "checking" and "already latest" toasts; the startup
	 * check sets it to false so only a real update prompts the user.
	 */
	private boolean updateClick = false;
	private String isUpdate = null;
	private String apkUrl;
	private String versionName = "";
	private String updateDate = "";
	private String updateLog = "";
	/**
	 * Holds StrVersionName rather than a numeric code; it is passed to UpdateDataManager together
	 * with apkUrl.
	 */
	private String versionCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_main);
		init();
	}

	private void init() {
		// Both directories must be set before initEvent reads the caches.
		CitiesCacheDir = DataCacheUtil.getCacheDir(this);
		SubSiteCacheDir = DataCacheUtil.getCacheDir(this);
		// Views must be found before initEvent attaches listeners and reads or writes the title.
		initView();
		initEvent();
	}

	private void initView() {
		air_ss = (RadioButton) findViewById(R.id.air_ss);
		air_ls = (RadioButton) findViewById(R.id.air_ls);
		air_yb = (RadioButton) findViewById(R.id.air_yb);
		air_dt = (RadioButton) findViewById(R.id.air_dt);
		air_gd = (RadioButton) findViewById(R.id.air_gd);
		update = (ImageView) findViewById(R.id.update);
		home = (ImageView) findViewById(R.id.home);
		title_menu = (ImageView) findViewById(R.id.title_menu);
		fenxiang = (ImageView) findViewById(R.id.fenxiang);
		top_title = (TextView) findViewById(R.id.top_title);
		top_dibiao = (ImageView) findViewById(R.id.top_dibiao);
		mainbackground = (RelativeLayout) findViewById(R.id.mainbackground);

	}

	private void initEvent() {
		// 点击事件
		initClick();
		update.setOnClickListener(this);
		home.setOnClickListener(this);
		title_menu.setOnClickListener(this);
		fenxiang.setOnClickListener(this);
		top_title.setOnClickListener(this);
		top_dibiao.setOnClickListener(this);
		DataCacheUtil dcUtil = new DataCacheUtil();
		// A non-empty city cache is used at once, so the first fragment appears without a network
		// round trip or progress dialog.
		if (dcUtil.readFileByChars(CitiesCacheDir, Constant.CitiesCacheFile).length() > 0) {
			ProcessingData(dcUtil.readFileByChars(CitiesCacheDir,
					Constant.CitiesCacheFile));
			addFragmentView();
		} else {
			// Progress dialog 257 stays up until CallBackListener removes it after the city
			// request returns.
			showDialog(257);
			// Operating parses and caches the raw city reply; CallBackListener then closes the
			// dialog and shows the real-time fragment.
			DoHttpRequest do_getEnterpriseList = new DoHttpRequest(
					0, Constant.AIR_GET_AREA, PostData(Constant.AIR_AREA_CODE),
					new CallBackListener(), this, new Operating(), null);
			ThreadPoolUtils.execute(do_getEnterpriseList);
		}

		// 站点按城市分组：城市列表未知时（无城市缓存），站点请求排在城市请求之后
		if (dcUtil.readFileByChars(SubSiteCacheDir, Constant.SubSiteCacheFile).length() > 0
				&& AirMainActivity.category1 != null) {
			SiteProcessingData(dcUtil.readFileByChars(SubSiteCacheDir,
					Constant.SubSiteCacheFile));
		} else {
			// No completion callback is passed, so the site reply only updates category2 through
			// SiteOperating and changes nothing on screen.
			DoHttpRequest do_getEnterpriseList = new DoHttpRequest(
					0, Constant.AIR_GET_SITE, PostData(null), null,
					this, new SiteOperating(), null);
			ThreadPoolUtils.execute(do_getEnterpriseList);
		}

		// 检测是否在首页显示更新提示框
		isUpdate = MapApplication.systemSet.getString(Constant.CHECK_UPDATE, "true");
		if (isUpdate.equals("true")) {
			// 检测更新
			updateClick = false;
			checkUpdate();

		}

	}

	private List<BasicNameValuePair> PostData(String code) {
		// A one-pair form body under the key "stcode"; the site request passes null as its value.
		List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
		postData.add(new BasicNameValuePair("stcode", code));
		return postData;
	}

	/**
	 * 开始检查更新
	 */
	private void checkUpdate() {
		if (updateClick) {
			Toast.makeText(AirMainActivity.this, "正在检查更新中......", 4000).show();
		}
		DoHttpRequest do_getEnterpriseList = new DoHttpRequest(
				0, Constant.SYS_UPDATE, UpdatePostData(),
				new UpdateCallBackListener(), this, null, null);
		ThreadPoolUtils.execute(do_getEnterpriseList);
	}

	/*** 检查更新供服务器所用的参数 */
	private List<BasicNameValuePair> UpdatePostData() {
		// Sends the device IMEI and the app version, turned into a string, for the server to
		// compare.
		List<BasicNameValuePair> postData = new ArrayList<BasicNameValuePair>();
		postData.add(new BasicNameValuePair("imei", UtilTool
				.getIMEI(AirMainActivity.this)));
		postData.add(new BasicNameValuePair("version", UtilTool
				.getVersion(AirMainActivity.this)
				+ ""));
		return postData;
	}

	/**
	 * 检查新版本的回调接口
	 */
	private class UpdateCallBackListener implements DoHttpRequest.CallbackListener {

		@Override
		public void callBack(String result) {
			// A reply that cannot be parsed gives null and is treated like "no update".
			Version version = JsonHelper.parseObject(result, Version.class);
			if (version != null) {
				// Only the flag "1" means a newer version; each optional part of the message is
				// added only when its text is non-empty.
				if (version.StrUpdateFlag.equals("1")) {
					// 系统有新版本出现
					if (version.StrVersionName.length() > 0) {
						versionName = "\n版本名称：" + version.StrVersionName;
						versionCode = version.StrVersionName;
					}
					if (version.StrUpdateDate.length() > 0) {
						updateDate = "\n更新日期：" + version.StrUpdateDate;
					}
					if (version.StrUpdateLog.length() > 0) {
						updateLog = "\n更新日志：" + version.StrUpdateLog;
					}
					// apkUrl and versionCode are kept in fields because the dialog's positive
					// button reads them later, after this callback has returned.
					apkUrl = version.StrApkUrl;
					CustomDialog.createOKCancelDialog(AirMainActivity.this,
							"发现新版本，是否马上升级？" + versionName + updateDate
									+ updateLog, "升级提示",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Hands the download to UpdateDataManager and closes the
									// prompt; the cancel button only closes it.
									UpdateDataManager updateDateManager = new UpdateDataManager(
											AirMainActivity.this, apkUrl,
											versionCode);
									updateDateManager.showDownloadDialog();
									dialog.dismiss();
								}
							},

							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});

				} else {
					if (updateClick) {
						Toast.makeText(AirMainActivity.this, "当前已是最新版本！",
								4000).show();
					}

				}
			} else {
				if (updateClick) {
					Toast.makeText(AirMainActivity.this, "当前已是最新版本！",
							4000).show();
				}
			}

		}
	}

	private class CallBackListener implements DoHttpRequest.CallbackListener {

		public void callBack(String result) {
			// Closes the progress dialog that initEvent opened for the uncached city request.
			removeDialog(257);
			addFragmentView();
		}

	}

	private class Operating implements DoHttpRequest.OperatingDataListener {

		public void callOperatingData(String result) {
			ProcessingData(result);
			// Empty or "[]" replies are never written, so a failed or empty fetch leaves an
			// earlier good cache in place.
			if (result != null && !result.equals("") && !result.equals("[]")) {
				DataCacheUtil dcUtil = new DataCacheUtil();
				dcUtil.create(CitiesCacheDir, Constant.CitiesCacheFile, result);
			}

		}

	}

	private class SiteOperating implements DoHttpRequest.OperatingDataListener {

		public void callOperatingData(String result) {
			SiteProcessingData(result);
			// Same rule as the city cache: only a non-empty, non-"[]" reply replaces the site
			// cache file.
			if (result != null && !result.equals("") && !result.equals("[]")) {
				DataCacheUtil dcUtil = new DataCacheUtil();
				dcUtil.create(SubSiteCacheDir, Constant.SubSiteCacheFile, result);
			}
		}

	}

	private void ProcessingData(String result) {
		Type type = new TypeToken<List<CitysModel>>() {
		}.getType();
		cityListTemp = JsonHelper.parseObject(result, type);
		// A non-empty parse copies every element into a fresh cityList; an empty parse leaves
		// cityList unchanged, and a failed parse sets it to an empty list.
		if (cityListTemp != null) {
			if (cityListTemp.size() >= 1) {
				cityList = new ArrayList<CitysModel>();
				cityList.add(cityListTemp.get(0));
				for (int i = 1; i < cityListTemp.size(); i++) {
					cityList.add(cityListTemp.get(i));
				}
			}
		} else {
			cityList = new ArrayList<CitysModel>();
		}
		// Each category1 entry is Name + Delimiter + Code; for example two cities give two entries
		// that SiteProcessingData later splits back apart.
		int cityCount = cityListTemp != null ? cityListTemp.size() : 0;
		AirMainActivity.category1 = new String[cityCount];
		for (int i = 0; i < cityCount; i++) {
			CitysModel city = cityListTemp.get(i);
			AirMainActivity.category1[i] = city.Name + Constant.Delimiter + city.Code;
		}
	}

	private void SiteProcessingData(String result) {
		Type type = new TypeToken<List<SubSiteModel>>() {
		}.getType();
		// A failed parse is treated as an empty site list, so every city row still gets its own
		// header entry.
		subSiteList = JsonHelper.parseObject(result, type);
		if (subSiteList == null) {
			subSiteList = new ArrayList<SubSiteModel>();
		}
		// Groups sites under cities by matching Stcode with the code part of each category1 entry;
		// row i starts with the city entry and then lists its sites as Enterprise_name + Delimiter
		// + Substation_id.
		ArrayList<ArrayList<String>> subArray = new ArrayList<ArrayList<String>>();
		for (int i = 0; i < AirMainActivity.category1.length; i++) {
			String[] temp = AirMainActivity.category1[i].split(Constant.Delimiter);
			subArray.add(new ArrayList<String>());
			subArray.get(i).add(temp[0] + Constant.Delimiter + temp[1]);
			for (SubSiteModel sub : subSiteList) {
				if (temp[1].equals(sub.Stcode)) {
					subArray.get(i).add(
							sub.Enterprise_name + Constant.Delimiter + sub.Substation_id);
				}
			}
		}

		// Copies the lists into the jagged category2 array; for example, with 2 cities and 3 sites
		// of which 2 belong to the first city, the rows have lengths 3 and 1.
		AirMainActivity.this.category2 = new String[AirMainActivity.category1.length][];
		for (int i = 0; i < AirMainActivity.category1.length; i++) {
			AirMainActivity.this.category2[i] = new String[subArray.get(i)
					.size()];
			for (int j = 0; j < subArray.get(i).size(); j++) {
				AirMainActivity.this.category2[i][j] = subArray.get(i).get(j);
			}
		}

	}

	private void addFragmentView() {
		// The transaction is committed only when cities exist; with an empty list the frame stays
		// empty and nothing is replaced.
		ft = getSupportFragmentManager().beginTransaction();
		if (cityList != null && cityList.size() > 0) {
			// Two extra slots beyond the city count leave room for higher page indices passed to
			// setWRCD.
			WRCD = new String[cityList.size() + 2];
			CitysModel cm = cityList.get(0);
			top_title.setText(cm.Name);
			// Index 0 tells RealTimeFragment which entry of cityList to show first.
			rtfragment = new RealTimeFragment(cityList, 0);
			ft.replace(R.id.cen_frame, rtfragment);
			ft.commit();
		}
		// Marks the real-time tab as the current one; onClick makes every tab clickable again
		// before it handles a press.
		air_ss.setClickable(false);
	}

	protected Dialog onCreateDialog(int id) {
		// Legacy managed dialogs: each known id builds and shows a progress dialog with its own
		// message, and removeDialog(id) dismisses it later.
		Dialog dialog;
		switch (id) {
		case 257:
			dialog = CustomDialog.createProgressDialog(this,
					getString(R.string.dialog_init));
			dialog.show();
			break;
		case 258:
			dialog = CustomDialog.createProgressDialog(this,
					getString(R.string.dialog_loadtubiao));
			dialog.show();
			break;
		case 259:
			dialog = CustomDialog.createProgressDialog(this,
					getString(R.string.dialog_loaddata));
			dialog.show();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	public void startOptional() {
	}

	public void stopOptional() {
	}

	/**
	 * Expects "label-code"; for example "X-none" shows "X", sets code to "none" and hides the
	 * arrow so the title cannot open a picker.
	 */
	public void setTitle(String name) {
		if (name != null) {
			String[] temp = name.split("-");
			top_title.setText(temp[0]);
			code = temp[1];
			if (temp[1].equals("none")) {
				top_title.setClickable(false);
				top_dibiao.setVisibility(View.GONE);
			} else {
				top_title.setClickable(true);
				top_dibiao.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Changes only the title text and leaves code and the title's clickability as they are.
	 */
	public void setHisTitle(String name) {
		top_title.setText(name);
	}

	/**
	 * setOnClickListener also makes each tab clickable again, which undoes the setClickable(false)
	 * from the previous tab change.
	 */
	private void initClick() {
		air_ss.setOnClickListener(this);
		air_ls.setOnClickListener(this);
		air_yb.setOnClickListener(this);
		air_dt.setOnClickListener(this);
		air_gd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every branch that changes tabs commits this one transaction with the slide animations
		// set below.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		transaction.setCustomAnimations(R.anim.slide_in_left,
				R.anim.slide_out_right);
		Drawable btnDrawable = this.getResources().getDrawable(
				R.drawable.pagerbg);
		Intent intent;
		Intent intentdialog;
		// Re-enables all tab buttons first, so only the case below that matches the press disables
		// its own button.
		initClick();
		switch (v.getId()) {
		case R.id.home:
			// Home goes back to the real-time tab from any other page and leaves the app only from
			// the real-time page.
			if (pageName != null && !pageName.equals("ss")) {
				air_ss.performClick();
			} else {
				exit();
			}
			break;
		case R.id.update:
			// The refresh broadcast goes out only on the real-time page.
			if (pageName != null && pageName.equals("ss")) {
				sendBroadcast(new Intent(Constant.REALTIME_ACTION));
			}
			break;
		case R.id.title_menu:
			Intent menuIntent = new Intent(AirMainActivity.this,
					SystemSetActivity.class);
			startActivity(menuIntent);
			new AminActivity(AirMainActivity.this).EnderActivity();

			break;
		case R.id.fenxiang:
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss",
					Locale.CHINA);// 设置日期格式
			// The timestamp has second resolution, so the saved PNG and the shared file share one
			// name built from the same prefix, path and extension.
			String fileName = Constant.PRE_FILE + df.format(new Date());
			ScreenShot.shoot(AirMainActivity.this, fileName);
			String strFileName = Constant.FUL_FILE_PATH + fileName + Constant.EX_FILE_PNG;
			Toast.makeText(AirMainActivity.this,
					"截图已保存到" + strFileName,
					Toast.LENGTH_SHORT).show();
			Intent intentItem = new Intent(Intent.ACTION_SEND);
			intentItem.setType("image/*");
			File file = new File(strFileName);
			intentItem.putExtra(Intent.EXTRA_TEXT, "分享");
			intentItem.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			intentItem.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(intentItem, "分享"));
			break;
		case R.id.top_title:
		case R.id.top_dibiao:
			// A fast repeat tap only shows a toast, so a picker is never opened twice.
			if (UtilTool.isFastClick()) {
				Toast.makeText(AirMainActivity.this, "请不要重复点击",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// On the history page the title asks the history fragment by broadcast; elsewhere the
			// value of code picks which site picker opens.
			if (pageName != null && pageName.equals("ls")) {
				sendBroadcast(new Intent(Constant.HISTORY_ACTION));
			} else {
				if (code != null && code.equals(Constant.AIR_AREA_CODE)) {
					// 主界面站点选择
					intent = new Intent()
							.setClass(this, HomePageSiteDialogActivity.class);
					// The home and state-controlled pickers are started for a result, which
					// onActivityResult turns into a page change.
					startActivityForResult(intent, 0);

				} else if (code != null && code.equals("0")) {
					// 国控站点选择
					intent = new Intent().setClass(this,
							StateControlledDialogActivity.class);
					startActivityForResult(intent, 0);

				} else {
					if (code != null) {
						// 实时监测企业选择
						intentdialog = new Intent();
						intentdialog.setClass(this,
								RealTimeSiteDialogActivity.class);
						intentdialog.putExtra("code", code);
						// This picker is started without a result, so onActivityResult never sees
						// its choice.
						startActivity(intentdialog);
					}
				}
			}
			break;
		case R.id.air_ss:
			air_ss.setClickable(false);
			top_title.setClickable(true);
			update.setVisibility(View.VISIBLE);
			fenxiang.setVisibility(View.VISIBLE);
			top_dibiao.setVisibility(View.VISIBLE);
			// Home is hidden on the real-time page because Home there would exit.
			home.setVisibility(View.INVISIBLE);
			title_menu.setVisibility(View.VISIBLE);
			top_title.setText(R.string.top_title_shishi);
			pageName = "ss";
			// Resetting code makes a title tap on this page open the home site picker again;
			// unlike the other tabs, the background is not set to pagerbg here.
			code = Constant.AIR_AREA_CODE;
			rtfragment = new RealTimeFragment(cityList, 0);
			transaction.replace(R.id.cen_frame, rtfragment);
			transaction.commit();
			break;
		case R.id.air_ls:
			mainbackground.setBackgroundDrawable(btnDrawable);
			pageName = "ls";
			// Resets the query source so that Back from a fresh history page returns to real-time.
			List_Page = 0;
			air_ls.setClickable(false);
			top_title.setClickable(true);
			update.setVisibility(View.INVISIBLE);
			fenxiang.setVisibility(View.INVISIBLE);
			top_dibiao.setVisibility(View.VISIBLE);
			home.setVisibility(View.VISIBLE);
			title_menu.setVisibility(View.INVISIBLE);
			top_title.setText(R.string.top_title_lishi);
			hfragment = new HistoryFragment();
			transaction.replace(R.id.cen_frame, hfragment);
			transaction.commit();
			break;
		case R.id.air_yb:
			mainbackground.setBackgroundDrawable(btnDrawable);
			pageName = "yb";
			air_yb.setClickable(false);
			update.setVisibility(View.VISIBLE);
			fenxiang.setVisibility(View.VISIBLE);
			top_dibiao.setVisibility(View.INVISIBLE);
			home.setVisibility(View.VISIBLE);
			title_menu.setVisibility(View.INVISIBLE);
			top_title.setText(R.string.top_title_yubao);
			// Forecast, map and more pages have no picker, so the title is made inert on them.
			top_title.setClickable(false);
			ffragment = new ForecastFragment();
			transaction.replace(R.id.cen_frame, ffragment);
			transaction.commit();
			break;
		case R.id.air_dt:
			mainbackground.setBackgroundDrawable(btnDrawable);
			pageName = "dt";
			air_dt.setClickable(false);
			update.setVisibility(View.INVISIBLE);
			fenxiang.setVisibility(View.INVISIBLE);
			top_dibiao.setVisibility(View.INVISIBLE);
			home.setVisibility(View.VISIBLE);
			title_menu.setVisibility(View.INVISIBLE);
			top_title.setText(R.string.top_title_ditu);
			top_title.setClickable(false);
			mapfragment = new MapFragment(Constant.PAGE_AIR);
			transaction.replace(R.id.cen_frame, mapfragment);
			transaction.commit();
			break;
		case R.id.air_gd:
			mainbackground.setBackgroundDrawable(btnDrawable);
			pageName = "gd";
			air_gd.setClickable(false);
			update.setVisibility(View.INVISIBLE);
			fenxiang.setVisibility(View.INVISIBLE);
			top_dibiao.setVisibility(View.INVISIBLE);
			home.setVisibility(View.VISIBLE);
			title_menu.setVisibility(View.INVISIBLE);
			top_title.setText(R.string.top_title_gengduo);
			top_title.setClickable(false);
			mfragment = new MoreFragment(Constant.PAGE_AIR);
			transaction.replace(R.id.cen_frame, mfragment);
			transaction.commit();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back exits from the real-time page; on history it uses List_Page to reopen the
			// picker the current query came from.
			if (pageName == null || pageName.equals("ss")) {
				exit();
			} else if (pageName.equals("ls")) {
				switch (List_Page) {
				case 0:
					// 历史界面
					// 返回首页
					air_ss.performClick();
					break;
				case 1:
					// 企业总查询
					Intent intent = new Intent().setClass(this,
							HomePageSiteDialogActivity.class);
					startActivityForResult(intent, 0);
					break;
				case 2:
					// 条件查询
					Intent intentPRC = new Intent().setClass(this,
							StateControlledDialogActivity.class);
					startActivityForResult(intentPRC, 0);
					break;
				}
			} else if (MoreDetailFragment.class.getName()
					.equals(getSupportFragmentManager()
							.findFragmentById(R.id.cen_frame).getClass()
							.getName())) {
				air_gd.performClick();
			} else {
				air_ss.performClick();
			}
		}
		// Returns false for every key.
		return false;
	}

	/** 退出程序 */
	private void exit() {
		// finish() runs first; the AminActivity call follows for the exit transition.
		finish();
		new AminActivity(this).ExitActivity();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FragmentTransaction transaction;
		// 选择框未选择就关闭（如点击框外）时没有返回数据
		if (resultCode == 0 && data != null) {
			switch (resultCode) {
			case 0:
				String pName = data.getExtras().getString("pName");
				String subid = data.getExtras().getString("subid");
				// The picker's "page" decides the target: 3 shows real-time at city index 0, 4 at
				// index 1, and any other value opens history for the chosen site and stays in
				// List_Page for Back.
				List_Page = data.getExtras().getInt("page");
				if (List_Page == 3) {
					transaction = getSupportFragmentManager()
							.beginTransaction();
					air_ss.setClickable(false);
					top_title.setClickable(true);
					update.setVisibility(View.VISIBLE);
					fenxiang.setVisibility(View.VISIBLE);
					top_dibiao.setVisibility(View.VISIBLE);
					pageName="ss";
					rtfragment = new RealTimeFragment(cityList, 0);
					transaction.replace(R.id.cen_frame, rtfragment);
					transaction.commit();
					// Checking the real-time button by hand keeps the tab bar in step, since no
					// tab click ran.
					air_ss.setChecked(true);
					air_ls.setClickable(true);
				} else if (List_Page == 4) {
					transaction = getSupportFragmentManager()
							.beginTransaction();
					air_ss.setClickable(false);
					top_title.setClickable(true);
					update.setVisibility(View.VISIBLE);
					fenxiang.setVisibility(View.VISIBLE);
					top_dibiao.setVisibility(View.VISIBLE);
					pageName="ss";
					rtfragment = new RealTimeFragment(cityList, 1);
					transaction.replace(R.id.cen_frame, rtfragment);
					transaction.commit();
					air_ss.setChecked(true);
					air_ls.setClickable(true);
				} else {
					transaction = getSupportFragmentManager()
							.beginTransaction();
					top_title.setText(pName);
					hfragment = new HistoryFragment();
					hfragment.setSelectSite(subid);
					Bundle bundle = new Bundle();
					// The history argument is subid + Delimiter + pName, the site id before the
					// name, the reverse of the order used in category2 entries.
					bundle.putString("citysite", subid + Constant.Delimiter + pName);
					hfragment.setArguments(bundle);
					transaction.replace(R.id.cen_frame, hfragment);
					transaction.commit();
					// Sent after the commit so the history side can react to the new selection.
					sendBroadcast(new Intent(Constant.HISTORY_SELECT_ACTION));
					update.setVisibility(View.INVISIBLE);
					fenxiang.setVisibility(View.INVISIBLE);
					top_dibiao.setVisibility(View.VISIBLE);
					pageName = "ls";
					air_ls.setChecked(true);
					air_ls.setClickable(false);
				}
				break;
			}
		}
	}

	@SuppressLint("NewApi")
	private void changeColor(int newDrawable) {

		// 仅在系统版本大于15时切换背景
		if (android.os.Build.VERSION.SDK_INT > 15) {
			Drawable colorDrawable = this.getResources().getDrawable(
					newDrawable);
			Drawable bottomDrawable = this.getResources().getDrawable(
					R.drawable.actionbar_bottom);
			// Layers the level colour under the action-bar bottom drawable so both show as one
			// background.
			LayerDrawable ld = new LayerDrawable(new Drawable[] {
					colorDrawable, bottomDrawable });
			if (oldBackground == null) {
				// 直接使用LayerDrawable作为背景
				if (android.os.Build.VERSION.SDK_INT < 17) {
					ld.setCallback(drawableCallback);
				} else {
					mainbackground.setBackgroundDrawable(ld);
				}
			} else {
				TransitionDrawable td = new TransitionDrawable(new Drawable[] {
						oldBackground, ld });
				// 兼容17之前的版本
				if (android.os.Build.VERSION.SDK_INT < 17) {
					td.setCallback(drawableCallback);
				} else {
					mainbackground.setBackgroundDrawable(td);
				}
				// Fades from the previous layer to the new one over 1000 ms; storing ld afterwards
				// makes it the start of the next fade.
				td.startTransition(1000);
			}
			oldBackground = ld;
		}
	}

	/**
	 * Lets a drawable that is not yet attached drive the background: invalidation sets it on
	 * mainbackground, and animation frames are posted to and removed from the UI-thread handler.
	 */
	private Drawable.Callback drawableCallback = new Drawable.Callback() {
		@Override
		@SuppressLint("NewApi")
		public void invalidateDrawable(Drawable who) {
			mainbackground.setBackgroundDrawable(who);
		}

		@Override
		public void scheduleDrawable(Drawable who, Runnable what, long when) {
			handler.postAtTime(what, when);
		}

		@Override
		public void unscheduleDrawable(Drawable who, Runnable what) {
			handler.removeCallbacks(what);
		}
	};

	public void setWRCD(String level, int i) {
		// A null level is stored as the lowest level, so a missing value turns into the first
		// background colour.
		String s = level == null ? "一级" : level;
		WRCD[i] = s;

	}

	/**
	 * Maps the stored level text to bg1 through bg6, with unknown text falling back to bg1; a null
	 * WRCD or an index outside it ends in the empty catch and the background stays unchanged.
	 */
	public void onColorChanged(int i) {
		try {
			String level = WRCD[i];
			if (level != null) {
				int color = R.drawable.bg1;
				if (level.equals("一级")) {
					color = R.drawable.bg1;
				} else if (level.equals("二级")) {
					color = R.drawable.bg2;
				} else if (level.equals("三级")) {
					color = R.drawable.bg3;
				} else if (level.equals("四级")) {
					color = R.drawable.bg4;
				} else if (level.equals("五级")) {
					color = R.drawable.bg5;
				} else if (level.equals("六级")) {
					color = R.drawable.bg6;
				}
				changeColor(color);
			}
		} catch (Exception e) {
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume and onPause are paired so StatService can time how long this page is visible.
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu key opens the settings screen through the title menu button; returning false
		// keeps any options menu from appearing.
		title_menu.performClick();
		return false;
	}
}
