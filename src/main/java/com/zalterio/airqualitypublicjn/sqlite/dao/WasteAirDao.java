/*
 * Binds BaseDao to WasteAirBean and adds no methods of its own.
 */
package com.zalterio.airqualitypublicjn.sqlite.dao;

import com.zalterio.airqualitypublicjn.sqlite.bean.WasteAirBean;
import com.tgb.lk.ahibernate.dao.BaseDao;

public interface WasteAirDao extends BaseDao<WasteAirBean> {

}
