/*
 * Gson holder for update data; StrVersionCode and StrUpdateFlag are Strings, so comparing versions
 * needs parsing first.
 */
package com.zalterio.airqualitypublicjn.model;

import com.google.gson.annotations.Expose;

public class Version {
	@Expose
	public String StrVersionName;
	@Expose
	public String StrApkUrl;
	@Expose
	public String StrUpdateFlag;
	@Expose
	public String StrUpdateLog;
	@Expose
	public String StrUpdateDate;
	@Expose
	public String StrVersionCode;

}
