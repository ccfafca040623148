/*
 * Gson holder for a site record; Latitude and Longitude arrive as Strings and need parsing before
 * any map or distance use.
 */
package com.zalterio.airqualitypublicjn.model;

import com.google.gson.annotations.Expose;

public class SubSiteModel {
	@Expose
	public String Area_code;
	@Expose
	public String Enterprise_name;
	@Expose
	public String Longitude;
	@Expose
	public String Area_name;
	@Expose
	public String Stcode;
	@Expose
	public String Stname;
	@Expose
	public String Substation_id;
	@Expose
	public String Pname;
	@Expose
	public String Latitude;

}
