/*
 * Builds a focusable popup that closes on an outside touch and leaves placement to the caller.
 */
package com.zalterio.airqualitypublicjn.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 下拉弹出框
 */
public class TNTPopupWindow {

	/**
	 * 以 content 为内容、backgroundColor 为背景色建立弹出框，点击框外关闭；由调用者决定显示位置。
	 * anchor 为弹出框所属的控件
	 */
	public static PopupWindow makePopupWindow(Context context, View anchor, View content,
			int width, int height, int backgroundColor) {
		PopupWindow popupWindow = new PopupWindow(content, width, height, true);
		// backgroundColor is a colour resource id, resolved here; setting a background drawable is
		// what lets outside touches close the window.
		popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(
				backgroundColor)));
		popupWindow.setOutsideTouchable(true);
		return popupWindow;
	}
}
