/*
 * A thin static helper that returns whatever View.findViewById gives for the given root and id.
 */
package appusage.softwareupdate.narsangsoft;

import android.view.View;

public class ViewUtils {
    /**
     * The view with this id under root, or null.
     */
    public static View findView(View root, int id) {
        return root.findViewById(id);
    }
}
