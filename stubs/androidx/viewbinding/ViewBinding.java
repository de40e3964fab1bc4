// Replacement for androidx.viewbinding, which the registry does not serve: only what the app's
// bindings call.
package androidx.viewbinding;

import android.view.View;

/** A typed holder of a layout's views. */
public interface ViewBinding {
    View getRoot();
}
