/*
 * Builds the view/name pairs for an activity shared-element transition. The navigation-bar
 * background and, when asked, the status-bar background come first, followed by the caller's
 * pairs.
 */
package com.quanenia.robomateplus.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TransitionUtils {

    /**
     * Adds nothing for a bar view that is absent. Before API 21 it adds nothing at all, since
     * views have no transition names there.
     */
    private static void addTransitionView(View view, List<Pair<View, String>> list) {
        if (view == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            list.add(new Pair<>(view, view.getTransitionName()));
        }
    }

    // Adds the status bar (optionally) and navigation bar backgrounds to the given shared elements
    public static Pair<View, String>[] buildSharedElements(Activity activity, boolean includeStatusBar, Pair<View, String>... pairs) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        View statusBar = includeStatusBar ? decor.findViewById(android.R.id.statusBarBackground) : null;
        View navBar = decor.findViewById(android.R.id.navigationBarBackground);

        List<Pair<View, String>> result = new ArrayList<>(3);
        addTransitionView(statusBar, result);
        addTransitionView(navBar, result);

        // A null array, or one holding a single null, is ignored, so the result then holds only
        // the bar entries.
        if (pairs != null && !(pairs.length == 1 && pairs[0] == null)) {
            result.addAll(Arrays.asList(pairs));
        }
        return result.toArray(new Pair[result.size()]);
    }
}
