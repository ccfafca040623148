/*
 * Stand-in for the AHibernate library's BaseDaoImpl (not served here): keeps the helper and the
 * entity class, taken from the subclass' type argument when none is given.
 */
package com.tgb.lk.ahibernate.dao.impl;

import android.database.sqlite.SQLiteOpenHelper;

import com.tgb.lk.ahibernate.dao.BaseDao;

import java.lang.reflect.ParameterizedType;

public class BaseDaoImpl<T> implements BaseDao<T> {

	protected final SQLiteOpenHelper dbHelper;
	protected final Class<T> clazz;

	public BaseDaoImpl(SQLiteOpenHelper dbHelper, Class<T> clazz) {
		this.dbHelper = dbHelper;
		this.clazz = clazz;
	}

	@SuppressWarnings("unchecked")
	public BaseDaoImpl(SQLiteOpenHelper dbHelper) {
		this.dbHelper = dbHelper;
		this.clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
				.getActualTypeArguments()[0];
	}
}
