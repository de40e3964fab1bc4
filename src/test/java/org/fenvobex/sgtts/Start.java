/*
 * Runs the app's start path inside Robolectric with native graphics, so views really draw. It
 * resolves the launcher activity from the manifest, builds it through setup, and prints each
 * speaker row's name and code, with a star on the chosen one. It then draws the whole window into
 * a bitmap saved as a PNG. Last, it has TTSService speak the text through Synthesis and wraps the
 * PCM in a WAV header.
 */
package org.fenvobex.sgtts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.fenvobex.sgtts.services.Synthesis;
import org.fenvobex.sgtts.services.TTSService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The app's start in its host here (not a test): launches the launcher activity and prints its
 * speaker rows, saves the screen as target/main-screen.png, then has TTSService speak -Dtext (the
 * sample text by default) with the stored speaker into target/speech.wav.
 * Run: mvn -q test -Dtest=Start -Dtext=...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Looks the launcher up through the package manager, so the activity named in the manifest
        // is the one started.
        String name = context.getPackageManager().resolveActivity(launcher, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher)
                .setup().get();
        ViewGroup list = activity.findViewById(R.id.speaker_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.speaker_name)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.speaker_code)).getText()
                    + (row.findViewById(R.id.speaker_enable).getVisibility() == View.VISIBLE ? "  *" : ""));
        }
        View screen = activity.getWindow().getDecorView();
        // The decor view has its size once setup has laid it out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        String text = System.getProperty("text", context.getString(R.string.tts_sample_zh));
        TTSService service = Robolectric.setupService(TTSService.class);
        // Rate 100 is normal; no voice and an empty bundle, so no forceUse, leave the stored
        // speaker in charge.
        Synthesis speech = Synthesis.run(service, Synthesis.request(text, "zh", "CN", 100, null, new Bundle()));
        byte[] pcm = speech.audio.toByteArray();
        // A 44-byte header in little-endian order: RIFF size 36 plus the data, a 16-byte fmt
        // chunk, format 1 for PCM, 1 channel, 16000 Hz, byte rate 16000 × 2 bytes × 1 channel =
        // 32000, block align 2, 16 bits, then the data chunk. For example 32000 bytes of PCM make
        // one second.
        ByteBuffer wav = ByteBuffer.allocate(44 + pcm.length).order(ByteOrder.LITTLE_ENDIAN)
                .put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + pcm.length)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(16000).putInt(32000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(pcm.length).put(pcm);
        try (OutputStream out = new FileOutputStream("target/speech.wav")) {
            out.write(wav.array());
        }
        // The length comes from the byte count at 16 kHz with 2 bytes per sample.
        System.out.printf("target/speech.wav: %.2f s of \"%s\"%n", speech.seconds(), text);
    }
}
