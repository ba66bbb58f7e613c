package com.norvidor.ble.fastcon.light.fenrofen.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import cn.com.broadlink.blelight.util.EConvertUtils;

/**
 * Show/hide transitions of the playback toolbars: each toolbar slides 44dp down while fading out
 * and back up while fading in; a hidden toolbar ends GONE so it takes no clicks.
 */
public class BackPlayAnimator {

    private final Context mContext;
    private final ViewGroup mSmallControllerGroup;
    private final ViewGroup mBigControllerGroup;

    public BackPlayAnimator(Context context, ViewGroup smallControllerGroup, ViewGroup bigControllerGroup) {
        this.mContext = context;
        this.mSmallControllerGroup = smallControllerGroup;
        this.mBigControllerGroup = bigControllerGroup;
    }

    public void showSmallController() {
        animate(mSmallControllerGroup, true);
    }

    public void hideSmallController() {
        animate(mSmallControllerGroup, false);
    }

    public void showBigController() {
        animate(mBigControllerGroup, true);
    }

    public void hideBigController() {
        animate(mBigControllerGroup, false);
    }

    private void animate(final View group, final boolean show) {
        float offset = EConvertUtils.dip2px(mContext, 44);
        PropertyValuesHolder move = PropertyValuesHolder.ofFloat("translationY", show ? offset : 0, show ? 0 : offset);
        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", show ? 0 : 1, show ? 1 : 0);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(group, move, alpha).setDuration(250);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                group.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
        group.setVisibility(View.VISIBLE);
        animator.start();
    }
}
