/*
 * Animates a player's control overlay, switching between a big controller panel and two panels
 * that replace it, one for direction and one for level. Each public method first sets the groups'
 * visibility and then starts a property animation. The animators are built on the first call and
 * reused after that. Showing and hiding the big controller move its first three children in or out
 * while fading them. The end listener of the hide set reads the show set, so a show started during
 * a hide keeps the panel on screen. The direction and level panels each slide in from the right as
 * a whole.
 */
package com.norvidor.ble.fastcon.light.fenrofen.player;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import cn.com.broadlink.blelight.util.EConvertUtils;

public class RealPlayAnimator {

    /**
     * Used only to turn the dp offsets into pixel values through dip2px.
     */
    private Context mContext;
    private ViewGroup mSmallControllerGroup;
    private ViewGroup mBigControllerGroup;
    private ViewGroup mBigDirectionGroup;
    private ViewGroup mBigLevelGroup;


    public RealPlayAnimator(Context context, ViewGroup smallControllerGroup, ViewGroup bigControllerGroup, ViewGroup bigDirectionGroup, ViewGroup bigLevelGroup) {
        this.mContext = context;
        this.mSmallControllerGroup = smallControllerGroup;
        this.mBigControllerGroup = bigControllerGroup;
        this.mBigDirectionGroup = bigDirectionGroup;
        this.mBigLevelGroup = bigLevelGroup;
    }



    /**
     * Built on the first showBigController call and bound to the views at child indexes 0, 1 and 2
     * at that moment, so children added or reordered later are not picked up.
     */
    private ObjectAnimator mAnimator3;
    private ObjectAnimator mAnimator4;
    private ObjectAnimator mAnimator5;

    /**
     * Also read by hideBigController's end listener to tell whether a show is still in progress.
     */
    private AnimatorSet mAnimatorSet;

    public void showBigController(){
        mBigDirectionGroup.setVisibility(View.GONE);
        mBigLevelGroup.setVisibility(View.GONE);
        mBigControllerGroup.setVisibility(View.VISIBLE);
        if (mAnimator3 == null){
            // Child 0 starts 20 dp to the right, at alpha 0, and slides left to its rest position
            // while fading in.
            PropertyValuesHolder translationHolder = PropertyValuesHolder.ofFloat("translationX", EConvertUtils.dip2px(mContext, 20), 0);
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0, 1);
            mAnimator3 = ObjectAnimator.ofPropertyValuesHolder(mBigControllerGroup.getChildAt(0), translationHolder, alphaHolder);
        }

