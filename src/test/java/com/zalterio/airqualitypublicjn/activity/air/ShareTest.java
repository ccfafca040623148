/*
 * Taps the share button on a loaded real-time page and follows the result. The chooser must wrap
 * an ACTION_SEND whose stream is a file in Constant.FILE_PATH named JNHJ plus 14 digits and
 * ".png". A toast must report the saved path.
 */
package com.zalterio.airqualitypublicjn.activity.air;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.zalterio.airqualitypublicjn.AppRunner;
import com.zalterio.airqualitypublicjn.R;
import com.zalterio.airqualitypublicjn.util.Constant;
import com.zalterio.airqualitypublicjn.util.MapApplication;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sharing a screenshot of the real-time page. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Test
	public void shareSavesAPngAndOffersIt() throws Exception {
		AppRunner.useDataService();
		MapApplication.systemSet.edit().putString("update", "false").commit();
		AirMainActivity activity = AppRunner.launch();
		activity.findViewById(R.id.fenxiang).performClick();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File png = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(new File(Constant.FILE_PATH), png.getParentFile());
		assertTrue(png.getName().matches("JNHJ\\d{14}\\.png"));
		assertEquals("截图已保存到" + png.getPath(), ShadowToast.getTextOfLatestToast());
		// The first eight bytes are compared with the standard PNG signature, so the file must be
		// real PNG data, not just carry the extension.
		byte[] head = new byte[8];
		try (FileInputStream in = new FileInputStream(png)) {
			assertEquals(8, in.read(head));
		}
		assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, head);
	}
}
