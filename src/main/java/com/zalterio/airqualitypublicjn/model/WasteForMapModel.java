/*
 * Gson holder for map points; unlike the other models its date is a String, and so are its
 * coordinates and value.
 */
package com.zalterio.airqualitypublicjn.model;

import com.google.gson.annotations.Expose;

public class WasteForMapModel {

	@Expose
	public String subid;//子站id
	@Expose
	public String stname;//子站名字
	@Expose
	public String itemcode;
	@Expose
	public String value;
	@Expose
	public String date;
	@Expose
	public String latitude;
	@Expose
	public String longitude;
	@Expose
	public String standard;
	@Expose
	public String pname;

}
