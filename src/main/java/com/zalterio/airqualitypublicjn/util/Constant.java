/*
 * Collects shared values: broadcast actions, request paths to join to the server base, cache file
 * names, AQI band limits with one advice text per band, page codes and external storage paths. Its
 * one call, Environment.getExternalStorageDirectory(), runs once when the class is first
 * initialized, and FILE_PATH and FUL_FILE_PATH are built from its result. Static final fields with
 * literal values are compile-time constants that get copied into callers. The non-final ones are
 * read at run time and can be reassigned.
 */
package com.zalterio.airqualitypublicjn.util;

import android.os.Environment;

public class Constant {

	// Activity之间的广播
	public static final String REALTIME_ACTION = "com.lastTNT.realtime.action";
	/**
	 * A sender's Intent and a receiver's IntentFilter must use the identical action string. These
	 * are compile-time constants, so both sides must be recompiled after a value changes.
	 */
	public static final String HISTORY_SELECT_ACTION = "com.lastTNT.history.select.action";
	public static final String HISTORY_ACTION = "com.lastTNT.history.title.action";
	public static final String HISTORY_SEARCH = "com.lastTNT.history.search.action";
	public static final String HISTORY_SEARCH_RESULT = "com.lastTNT.history.search.result.action";
	public static final String PUBLISH_ACTION = "com.lastTNT.main.update.action";
	public static final String ALARM_ACTION = "com.lastTNT.alarm.action";

	/** 网络请求请求名 **/
	public static final String AIR_HIS_AQI_HOUR = "/AirService/GetAirAQIHistoryByHour";
	// 城市坐标
	public static final String AIR_GET_AREA = "/AirService/GetCitysModel";
	// 子站坐标
	public static final String AIR_GET_SITE = "/AirService/GetCitySubList";
	/**
	 * Request paths start with a slash and SERVICE_HTTP has none at its end, so plain
	 * concatenation of the two gives exactly one slash between them; a base ending in a slash
	 * would give two.
	 */
	public static final String WASTSEWAGE_GET_REALTIME = "/SewagePlant/GetRealTimeDataASList";
	public static final String WASTSEWAGE_GET_HIS = "/SewagePlant/GetHisInfo";
	public static final String WASTEWATER_GET_REALTIME = "/WPSubInfo/GetRealTimeDataASList";
	public static final String WASTEWATER_GET_HIS = "/WPSubinfo/GetHisInfo";
	public static final String WASTEWATER_GET_SITE = "/WPSubInfo/GetCitySubList";
	public static final String WASTEAIR_GET_REALTIME = "/WASubInfo/GetRealTimeDataASList";
	public static final String WASTEAIR_GET_SITE = "/WASubInfo/GetCitySubList";
	public static final String WASTEAIR_GET_HIS = "/WASubinfo/GetHisInfo";
	public static final String WASTESEWAGE_GET_SITE = "/SewagePlant/GetCitySubList";
	public static final String SURFACE_GET_AREA = "/RiverSubInfo/GetSubList";
	public static final String SURFACE_GET_REALTIME = "/RiverSubInfo/GetRiverRealTime";
	public static final String SURFACE_GET_HIS = "/RiverSubInfo/GetHisInfo";
	public static final String SURFACE_GET_ALARM = "/RiverSubInfo/GetOverPool";
	public static final String DRINK_GET_SITE = "/DrkWaterService/GetSubList";
	public static final String DRINK_GET_REALTIME = "/DrkWaterService/GetRiverRealTime";
	public static final String DRINK_GET_HIS = "/DrkWaterService/GetHisInfo";
	public static final String DRINK_GET_ALARM = "/DrkWaterService/GetOverPool";
	public static final String SURFACE_GET_SURFACE_OVERDATA = "/RiverSubInfo/GetOverData";
	public static final String SURFACE_GET_DRINK_OVERDATA = "/DrkWaterService/GetOverData";
	public static final String GET_SUBSTATION_AIR = "/AirService/GetAirDeployHours";
	public static final String GET_SUBSTATION_AIR_WXTS = "/AirService/GetAirDeployAQIReal"; // 获取空气微型站的坐标
	public static final String GET_SUBSTATION_AIR_AQI = "/AirService/GetAirDeployAQI"; // 获取空气微型站的AQI

