package com.jalnoren.animation;

import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener whose callbacks all do nothing, so a screen overrides only the ones it needs
 * (mostly the end).
 */
public class AnimationEndListener extends AnimatorListenerAdapter {
}
