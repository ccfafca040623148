/*
 * Gson data holder whose field names are its JSON keys; value and aqi are Strings, so any numeric
 * use needs parsing first.
 */
package com.zalterio.airqualitypublicjn.model;

import com.google.gson.annotations.Expose;

import java.util.Date;

public class AirHistoryHourModel {

	@Expose
	public Date time;
	@Expose
	public String stname;
	@Expose
	public String stcode;
	@Expose
	public String itemcode;
	@Expose
	public String itemdesc;
	@Expose
	public String value;
	@Expose
	public String aqi;
	@Expose
	public String subid;

}
