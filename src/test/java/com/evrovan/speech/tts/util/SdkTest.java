/*
 * Tests two helpers of the speech SDK. The first checks that LogUtil writes a line to logFilePath
 * only while logging is enabled and a path is set, resetting both in finally so later tests start
 * with logging off. The second checks that SDKTaskExecutor.run sends a task to maxPool when its
 * flag is true and to limitPool when false.
 */
package com.evrovan.speech.tts.util;

import static org.junit.Assert.assertEquals;

import org.fenvobex.sgtts.services.TTSService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    @Test
    public void logLinesGoToTheFileOnlyWhenEnabledWithAPath() throws Exception {
        // Loading TTSService runs its static initialisation before any LogUtil call.
        Class.forName(TTSService.class.getName()); // loads the native libraries
        File file = File.createTempFile("sdk", ".log");
        LogUtil.logFilePath = file.getPath();
        try {
            LogUtil.isEnable(false);
            LogUtil.info("T", "hidden");
            LogUtil.isEnable(true);
            LogUtil.info("T", "one");
            LogUtil.error("T", "two");
            LogUtil.logFilePath = null;
            LogUtil.info("T", "logcat only");
        } finally {
            LogUtil.logFilePath = null;
            LogUtil.isEnable(false);
        }
        // Only the two lines written while enabled with a path reach the file, each as "tag:
        // message".
        assertEquals(Arrays.asList("T: one", "T: two"), Files.readAllLines(file.toPath()));
    }

    @Test
    public void tasksRunOnTheChosenPool() throws Exception {
        SDKTaskExecutor executor = SDKTaskExecutor.getTaskExecutor();
        for (boolean max : new boolean[]{true, false}) {
            CountDownLatch started = new CountDownLatch(1);
            CountDownLatch release = new CountDownLatch(1);
            executor.run(() -> {
                started.countDown();
                try {
                    // The task blocks here, so its worker thread still counts as active when
                    // getActiveCount is read below.
                    release.await();
                } catch (InterruptedException ignored) {
                }
            }, max);
            started.await();
            ThreadPoolExecutor chosen = max ? SDKTaskExecutor.maxPool : SDKTaskExecutor.limitPool;
            assertEquals(1, chosen.getActiveCount());
            // Frees the worker before the next flag value is tried.
            release.countDown();
        }
    }
}
