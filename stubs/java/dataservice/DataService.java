/*
 * Stand-in for the app's remote data service: a small HTTP server on 127.0.0.1 that answers the
 * app's /AirService and /Version requests (form-encoded parameters) with JSON computed from the
 * data files in stubs/data (or the directory named by the system property dataservice.dir), and
 * serves the release package file under /apk/.
 */
package dataservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class DataService {

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
	private static volatile String baseUrl;
	/** The data files, read once when the server starts. */
	private static AirData data;

	private DataService() {
	}

	/** Starts the server once, on an ephemeral port, and returns its base URL (no trailing slash). */
	public static synchronized String start() {
		if (baseUrl != null) {
			return baseUrl;
		}
		try {
			data = new AirData(dataDir());
			HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "dataservice");
				t.setDaemon(true);
				return t;
			}));
			server.createContext("/", DataService::handle);
			// The server's dispatcher thread takes its daemon flag from the thread that starts it.
			Thread starter = new Thread(server::start);
			starter.setDaemon(true);
			starter.start();
			starter.join();
			baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
			return baseUrl;
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException("data service did not start", e);
		}
	}

	static Path dataDir() {
		return Paths.get(System.getProperty("dataservice.dir", "stubs/data"));
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/apk/")) {
				servePackage(ex, path.substring("/apk/".length()));
				return;
			}
			Map<String, String> p = params(ex);
			Object reply = route(data, path, p);
			if (reply == null) {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				String json = reply instanceof String ? (String) reply : GSON.toJson((JsonElement) reply);
				send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** The reply for a path: a JsonElement, the text "[]", or null for an unknown path. */
	private static Object route(AirData d, String path, Map<String, String> p) {
		String stcode = p.getOrDefault("stcode", "");
		switch (path) {
		case "/AirService/GetCitysModel":
			return d.stations;
		case "/AirService/GetCitySubList":
			return d.sites;
		case "/AirService/GetAirQuality":
		case "/AirService/GetAirQualityBySubId":
		case "/AirService/GetAirQualityForPRC":
			return realTime(d, stcode);
		case "/AirService/GetAirQualityByArea":
			return byArea(d, stcode);
		case "/AirService/GetAirQualityByAreaForPRC":
			return byArea(d, "0");
		case "/AirService/GetAirAQIHistoryByHour":
			return historyHour(d, stcode, "air_aqi");
		case "/AirService/GetAirQualityHistoryByHour":
			return historyHour(d, stcode, p.getOrDefault("itcode", ""));
		case "/AirService/GetAirQualityHistoryByDay":
			return historyDay(d, stcode);
		case "/AirService/GetPrediction":
			return prediction(d);
		case "/AirService/GetAirDeployAQIReal":
		case "/AirService/GetAirDeployAQI":
			return deployAqi(d);
		case "/AirService/GetAirDeployHours":
			return deployHours(d, p.getOrDefault("strItem", ""));
		case "/Version/CheckVersionpublic":
			return version(d, p.getOrDefault("version", ""));
		default:
			return null;
		}
	}

	/** Name, site-level text and id of a station or site code, or null when the code is unknown. */
	private static String[] describe(AirData d, String code) {
		JsonObject site = d.site(code);
		if (site != null) {
			return new String[] {AirData.str(site, "Pname"), AirData.str(site, "KZJB"), AirData.str(site, "Stcode"), code};
		}
		JsonObject st = d.station(code);
		if (st != null) {
			return new String[] {AirData.str(st, "Name"), "", code, ""};
		}
		return null;
	}

	/** The realtime model of one hourly row (h may be null: then every pollutant field is empty). */
	private static JsonObject realTimeModel(AirData.Hour h, String subId, String name, String kzjb) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < 7; i++) {
			String k = AirData.KEYS[i];
			o.addProperty("Air" + k + "Name", AirData.NAMES[i]);
			o.addProperty("Air" + k + "Id", AirData.IDS[i]);
			o.addProperty(k + "value", h == null ? "" : h.conc[i]);
			o.addProperty(k + "Iaqi", h == null ? "" : h.iaqi[i]);
		}
		if (h != null) {
			o.addProperty("time", h.time);
		}
		o.addProperty("SubID", subId);
		o.addProperty("pName", name);
		o.addProperty("KZJB", kzjb);
		int band = AirData.band(h == null ? -1 : h.aqi());
		o.addProperty("Level", band < 0 ? "" : AirData.BANDS[band]);
		o.addProperty("Proposal", band < 0 ? "" : AirData.ADVICE[band]);
		return o;
	}

	private static Object realTime(AirData d, String code) {
		String[] who = describe(d, code);
		AirData.Hour h = d.latest(code);
		if (who == null || h == null) {
			return "[]";
		}
		return realTimeModel(h, code, who[0], who[1]);
	}

	private static Object byArea(AirData d, String stcode) {
		JsonArray out = new JsonArray();
		for (JsonObject s : d.sitesOf(stcode)) {
			String id = AirData.str(s, "Substation_id");
			out.add(realTimeModel(d.latest(id), id, AirData.str(s, "Pname"), AirData.str(s, "KZJB")));
		}
		return out.size() == 0 ? "[]" : out;
	}

	private static Object historyHour(AirData d, String code, String itcode) {
		boolean aqi = itcode.equals("air_aqi");
		int item = AirData.itemIndex(itcode);
		String[] who = describe(d, code);
		List<AirData.Hour> list = d.hoursOf(code);
		if (who == null || list.isEmpty() || (!aqi && item < 0)) {
			return "[]";
		}
		JsonArray out = new JsonArray();
		for (AirData.Hour h : list.subList(Math.max(0, list.size() - 48), list.size())) {
			JsonObject o = new JsonObject();
			o.addProperty("time", h.time);
			o.addProperty("stname", who[0]);
			o.addProperty("stcode", who[2]);
			o.addProperty("subid", who[3]);
			o.addProperty("itemcode", aqi ? "air_aqi" : itcode);
			o.addProperty("itemdesc", aqi ? "AQI" : AirData.SHORT[item]);
			String value = aqi ? (h.aqi() < 0 ? "" : String.valueOf(h.aqi())) : h.conc[item];
			o.addProperty("value", value);
			o.addProperty("aqi", aqi ? value : h.iaqi[item]);
			out.add(o);
		}
		return out;
	}

	private static Object historyDay(AirData d, String code) {
		String[] who = describe(d, code);
		List<String[]> list = d.days.getOrDefault(code, List.of());
		if (who == null || list.isEmpty()) {
			return "[]";
		}
		JsonArray out = new JsonArray();
		for (String[] r : list.subList(Math.max(0, list.size() - 30), list.size())) {
			String aqi = r.length > 2 ? r[2].trim() : "";
			JsonObject o = new JsonObject();
			o.addProperty("time", r[1].trim() + " 00:00:00");
			o.addProperty("stcode", who[2]);
			o.addProperty("subid", who[3]);
			o.addProperty("name", who[0]);
			o.addProperty("pname", who[0]);
			o.addProperty("aqi", aqi);
			o.addProperty("lev", aqi.isEmpty() ? "" : AirData.bandWord(Integer.parseInt(aqi)));
			o.addProperty("pol", r.length > 3 ? r[3].trim() : "");
			out.add(o);
		}
		return out;
	}

	private static Object prediction(AirData d) {
		String latest = d.latestTime();
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : d.forecasts) {
			if (AirData.str(e.getAsJsonObject(), "date").compareTo(latest) > 0) {
				list.add(e.getAsJsonObject());
			}
		}
		list.sort((a, b) -> AirData.str(a, "date").compareTo(AirData.str(b, "date")));
		JsonArray out = new JsonArray();
		list.forEach(out::add);
		return out.size() == 0 ? "[]" : out;
	}

	/** Sites that have hourly rows and both coordinates, in file order. */
	private static List<JsonObject> mapSites(AirData d) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : d.sites) {
			JsonObject s = e.getAsJsonObject();
			if (d.latest(AirData.str(s, "Substation_id")) != null && !AirData.str(s, "Latitude").isEmpty()
					&& !AirData.str(s, "Longitude").isEmpty()) {
				list.add(s);
			}
		}
		return list;
	}

	private static JsonObject mapEntry(AirData d, JsonObject s) {
		JsonObject o = new JsonObject();
		String stcode = AirData.str(s, "Stcode");
		JsonObject st = d.station(stcode);
		o.addProperty("strSubID", AirData.str(s, "Substation_id"));
		o.addProperty("strPName", AirData.str(s, "Pname"));
		o.addProperty("strStCode", stcode);
		o.addProperty("strStName", st == null ? "" : AirData.str(st, "Name"));
		o.addProperty("strAreaCode", AirData.str(s, "Area_code"));
		o.addProperty("strAreaName", AirData.str(s, "Area_name"));
		o.addProperty("strLatitude", AirData.str(s, "Latitude"));
		o.addProperty("strLongitued", AirData.str(s, "Longitude"));
		return o;
	}

	private static Object deployAqi(AirData d) {
		JsonArray out = new JsonArray();
		for (JsonObject s : mapSites(d)) {
			AirData.Hour h = d.latest(AirData.str(s, "Substation_id"));
			int aqi = h.aqi();
			int band = AirData.band(aqi);
			JsonObject o = mapEntry(d, s);
			o.addProperty("strAQI", aqi < 0 ? "--" : String.valueOf(aqi));
			o.addProperty("strSTA", band < 0 ? "--" : AirData.BANDS[band]);
			o.addProperty("strPollutants", aqi <= 50 ? "--" : AirData.SHORT[h.primary()]);
			o.addProperty("strLevel", band < 0 ? "--" : AirData.LEVELS[band]);
			out.add(o);
		}
		return out.size() == 0 ? "[]" : out;
	}

	private static Object deployHours(AirData d, String itemCode) {
		int item = AirData.itemIndex(itemCode);
		if (item < 0) {
			return "[]";
		}
		int span = itemCode.equals("108") ? 8 : 24;
		int scale = itemCode.equals("106") ? 1 : 0;
		JsonArray out = new JsonArray();
		for (JsonObject s : mapSites(d)) {
			List<AirData.Hour> list = d.hoursOf(AirData.str(s, "Substation_id"));
			AirData.Hour last = list.get(list.size() - 1);
			LocalDateTime from = LocalDateTime.parse(last.time, TIME).minusHours(span);
			BigDecimal sum = BigDecimal.ZERO;
			int n = 0;
			for (AirData.Hour h : list) {
				if (LocalDateTime.parse(h.time, TIME).isAfter(from) && !h.conc[item].isEmpty()) {
					sum = sum.add(new BigDecimal(h.conc[item]));
					n++;
				}
			}
			JsonObject o = mapEntry(d, s);
			o.addProperty("strItemCode", itemCode);
			o.addProperty("strItemName", AirData.SHORT[item]);
			o.addProperty("strHourAvg", last.conc[item].isEmpty() ? "--" : last.conc[item]);
			o.addProperty("strValueAvg", n == 0 ? "--"
					: sum.divide(BigDecimal.valueOf(n), scale, RoundingMode.HALF_UP).toPlainString());
			out.add(o);
		}
		return out.size() == 0 ? "[]" : out;
	}

	private static Object version(AirData d, String sent) {
		JsonObject latest = null;
		for (JsonElement e : d.releases) {
			JsonObject r = e.getAsJsonObject();
			if (latest == null || r.get("versionCode").getAsInt() > latest.get("versionCode").getAsInt()) {
				latest = r;
			}
		}
		if (latest == null) {
			return "[]";
		}
		int have;
		try {
			have = Integer.parseInt(sent.trim());
		} catch (NumberFormatException e) {
			have = 0;
		}
		int code = latest.get("versionCode").getAsInt();
		JsonObject o = new JsonObject();
		o.addProperty("StrVersionName", AirData.str(latest, "versionName"));
		o.addProperty("StrVersionCode", String.valueOf(code));
		o.addProperty("StrUpdateDate", AirData.str(latest, "updateDate"));
		o.addProperty("StrUpdateLog", AirData.str(latest, "updateLog"));
		o.addProperty("StrApkUrl", baseUrl + "/apk/" + AirData.str(latest, "apk"));
		o.addProperty("StrUpdateFlag", code > have ? "1" : "0");
		return o;
	}

	/** Serves a package file named by a release, with its length. */
	private static void servePackage(HttpExchange ex, String name) throws IOException {
		Path dir = dataDir();
		boolean listed = false;
		for (JsonElement e : data.releases) {
			listed |= AirData.str(e.getAsJsonObject(), "apk").equals(name);
		}
		Path file = dir.resolve(name);
		if (!listed || name.contains("/") || !Files.isRegularFile(file)) {
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(file));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
		ex.sendResponseHeaders(status, head ? -1 : body.length);
		if (!head) {
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		}
	}

	/** Form parameters from the query string and the request body (the first value of a name wins). */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), p);
		parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		return p;
	}

	private static void parseForm(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			p.putIfAbsent(k, v);
		}
	}
}
