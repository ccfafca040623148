/*
 * Feeds a ViewPager one Fragment per list element, in list order, and takes the page count from
 * the list size.
 */
package com.zalterio.airqualitypublicjn.adapter.air;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 实时页面的 ViewPager 适配器：每页一个 Fragment
 */
public class RealTimePagerAdapter extends FragmentPagerAdapter {

	/**
	 * The list is kept as passed in, and getItem hands back the stored instance itself, so a given
	 * position always maps to the same fragment object.
	 */
	private List<Fragment> pagerItemList;

	public RealTimePagerAdapter(FragmentManager fm, List<Fragment> pagerItemList) {
		super(fm);
		this.pagerItemList = pagerItemList;
	}

	@Override
	public Fragment getItem(int position) {
		return pagerItemList.get(position);
	}

	@Override
	public int getCount() {
		return pagerItemList.size();
	}
}
