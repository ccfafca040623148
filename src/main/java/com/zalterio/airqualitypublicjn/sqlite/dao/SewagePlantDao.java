/*
 * Marker interface that fixes BaseDao to SewagePlantBean and declares no methods of its own.
 */
package com.zalterio.airqualitypublicjn.sqlite.dao;

import com.zalterio.airqualitypublicjn.sqlite.bean.SewagePlantBean;
import com.tgb.lk.ahibernate.dao.BaseDao;

public interface SewagePlantDao extends BaseDao<SewagePlantBean> {

}
