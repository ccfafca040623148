/*
 * Reuses the site-picking flow of HomePageSiteDialogActivity with a different layout, request
 * address and row adapter, and different page numbers in the result.
 */
package com.zalterio.airqualitypublicjn.activity.air;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.zalterio.airqualitypublicjn.R;
import com.zalterio.airqualitypublicjn.adapter.air.StateControlledDialogAdapter;
import com.zalterio.airqualitypublicjn.model.AirRealTimeModel;
import com.zalterio.airqualitypublicjn.util.Constant;

import java.util.List;

/**
 * 国控站点选择：点击站点返回 page 2（打开该站点的历史），返回键返回 page 4（实时第 2 页）
 */
public class StateControlledDialogActivity extends HomePageSiteDialogActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate because the parent reads layout and url there to inflate
		// the view and send the request.
		layout = R.layout.air_state_controlled_dialog;
		url = Constant.AIR_REALTIME_AREA__FOR_PRC;
		pickPage = 2;
		backPage = 4;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected BaseAdapter createAdapter(List<AirRealTimeModel> list) {
		return new StateControlledDialogAdapter(this, list);
	}
}
