/*
 * Shows real-time air pages in a ViewPager: one page per city in the list, then two fixed extra
 * points from subIdArr. Each page has a dot image in the markimg row whose view id equals its page
 * index. Tapping a dot or swiping changes the page, and both paths update the dots, the host
 * AirMainActivity's title and its colour. The static initNum holds the current index between these
 * calls. The host activity must be an AirMainActivity, since every update casts getActivity() to
 * it.
 */
package com.zalterio.airqualitypublicjn.activity.air.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalterio.airqualitypublicjn.R;
import com.zalterio.airqualitypublicjn.activity.air.AirMainActivity;
import com.zalterio.airqualitypublicjn.adapter.air.RealTimePagerAdapter;
import com.zalterio.airqualitypublicjn.model.CitysModel;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class RealTimeFragment extends Fragment implements View.OnClickListener {
	private View mView;
	private ViewPager mViewPager;
	private RealTimePagerAdapter pagerAdapter;
	private LinearLayout markimg;
	private ArrayList<Fragment> pagerItemList = new ArrayList<Fragment>();
	private ArrayList<ImageView> imageItemList = new ArrayList<ImageView>();
	// 城市点数，另有2个子点
	private int PagerNum = 0;
	/**
	 * Static, so the selected index is shared by all instances; each constructor call overwrites
	 * it with curpage.
	 */
	public static int initNum = 0 ;


	private List<CitysModel> cityList;
	/**
	 * Ids and names of the two extra points; page p >= PagerNum maps to entry p - PagerNum, so
	 * both arrays must keep the same length and order.
	 */
	private String[] subIdArr = { "12492","12494"
			}; 
	private String[] subNameArr = { "[\u533a\u57df\u70b9]\u9ec4\u6cb3\u6cb3\u52a1\u5c40",
			"[\u533a\u57df\u70b9]\u7ae0\u4e18\u66f9\u5e84\u5c0f\u5b66"};
	

	/**
	 * With 3 cities, PagerNum is 3 and the pager has 5 pages: 0 to 2 for the cities, and 3 and 4
	 * for the extra points; a null list gives only the two extra pages. curpage must be below
	 * PagerNum + 2, or the dot lookups in initView fail.
	 */
	public RealTimeFragment(List<CitysModel> cityList, int curpage) {
		this.cityList = cityList;
		this.initNum = curpage;
		if (cityList != null) {
			PagerNum = cityList.size();
		}
	}

	/**
	 * For the system when it restores the fragment; the activity then puts a new one with its cities
	 * in its place.
	 */
	public RealTimeFragment() {
		this(null, 0);
	}

	public View onCreateView(LayoutInflater li, ViewGroup vg, Bundle saved) {
		mView = li.inflate(R.layout.air_real_time, null);
		init();
		return mView;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void init() {
		initView();
	}
	

	private void initView() {

		mViewPager = (ViewPager) mView.findViewById(R.id.mViewPager);
		markimg = (LinearLayout) mView.findViewById(R.id.markimg);
		// A view made again (e.g. back from the back stack) gets its pages and dots anew.
		pagerItemList.clear();
		imageItemList.clear();
		// 生成pager
		for (int i = 0; i < PagerNum + 2; i++) {
			if (i < PagerNum) {
				// The last argument is 0 for a city page and 1 for an extra point.
				RealTimePagerFragment pager = new RealTimePagerFragment(
						cityList.get(i).Code, i,0);
				pagerItemList.add(pager);

			} else {
				RealTimePagerFragment pager = new RealTimePagerFragment(
						subIdArr[i - PagerNum], i,1);
				pagerItemList.add(pager);
			}
			// 生成图片
			ImageView markview = new ImageView(this.getActivity());
			// The id is the page index, which onClick reads back to pick the page.
			markview.setId(i);
			markview.setImageResource(R.drawable.ico_smallball);
			markview.setPadding(5, 0, 5, 0);
			imageItemList.add(markview);
			markimg.addView(markview);
		}

		// 添加adapter
		this.pagerAdapter = new RealTimePagerAdapter(
				this.getChildFragmentManager(), pagerItemList);
		mViewPager.setAdapter(this.pagerAdapter);
		// The page listener is only attached at the end of this method, so this first selection
		// fires no callback; the dot, title and colour are set by hand below.
		mViewPager.setCurrentItem(initNum);

		ImageView previousView = imageItemList.get(initNum);
		previousView.setImageResource(R.drawable.ico_smallball);
		ImageView nowView = imageItemList.get(initNum);
		nowView.setImageResource(R.drawable.ico_bigball);
		
		// Example with 3 cities and initNum 4: the title becomes subNameArr[1] followed by
		// "-none". With a null list no title is set.
		if (cityList != null) {
			if (initNum < PagerNum) {
				CitysModel mCitysModel = cityList.get(initNum);
				
				((AirMainActivity) getActivity()).setTitle(mCitysModel.Name
						+ "-" + mCitysModel.Code);
			}else{
				((AirMainActivity) getActivity()).setTitle(subNameArr[initNum-PagerNum]+"-none");
			}
		}
		
		((AirMainActivity) getActivity()).stopOptional();
		((AirMainActivity) getActivity()).onColorChanged(initNum);
		initEvents();

		// 选中当前页图标
		ImageView initView = imageItemList.get(initNum);
		initView.setImageResource(R.drawable.ico_bigball);

		mViewPager.setOnPageChangeListener(new RealTimePagerChangerListener());

	}

	/**
	 * setOnClickListener makes each dot clickable again, so the loop re-enables every dot before
	 * the current one is turned off, and a tap on the shown page's dot does nothing.
	 */
	private void initEvents() {
		for (int i = 0; i < imageItemList.size(); i++) {
			imageItemList.get(i).setOnClickListener(this);

		}
		imageItemList.get(initNum).setClickable(false);
	}

	@Override
	public void onClick(View viewId) {
		// 设置图片点击事件
		mViewPager.setCurrentItem(viewId.getId());
		imageItemList.get(initNum).setClickable(true);
		// 改变选中图片
		imageItemList.get(viewId.getId()).setClickable(false);
		initNum = viewId.getId();

		initEvents();

	}

	/**
	 * 为ViewPager添加滑动事件，总共有三个方法需要重写
	 * 
	 */
	private class RealTimePagerChangerListener implements
			ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Runs for swipes and for dot taps alike; initNum still holds the old index when its dot
		 * is shrunk, so it may only be updated after that.
		 */
		@Override
		public void onPageSelected(int position) {
			// 首先把之前的图片按钮去除选择状态
			// 每当页面切换完成，则重新设置图标按钮组
			imageItemList.get(initNum).setImageResource(R.drawable.ico_smallball);
			imageItemList.get(position).setImageResource(
					R.drawable.ico_bigball);
			// 改变当前页的图标按钮选中状态
			initNum = position;
			initEvents();
			
			if (cityList != null ) {
					if(position<PagerNum){
					CitysModel mCitysModel = cityList.get(position);
					
					((AirMainActivity) getActivity()).setTitle(mCitysModel.Name
							+ "-" + mCitysModel.Code);
				}else{
					((AirMainActivity) getActivity()).setTitle(subNameArr[position-PagerNum]+"-none");
				}
			}
			
			((AirMainActivity) getActivity()).stopOptional();

			initNum = position;
			((AirMainActivity) getActivity()).onColorChanged(position);

		}

	}
	
	

}
