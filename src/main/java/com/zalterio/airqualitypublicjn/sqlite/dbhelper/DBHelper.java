/*
 * Names the shared database file and its version, lists the three bean classes, and passes all of
 * them to MyDBHelper.
 */
package com.zalterio.airqualitypublicjn.sqlite.dbhelper;

import android.content.Context;

import com.zalterio.airqualitypublicjn.sqlite.bean.SewagePlantBean;
import com.zalterio.airqualitypublicjn.sqlite.bean.WasteAirBean;
import com.zalterio.airqualitypublicjn.sqlite.bean.WasteWaterBean;
import com.tgb.lk.ahibernate.util.MyDBHelper;

public class DBHelper extends MyDBHelper {

	private final static String DBNAME="g3qualityjn.db";
	private final static int DBVERSION=1;
	/**
	 * Every DBHelper passes this same array, whichever DAO created it, in the order WasteWater,
	 * WasteAir, SewagePlant.
	 */
	private static final Class<?>[] clazz=new Class[]{
		WasteWaterBean.class,
		WasteAirBean.class,
		SewagePlantBean.class
		};
	public DBHelper(Context context) {
		super(context,DBNAME, null, DBVERSION, clazz);
	}

}
