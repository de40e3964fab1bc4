package com.evrovan.speech.tts.core;

/**
 * What a synthesis reports, in order: onStart, the audio through onSynthesize, then onFinish; or
 * onBusy or onFailed instead.
 */
public interface SynthesizerCallback {
    /** The synthesizer is already speaking; this request was not started. */
    void onBusy();

    void onStart();

    void onFinish(String msg);

    void onFailed(String msg);

    /**
     * 16 kHz 16-bit little-endian PCM: the index-th block of this synthesis, size bytes (the
     * whole of audioData).
     */
    void onSynthesize(byte[] audioData, int index, int size);
}
