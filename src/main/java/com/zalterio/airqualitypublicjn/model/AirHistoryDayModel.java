/*
 * Plain Gson data holder. With no @SerializedName, each exposed field binds only to the JSON key
 * of the same case-sensitive name, and aqi stays a String.
 */
package com.zalterio.airqualitypublicjn.model;

import com.google.gson.annotations.Expose;

import java.util.Date;

public class AirHistoryDayModel {

	@Expose
	public Date time;
	@Expose
	public String pname;
	@Expose
	public String stcode;
	@Expose
	public String name;
	@Expose
	public String aqi;
	@Expose
	public String lev;
	@Expose
	public String subid;
	@Expose
	public String pol;
}