	// 版本与系统
	public static final String SYS_PUBLISH_MODULE = "/Version/GetReleaseModule";
	public static final String SYS_UPDATE = "/Version/CheckVersionpublic";
	public static final String SYS_REGISTER_PHONE = "/Version/RegisterPhone";
	public static final String SYS_GET_ACCESSPOLLUTANTS = "/Version/GetPollutantsList";
	public static final String SYS_GET_ACCESSSITE = "/Version/GetAccessSite";

	// 实况
	public static final String AIR_REALTIME = "/AirService/GetAirQuality";
	public static final String AIR_REALTIME_SUBID = "/AirService/GetAirQualityBySubId";
	public static final String AIR_REALTIME_AREA = "/AirService/GetAirQualityByArea";
	public static final String AIR_REALTIME_PRC = "/AirService/GetAirQualityForPRC";
	public static final String AIR_REALTIME_AREA__FOR_PRC = "/AirService/GetAirQualityByAreaForPRC";
	// 获取当日预测数据
	public static final String AIR_GET_PREDICTION = "/AirService/GetPrediction";

	public static final String GET_OVERDATA_WASTEWATER = "/WPSubInfo/GetOverproofStatisticsList"; // 污水排放超标记
	public static final String GET_OVERDATA_WASTEAIR = "/WASubInfo/GetOverproofStatisticsList"; // 废气超标记
	public static final String GET_OVERDATA_SEWAGEPLANT = "/SewagePlant/GetOverproofStatisticsList"; // 生活污水排放超标记
	// 历史
	public static final String AIR_HIS_HOUR = "/AirService/GetAirQualityHistoryByHour";
	public static final String AIR_HIS_DAY = "/AirService/GetAirQualityHistoryByDay";
	public static final String SYSTEM_SET = "g3quality_jn";
	/**
	 * Unlike the paths, the server base is not final, so it is not copied into callers at compile
	 * time. Code that reads it while building a request picks up any value assigned at run time.
	 */
	public static String SERVICE_HTTP = "http://203.0.113.10:8901";

	public static final String GET_SUBSTATION_WASTEWATER = "/WPSubInfo/SearchSubList"; // 污水子站集合
	/**
	 * This path and the waste-gas and sewage-plant ones beside it equal SERVICE_DetailZXJCZD_FS,
	 * SERVICE_DetailZXJCZD_FQ and SERVICE_DetailZXJCZD_WSC below. They are distinct fields, so
	 * changing a path means editing both.
	 */
	public static final String GET_REAL_SUBSTATION_WASTEWATER = "/WPSubInfo/GetWPSubReal"; // 获取污水子站最新站点数据
	public static final String GET_SUBSTATION_WASTEAIR = "/WASubInfo/SearchSub"; // 废气子站集合
	public static final String GET_REAL_SUBSTATION_WASTEAIR = "/WASubInfo/GetWASubReal"; // 获取废气子站最新站点数据
	public static final String GET_SUBSTATION_SEWAGEPLANT = "/SewagePlant/SearchSubList"; // 生活污水子站集合
	public static final String GET_REAL_SUBSTATION_SEWAGEPLANT = "/SewagePlant/GetSewagePlantReal"; // 获取生活污水子站最新站点数据

	// 地表水
	public static final String GET_SUBSTATION_SURFACEWATER = "/RiverSubInfo/GetSubListForMap"; // 地表水子站集合
	/**
	 * Same string as SURFACE_GET_REALTIME, kept as a separate constant.
	 */
	public static final String GET_REAL_SUBSTATION_SURFACEWATER = "/RiverSubInfo/GetRiverRealTime"; // 获取地表水子站实时数据

	// 饮用水
	public static final String GET_SUBSTATION_DRINKWATER = "/DrkWaterService/GetCitySubListForMap"; // 饮用水子站集合
	/**
	 * Same string as DRINK_GET_REALTIME, kept as a separate constant.
	 */
	public static final String GET_REAL_SUBSTATION_DRINKWATER = "/DrkWaterService/GetRiverRealTime"; // 获取饮用水子站实时数据
	public static final String WASTE_FOR_MAP = "/WASubInfo/GetWasteRealForMap"; // 废气实时数据地图数据

