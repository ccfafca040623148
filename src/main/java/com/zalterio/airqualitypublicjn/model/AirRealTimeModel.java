/*
 * Gson data holder for seven pollutants: CO, NO2, O3_1, O3_8, PM2_5, PM10 and SO2. Each pollutant
 * has a Name, an Id, an Iaqi and a value field, and the record also has shared fields such as time
 * and Level. With no @SerializedName, each field binds only to a JSON key of identical case, so
 * names like AirCOName and COvalue must keep their exact spelling. Every figure is held as a
 * String.
 */
package com.zalterio.airqualitypublicjn.model;

import com.google.gson.annotations.Expose;

import java.util.Date;

public class AirRealTimeModel {
	@Expose
	public String AirCOName;
	@Expose
	public String COIaqi;
	@Expose
	public String COvalue;
	@Expose
	public String AirNO2Name;
	@Expose
	public String AirO3_1Name;
	@Expose
	public String SO2Iaqi;
	@Expose
	public String AirPM2_5Id;
	@Expose
	public String AirO3_8Name;
	@Expose
	public String AirCOId;
	@Expose
	public String PM2_5value;
	@Expose
	public String AirSO2Id;
	@Expose
	public String AirPM10Name;
	@Expose
	public String O3_1Iaqi;
	@Expose
	public String O3_1value;
	@Expose
	public String AirSO2Name;
	@Expose
	public String PM2_5Iaqi;
	@Expose
	public String AirO3_8Id;
	@Expose
	public String NO2Iaqi;
	@Expose
	public String NO2value;
	@Expose
	public String PM10Iaqi;
	@Expose
	public String PM10value;
	@Expose
	public String AirO3_1Id;
	@Expose
	public String O3_8value;
	@Expose
	public String AirNO2Id;
	@Expose
	public String SO2value;
	@Expose
	public String AirPM2_5Name;
	@Expose
	public String AirPM10Id;
	@Expose
	public String O3_8Iaqi;
	@Expose
	public Date time;
	@Expose
	public String SubID;
	@Expose
	public String pName;
	@Expose
	public String Level;
	@Expose
	public String Proposal;
	@Expose
	public String KZJB;
}
