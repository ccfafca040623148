/*
 * Gson holder whose X and Y coordinates arrive as Strings, matched to keys by exact case.
 */
package com.zalterio.airqualitypublicjn.model;

import com.google.gson.annotations.Expose;

public class CitysModel {
	@Expose
	public String Code;
	@Expose
	public String X;
	@Expose
	public String Name;
	@Expose
	public String Citynumber;
	@Expose
	public String Y;
}
