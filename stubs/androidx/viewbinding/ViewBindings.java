// Replacement for androidx.viewbinding, which the registry does not serve: only what the app's
// bindings call.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/** Looks up the views that a binding holds. */
public final class ViewBindings {
    private ViewBindings() {
    }

    /** The first view under rootView's children (not rootView itself) with this id, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return (T) view;
            }
        }
        return null;
    }
}
