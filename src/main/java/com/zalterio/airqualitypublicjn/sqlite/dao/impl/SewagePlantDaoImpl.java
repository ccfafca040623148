/*
 * SewagePlantDao whose operations are all inherited from BaseDaoImpl.
 */
package com.zalterio.airqualitypublicjn.sqlite.dao.impl;

import android.content.Context;

import com.zalterio.airqualitypublicjn.sqlite.bean.SewagePlantBean;
import com.zalterio.airqualitypublicjn.sqlite.dao.SewagePlantDao;
import com.zalterio.airqualitypublicjn.sqlite.dbhelper.DBHelper;
import com.tgb.lk.ahibernate.dao.impl.BaseDaoImpl;

public class SewagePlantDaoImpl extends BaseDaoImpl<SewagePlantBean> implements SewagePlantDao {

	/**
	 * Builds a fresh DBHelper for each DAO and names SewagePlantBean as the entity class; that
	 * helper names the same database file as the other DAOs' helpers.
	 */
	public SewagePlantDaoImpl(Context mContext) {
		super(new DBHelper(mContext),SewagePlantBean.class);
	}

}
