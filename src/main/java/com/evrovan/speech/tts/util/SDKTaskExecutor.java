/*
 * Builds three static thread pools once, when the holder class first creates the single instance,
 * and run sends each non-null task to either the larger or the smaller pool. The pool fields are
 * static, so they stay null until that instance exists.
 */
package com.evrovan.speech.tts.util;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SDKTaskExecutor {
	public static final String TAG = "SDKTaskExecutor";

	public static ThreadPoolExecutor maxPool = null;

	public static ThreadPoolExecutor limitPool = null;

	public static ThreadPoolExecutor singlePool = null;

	/**
	 * Read only in the constructor, so a change made after the instance exists does not resize
	 * maxPool.
	 */
	public static int maxThread = 32;

	public void run(Runnable r, boolean max_thread) {
		if (r != null) {
			if (max_thread) {
				maxPool.execute(r);
			} else {
				limitPool.execute(r);
			}
		}
	}

	private SDKTaskExecutor() {
		int cpuCount = Runtime.getRuntime().availableProcessors();
		LogUtil.info(TAG, "availableProcessors: " + cpuCount);
		// With 4 cores, max(9, 32) gives 32 threads; from 16 cores up, cpuCount*2+1 is larger.
		maxPool = new ThreadPoolExecutor(Math.max(cpuCount * 2 + 1, maxThread),
				Math.max(cpuCount * 2 + 1, maxThread), 60, TimeUnit.SECONDS,
				new LinkedBlockingDeque<Runnable>());
		maxPool.allowCoreThreadTimeOut(true);

		// Two cores give max(4, 4) = 4 threads, and eight give 16.
		int limitThread = Math.max(4, cpuCount * 2);
		limitPool = new ThreadPoolExecutor(limitThread, limitThread, 60,
				TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
		limitPool.allowCoreThreadTimeOut(true);

		singlePool = new ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS,
				new LinkedBlockingDeque<Runnable>());
		singlePool.allowCoreThreadTimeOut(true);
	}

	public static class TaskExecutorHolder {
		public static SDKTaskExecutor taskExecutor = new SDKTaskExecutor();

		private TaskExecutorHolder() {
		}
	}

	public static SDKTaskExecutor getTaskExecutor() {
		return TaskExecutorHolder.taskExecutor;
	}
}
