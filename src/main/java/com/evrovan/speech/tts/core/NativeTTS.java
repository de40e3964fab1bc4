package com.evrovan.speech.tts.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The engine's Java face: one speaker's synthesizer, whose work the native library sgtts_lib
 * does. Create it through SynthesizerFactory, init it, then synthesize; destroy it when done.
 */
public class NativeTTS {
    private final String dataPath;
    private final AtomicBoolean busy = new AtomicBoolean();
    /** The native engine of this speaker; 0 before init, after destroy or when init failed. */
    private long handle;

    NativeTTS(String dataPath) {
        this.dataPath = dataPath;
    }

    /** Loads the speaker's data; a failure shows as onFailed at the next synthesize. */
    public void init() {
        handle = nativeInit(dataPath);
    }

    /**
     * Speaks text and returns when all its audio has been handed to the callback. speed 0.75 is
     * the normal pace, volume 1 the full one; channels is 1 for mono, 2 for the same samples on
     * both channels.
     */
    public void synthesize(float speed, float volume, String text, int channels,
                           SynthesizerCallback callback) {
        if (!busy.compareAndSet(false, true)) {
            callback.onBusy();
            return;
        }
        try {
            if (handle == 0) {
                callback.onFailed("engine not initialised: " + dataPath);
                return;
            }
            callback.onStart();
            int error = nativeSynthesize(handle, speed, volume, text, channels, callback);
            if (error == 0) {
                callback.onFinish("done");
            } else {
                callback.onFailed("synthesis failed: " + error);
            }
        } finally {
            busy.set(false);
        }
    }

    public void destroy() {
        nativeDestroy(handle);
        handle = 0;
    }

    private static native long nativeInit(String dataPath);

    private static native int nativeSynthesize(long handle, float speed, float volume, String text,
                                               int channels, SynthesizerCallback callback);

    private static native void nativeDestroy(long handle);
}
