/*
 * Replaces the app's entries in an activity shared-element mapping with views registered through
 * setSharedElements. Entries whose names start with "android", such as the system bar backgrounds,
 * are kept. onMapSharedElements removes every other name from both the name list and the view map,
 * then adds each registered view under its own transition name. onSharedElementEnd then measures
 * and lays out those views again at their current size. If no views are registered, the
 * framework's mapping is left untouched.
 */
package com.quanenia.robomateplus.handler;

import android.app.SharedElementCallback;
import android.view.View;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SharedElementLayoutCallback extends SharedElementCallback {

    /**
     * Replaced as a whole by each call to setSharedElements; read by both transition callbacks.
     */
    private final List<View> mSharedElementViews = new ArrayList<>();

    /**
     * Despite its name, this returns the names that do NOT start with "android". For example, a
     * list holding "android:status:background" and "hero" yields only "hero".
     */
    private List<String> filterNonAndroidNames(List<String> names) {
        List<String> finalList = new ArrayList<>(names.size());
        for (String name : names) {
            if (name.startsWith("android")) {
                continue;
            }
            finalList.add(name);
        }
        return finalList;
    }

    /**
     * Measures with EXACTLY specs at the view's current width and height, then lays it out at its
     * current bounds. The view's children are laid out again without the view changing size or
     * position.
     */
    public void remeasureView(View view) {
        view.measure(
                View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    /**
     * The same filtered names are taken out of both the list and the map, so the two stay
     * consistent.
     */
    private void removeSharedElements(List<String> names, Map<String, View> mappedViews, List<String> filtered) {
        if (filtered.size() > 0) {
            names.removeAll(filtered);
            for (String filteredName : filtered) {
                mappedViews.remove(filteredName);
            }
        }
    }

    public void setSharedElements(View... sharedElementViews) {
        mSharedElementViews.clear();
        mSharedElementViews.addAll(Arrays.asList(sharedElementViews));
    }

    // Replaces the non-system shared elements with the registered views
    @Override
    public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
        // With nothing registered, the framework's own mapping stays in place.
        if (mSharedElementViews.isEmpty()) {
            return;
        }
        List<String> filtered = filterNonAndroidNames(names);
        removeSharedElements(names, sharedElements, filtered);
        for (View sharedElement : mSharedElementViews) {
            String transitionName = ViewCompat.getTransitionName(sharedElement);
            names.add(transitionName);
            sharedElements.put(transitionName, sharedElement);
        }
    }

    @Override
    public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
        for (View sharedElement : mSharedElementViews) {
            remeasureView(sharedElement);
        }
    }
}
