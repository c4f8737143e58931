/*
 * Implements every Transition.TransitionListener callback as a no-op, so a subclass overrides only
 * the events it needs, such as onTransitionEnd.
 */
package com.quanenia.robomateplus.utils;

import android.transition.Transition;

public class TransitionListenerAdapter implements Transition.TransitionListener {

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionEnd(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
