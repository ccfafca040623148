/*
 * Binds BaseDao to WasteWaterBean and adds no methods of its own.
 */
package com.zalterio.airqualitypublicjn.sqlite.dao;

import com.zalterio.airqualitypublicjn.sqlite.bean.WasteWaterBean;
import com.tgb.lk.ahibernate.dao.BaseDao;

public interface WasteWaterDao extends BaseDao<WasteWaterBean> {
	
}
