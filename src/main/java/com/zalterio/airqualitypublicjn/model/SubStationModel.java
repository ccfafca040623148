/*
 * Gson holder in which every field is a String with a str prefix, including coordinates and
 * averages. Keys must match field names exactly, so strLongitued must keep its spelling or its
 * value will no longer bind.
 */
package com.zalterio.airqualitypublicjn.model;

import com.google.gson.annotations.Expose;

public class SubStationModel {
	@Expose
	public String strAQI;
	@Expose
	public String strAreaCode;
	@Expose
	public String strAreaName;
	@Expose
	public String strHourAvg;
	@Expose
	public String strItemCode;
	@Expose
	public String strItemName;
	@Expose
	public String strLatitude;
	@Expose
	public String strLevel;
	@Expose
	public String strLongitued;
	@Expose
	public String strPCode;
	@Expose
	public String strPName;
	@Expose
	public String strPollutants;
	@Expose
	public String strRemark;
	@Expose
	public String strSTA;
	@Expose
	public String strStCode;
	@Expose
	public String strStName;
	@Expose
	public String strSubID;
	@Expose
	public String strValueAvg;
}
