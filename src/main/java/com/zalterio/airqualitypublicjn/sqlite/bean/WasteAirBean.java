package com.zalterio.airqualitypublicjn.sqlite.bean;

/**
 * 数据库表 WasteAirBean（DBHelper 按类建表）
 */
public class WasteAirBean {
}
