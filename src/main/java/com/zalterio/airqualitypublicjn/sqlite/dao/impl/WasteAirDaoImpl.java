/*
 * BaseDaoImpl for WasteAirBean, typed only by that base class; all of its operations are
 * inherited.
 */
package com.zalterio.airqualitypublicjn.sqlite.dao.impl;

import android.content.Context;

import com.zalterio.airqualitypublicjn.sqlite.bean.WasteAirBean;
import com.zalterio.airqualitypublicjn.sqlite.dbhelper.DBHelper;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class WasteAirDaoImpl extends BaseDaoImpl<WasteAirBean> {

	/**
	 * Hands a new DBHelper and WasteAirBean.class to the base.
	 */
	public WasteAirDaoImpl(Context mContext) {
		super(new DBHelper(mContext),WasteAirBean.class);
	}

}
