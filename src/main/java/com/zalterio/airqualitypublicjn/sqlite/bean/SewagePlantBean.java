package com.zalterio.airqualitypublicjn.sqlite.bean;

/**
 * 数据库表 SewagePlantBean（DBHelper 按类建表）
 */
public class SewagePlantBean {
}
