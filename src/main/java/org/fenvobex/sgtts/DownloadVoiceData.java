/*
 * Activity that logs its creation and drops the title bar; it sets no layout of its own.
 */
package org.fenvobex.sgtts;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

public class DownloadVoiceData extends Activity {
    public static final String TAG = DownloadVoiceData.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate: download voice data.");
        // Window features must be requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }
}
