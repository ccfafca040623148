/*
 * All background work shares one thread, so a slow or blocked task, such as an update download,
 * delays every task submitted after it.
 */
package com.zalterio.airqualitypublicjn.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务按提交顺序逐个执行：启动时站点列表的解析依赖前一个请求得到的城市列表
 */
public class ThreadPoolUtils {

	private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

	public static void execute(Runnable runnable) {
		EXECUTOR.execute(runnable);
	}
}
