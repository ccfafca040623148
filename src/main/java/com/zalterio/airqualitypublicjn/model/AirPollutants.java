/*
 * Plain holder for one pollutant's reading; it can be filled through the public fields or through
 * the setters, which only assign.
 */
package com.zalterio.airqualitypublicjn.model;

/**
 * 一种污染物的实时数据：iaqi 用于比较（缺失为 "0"），iaqi_real 用于显示（缺失为 "--"）
 */
public class AirPollutants {
	public String iaqi;
	public String iaqi_real;
	public String name;
	public String value;
	public String id;

	public void setIaqi(String iaqi) {
		this.iaqi = iaqi;
	}

	public void setIaqi_real(String iaqi_real) {
		this.iaqi_real = iaqi_real;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setId(String id) {
		this.id = id;
	}
}
