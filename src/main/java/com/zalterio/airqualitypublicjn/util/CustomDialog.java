/*
 * Builds the app's shared dialogs: a non-cancelable progress dialog that the caller shows and
 * dismisses, an OK/Cancel alert that is shown at once, and a two-spinner city/site picker. In the
 * picker, choosing a city replaces the site spinner's list with that city's entries. The OK button
 * sends the combined selection as a broadcast rather than returning it.
 */
package com.zalterio.airqualitypublicjn.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.zalterio.airqualitypublicjn.R;

/**
 * 公共对话框
 */
public class CustomDialog {

	/** 加载中对话框，由调用者显示 */
	public static Dialog createProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		// The dialog is not cancelable, so the back key does not close it; the caller must dismiss
		// it.
		dialog.setCancelable(false);
		return dialog;
	}

	/** 确定/取消对话框，创建后立即显示 */
	public static Dialog createOKCancelDialog(Context context, String message, String title,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.dialog_public_ok, ok)
				.setNegativeButton(R.string.dialog_public_cancel, cancel).show();
	}

	/**
	 * 城市、站点两级选择：category1 为"城市名@城市编码"，category2[i] 为该城市的"名称@编码"列表。
	 * 确定后发送 Constant.HISTORY_SELECT_ACTION，附带 citysite = "城市名@城市编码:站点名@站点编码"
	 */
	public static Dialog showSelectDialog(final Context context, String title,
			final String[] category1, final String[][] category2) {
		final Spinner citySpinner = new Spinner(context);
		final Spinner siteSpinner = new Spinner(context);
		citySpinner.setAdapter(names(context, category1));
		citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// A position in citySpinner is also the index into category1 and category2,
				// because names keeps the order of the array it is given.
				siteSpinner.setAdapter(names(context, category2[position]));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(citySpinner);
		layout.addView(siteSpinner);
		return new AlertDialog.Builder(context).setTitle(title).setView(layout)
				.setPositiveButton(R.string.dialog_public_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						int city = citySpinner.getSelectedItemPosition();
						int site = siteSpinner.getSelectedItemPosition();
						// A spinner reports -1 when nothing is selected, for example when its list
						// is empty; no broadcast is sent in that case.
						if (city < 0 || site < 0) {
							return;
						}
						Intent intent = new Intent(Constant.HISTORY_SELECT_ACTION);
						// The broadcast carries the full entries, codes included, while the
						// spinners show names only; for example, city entry "A@1" and site entry
						// "B@7" give "A@1:B@7".
						intent.putExtra("citysite", category1[city] + ":" + category2[city][site]);
						context.sendBroadcast(intent);
					}
				}).setNegativeButton(R.string.dialog_public_cancel, null).show();
	}

	/** 去掉 "@编码" 后的名称列表 */
	private static ArrayAdapter<String> names(Context context, String[] items) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item);
		for (String item : items) {
			// split takes a regular expression, so Constant.Delimiter is matched as a pattern; an
			// entry that does not contain it is shown whole.
			adapter.add(item.split(Constant.Delimiter)[0]);
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}
}
