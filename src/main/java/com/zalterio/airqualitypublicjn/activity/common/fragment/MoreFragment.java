/*
 * Shows the common "more" menu for one station type and opens a MoreDetailFragment for the tapped
 * entry. The station type from the constructor decides whether the third entry is shown. It is
 * also passed on as the "flag" argument, so the detail page can pick the matching HTML file. Each
 * tap replaces the fragment in cen_frame and adds the change to the back stack.
 */
package com.zalterio.airqualitypublicjn.activity.common.fragment;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalterio.airqualitypublicjn.R;
import com.zalterio.airqualitypublicjn.util.Constant;

/**
 * 公共模块的"更多"页面，目前其他测站点只有2个按钮：关于与版本信息，有个别站点会有三个按钮，
 * 如空气"更多"界面会有“关于”“版本信息”以及“空气污染指数说明”3个按钮。
 * 
 */
@SuppressLint("ValidFragment")
public class MoreFragment extends Fragment implements View.OnClickListener {
	View mView;

	private TextView more_middle1, more_bottom;

	// 空气“更多”界面末尾按钮
	private TextView more_kqwrdjsm_bottom;

	/**
	 * Matched against the Constant.PAGE_* values; the no-argument constructor leaves -1, which
	 * falls to the default branch and hides the third entry.
	 */
	private int Page_Flag = -1;// 用来判断是哪个测站点,如需要按钮多余2个的，需要区分具体的测站点

	public MoreFragment(int Page_Flag) {
		this.Page_Flag = Page_Flag;
	}

	/**
	 * For the system when it restores the fragment; the activity then puts its real-time page in
	 * its place.
	 */
	public MoreFragment() {
	}

	public View onCreateView(LayoutInflater li, ViewGroup vg, Bundle saved) {
		mView = li.inflate(R.layout.common_more, null);

		// 右侧箭头图标
		Drawable drawableRight = getResources().getDrawable(
				R.drawable.ico_more_arrow);
		drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(),
				drawableRight.getMinimumHeight());

		more_middle1 = (TextView) mView.findViewById(R.id.more_middle1);
		more_bottom = (TextView) mView.findViewById(R.id.more_bottom);
		more_kqwrdjsm_bottom = (TextView) mView
				.findViewById(R.id.more_kqwrdjsm_bottom);

		more_middle1.setOnClickListener(this);
		more_bottom.setOnClickListener(this);
		more_kqwrdjsm_bottom.setOnClickListener(this);

		// Only PAGE_AIR shows the third entry; all other values hide it with GONE, so it takes no
		// space in the layout.
		switch (Page_Flag) {
		case Constant.PAGE_AIR:// 空气“更多”内容
			more_kqwrdjsm_bottom.setVisibility(View.VISIBLE);
			break;
		default:
			// 其余均GONE
			more_kqwrdjsm_bottom.setVisibility(View.GONE);
			break;
		}

		return mView;

	}

	@Override
	public void onClick(View view) {
		// One transaction per tap; each matching case commits it, and a tap on any other view
		// leaves it uncommitted.
		FragmentTransaction fragmentTransaction = getActivity()
				.getSupportFragmentManager().beginTransaction();

		switch (view.getId()) {

		// 版本信息设置，点击每个测站点“更多”界面的按钮不同，点击后都携带该点数值，用来判断进入的更多详细页面不同
		case R.id.more_middle1:

			// 把Fragment添加到Activity中
			MoreDetailFragment moreDetail = new MoreDetailFragment("version");

			// 携带本测站点数值到moreDetail页面
			Bundle bun = new Bundle();
			bun.putInt("flag", Page_Flag);
			moreDetail.setArguments(bun);

			// 替换cen_frame中原来的Fragment
			fragmentTransaction.replace(R.id.cen_frame, moreDetail);
			// With the change on the back stack, Back pops the detail page and shows this menu
			// again.
			fragmentTransaction.addToBackStack(null);
			// 提交事务
			fragmentTransaction.commit();

			break;

		// 空气污染指数说明，点击每个测站点“更多”界面的按钮不同，点击后都携带该点数值，用来判断进入的更多详细页面不同
		case R.id.more_kqwrdjsm_bottom:
			// 把Fragment添加到Activity中
			MoreDetailFragment moreDetail2 = new MoreDetailFragment(
					"description");

			// 携带本测站点数值到moreDetail页面
			Bundle bun2 = new Bundle();
			bun2.putInt("flag", Page_Flag);
			moreDetail2.setArguments(bun2);

			// 替换cen_frame中原来的Fragment
			fragmentTransaction.replace(R.id.cen_frame, moreDetail2);
			fragmentTransaction.addToBackStack(null);
			// 提交事务
			fragmentTransaction.commit();

			break;

		// 点击每个测站点“更多”界面的按钮不同，点击后都携带该点数值，用来判断进入的更多详细页面不同
		case R.id.more_bottom:
			// 把Fragment添加到Activity中
			MoreDetailFragment moreDetail1 = new MoreDetailFragment("about");

			// 携带本测站点数值到moreDetail页面
			Bundle bun1 = new Bundle();
			bun1.putInt("flag", Page_Flag);
			moreDetail1.setArguments(bun1);

			// 替换cen_frame中原来的Fragment
			fragmentTransaction.replace(R.id.cen_frame, moreDetail1);
			fragmentTransaction.addToBackStack(null);
			// 提交事务
			fragmentTransaction.commit();

			break;

		default:
			break;
		}

	}

}
