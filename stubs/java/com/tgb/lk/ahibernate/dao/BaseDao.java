/*
 * Stand-in for the AHibernate library's BaseDao (not served here): the app's DAOs extend it and
 * call none of its members.
 */
package com.tgb.lk.ahibernate.dao;

/**
 * AHibernate's BaseDao declares CRUD methods; this declares none.
 */
public interface BaseDao<T> {
}
