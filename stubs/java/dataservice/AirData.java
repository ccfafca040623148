/*
 * Stand-in for the app's remote data service: reads the data files in stubs/data (stations,
 * sites, hourly and daily readings, forecasts, releases) and holds the rules the replies are
 * computed with (AQI bands and levels, primary pollutant, pollutant names and ids).
 */
package dataservice;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AirData {

	/** The seven pollutant columns of an hourly row, in file order. */
	static final String[] KEYS = {"PM2_5", "PM10", "SO2", "NO2", "CO", "O3_1", "O3_8"};
	/** Display names as the realtime model carries them. */
	static final String[] NAMES = {"PM2.5", "PM10", "SO2", "NO2", "CO", "O3-1", "O3-8"};
	/** Item ids as the realtime model carries them. */
	static final String[] IDS = {"601", "107", "101", "141", "106", "108", "108"};
	/** Names used for a primary pollutant and for history items (both ozone columns are "O3"). */
	static final String[] SHORT = {"PM2.5", "PM10", "SO2", "NO2", "CO", "O3", "O3"};

	static final String[] BANDS = {"优", "良", "轻度污染", "中度污染", "重度污染", "严重污染"};
	static final String[] LEVELS = {"Ⅰ", "Ⅱ", "Ⅲ", "Ⅳ", "Ⅴ", "Ⅵ"};
	static final String[] ADVICE = {
			"适合各类人群活动",
			"极少数异常敏感人群应减少户外活动",
			"儿童、老年人及心脏病、呼吸系统疾病患者应减少长时间、高强度的户外锻炼",
			"儿童、老年人及心脏病、呼吸系统疾病患者避免长时间、高强度的户外锻炼，一般人群适量减少户外运动",
			"儿童、老年人及心脏病、肺病患者应停留在室内，停止户外运动，一般人群减少户外运动",
			"儿童、老年人和病人应当留在室内，避免体力消耗，一般人群应避免户外活动"};

	/** One hourly reading: conc[i] and iaqi[i] follow KEYS; an empty string is a missing value. */
	static final class Hour {
		final String code;
		final String time;
		final String[] conc = new String[7];
		final String[] iaqi = new String[7];

		Hour(String[] cells) {
			code = cells[0];
			time = cells[1];
			for (int i = 0; i < 7; i++) {
				conc[i] = cell(cells, 2 + 2 * i);
				iaqi[i] = cell(cells, 3 + 2 * i);
			}
		}

		/** The largest IAQI of the row, or -1 when every IAQI is empty. */
		int aqi() {
			int max = -1;
			for (String s : iaqi) {
				if (!s.isEmpty()) {
					max = Math.max(max, Integer.parseInt(s));
				}
			}
			return max;
		}

		/** Index into KEYS of the pollutant with the largest IAQI (first on a tie), or -1. */
		int primary() {
			int best = -1;
			for (int i = 0; i < 7; i++) {
				if (!iaqi[i].isEmpty() && (best < 0 || Integer.parseInt(iaqi[i]) > Integer.parseInt(iaqi[best]))) {
					best = i;
				}
			}
			return best;
		}
	}

	final JsonArray stations;
	final JsonArray sites;
	/** Hourly rows per station or site code, oldest first. */
	final Map<String, List<Hour>> hours = new LinkedHashMap<>();
	/** Daily rows (code, date, aqi, pol) per code, oldest first. */
	final Map<String, List<String[]>> days = new LinkedHashMap<>();
	final JsonArray forecasts;
	final JsonArray releases;
	final Path dir;

	AirData(Path dir) throws IOException {
		this.dir = dir;
		stations = readJson("stations.json");
		sites = readJson("sites.json");
		forecasts = readJson("forecast.json");
		releases = readJson("releases.json");
		for (String[] cells : readCsv("hourly.csv")) {
			hours.computeIfAbsent(cells[0], k -> new ArrayList<>()).add(new Hour(cells));
		}
		for (List<Hour> list : hours.values()) {
			list.sort((a, b) -> a.time.compareTo(b.time));
		}
		for (String[] cells : readCsv("daily.csv")) {
			days.computeIfAbsent(cells[0], k -> new ArrayList<>()).add(cells);
		}
		for (List<String[]> list : days.values()) {
			list.sort((a, b) -> a[1].compareTo(b[1]));
		}
	}

	private JsonArray readJson(String name) throws IOException {
		return JsonParser.parseString(Files.readString(dir.resolve(name), StandardCharsets.UTF_8)).getAsJsonArray();
	}

	/** Rows of a simple CSV file (no quoting), without its header line. */
	private List<String[]> readCsv(String name) throws IOException {
		List<String[]> rows = new ArrayList<>();
		List<String> lines = Files.readAllLines(dir.resolve(name), StandardCharsets.UTF_8);
		for (String line : lines.subList(1, lines.size())) {
			if (!line.isBlank()) {
				rows.add(line.split(",", -1));
			}
		}
		return rows;
	}

	private static String cell(String[] cells, int i) {
		return i < cells.length ? cells[i].trim() : "";
	}

	static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	/** The station whose Code is code, or null. */
	JsonObject station(String code) {
		for (JsonElement e : stations) {
			if (str(e.getAsJsonObject(), "Code").equals(code)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The site whose Substation_id is id, or null. */
	JsonObject site(String id) {
		for (JsonElement e : sites) {
			if (str(e.getAsJsonObject(), "Substation_id").equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	List<JsonObject> sitesOf(String stcode) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : sites) {
			if (str(e.getAsJsonObject(), "Stcode").equals(stcode)) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	List<Hour> hoursOf(String code) {
		return hours.getOrDefault(code, List.of());
	}

	Hour latest(String code) {
		List<Hour> list = hoursOf(code);
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	/** The latest time of any hourly row ("" when there are none). */
	String latestTime() {
		String t = "";
		for (List<Hour> list : hours.values()) {
			String last = list.get(list.size() - 1).time;
			if (last.compareTo(t) > 0) {
				t = last;
			}
		}
		return t;
	}

	/** Band index 0..5 of an AQI (0-50, 51-100, 101-150, 151-200, 201-300, above 300), -1 if unknown. */
	static int band(int aqi) {
		if (aqi < 0) {
			return -1;
		}
		int[] tops = {50, 100, 150, 200, 300};
		for (int i = 0; i < tops.length; i++) {
			if (aqi <= tops[i]) {
				return i;
			}
		}
		return 5;
	}

	static String bandWord(int aqi) {
		int b = band(aqi);
		return b < 0 ? "" : BANDS[b];
	}

	/** Index into KEYS for an item code of the history and map requests, or -1. */
	static int itemIndex(String itcode) {
		int i = Arrays.asList(IDS).indexOf(itcode);
		return i; // "108" finds O3_1 first, the 1-hour ozone
	}
}
