/*
 * Runs animations on a single view: an endless pendulum swing, an endless pulse-and-spin sequence,
 * an instant fade-in reset and a one-shot scale pulse. The two looping animations restart
 * themselves from onAnimationEnd, so they keep running until clearAnimation or another
 * startAnimation replaces them. resetViewState posts through activity, so it needs the
 * two-argument constructor.
 */
package app.ar;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import com.garnenor.camtoplanfree.HelloArActivity;

public class ViewAnimator {
    /**
     * Holds the most recent pulse; each animateScale call replaces it.
     */
    private AnimatorSet pulseSet;

    View view;
    HelloArActivity activity;

    public ViewAnimator(View view) {
        this.view = view;
    }

    public ViewAnimator(HelloArActivity activity, View view) {
        this.view = view;
        this.activity = activity;
    }

    public void startRotateLoop() {
        // The pivot sits at the horizontal center and 1.5 view heights below the top. The view
        // therefore swings like a pendulum around a point under it, from -30 to 30 degrees over
        // 4000 ms.
        Animation rotation_bk = new RotateAnimation( -30, 30, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.5f);
        rotation_bk.setStartOffset(0);
        rotation_bk.setDuration(4000);
        rotation_bk.setInterpolator(new LinearInterpolator());
        // fillAfter keeps the end angle until the opposite swing starts, avoiding a snap back to
        // 0.
        rotation_bk.setFillAfter(true);

        Animation rotation_fwd = new RotateAnimation( 30, -30, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.5f);
        rotation_fwd.setStartOffset(0);
        rotation_fwd.setDuration(4000);
        rotation_fwd.setInterpolator(new LinearInterpolator());
        rotation_fwd.setFillAfter(true);

        // This set holds the -30 to 30 swing and animation_set_bkwd holds the 30 to -30 one. Each
        // set's end starts the other, giving an 8-second back-and-forth cycle.
        AnimationSet animation_set_fwd = new AnimationSet(true);
        animation_set_fwd.addAnimation(rotation_bk);

        AnimationSet animation_set_bkwd = new AnimationSet(true);
        animation_set_bkwd.addAnimation(rotation_fwd);

        animation_set_fwd.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(animation_set_bkwd);
            }
        });

        animation_set_bkwd.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(animation_set_fwd);
            }
        });

        view.startAnimation(animation_set_fwd);

    }

    public void playEntranceSequence(boolean fullTurn) {

        // ScaleAnimations in one AnimationSet multiply, and each starts from 1, so none has an
        // effect before its offset. Cumulative scale: 0.9 at 200 ms, 0.9 x 1.0556 = 0.95 at 400
        // ms, 0.95 x 0.9474 = 0.9 at 600 ms, and 0.9 x 1.1111 = 1.0 at 1000 ms.
        Animation scale1 = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale1.setDuration(200);
        scale1.setStartOffset(0);

        Animation scale2 = new ScaleAnimation(1, 1.055555555555556f, 1, 1.055555555555556f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale2.setDuration(200);
        scale2.setStartOffset(200);

        Animation scale3 = new ScaleAnimation(1, 0.947368421052632f, 1, 0.947368421052632f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale3.setDuration(200);
        scale3.setStartOffset(400);

        Animation scale4 = new ScaleAnimation(1, 1.111111111111112f, 1, 1.111111111111112f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale4.setDuration(400);
        scale4.setStartOffset(600);

        // An identity scale spanning 1000 to 2000 ms, which holds the view at full size before the
        // spin.
        Animation scale5 = new ScaleAnimation(1, 1.0f, 1, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale5.setDuration(1000);
        scale5.setStartOffset(1000);

        // With fullTurn false the rotation is 0 degrees, so the 2000 to 3000 ms slot shows no
        // turn.
        float finalAngle = fullTurn ? 360 : 0;

        Animation rotation = new RotateAnimation( 0, finalAngle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
        rotation.setStartOffset(2000);
        rotation.setDuration(1000);
        rotation.setInterpolator( new LinearInterpolator());

        AnimationSet scaleSequence = new AnimationSet(true);
        scaleSequence.setFillEnabled(true);
        scaleSequence.addAnimation(scale1);
        scaleSequence.addAnimation(scale2);
        scaleSequence.addAnimation(scale3);
        scaleSequence.addAnimation(scale4);
        scaleSequence.addAnimation(scale5);
        scaleSequence.addAnimation(rotation);

        scaleSequence.setAnimationListener(new Animation.AnimationListener(){
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Restarts the 3-second sequence when it ends, so it loops indefinitely.
                view.startAnimation(scaleSequence);
            }
        });

        view.startAnimation(scaleSequence);

    }

    /**
     * Posts to the UI thread and stops both view and property animations. It sets alpha to 0,
     * makes the view visible, then animates alpha to 1 over 1 ms. setListener(null) drops any
     * listener left on the view's shared property animator.
     */
    public void resetViewState() {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.clearAnimation();
                view.animate().cancel();
                view.setAlpha(0);
                view.setVisibility(View.VISIBLE);
                view.clearAnimation();
                view.animate().cancel();
                view.animate()
                        .alpha(1f)
                        .setDuration(1)
                        .setListener(null);
            }
        });

    }

    public void pulseView() {
        // Example: scales from 1.0 to 0.85 in 200 ms, then back to 1.0 in 400 ms.
        this.animateScale(0.85f);
    }

    /**
     * Each single-value ofFloat animates from the view's current scale, so a call during a running
     * pulse starts from wherever that pulse is.
     */
    public void animateScale(float scale) {
        // Scale down.
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("scaleX", scale),
                PropertyValuesHolder.ofFloat("scaleY", scale));
        scaleDown.setDuration(200);
        scaleDown.setRepeatCount(0);

        // Scale up.
        ObjectAnimator scaleUp = ObjectAnimator.ofPropertyValuesHolder(
                view,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f));
        scaleUp.setDuration(400);
        scaleUp.setRepeatCount(0);

        pulseSet = new AnimatorSet();
        // before() chains the two, so the scale-up starts only after the scale-down ends.
        pulseSet.play(scaleDown).before(scaleUp);

        pulseSet.start();

    }

}
