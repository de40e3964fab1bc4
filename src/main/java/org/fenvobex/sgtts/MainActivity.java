/*
 * Lists every speaker from Constants.speakerMap in a RecyclerView whose SpeakerAdapter calls back
 * into this activity, and shows the progress of the speed and volume seek bars in their labels. A
 * preview goes through a TextToSpeech client bound to this app's own engine, so callback only
 * works after onCreate has built that client. The options menu opens the system text-to-speech
 * settings or the battery optimisation request for this package. onDestroy shuts the client down.
 */
package org.fenvobex.sgtts;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.fenvobex.sgtts.adapter.SpeakerAdapter;
import org.fenvobex.sgtts.callback.SpeakerCallback;
import org.fenvobex.sgtts.databinding.ContentMainBinding;
import org.fenvobex.sgtts.services.Constants;

/**
 * Lists the speakers to choose from, and previews one with the sample text at the chosen speed
 * and volume through this app's own engine.
 */
public class MainActivity extends AppCompatActivity implements SpeakerCallback {
    private ContentMainBinding binding;
    private TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ContentMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        List<SpeakerAdapter.Speaker> speakers = new ArrayList<>();
        for (Map.Entry<String, String> speaker : Constants.speakerMap.entrySet()) {
            // The map's key is the speaker code and its value the display name; Speaker takes the
            // name first. Rows follow the LinkedHashMap's insertion order.
            speakers.add(new SpeakerAdapter.Speaker(speaker.getValue(), speaker.getKey()));
        }
        binding.speakerList.setLayoutManager(new LinearLayoutManager(this));
        binding.speakerList.setAdapter(new SpeakerAdapter(speakers, this));

        SeekBar.OnSeekBarChangeListener showValues = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showValues();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        binding.ttsSpeed.setOnSeekBarChangeListener(showValues);
        binding.ttsVolume.setOnSeekBarChangeListener(showValues);
        // Called once here so the labels show the starting progress before any seek bar moves.
        showValues();

        // Passing this package as the engine binds the client to this app's service rather than
        // the system default. The init listener ignores the status.
        textToSpeech = new TextToSpeech(this, status -> {
        }, getPackageName());
    }

    private void showValues() {
        binding.ttsSpeedText.setText(getString(R.string.speed_start) + binding.ttsSpeed.getProgress());
        binding.ttsVolumeText.setText(getString(R.string.volume_start) + binding.ttsVolume.getProgress());
    }

    /** Speaks the sample text with this speaker, forced over the stored one. */
    @Override
    public void callback(String code) {
        // The engine receives the speaker code as the voice name.
        textToSpeech.setVoice(new Voice(code, Locale.CHINA, Voice.QUALITY_NORMAL,
                Voice.LATENCY_NORMAL, false, null));
        // Progress maps to rate by dividing by 100, so progress 150 gives 1.5 and progress 100 the
        // normal rate.
        textToSpeech.setSpeechRate(binding.ttsSpeed.getProgress() / 100f);
        Bundle params = new Bundle();
        // The preview leaves the stored voice_code as it is; only this request uses the code.
        params.putBoolean("forceUse", true);
        // Progress 40 gives volume 0.4.
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, binding.ttsVolume.getProgress() / 100f);
        // QUEUE_FLUSH drops any preview still queued. The speaker code doubles as the utterance
        // id.
        textToSpeech.speak(getString(R.string.tts_sample_zh), TextToSpeech.QUEUE_FLUSH, params, code);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_systts) {
            startActivity(new Intent("com.android.settings.TTS_SETTINGS"));
            return true;
        }
        if (item.getItemId() == R.id.action_nokill) {
            // The package URI asks to exempt this app in particular.
            startActivity(new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:" + getPackageName())));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Releases the client's binding to the engine before the activity goes away.
        textToSpeech.shutdown();
        super.onDestroy();
    }
}
