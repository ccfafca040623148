/*
 * Drives the app under Robolectric against a data-service replacement. Callbacks posted to the
 * main looper only run when it is idled, so every wait here idles it in a loop while the
 * ThreadPoolUtils worker answers requests. That worker runs tasks one at a time, in order.
 * Queueing a blocking task therefore holds back all later requests, and queueing a marker task
 * shows when all earlier ones have finished.
 */
package com.zalterio.airqualitypublicjn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalterio.airqualitypublicjn.activity.air.AirMainActivity;
import com.zalterio.airqualitypublicjn.util.Constant;
import com.zalterio.airqualitypublicjn.util.ThreadPoolUtils;

import dataservice.DataService;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * The host's part under Robolectric: starts the data-service replacement, opens the app as a
 * user does and lets its work run (requests on the worker thread, callbacks on the main looper).
 */
public class AppRunner {

	/** Points the app at the data-service replacement, started once per JVM. */
	public static void useDataService() {
		// Must run before launch so that every DoHttpRequest URL starts with the replacement's
		// address.
		Constant.SERVICE_HTTP = DataService.start();
	}

	/** Runs the main looper until the condition holds; false after 20 s. */
	public static boolean waitFor(BooleanSupplier condition) {
		// 1000 rounds with a 20 ms sleep give the 20 s limit; the looper is idled before each
		// check so posted callbacks have run.
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return false;
	}

	/** Holds back the requests sent from now on until the returned latch is counted down. */
	public static CountDownLatch holdRequests() {
		CountDownLatch hold = new CountDownLatch(1);
		// Tasks queued before this one still run; anything queued after it waits, because the
		// single worker is stuck in await.
		ThreadPoolUtils.execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		return hold;
	}

	/** Waits until the requests sent so far have run and their callbacks have been delivered. */
	public static void waitForRequests() {
		AtomicBoolean done = new AtomicBoolean();
		ThreadPoolUtils.execute(() -> done.set(true));
		waitFor(done::get);
		// A final idle delivers any callback that the last request posted between the previous
		// idle and the check of done.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the action, which sends a request behind the loading dialog with the given id, and opens
	 * the 更多 tab before the reply comes. True when the dialog, up while waiting, is removed once
	 * the reply has come.
	 */
	public static boolean leaveBeforeTheReply(AirMainActivity activity, Runnable action, int dialog) {
		CountDownLatch hold = holdRequests();
		action.run();
		activity.findViewById(R.id.air_gd).performClick();
		// The result of waitFor is not checked; after 20 s the dialog check goes ahead anyway.
		waitFor(() -> activity.findViewById(R.id.more_middle1) != null);
		boolean shown = shadowOf(activity).getDialogById(dialog) != null;
		hold.countDown();
		waitForRequests();
		return shown && shadowOf(activity).getDialogById(dialog) == null;
	}

	/** Opens AirMainActivity as the launcher does and waits until its current page has loaded. */
	public static AirMainActivity launch() {
		// setup runs create, start and resume and makes the activity visible; the wait result is
		// ignored, so a page that never loads only shows up in later checks.
		final AirMainActivity activity = Robolectric.buildActivity(AirMainActivity.class).setup().get();
		waitFor(() -> pageLoaded(activity));
		return activity;
	}

	/** The real-time page shown now, or null when the real-time tab is not open. */
	public static View currentPage(AirMainActivity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.mViewPager);
		if (pager == null || pager.getAdapter() == null) {
			return null;
		}
		// With RealTimePagerAdapter, getItem returns the stored fragment itself, so this is the
		// page on screen; its view is null until created, which pageLoaded handles.
		Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
		return page.getView();
	}

	/** The current real-time page has its reply: the "updating" line is hidden. */
	public static boolean pageLoaded(AirMainActivity activity) {
		View page = currentPage(activity);
		return page != null && page.findViewById(R.id.update_tip).getVisibility() == View.GONE;
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** What the real-time page shows, a line each. */
	public static String describe(AirMainActivity activity) {
		View page = currentPage(activity);
		StringBuilder sb = new StringBuilder();
		sb.append("标题: ").append(text(activity.getWindow().getDecorView(), R.id.top_title)).append('\n');
		sb.append("AQI: ").append(text(page, R.id.aqi_title)).append('\n');
		sb.append("级别: ").append(text(page, R.id.jibie)).append(' ').append(text(page, R.id.air_dengji))
				.append('\n');
		sb.append(text(page, R.id.tip)).append('\n');
		sb.append(text(page, R.id.shouyao)).append('\n');
		// Seven tip/content pairs, each printed indented as "tip: content".
		int[][] rows = { { R.id.showtip1, R.id.showcon1 }, { R.id.showtip2, R.id.showcon2 },
				{ R.id.showtip3, R.id.showcon3 }, { R.id.showtip4, R.id.showcon4 },
				{ R.id.showtip5, R.id.showcon5 }, { R.id.showtip6, R.id.showcon6 },
				{ R.id.showtip7, R.id.showcon7 } };
		for (int[] row : rows) {
			sb.append("  ").append(text(page, row[0])).append(": ").append(text(page, row[1])).append('\n');
		}
		sb.append(text(page, R.id.updatetime));
		return sb.toString();
	}
}
