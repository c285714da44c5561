package com.garnenor.camtoplanfree;

import android.widget.ImageView;

import app.ar.ViewAnimator;

/**
 * Starts the "move your phone" hint once the view is laid out: the activity's view animator is
 * made for that view, and the hint swings until the floor is found (resetPulse).
 */
class MoveImageRunnable implements Runnable {
    private final HelloArActivity activity;
    private final ImageView moveImageView;

    MoveImageRunnable(HelloArActivity activity, ImageView moveImageView) {
        this.activity = activity;
        this.moveImageView = moveImageView;
    }

    @Override
    public void run() {
        activity.viewAnimator = new ViewAnimator(activity, moveImageView);
        activity.viewAnimator.startRotateLoop();
    }
}
