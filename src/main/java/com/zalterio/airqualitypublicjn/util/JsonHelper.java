/*
 * Wraps one shared Gson so every parse follows the same rules: only @Expose fields are filled, and
 * dates use a fixed pattern.
 */
package com.zalterio.airqualitypublicjn.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * JSON 解析：只读 @Expose 字段，日期格式与服务端一致；空或无法解析的文本返回 null
 */
public class JsonHelper {

	private static final Gson GSON = new GsonBuilder()
			.excludeFieldsWithoutExposeAnnotation()
			.setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	@SuppressWarnings("unchecked")
	public static <T> T parseObject(String json, Type type) {
		if (json == null || json.trim().length() == 0) {
			return null;
		}
		try {
			// The cast is unchecked; if type does not match the caller's T, the ClassCastException
			// appears at the caller's assignment.
			return (T) GSON.fromJson(json, type);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