        if (mAnimator4 == null){
            // Child 1 starts 44 dp above its rest position and child 2 starts 44 dp below it, so
            // the two come in from opposite edges.
            PropertyValuesHolder translationHolder = PropertyValuesHolder.ofFloat("translationY", -EConvertUtils.dip2px(mContext, 44), 0);
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0, 1);
            mAnimator4 = ObjectAnimator.ofPropertyValuesHolder(mBigControllerGroup.getChildAt(1), translationHolder, alphaHolder);
        }

        if (mAnimator5 == null){
            PropertyValuesHolder translationHolder = PropertyValuesHolder.ofFloat("translationY", EConvertUtils.dip2px(mContext, 44), 0);
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0, 1);
            mAnimator5 = ObjectAnimator.ofPropertyValuesHolder(mBigControllerGroup.getChildAt(2), translationHolder, alphaHolder);
        }

        if (mAnimatorSet == null) {
            mAnimatorSet = new AnimatorSet();
            // The set's 250 ms duration and decelerate interpolator are applied to all three
            // children, so they start and finish together.
            mAnimatorSet.setDuration(250).setInterpolator(new DecelerateInterpolator());
            mAnimatorSet.playTogether(mAnimator3, mAnimator4, mAnimator5);
        }
        // Calling start on a set that is already running restarts it from the start values, so a
        // second tap replays the whole fade-in.
        mAnimatorSet.start();
    }

    private ObjectAnimator mAnimator8;
    private ObjectAnimator mAnimator9;

    private AnimatorSet mAnimatorSet2;

    public void hideSmallController(){
    }

    public void showSmallController(){
    }

    private ObjectAnimator mAnimator12;
    private ObjectAnimator mAnimator13;
    private ObjectAnimator mAnimator14;

    private AnimatorSet mAnimatorSet4;

    public void hideBigController(){
        mBigDirectionGroup.setVisibility(View.GONE);
        mBigLevelGroup.setVisibility(View.GONE);
        // The group is made visible, not hidden, so the fade-out can be seen; its children are
        // left at alpha 0 and offset, and the group is set to GONE once the fade-out ends.
        mBigControllerGroup.setVisibility(View.VISIBLE);
        // Mirrors showBigController with each start and end value swapped, so each child leaves
        // toward the edge it came from.
        if (mAnimator12 == null){
            PropertyValuesHolder translationHolder = PropertyValuesHolder.ofFloat("translationX", 0, EConvertUtils.dip2px(mContext, 20));
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1, 0);
            mAnimator12 = ObjectAnimator.ofPropertyValuesHolder(mBigControllerGroup.getChildAt(0), translationHolder, alphaHolder);
        }

        if (mAnimator13 == null){
            PropertyValuesHolder translationHolder = PropertyValuesHolder.ofFloat("translationY", 0, -EConvertUtils.dip2px(mContext, 44));
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1, 0);
            mAnimator13 = ObjectAnimator.ofPropertyValuesHolder(mBigControllerGroup.getChildAt(1), translationHolder, alphaHolder);
        }

        if (mAnimator14 == null){
            PropertyValuesHolder translationHolder = PropertyValuesHolder.ofFloat("translationY", 0,EConvertUtils.dip2px(mContext, 44));
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 1, 0);
            mAnimator14 = ObjectAnimator.ofPropertyValuesHolder(mBigControllerGroup.getChildAt(2), translationHolder, alphaHolder);
        }

        if (mAnimatorSet4 == null) {
            mAnimatorSet4 = new AnimatorSet();
            mAnimatorSet4.setDuration(250).setInterpolator(new DecelerateInterpolator());
            mAnimatorSet4.playTogether(mAnimator12, mAnimator13, mAnimator14);
            mAnimatorSet4.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Suppose hide is started and show is called 100 ms later. The show set is
                    // still running when the hide set ends, so the group stays visible instead of
                    // vanishing under the new fade-in.
                    if (mAnimatorSet == null || !mAnimatorSet.isRunning()) {
                        mBigControllerGroup.setVisibility(View.GONE);
                    }
                }
            });
        }
        mAnimatorSet4.start();
    }


    private ObjectAnimator mAnimatorOne;

    public void showMoveController(){
        // The big controller is hidden at once, with no fade. Its children keep whatever alpha and
        // offset the last animation left them.
        mBigControllerGroup.setVisibility(View.GONE);
        mBigDirectionGroup.setVisibility(View.VISIBLE);
        if (mAnimatorOne == null){
            // The whole direction group starts 200 dp to the right, at alpha 0, and slides in over
            // 250 ms.
            PropertyValuesHolder translationHolder = PropertyValuesHolder.ofFloat("translationX", EConvertUtils.dip2px(mContext, 200), 0);
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0, 1);
            mAnimatorOne = ObjectAnimator.ofPropertyValuesHolder(mBigDirectionGroup, translationHolder, alphaHolder).setDuration(250);
            mAnimatorOne.setInterpolator(new DecelerateInterpolator());
        }
        mAnimatorOne.start();
    }

    private ObjectAnimator mAnimatorTwo;

    public void showLevelController(){
        mBigControllerGroup.setVisibility(View.GONE);
        // Works the same way as showMoveController but for the level group. Neither method changes
        // the visibility of the other panel.
        mBigLevelGroup.setVisibility(View.VISIBLE);
        if (mAnimatorTwo == null){
            PropertyValuesHolder translationHolder = PropertyValuesHolder.ofFloat("translationX", EConvertUtils.dip2px(mContext, 200), 0);
            PropertyValuesHolder alphaHolder = PropertyValuesHolder.ofFloat("alpha", 0, 1);
            mAnimatorTwo = ObjectAnimator.ofPropertyValuesHolder(mBigLevelGroup, translationHolder, alphaHolder).setDuration(250);
            mAnimatorTwo.setInterpolator(new DecelerateInterpolator());
        }
        mAnimatorTwo.start();
    }

}
