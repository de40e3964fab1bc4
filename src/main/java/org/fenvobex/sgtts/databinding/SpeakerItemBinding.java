/*
 * Binds the speaker_item row layout to typed fields: the card, the name and code text, the chosen
 * marker, the gender image and the listen button. inflate builds the row from the layout, and bind
 * then looks up each view by ID in a fixed order. The first view not found stops the search and
 * raises an error naming its resource, so a built binding has no null fields. The root must be a
 * LinearLayout, which getRoot returns.
 */
package org.fenvobex.sgtts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.fenvobex.sgtts.R;

public final class SpeakerItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView card;

    @NonNull
    public final TextView speakerCode;

    /**
     * Typed as a plain View, so the layout may use any view class for the marker.
     */
    @NonNull
    public final View speakerEnable;

    @NonNull
    public final ImageView speakerGender;

    /**
     * Must be an AppCompatImageButton in the layout; a view of another class with this ID fails
     * the cast at lookup.
     */
    @NonNull
    public final AppCompatImageButton speakerListen;

    @NonNull
    public final TextView speakerName;

    private SpeakerItemBinding(@NonNull LinearLayout rootView, @NonNull CardView card,
                               @NonNull TextView speakerCode, @NonNull View speakerEnable,
                               @NonNull ImageView speakerGender,
                               @NonNull AppCompatImageButton speakerListen,
                               @NonNull TextView speakerName) {
        this.rootView = rootView;
        this.card = card;
        this.speakerCode = speakerCode;
        this.speakerEnable = speakerEnable;
        this.speakerGender = speakerGender;
        this.speakerListen = speakerListen;
        this.speakerName = speakerName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SpeakerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent: the row stays detached and gets no parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SpeakerItemBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated detached, then added by hand if attachToParent is true; a null parent
        // with true throws at addView.
        final View root = inflater.inflate(R.layout.speaker_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SpeakerItemBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so the throw below names the view that stopped the search.
        int id;
        missingId:
        {
            id = R.id.card;
            CardView card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }

            id = R.id.speaker_code;
            TextView speakerCode = ViewBindings.findChildViewById(rootView, id);
            if (speakerCode == null) {
                break missingId;
            }

            id = R.id.speaker_enable;
            View speakerEnable = ViewBindings.findChildViewById(rootView, id);
            if (speakerEnable == null) {
                break missingId;
            }

            id = R.id.speaker_gender;
            ImageView speakerGender = ViewBindings.findChildViewById(rootView, id);
            if (speakerGender == null) {
                break missingId;
            }

            id = R.id.speaker_listen;
            AppCompatImageButton speakerListen = ViewBindings.findChildViewById(rootView, id);
            if (speakerListen == null) {
                break missingId;
            }

            id = R.id.speaker_name;
            TextView speakerName = ViewBindings.findChildViewById(rootView, id);
            if (speakerName == null) {
                break missingId;
            }

            // The cast needs the root of speaker_item to be a LinearLayout; any other type throws
            // ClassCastException.
            return new SpeakerItemBinding((LinearLayout) rootView, card, speakerCode, speakerEnable,
                    speakerGender, speakerListen, speakerName);
        }
        // getResourceName gives the full name for the error text, for example
        // org.fenvobex.sgtts:id/speaker_name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
