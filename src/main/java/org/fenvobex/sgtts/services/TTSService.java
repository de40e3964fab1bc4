/*
 * An Android text-to-speech engine service that loads a set of native libraries when the class is
 * first loaded, then builds a NativeTTS synthesizer for a stored speaker code and holds a timed
 * partial wake lock. The framework checks locales through onLoadLanguage and
 * onIsLanguageAvailable, which match them against Constants.supportedLanguages. To speak,
 * onSynthesizeText checks the request's language, renews the wake lock, maps speech rate to a
 * speed and rebuilds the synthesizer if the chosen speaker changed. It then streams the produced
 * PCM audio into the framework's SynthesisCallback. The synthesizer and speakerCode fields are
 * shared state replaced during requests, and onDestroy releases both the wake lock and the
 * synthesizer.
 */
package org.fenvobex.sgtts.services;

import android.content.Intent;
import android.media.AudioFormat;
import android.os.PowerManager;
import android.speech.tts.SynthesisCallback;
import android.speech.tts.SynthesisRequest;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeechService;
import android.speech.tts.Voice;
import android.util.Log;

import com.evrovan.speech.tts.core.NativeTTS;
import com.evrovan.speech.tts.core.SynthesizerCallback;
import com.evrovan.speech.tts.core.SynthesizerFactory;
import com.evrovan.speech.tts.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import org.fenvobex.sgtts.APP;
import org.fenvobex.sgtts.util.Util;

public class TTSService extends TextToSpeechService {
    private static final String ACTION_STOP_SERVICE = "action_stop_service";
    private static final String TAG = TTSService.class.getSimpleName();


    /**
     * Loaded in array order by the static block below; if any library cannot be found,
     * System.loadLibrary throws UnsatisfiedLinkError and class initialization fails.
     */
    private static final String[] NativeLibs = {
            "omp",
            "evalite_uapi",
            "sgsplit",
            "sgtts",
            "sgproxy_lib",
            "sgtts_lib",
    };

    static {
        for (String lib : NativeLibs) {
            System.loadLibrary(lib);
        }
        LogUtil.isEnable(false);
    }

    private NativeTTS synthesizer;

    private PowerManager.WakeLock wakeLock;

    /**
     * Speaker the current synthesizer was built for; onSynthesizeText compares the wanted speaker
     * against it to decide whether to rebuild.
     */
    private String speakerCode;

    /**
     * Replaced as a whole array, never modified in place, by onLoadLanguage; volatile so callers
     * of onGetLanguage see the latest reference.
     */
    private volatile String[] currentLanguage = new String[]{"zho", "CHN", ""};

