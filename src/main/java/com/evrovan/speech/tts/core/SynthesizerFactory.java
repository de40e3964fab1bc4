package com.evrovan.speech.tts.core;

import android.content.Context;

import java.io.File;

public class SynthesizerFactory {
    /** The folder, under the app's files folder, that holds one data file per speaker code. */
    public static final String DATA_DIR = "tts";

    private SynthesizerFactory() {
    }

    /** A synthesizer for this speaker's data; init it before use. */
    public static NativeTTS getSynthesizer(Context context, String speakerCode) {
        return new NativeTTS(new File(new File(context.getFilesDir(), DATA_DIR), speakerCode).getPath());
    }
}
