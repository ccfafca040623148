/*
 * Gson holder for a forecast record: a Date plus pollutant concentrations and index values, all
 * kept as Strings in the units the field notes give.
 */
package com.zalterio.airqualitypublicjn.model;

import com.google.gson.annotations.Expose;

import java.util.Date;

public class PredictionModel {
	@Expose
	public String id;
	@Expose
	public String firstWRW;
	/**
	 * The only non-String field; Gson parses it with whatever date format its Gson instance is
	 * configured for.
	 */
	@Expose
	public Date date;     //日期
	@Expose
	public String aqi1;
	@Expose
	public String aqi2;
	@Expose
	public String kind;
	@Expose
	public String level; //级别
	@Expose
	public String pm25; //可吸入颗粒物(PM2.5)预测浓度（μg/m3）
	@Expose
	public String pm10; //颗粒物(PM10)预测浓度（μg/m3）
	@Expose
	public String so2;  //二氧化硫(SO2)预测浓度（μg/m3）
	@Expose
	public String co;  //一氧化碳(CO)预测浓度（mg/m3）
	@Expose
	public String o3;  //臭氧(O3)预测浓度（μg/m3）
	@Expose
	public String no2;  //二氧化氮(NO2)预测浓度（μg/m3）

	@Expose
	public String remark;
}
