/*
 * Reads and writes whole text files as UTF-8 under a directory the caller passes, such as the one
 * getCacheDir returns.
 */
package com.zalterio.airqualitypublicjn.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

/**
 * 数据缓存：以文本文件保存在应用的缓存目录中
 */
public class DataCacheUtil {

	public static String getCacheDir(Context context) {
		return context.getCacheDir().getAbsolutePath();
	}

	/** 读取缓存文件，文件不存在或读取失败时返回 "" */
	public String readFileByChars(String dir, String name) {
		File file = new File(dir, name);
		// A missing file and a read error both return "", the same as an empty file, so callers
		// cannot tell these cases apart.
		if (!file.exists()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
			char[] buffer = new char[1024];
			int n;
			while ((n = reader.read(buffer)) != -1) {
				sb.append(buffer, 0, n);
			}
		} catch (IOException e) {
			return "";
		}
		return sb.toString();
	}

	/** 写入（覆盖）缓存文件 */
	public void create(String dir, String name, String text) {
		File folder = new File(dir);
		folder.mkdirs();
		// FileOutputStream truncates an existing file, so each call replaces the whole text;
		// failures are swallowed and nothing reports them.
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(new File(folder, name)), "UTF-8")) {
			writer.write(text);
		} catch (IOException e) {
		}
	}
}
