/*
 * Tests MainActivity as Robolectric builds it through setup, so it is created, started, resumed
 * and its speaker list laid out. JUnit makes a new instance for each test, so the field
 * initialisers give every test a fresh activity. The helpers read rows of the speaker list by
 * position, which matches the order of codes, the keys of Constants.speakerMap. The tests cover
 * the list and its marker, choosing and previewing a speaker, the menu intents, the install data
 * screen and the view bindings.
 */
package org.fenvobex.sgtts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.fenvobex.sgtts.databinding.ContentMainBinding;
import org.fenvobex.sgtts.databinding.SpeakerItemBinding;
import org.fenvobex.sgtts.services.Constants;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final RecyclerView list = activity.findViewById(R.id.speaker_list);
    private final List<String> codes = new ArrayList<>(Constants.speakerMap.keySet());

    private View row(int position) {
        return list.getChildAt(position);
    }

    private boolean marked(int position) {
        // A row counts as chosen when its speaker_enable view is visible.
        return row(position).findViewById(R.id.speaker_enable).getVisibility() == View.VISIBLE;
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEverySpeakerAndMarksTheStoredOne() {
        assertEquals(codes.size(), list.getChildCount());
        for (int i = 0; i < codes.size(); i++) {
            String name = Constants.speakerMap.get(codes.get(i));
            assertEquals(name, ((TextView) row(i).findViewById(R.id.speaker_name)).getText().toString());
            assertEquals(codes.get(i), ((TextView) row(i).findViewById(R.id.speaker_code)).getText().toString());
            ImageView gender = row(i).findViewById(R.id.speaker_gender);
            // The gender icon follows the display name: a name containing "男", such as "浩宇（男）",
            // gets the male drawable, the others the female one.
            assertEquals(name.contains("男") ? R.drawable.male : R.drawable.female,
                    shadowOf(gender.getDrawable()).getCreatedFromResId());
            // With no voice_code stored, only the default speaker yaxinpro is marked.
            assertEquals("yaxinpro".equals(codes.get(i)), marked(i));
        }
    }

    @Test
    public void tappingARowChoosesItsSpeaker() {
        // A tap stores the row's code under voice_code, moves the marker from row 0 to row 1 and
        // shows a toast naming the speaker.
        row(1).performClick();

        assertEquals(codes.get(1), APP.getString("voice_code", null));
        assertTrue(marked(1) && !marked(0));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(Constants.speakerMap.get(codes.get(1))));
    }

    @Test
    public void aMarkedRowReboundToAnotherSpeakerLosesItsMarker() {
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(0));
        // Rebinds the holder that shows the marked first row to the second speaker; its marker
        // must be hidden, since a reused view would otherwise keep the old visibility.
        list.getAdapter().bindViewHolder(holder, 1);

        assertTrue(!marked(0));
    }

    @Test
    public void listenPreviewsTheRowsSpeakerAtTheChosenSpeedAndVolume() {
        ((android.widget.SeekBar) activity.findViewById(R.id.tts_speed)).setProgress(150);
        ((android.widget.SeekBar) activity.findViewById(R.id.tts_volume)).setProgress(40);
        // The shared seek bar listener updated both labels when the progress was set.
        assertEquals(activity.getString(R.string.speed_start) + 150, text(R.id.tts_speed_text));
        assertEquals(activity.getString(R.string.volume_start) + 40, text(R.id.tts_volume_text));

        // The listen button of row 2 reaches MainActivity.callback with that row's code.
        row(2).findViewById(R.id.speaker_listen).performClick();

        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertEquals(activity.getString(R.string.tts_sample_zh), shadowOf(tts).getLastSpokenText());
        assertEquals(codes.get(2), shadowOf(tts).getCurrentVoice().getName());
        Bundle params = ShadowTextToSpeech.getLastParams();
        assertTrue(params.getBoolean("forceUse"));
        assertEquals(0.4f, params.getFloat("volume"), 0.001);
        // TextToSpeech keeps the speech rate in its private mParams bundle as an int scaled by
        // 100, so the 1.5 from progress 150 reads back as 150.
        assertEquals(150, ((Bundle) ReflectionHelpers.getField(tts, "mParams")).getInt("rate"));
        // A preview stores no speaker.
        assertEquals("none", APP.getString("voice_code", "none"));
    }

    @Test
    public void menuOpensTheSystemSettings() {
        Toolbar toolbar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        toolbar.getMenu().performIdentifierAction(R.id.action_systts, 0);
        assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        toolbar.getMenu().performIdentifierAction(R.id.action_nokill, 0);
        Intent nokill = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, nokill.getAction());
        // The data URI names this app's package.
        assertEquals("package:org.fenvobex.sgtts", nokill.getDataString());
    }

    @Test
    public void installVoiceDataOpensWithoutTitle() {
        Intent install = new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA).setPackage(activity.getPackageName());
        // The install data action, limited to this package, resolves to DownloadVoiceData.
        assertEquals(DownloadVoiceData.class.getName(),
                activity.getPackageManager().resolveActivity(install, 0).activityInfo.name);

        DownloadVoiceData screen = Robolectric.buildActivity(DownloadVoiceData.class, install).setup().get();
        assertTrue(screen.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
    }

    @Test
    public void bindingsBindTheirLayoutsAndNameAMissingView() {
        LayoutInflater inflater = activity.getLayoutInflater();
        ContentMainBinding content = ContentMainBinding.inflate(inflater);
        SpeakerItemBinding item = SpeakerItemBinding.inflate(inflater);
        assertNotNull(content.ttsVolumeText);
        assertNotNull(item.speakerListen);

        // Binding the main content to the item binding must fail, since that layout lacks the
        // item's views.
        try {
            SpeakerItemBinding.bind(content.getRoot());
            throw new AssertionError("bound a layout without the item's views");
        } catch (NullPointerException e) {
            // The message names the first missing required view by its full resource name.
            assertEquals("Missing required view with ID: org.fenvobex.sgtts:id/card", e.getMessage());
        }
    }
}
