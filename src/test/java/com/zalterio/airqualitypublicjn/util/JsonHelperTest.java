/*
 * Checks JsonHelper.parseObject in three cases: a single object, with the service's date text read
 * into a Date; a generic list through a TypeToken; and inputs that must give null, namely an empty
 * array, empty or null text, and an HTML error page.
 */
package com.zalterio.airqualitypublicjn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.reflect.TypeToken;
import com.zalterio.airqualitypublicjn.model.AirRealTimeModel;
import com.zalterio.airqualitypublicjn.model.CitysModel;

import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.Test;

public class JsonHelperTest {

	@Test
	public void readsServiceDatesAndGivesNullForEmptyOrUnparsableText() throws Exception {
		AirRealTimeModel reading = JsonHelper.parseObject(
				"{\"PM2_5value\":\"62\",\"time\":\"2026-12-14 23:00:00\"}", AirRealTimeModel.class);
		assertEquals("62", reading.PM2_5value);
		// The expected Date is parsed with the same pattern in the JVM's default time zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-14 23:00:00"), reading.time);
		List<CitysModel> cities = JsonHelper.parseObject("[{\"Code\":\"0\",\"Name\":\"国控点\"}]",
				new TypeToken<List<CitysModel>>() {
				}.getType());
		assertEquals("国控点", cities.get(0).Name);

		// a station without readings answers "[]"
		assertNull(JsonHelper.parseObject("[]", AirRealTimeModel.class));
		assertNull(JsonHelper.parseObject("", AirRealTimeModel.class));
		assertNull(JsonHelper.parseObject(null, AirRealTimeModel.class));
		assertNull(JsonHelper.parseObject("<html>502</html>", AirRealTimeModel.class));
	}
}
