/*
 * Copies each asset under the tts folder into the files folder's tts folder, skipping any name
 * that already has a file there, so a changed asset does not replace an older copy. An IOException
 * ends the loop at that file and is only logged; files copied before it stay. The destination
 * folder comes from SynthesizerFactory.DATA_DIR, where NativeTTS looks for a speaker's data.
 */
package org.fenvobex.sgtts.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.evrovan.speech.tts.core.SynthesizerFactory;
import com.evrovan.speech.tts.util.LogUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

public class Util {
    private static final String TAG = Util.class.getSimpleName();

    private Util() {
    }

    /** Copies the speakers' data from the assets to the files folder, where the engine reads it. */
    public static void releaseFile(Context context) {
        AssetManager assets = context.getAssets();
        File dir = new File(context.getFilesDir(), SynthesizerFactory.DATA_DIR);
        dir.mkdirs();
        try {
            for (String name : assets.list(SynthesizerFactory.DATA_DIR)) {
                File file = new File(dir, name);
                if (file.exists()) {
                    continue;
                }
                try (InputStream in = assets.open(SynthesizerFactory.DATA_DIR + "/" + name)) {
                    Files.copy(in, file.toPath());
                }
            }
        } catch (IOException e) {
            LogUtil.error(TAG, "releaseFile: " + e);
        }
    }
}
