package com.zalterio.airqualitypublicjn.util;

import android.app.Activity;

import com.zalterio.airqualitypublicjn.R;

/**
 * Activity 动画效果
 */
public class AminActivity {
	/**
	 * This must be the Activity that has just called startActivity or finish, since the transition
	 * applies to that call.
	 */
	private Activity mContext;

	public AminActivity(Activity mContext) {
		this.mContext = mContext;
	}

	/**
	 * Activity 动画 打开效果
	 * 从右到左
	 */
	public void EnderActivity() {
		// Call this right after startActivity or finish, otherwise the override has no effect.
		mContext.overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_left);
	}

	/**
	 * Activity 动画 关闭效果
	 * 从左到右
	 */
	public void ExitActivity() {
		mContext.overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}
	
	/**
	 * Activity 动画 打开效果
	 * 从底到顶
	 */
	public void EnderActivityToTop() {
		mContext.overridePendingTransition(R.anim.from_bottom_to_top,
				R.anim.from_bottom_to_top_out);
	}
	
	/**
	 * Activity 动画 关闭效果
	 * 从上到下
	 */
	public void ExitActivityToBottom() {
		mContext.overridePendingTransition(R.anim.from_top_to_bottom_in,
				R.anim.from_top_to_bottom);
	}

}
