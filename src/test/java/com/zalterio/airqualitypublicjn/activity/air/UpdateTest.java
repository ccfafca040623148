/*
 * Covers the update check at launch, which setUp leaves on because, unlike the other tests, it
 * stores no "false" under "update". Accepting the 升级提示 offer shows a download dialog. The test
 * then waits for an install intent pointing at FILE_PATH/1.1.apk, whose bytes must equal
 * stubs/data/airquality-1.1.apk. The second test turns the check off in SystemSetActivity, which
 * stores "false", after which a new launch shows no dialog.
 */
package com.zalterio.airqualitypublicjn.activity.air;

import static com.zalterio.airqualitypublicjn.AppRunner.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Switch;

import com.zalterio.airqualitypublicjn.AppRunner;
import com.zalterio.airqualitypublicjn.R;
import com.zalterio.airqualitypublicjn.util.Constant;
import com.zalterio.airqualitypublicjn.util.MapApplication;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The update check at start, the download, and the settings switch that turns the check off. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

	@Before
	public void setUp() {
		AppRunner.useDataService();
	}

	@Test
	public void newerReleaseIsOfferedDownloadedAndInstalled() throws Exception {
		AirMainActivity activity = AppRunner.launch();
		// The check's reply comes later, so the test waits until the latest dialog carries the
		// offer's title.
		assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "升级提示".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本，是否马上升级？\n版本名称：1.1\n更新日期：2026-11-20 10:30:00"
				+ "\n更新日志：新增区域点页面；修正历史曲线时间显示", shadowOf(offer).getMessage());

		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download dialog's title comes from a string resource, so it is compared through
		// getString.
		assertTrue(waitFor(() -> activity.getString(R.string.dialog_updating_title).equals(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
		// The install intent is started only after the download completes; by then the download
		// dialog is dismissed.
		assertTrue(waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals(new File(Constant.FILE_PATH, "1.1.apk"), apk);
		// The saved apk must match the served file byte for byte.
		assertArrayEquals(Files.readAllBytes(new File("stubs/data/airquality-1.1.apk").toPath()),
				Files.readAllBytes(apk.toPath()));
		assertFalse(download.isShowing());
	}

	@Test
	public void switchedOffInTheSettingsNoCheckIsMade() {
		AirMainActivity activity = AppRunner.launch();
		activity.findViewById(R.id.title_menu).performClick();
		Intent menu = shadowOf(activity).getNextStartedActivity();
		assertEquals(SystemSetActivity.class.getName(), menu.getComponent().getClassName());
		// Clears the dialog from this launch's check, so the final assertNull sees only what the
		// last launch opens.
		ShadowAlertDialog.reset();

		SystemSetActivity settings = Robolectric.buildActivity(SystemSetActivity.class, menu).setup().get();
		Switch update = (Switch) settings.findViewById(R.id.set);
		assertTrue(update.isChecked());
		// One click turns the switch off and stores "false" under "update" right away.
		update.performClick();
		assertEquals("false", MapApplication.systemSet.getString("update", null));
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		assertEquals(R.anim.slide_out_right, shadowOf(settings).getPendingTransitionExitAnimationResourceId());

		AppRunner.launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
