/*
 * Records, as a SynthesisCallback, what TTSService reports for a request: start's sample rate,
 * format and channel count, every audio chunk in order, the largest chunk's size, an error code
 * and done. request builds the framework's SynthesisRequest through its non-public setters, and
 * run calls onSynthesizeText on the calling thread, so the recording is complete when run returns.
 * seconds and rms read the audio as 16 kHz 16-bit mono.
 */
package org.fenvobex.sgtts.services;

import android.os.Bundle;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;

/** Hands a request to TTSService.onSynthesizeText as the framework does, and records the answer. */
public class Synthesis implements SynthesisCallback {
    public int sampleRate;
    public int format;
    public int channels;
    public int largestChunk;
    /**
     * Stays null until an error arrives, so no error is told apart from a code of 0.
     */
    public Integer error;
    public boolean done;
    public final ByteArrayOutputStream audio = new ByteArrayOutputStream();

    /** A request in language-country, at rate (100 is normal), in voice (or none). */
    public static SynthesisRequest request(String text, String language, String country, int rate,
                                           String voice, Bundle params) {
        SynthesisRequest request = new SynthesisRequest(text, params);
        // The language setter takes language, country and variant; the variant is left empty.
        ReflectionHelpers.callInstanceMethod(request, "setLanguage",
                ClassParameter.from(String.class, language), ClassParameter.from(String.class, country),
                ClassParameter.from(String.class, ""));
        ReflectionHelpers.callInstanceMethod(request, "setSpeechRate", ClassParameter.from(int.class, rate));
        ReflectionHelpers.callInstanceMethod(request, "setVoiceName", ClassParameter.from(String.class, voice));
        return request;
    }

    public static Synthesis run(TTSService service, SynthesisRequest request) {
        return run(service, request, new Synthesis());
    }

    /**
     * Returns the caller's own subclass instance, so one that overrides a callback comes back with
     * its type.
     */
    public static <T extends Synthesis> T run(TTSService service, SynthesisRequest request, T result) {
        service.onSynthesizeText(request, result);
        return result;
    }

    public double seconds() {
        // Two bytes per sample at 16000 samples a second, so 32000 bytes give 1.0 s.
        return audio.size() / 2.0 / 16000;
    }

    /** Root mean square of the 16-bit samples. */
    public double rms() {
        byte[] bytes = audio.toByteArray();
        double sum = 0;
        for (int i = 0; i + 1 < bytes.length; i += 2) {
            // Little-endian: the low byte is masked to 0–255, the high byte keeps its sign through
            // the shift, and the cast makes a signed sample, so bytes 0x00 and 0x80 give -32768. A
            // trailing odd byte is skipped.
            int sample = (short) ((bytes[i] & 0xff) | (bytes[i + 1] << 8));
            sum += (double) sample * sample;
        }
        // Max with 1 keeps empty audio from dividing by zero; it then gives 0.
        return Math.sqrt(sum / Math.max(1, bytes.length / 2));
    }

    @Override
    public int getMaxBufferSize() {
        // TTSServiceTest checks that no chunk exceeds this size.
        return 4096;
    }

    @Override
    public int start(int sampleRate, int format, int channels) {
        this.sampleRate = sampleRate;
        this.format = format;
        this.channels = channels;
        return 0;
    }

    @Override
    public int audioAvailable(byte[] buffer, int offset, int length) {
        largestChunk = Math.max(largestChunk, length);
        audio.write(buffer, offset, length);
        return 0;
    }

    @Override
    public int done() {
        done = true;
        return 0;
    }

    @Override
    public void error() {
        error(-1);
    }

    @Override
    public void error(int errorCode) {
        error = errorCode;
    }

    @Override
    public boolean hasStarted() {
        // Started means start recorded a sample rate other than 0.
        return sampleRate != 0;
    }

    @Override
    public boolean hasFinished() {
        // Finished by done or by any error code.
        return done || error != null;
    }
}