    public void onCreate() {
        super.onCreate();

        Util.releaseFile(this);
        speakerCode = APP.getString("voice_code", "yaxinpro");

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TTSService.class.getName());
        // 1000 * 60 * 20 = 1,200,000 ms, so 20 minutes; the lock lapses by itself afterwards,
        // which is why onSynthesizeText re-acquires it when not held.
        wakeLock.acquire(1000 * 60 * 20);
        synthesizer = SynthesizerFactory.getSynthesizer(this, speakerCode);
        // init runs right after creation and before any synthesize call; onSynthesizeText keeps
        // the same order when swapping speakers.
        synthesizer.init();
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_STOP_SERVICE.equals(intent.getAction())) {
            stopSelf();
            return START_STICKY_COMPATIBILITY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Match flags carry over between entries, so language, country and variant may each be
     * satisfied by different entries. Entries must hold at least one "-" or temp[1] throws.
     * Example: request zh, CN, "" against "zh-CN" gives zho = zho, CHN = CHN, and "" equals the
     * two-argument Locale's empty variant, returning LANG_COUNTRY_VAR_AVAILABLE.
     */
    protected int onIsLanguageAvailable(String language, String country, String variant) {
        Locale currentLocale = new Locale(language, country, variant);
        boolean isLanguageAvailable = false;
        boolean isCountryAvailable = false;
        boolean isVariantAvailable = false;
        for (String l : Constants.supportedLanguages) {
            String[] temp = l.split("-");
            Locale support = new Locale(temp[0], temp[1]);
            if (currentLocale.getISO3Language().equals(support.getISO3Language())) {
                isLanguageAvailable = true;
            }
            if (isLanguageAvailable && currentLocale.getISO3Country().equals(support.getISO3Country())) {
                isCountryAvailable = true;
            }

            if (isCountryAvailable && currentLocale.getVariant().equals(support.getVariant())) {
                isVariantAvailable = true;
            }

            if (isVariantAvailable) return TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE;
        }
        if (isCountryAvailable) {
            return TextToSpeech.LANG_COUNTRY_AVAILABLE;
        }
        if (isLanguageAvailable) {
            return TextToSpeech.LANG_AVAILABLE;
        }

        return TextToSpeech.LANG_NOT_SUPPORTED;
    }

    protected String[] onGetLanguage() {
        return currentLanguage;
    }

    protected int onLoadLanguage(String lang, String country, String variant) {
        // Nulls become empty strings because the Locale constructor throws NullPointerException on
        // null arguments.
        lang = lang == null ? "" : lang;
        country = country == null ? "" : country;
        variant = variant == null ? "" : variant;
        int resultCode = onIsLanguageAvailable(lang, country, variant);
        // Only a supported result replaces currentLanguage; LANG_NOT_SUPPORTED keeps the previous
        // language.
        if (resultCode == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE
                || resultCode == TextToSpeech.LANG_COUNTRY_AVAILABLE
                || resultCode == TextToSpeech.LANG_AVAILABLE) {
            currentLanguage = new String[]{
                    lang,
                    country,
                    variant
            };
        }

        return resultCode;
    }

    protected void onStop() {
    }

    protected void onSynthesizeText(SynthesisRequest request, final SynthesisCallback callback) {
        final String text = request.getCharSequenceText().toString();
        // onLoadLanguage both checks the request's locale and records it as the current language.
        if (onLoadLanguage(request.getLanguage(), request.getCountry(), request.getVariant()) == TextToSpeech.LANG_NOT_SUPPORTED) {
            callback.error(TextToSpeech.ERROR_INVALID_REQUEST);
            Log.e(TAG, "language not supported: " + request.getLanguage());
            return;
        }
        if (!wakeLock.isHeld()) {
            wakeLock.acquire(1000 * 60 * 20); // 20 min
            Log.i(TAG, "renew wakeLock for 20 minutes.");
        }
        int rate = request.getSpeechRate();
        // Linear mapping: rate 0 gives 0.5, rate 100 gives 0.75, rate 200 gives 1.0.
        float speed = 0.5f + rate / 400.0f;
        float volume = request.getParams().getFloat("volume", 1);
        String speakerCode = request.getVoiceName();
        Log.d(TAG, "onSynthesizeText: speechRate: " + rate + " speakerCode:" + speakerCode + " volume:" + volume);
        // Unless the request sets forceUse to true, its voice name is overridden by the stored
        // "voice_code" preference.
        boolean forceUse = request.getParams().getBoolean("forceUse", false);
        if (!forceUse) {
            speakerCode = APP.getString("voice_code", "yaxinpro");
        }
        Log.d(TAG, "onSynthesizeText: speakerCode use:" + speakerCode);
        // The old synthesizer is destroyed before its replacement is created and initialized, and
        // only when the speaker actually differs.
        if (!Objects.equals(this.speakerCode, speakerCode)) {
            this.speakerCode = speakerCode;
            synthesizer.destroy();
            synthesizer = SynthesizerFactory.getSynthesizer(this, speakerCode);
            synthesizer.init();
        }
        synthesizer.synthesize(speed, volume, text, 1, new SynthesizerCallback() {
            @Override
            public void onBusy() {
                callback.error(TextToSpeech.ERROR_SYNTHESIS);
                Log.d(TAG, "onBusy: engine is busy.");
            }

            @Override
            public void onStart() {
                // Declares 16000 Hz, 16-bit mono PCM; the bytes passed on in onSynthesize are
                // written without conversion, so they are taken to be in this format.
                callback.start(16000, AudioFormat.ENCODING_PCM_16BIT, 1);
                Log.d(TAG, "onStart: everything is ok.");
            }

            @Override
            public void onFinish(String msg) {
                callback.done();
                Log.d(TAG, "onFinish: " + msg);
            }

            @Override
            public void onFailed(String msg) {
                Log.e(TAG, "onFailed: " + msg);
                callback.error(TextToSpeech.ERROR_SERVICE);
            }

            @Override
            public void onSynthesize(byte[] audioData, int index, int size) {
                // Example: 10000 bytes with a maximum buffer size of 4096 are written as 4096,
                // 4096 and 1808.
                int length = audioData.length;
                int maxBufferSize = callback.getMaxBufferSize();
                int offset = 0;
                // Hand the audio over in chunks no larger than the callback's buffer
                while (offset < length) {
                    int bytesToWrite = Math.min(maxBufferSize, length - offset);
                    callback.audioAvailable(audioData, offset, bytesToWrite);
                    offset += bytesToWrite;
                }
            }
        });
    }

    public void onDestroy() {
        // Guarded by isHeld because the timed acquire may already have lapsed.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        synthesizer.destroy();
        super.onDestroy();
    }

    @Override
    public List<Voice> onGetVoices() {
        List<Voice> voices = new ArrayList<>();
        Locale china = new Locale("zh", "CN");
        // One Voice per speakerMap key, all tagged zh-CN and marked as not needing a network, with
        // the map's value as its only feature string.
        for (String code : Constants.speakerMap.keySet()) {
            voices.add(new Voice(code, china, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, new HashSet<>(Collections.singleton(Constants.speakerMap.get(code)))));
        }
        return voices;
    }

    @Override
    protected Set<String> onGetFeaturesForLanguage(String lang, String country, String variant) {
        return new HashSet<>();
    }

    @Override
    public int onIsValidVoiceName(String voiceName) {
        // Case-insensitive match; a null voiceName throws NullPointerException here.
        for (String value : Constants.supportVoiceNames) {
            if (voiceName.equalsIgnoreCase(value)) {
                return TextToSpeech.SUCCESS;
            }
        }
        return TextToSpeech.ERROR;
    }

    @Override
    public int onLoadVoice(String voiceName) {
        // Only validates the name; the synthesizer is actually swapped lazily in onSynthesizeText.
        return onIsValidVoiceName(voiceName);
    }

    @Override
    public String onGetDefaultVoiceNameFor(String lang, String country, String variant) {
        // Returns the same speaker whatever locale is asked for.
        return Constants.defaultSpeaker;
    }
}
