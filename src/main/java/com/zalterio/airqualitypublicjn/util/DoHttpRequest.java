/*
 * Sends one form-encoded POST and passes the reply text to two optional listeners in a fixed
 * order. run executes on whichever thread calls it, normally the single worker of ThreadPoolUtils.
 * It calls the data listener on that thread first and only then posts the callback to the main
 * looper. As a result, work done in callOperatingData is finished before callBack starts.
 */
package com.zalterio.airqualitypublicjn.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 网络请求：在后台线程以表单方式 POST 到 Constant.SERVICE_HTTP + path，
 * 先在后台线程把结果交给 OperatingDataListener，再在主线程调用 CallbackListener。
 * 请求失败时两者都得到 null。
 */
public class DoHttpRequest implements Runnable {

	/** 主线程回调 */
	public interface CallbackListener {
		void callBack(String result);
	}

	/** 后台线程数据处理 */
	public interface OperatingDataListener {
		void callOperatingData(String result);
	}

	/**
	 * This static handler is bound to the main looper, so callbacks land on the UI thread no
	 * matter which thread ran the request.
	 */
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	private final String path;
	private final List<BasicNameValuePair> params;
	private final CallbackListener callbackListener;
	private final OperatingDataListener operatingDataListener;

	/**
	 * flag and cacheName are passed as 0 and null by every caller and are not used.
	 */
	public DoHttpRequest(int flag, String path, List<BasicNameValuePair> params,
			CallbackListener callbackListener, Context context,
			OperatingDataListener operatingDataListener, String cacheName) {
		this.path = path;
		this.params = params;
		this.callbackListener = callbackListener;
		this.operatingDataListener = operatingDataListener;
	}

	@Override
	public void run() {
		final String result = post();
		if (operatingDataListener != null) {
			operatingDataListener.callOperatingData(result);
		}
		if (callbackListener != null) {
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					callbackListener.callBack(result);
				}
			});
		}
	}

	private String post() {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Pairs are joined as name=value with '&', each side URL-encoded as UTF-8. For
			// example, stcode "A B" and x "1&2" give "stcode=A+B&x=1%262", and a null value leaves
			// just "name=".
			if (params != null) {
				for (BasicNameValuePair pair : params) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
					if (pair.getValue() != null) {
						body.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
					}
				}
			}
			conn = (HttpURLConnection) new URL(Constant.SERVICE_HTTP + path).openConnection();
			// Ten seconds to connect and twenty to read; a timeout throws, is caught below, and
			// the method returns null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200, including 201 and 204, is treated as a failure.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the response declares.
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