	// 济南
	public static final String AIR_AREA_CODE = "370100";
	public static final String def_name = "济南";

	// 缓存
	public static final String HTTPCACHE = "http";
	public static final int HTTPCACHE_NUM = 0;
	public static final String CHECK_UPDATE = "update";

	/**
	 * If these values name files already on disk, changing one, spellings such as subsitechche
	 * included, leaves files written under the old name behind.
	 */
	public static final String CitiesCacheFile = "citiescache";
	public static final String DrinkCacheFile = "drinkcachefile";
	public static final String SuerfaceCacheFile = "suerfacecachefile";
	public static final String SubSiteCacheFile = "subsitechche";

	// 空气污染指数范围
	public static int AIR_LEVEL_1 = 50;
	/**
	 * The band limits rise 50, 100, 150, 200, 300, and tip below has six entries, one per band.
	 * Read as inclusive upper bounds, an AQI of 120 is above 100 and not above 150, so it falls in
	 * the third band, which matches tip[2]. These ints are not final, so any code may change a
	 * limit at run time.
	 */
	public static int AIR_LEVEL_2 = 100;
	public static int AIR_LEVEL_3 = 150;
	public static int AIR_LEVEL_4 = 200;
	public static int AIR_LEVEL_5 = 300;
	/**
	 * One more than AIR_LEVEL_5, so it reads as where the top band starts: 301 and above, with no
	 * upper limit.
	 */
	public static int AIR_LEVEL_6 = 301;

	/**
	 * Neither the field nor the array is fixed, so any class can replace it or overwrite an entry,
	 * and every reader sees the change.
	 */
	public static String[] tip = {
			"适合各类人群活动",
			"极少数异常敏感人群应减少户外活动",
			"儿童、老年人及心脏病、呼吸系统疾病患者应减少长时间、高强度的户外锻炼",
			"儿童、老年人及心脏病、呼吸系统疾病患者避免长时间、高强度的户外锻炼，一般人群适量减少户外运动",
			"儿童、老年人及心脏病、肺病患者应停留在室内，停止户外运动，一般人群减少户外运动",
			"儿童、老年人和病人应当留在室内，避免体力消耗，一般人群应避免户外活动" };

	// 分隔符
	public static final String Delimiter = "@";

	// 在线监测站点详情：废水、废气、生活污水
	public static String SERVICE_DetailZXJCZD_FS = "/WPSubInfo/GetWPSubReal";
	/**
	 * SERVICE_DetailZXJCZD_FS, this field and the next are non-final, so unlike the equal
	 * GET_REAL_SUBSTATION paths they can be reassigned at run time.
	 */
	public static String SERVICE_DetailZXJCZD_FQ = "/WASubInfo/GetWASubReal";
	public static String SERVICE_DetailZXJCZD_WSC = "/SewagePlant/GetSewagePlantReal";

	// 视图方式：1、空气，2、地表水，3、饮用水，4、污水，5、污水处理厂，6、工业废气
	public static final int PAGE_AIR = 1;
	/**
	 * The page codes run from 1 to 6 with no gap and no 0; as compile-time constants they can
	 * serve as switch case labels.
	 */
	public static final int PAGE_SURFACEWATER = 2;
	public static final int PAGE_DRINKWATER = 3;
	public static final int PAGE_WASTEWATER = 4;
	public static final int PAGE_SEWAGEPLANT = 5;
	public static final int PAGE_WASTEAIR = 6;

	public static final String PRE_FILE = "JNHJ";
	// SD卡路径
	public static final String SDCARD_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	// 本应用根路径
	public static final String FILE_PATH = SDCARD_PATH + "/" + PRE_FILE;
	/**
	 * The trailing slash lets a file name follow directly: for storage root R and name a plus
	 * EX_FILE_PNG, the result is R/JNHJ/a.png. These paths are fixed when Constant is first
	 * initialized and do not follow a later change of storage root.
	 */
	public static final String FUL_FILE_PATH = FILE_PATH + "/";
	public static final String EX_FILE_PNG = ".png";
	public static final String EX_FILE_JPG = ".jpg";

}
