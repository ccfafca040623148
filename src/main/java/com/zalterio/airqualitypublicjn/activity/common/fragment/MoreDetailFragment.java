/*
 * Loads a bundled HTML page from the app's assets into a WebView. The kind of page comes from the
 * constructor string ("about", "version" or "description"), and the station type comes from the
 * "flag" integer in the arguments. onCreateView picks one of three switch methods by kind; that
 * method sets url from the station type, and the page is loaded last.
 */
package com.zalterio.airqualitypublicjn.activity.common.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalterio.airqualitypublicjn.R;
import com.zalterio.airqualitypublicjn.util.Constant;

@SuppressLint("ValidFragment")
public class MoreDetailFragment extends Fragment {

	private WebView more_detail_webview = null;

	/**
	 * Compared with equals, so it must not be null; MoreFragment passes one of the three literals.
	 */
	private String page_flag = "";
	View mView ;
	private int from_page = 0;
	private String url = null;

	public MoreDetailFragment(String page_flag) {
		this.page_flag = page_flag;
	}

	/**
	 * For the system when it restores the fragment; the activity then puts its real-time page in
	 * its place.
	 */
	public MoreDetailFragment() {
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		mView = inflater.inflate(R.layout.common_more_detail, null);
		
		// 调用组件，待赋值
		more_detail_webview = (WebView) mView.findViewById(R.id.more_detail_webview);

		// 用来判断从哪个页面跳转过来的，一般用于判断跳转页面
		from_page = getArguments().getInt("flag");
		if (page_flag.equals("about")) {
			toAbout(from_page);
		} else if (page_flag.equals("version")) {
			toVersion(from_page);
		}else if (page_flag.equals("description")) {
			toDescription(from_page);
		}

		// 加载页面
		more_detail_webview.loadUrl(url);

		return mView;

	}

	// 点击“关于”，根据不同的测站点对应的按钮进入相应页面
	private void toAbout(int flag) {
		// For example, PAGE_AIR selects about_air.html under the html folder of the app's assets.
		switch (flag) {
		case Constant.PAGE_AIR:
			url = "file:///android_asset/html/about_air.html";
			break;
		case Constant.PAGE_SURFACEWATER:
			url = "file:///android_asset/html/about_surfacewater.html";
			break;
		case Constant.PAGE_DRINKWATER:
			url = "file:///android_asset/html/about_drinkwater.html";
			break;
		case Constant.PAGE_WASTEWATER:
			url = "file:///android_asset/html/about_wastewater.html";
			break;
		case Constant.PAGE_SEWAGEPLANT:
			url = "file:///android_asset/html/about_sewageplant.html";
			break;
		case Constant.PAGE_WASTEAIR:
			url = "file:///android_asset/html/about_wasteair.html";
			break;
		default:
			break;
		}
	}

	// 版本介绍界面
	// 点击“版本信息”，根据不同的测站点对应的按钮进入相应页面
	private void toVersion(int flag) {
		switch (flag) {
		case Constant.PAGE_AIR:
			url = "file:///android_asset/html/version_air.html";
			break;
		case Constant.PAGE_SURFACEWATER:
			url = "file:///android_asset/html/version_surfacewater.html";
			break;
		case Constant.PAGE_DRINKWATER:
			url = "file:///android_asset/html/version_drinkwater.html";
			break;
		case Constant.PAGE_WASTEWATER:
			url = "file:///android_asset/html/version_wastewater.html";
			break;
		case Constant.PAGE_SEWAGEPLANT:
			url = "file:///android_asset/html/version_sewageplant.html";
			break;
		case Constant.PAGE_WASTEAIR:
			url = "file:///android_asset/html/version_wasteair.html";
			break;
		default:
			break;
		}
	}

	// 空气污染指数说明
	// 点击“空气污染指数说明”，根据不同的测站点对应的按钮进入相应页面
	private void toDescription(int flag) {
		// Only the air station has a description page of its own; every other station type gets
		// its about page here.
		switch (flag) {
		case Constant.PAGE_AIR:
			url = "file:///android_asset/html/description_air.html";
			break;
		case Constant.PAGE_SURFACEWATER:
			url = "file:///android_asset/html/about_surfacewater.html";
			break;
		case Constant.PAGE_DRINKWATER:
			url = "file:///android_asset/html/about_drinkwater.html";
			break;
		case Constant.PAGE_WASTEWATER:
			url = "file:///android_asset/html/about_wastewater.html";
			break;
		case Constant.PAGE_SEWAGEPLANT:
			url = "file:///android_asset/html/about_sewageplant.html";
			break;
		case Constant.PAGE_WASTEAIR:
			url = "file:///android_asset/html/about_wasteair.html";
			break;
		default:
			break;
		}
	}

}
