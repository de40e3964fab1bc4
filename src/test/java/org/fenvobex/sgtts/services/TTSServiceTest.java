/*
 * Tests TTSService by calling its methods directly. Each test gets a service built and created
 * through a ServiceController, and synthesis requests go through Synthesis so their output can be
 * measured. The private fields synthesizer, speakerCode and the NativeTTS handle are read by
 * reflection to see which speaker is loaded and whether the engine was released. The stored
 * speaker is written through APP under voice_code.
 */
package org.fenvobex.sgtts.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.PowerManager;
import android.speech.tts.SynthesisRequest;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import com.evrovan.speech.tts.core.NativeTTS;

import org.fenvobex.sgtts.APP;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TTSServiceTest {
    /**
     * create runs onCreate; the lifecycle test shows it copies the speaker data and takes a wake
     * lock.
     */
    private final ServiceController<TTSService> controller = Robolectric.buildService(TTSService.class).create();
    private final TTSService service = controller.get();

    /**
     * forceUse in the params asks for the request's voice over the stored one.
     */
    private static SynthesisRequest chinese(String text, int rate, String voice, boolean forceUse) {
        Bundle params = new Bundle();
        params.putBoolean("forceUse", forceUse);
        return Synthesis.request(text, "zh", "CN", rate, voice, params);
    }

    private NativeTTS synthesizer() {
        return ReflectionHelpers.getField(service, "synthesizer");
    }

    @Test
    public void speaksAs16kMonoPcmInChunksOfTheBuffer() {
        Synthesis result = Synthesis.run(service, chinese("你好，世界", 100, null, false));

        assertEquals(16000, result.sampleRate);
        assertEquals(AudioFormat.ENCODING_PCM_16BIT, result.format);
        assertEquals(1, result.channels);
        // Every chunk fits in the 4096-byte buffer Synthesis offers.
        assertTrue(result.largestChunk <= result.getMaxBufferSize());
        assertTrue(result.seconds() > 1);
        // An RMS over 100 rules out silent audio.
        assertTrue(result.rms() > 100);
        assertTrue(result.done);
        assertNull(result.error);
    }

    @Test
    public void audioLengthFollowsTextAndRate() {
        double shortText = Synthesis.run(service, chinese("你好", 100, null, false)).seconds();
        double longText = Synthesis.run(service, chinese("你好，世界。今天天气很好。", 100, null, false)).seconds();
        double slow = Synthesis.run(service, chinese("你好，世界", 50, null, false)).seconds();
        // Rate 50 is half the normal pace and 200 twice it, so the fast run must be shorter.
        double fast = Synthesis.run(service, chinese("你好，世界", 200, null, false)).seconds();

        assertTrue(longText > shortText);
        assertTrue(fast < slow);
    }

    @Test
    public void volumeParamScalesTheAudio() {
        Bundle params = new Bundle();
        // Volume 0.2 must bring the RMS below half that of full volume.
        params.putFloat("volume", 0.2f);
        double quiet = Synthesis.run(service, Synthesis.request("你好，世界", "zh", "CN", 100, null, params)).rms();
        double full = Synthesis.run(service, chinese("你好，世界", 100, null, false)).rms();

        assertTrue(quiet < full / 2);
    }

    @Test
    public void storedSpeakerIsUsedUnlessTheRequestForcesOne() {
        NativeTTS first = synthesizer();
        APP.putString("voice_code", "haoyupro");
        // The request names xiaotong without forceUse, so the stored haoyupro is spoken, and
        // switching speaker replaces the synthesizer object.
        Synthesis stored = Synthesis.run(service, chinese("你好", 100, "xiaotong", false));

        assertTrue(stored.done);
        assertEquals("haoyupro", ReflectionHelpers.getField(service, "speakerCode"));
        assertNotSame(first, synthesizer());

        // With forceUse the request's voice wins, and the stored voice_code stays as it was.
        Synthesis forced = Synthesis.run(service, chinese("你好", 100, "xiaotong", true));
        assertTrue(forced.done);
        assertEquals("xiaotong", ReflectionHelpers.getField(service, "speakerCode"));
        assertEquals("haoyupro", APP.getString("voice_code", null));
    }

    @Test
    public void errors() {
        // An unknown forced voice fails with ERROR_SERVICE before start is called.
        Synthesis unknownVoice = Synthesis.run(service, chinese("你好", 100, "nobody", true));
        assertEquals(Integer.valueOf(TextToSpeech.ERROR_SERVICE), unknownVoice.error);
        assertFalse(unknownVoice.hasStarted());

        Synthesis french = Synthesis.run(service, Synthesis.request("bonjour", "fr", "FR", 100, null, new Bundle()));
        assertEquals(Integer.valueOf(TextToSpeech.ERROR_INVALID_REQUEST), french.error);
        assertFalse(french.hasStarted());
        // The French request was rejected before any speaker change, so speakerCode still holds
        // the unknown name.
        assertEquals("nobody", ReflectionHelpers.getField(service, "speakerCode"));

        // A second request while the engine is still handing over the first one's audio.
        Synthesis[] second = new Synthesis[1];
        // The inner run starts while the first request's audio is being handed over, so the
        // synthesizer is still busy; the second request fails with ERROR_SYNTHESIS and the first
        // still finishes.
        Synthesis first = Synthesis.run(service, chinese("你好", 100, null, false), new Synthesis() {
            @Override
            public int audioAvailable(byte[] buffer, int offset, int length) {
                if (second[0] == null) {
                    second[0] = Synthesis.run(service, chinese("世界", 100, null, false));
                }
                return super.audioAvailable(buffer, offset, length);
            }
        });
        assertTrue(first.done);
        assertEquals(Integer.valueOf(TextToSpeech.ERROR_SYNTHESIS), second[0].error);
    }

    @Test
    public void languages() {
        // zh-CN matches fully, zh-TW only by language, en-US fully and French not at all.
        assertEquals(TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE, service.onIsLanguageAvailable("zh", "CN", ""));
        assertEquals(TextToSpeech.LANG_AVAILABLE, service.onIsLanguageAvailable("zh", "TW", ""));
        assertEquals(TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE, service.onIsLanguageAvailable("en", "US", ""));
        assertEquals(TextToSpeech.LANG_NOT_SUPPORTED, service.onIsLanguageAvailable("fr", "", ""));

        assertEquals(TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE, service.onLoadLanguage("en", "US", null));
        assertEquals(TextToSpeech.LANG_NOT_SUPPORTED, service.onLoadLanguage("fr", "FR", ""));
        // The last successful load, en-US, is what the service reports.
        assertArrayEquals(new String[]{"en", "US", ""}, service.onGetLanguage());
    }

    @Test
    public void voices() {
        List<Voice> voices = service.onGetVoices();
        assertEquals(Constants.speakerMap.size(), voices.size());
        for (Voice voice : voices) {
            assertEquals(Locale.CHINA, voice.getLocale());
            // Each voice carries its speaker's display name among its features.
            assertTrue(voice.getFeatures().contains(Constants.speakerMap.get(voice.getName())));
        }
        // Voice names match without regard to case.
        assertEquals(TextToSpeech.SUCCESS, service.onIsValidVoiceName("HaoYuPro"));
        assertEquals(TextToSpeech.SUCCESS, service.onLoadVoice("jianguo"));
        assertEquals(TextToSpeech.ERROR, service.onIsValidVoiceName("nobody"));
        assertEquals("yaxinpro", service.onGetDefaultVoiceNameFor("zh", "CN", ""));
    }

    @Test
    public void lifeOfTheService() {
        Context context = RuntimeEnvironment.getApplication();
        // The manifest must register the service for the engine intent, with the engine's
        // meta-data.
        List<ResolveInfo> engines = context.getPackageManager().queryIntentServices(
                new Intent(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE), PackageManager.GET_META_DATA);
        assertEquals(TTSService.class.getName(), engines.get(0).serviceInfo.name);
        assertTrue(engines.get(0).serviceInfo.metaData.containsKey(TextToSpeech.Engine.SERVICE_META_DATA));
        for (String code : Constants.speakerMap.keySet()) {
            // onCreate copied one data file per speaker into the files folder.
            assertTrue(new File(context.getFilesDir(), "tts/" + code).isFile());
        }
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(wakeLock.isHeld());

        // The stop action makes the service stop itself.
        controller.withIntent(new Intent("action_stop_service")).startCommand(0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());

        NativeTTS synthesizer = synthesizer();
        // Destroying the service releases the wake lock and sets the synthesizer's handle to 0.
        controller.destroy();
        assertFalse(wakeLock.isHeld());
        assertEquals(0L, (long) ReflectionHelpers.getField(synthesizer, "handle"));
    }
}
