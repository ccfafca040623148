/*
 * Stand-in for the AHibernate library's MyDBHelper (not served here): an SQLiteOpenHelper that
 * creates one table per entity class, named after the class, with an id and a column per field.
 */
package com.tgb.lk.ahibernate.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class MyDBHelper extends SQLiteOpenHelper {

	private final Class<?>[] modelClasses;

	public MyDBHelper(Context context, String databaseName,
			SQLiteDatabase.CursorFactory factory, int databaseVersion, Class<?>[] modelClasses) {
		super(context, databaseName, factory, databaseVersion);
		this.modelClasses = modelClasses;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (Class<?> clazz : modelClasses) {
			// AHibernate names tables and columns from @Table and @Column annotations; this stub
			// uses the class's simple name and the name of every non-static field except id.
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
					.append(clazz.getSimpleName()).append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field field : clazz.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.getName().equals("id")) {
					continue;
				}
				sql.append(", ").append(field.getName()).append(' ').append(columnType(field.getType()));
			}
			db.execSQL(sql.append(')').toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (Class<?> clazz : modelClasses) {
			db.execSQL("DROP TABLE IF EXISTS " + clazz.getSimpleName());
		}
		onCreate(db);
	}

	private static String columnType(Class<?> type) {
		if (type == int.class || type == long.class || type == Integer.class || type == Long.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		} else if (type == double.class || type == float.class || type == Double.class
				|| type == Float.class) {
			return "REAL";
		}
		return "TEXT";
	}
}
