/*
 * Binds one Switch to the update-check setting, stored as the string "true" or "false" in
 * MapApplication.systemSet, which the application object opens before any activity is created.
 */
package com.zalterio.airqualitypublicjn.activity.air;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.zalterio.airqualitypublicjn.R;
import com.zalterio.airqualitypublicjn.util.AminActivity;
import com.zalterio.airqualitypublicjn.util.Constant;
import com.zalterio.airqualitypublicjn.util.MapApplication;

/**
 * 系统设置：启动时是否检查更新，保存为 systemSet 中 "update" 的 "true" / "false"
 */
public class SystemSetActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_set);
		Switch update = (Switch) findViewById(R.id.set);
		// A missing key reads as "true", so the switch starts on for a fresh install; any other
		// stored string shows it off.
		update.setChecked(MapApplication.systemSet.getString(Constant.CHECK_UPDATE, "true")
				.equals("true"));
		update.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// commit writes synchronously, so the new value is on disk by the time the
				// listener returns.
				MapApplication.systemSet.edit()
						.putString(Constant.CHECK_UPDATE, isChecked ? "true" : "false").commit();
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
		new AminActivity(this).ExitActivity();
	}
}
