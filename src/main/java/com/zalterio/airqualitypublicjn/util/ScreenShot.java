/*
 * Renders the current window into a bitmap, writes it as a PNG, and returns whether the file was
 * written.
 */
package com.zalterio.airqualitypublicjn.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏：把 Activity 的窗口画到位图中，保存为 Constant.FUL_FILE_PATH + fileName + ".png"
 */
public class ScreenShot {

	public static boolean shoot(Activity activity, String fileName) {
		View view = activity.getWindow().getDecorView();
		// A window that is not yet laid out has zero size and cannot back a bitmap, so nothing is
		// written.
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			return false;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		new File(Constant.FILE_PATH).mkdirs();
		try (FileOutputStream out = new FileOutputStream(Constant.FUL_FILE_PATH + fileName
				+ Constant.EX_FILE_PNG)) {
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return false;
		} finally {
			// The bitmap is recycled in finally, after compress has finished, on success and
			// failure alike.
			bitmap.recycle();
		}
	}
}
