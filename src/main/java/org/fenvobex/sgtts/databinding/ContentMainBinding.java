/*
 * Binds the content_main layout to typed fields. inflate builds the view tree from the layout, and
 * bind finds the speaker list, the speed and volume seek bars and their text views inside it.
 * Lookups run in a fixed order and stop at the first view not found, throwing an error with that
 * view's resource name, so a binding never holds a null field. getRoot returns the root view,
 * which bind requires to be a LinearLayout.
 */
package org.fenvobex.sgtts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.fenvobex.sgtts.R;

public final class ContentMainBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView speakerList;

    @NonNull
    public final SeekBar ttsSpeed;

    @NonNull
    public final TextView ttsSpeedText;

    @NonNull
    public final SeekBar ttsVolume;

    @NonNull
    public final TextView ttsVolumeText;

    private ContentMainBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView speakerList,
                               @NonNull SeekBar ttsSpeed, @NonNull TextView ttsSpeedText,
                               @NonNull SeekBar ttsVolume, @NonNull TextView ttsVolumeText) {
        this.rootView = rootView;
        this.speakerList = speakerList;
        this.ttsSpeed = ttsSpeed;
        this.ttsSpeedText = ttsSpeedText;
        this.ttsVolume = ttsVolume;
        this.ttsVolumeText = ttsVolumeText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root is not attached and gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Inflation never attaches here; the root is added by hand only when asked, and asking
        // with a null parent throws at addView.
        final View root = inflater.inflate(R.layout.content_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContentMainBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a break it still holds the ID that was not found.
        int id;
        // Any break leaves this block and skips the constructor, falling through to the throw
        // below.
        missingId:
        {
            id = R.id.speaker_list;
            RecyclerView speakerList = ViewBindings.findChildViewById(rootView, id);
            if (speakerList == null) {
                break missingId;
            }

            id = R.id.tts_speed;
            SeekBar ttsSpeed = ViewBindings.findChildViewById(rootView, id);
            if (ttsSpeed == null) {
                break missingId;
            }

            id = R.id.tts_speed_text;
            TextView ttsSpeedText = ViewBindings.findChildViewById(rootView, id);
            if (ttsSpeedText == null) {
                break missingId;
            }

            id = R.id.tts_volume;
            SeekBar ttsVolume = ViewBindings.findChildViewById(rootView, id);
            if (ttsVolume == null) {
                break missingId;
            }

            id = R.id.tts_volume_text;
            TextView ttsVolumeText = ViewBindings.findChildViewById(rootView, id);
            if (ttsVolumeText == null) {
                break missingId;
            }

            // A root of any type other than LinearLayout fails here with ClassCastException.
            return new ContentMainBinding((LinearLayout) rootView, speakerList, ttsSpeed,
                    ttsSpeedText, ttsVolume, ttsVolumeText);
        }
        // Turns the ID into its name, for example org.fenvobex.sgtts:id/tts_speed, so the error
        // names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
