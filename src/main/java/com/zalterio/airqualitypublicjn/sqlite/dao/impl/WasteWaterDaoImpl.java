/*
 * WasteWaterDao whose operations all come from BaseDaoImpl.
 */
package com.zalterio.airqualitypublicjn.sqlite.dao.impl;

import android.content.Context;

import com.zalterio.airqualitypublicjn.sqlite.bean.WasteWaterBean;
import com.zalterio.airqualitypublicjn.sqlite.dao.WasteWaterDao;
import com.zalterio.airqualitypublicjn.sqlite.dbhelper.DBHelper;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class WasteWaterDaoImpl extends BaseDaoImpl<WasteWaterBean> implements WasteWaterDao {

	/**
	 * Unlike the other two DAOs, this passes only a new DBHelper to the base constructor and no
	 * bean class.
	 */
	public WasteWaterDaoImpl(Context mContext) {
		super(new DBHelper(mContext));
	}

}
