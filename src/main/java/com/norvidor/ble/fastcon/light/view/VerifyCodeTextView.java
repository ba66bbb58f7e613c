/*
 * A text button for requesting a verification code, driven by a three-state machine: initial,
 * counting down and retry. A click in the initial or retry state moves to countdown and notifies
 * the listener, but it does not start the timer. The caller starts it with beginSendCount or
 * returns to the initial state with reInitSendState. A self-reposting runnable updates the text
 * once per second until the counter reaches zero, which switches the state to retry.
 */
package com.norvidor.ble.fastcon.light.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.norvidor.ble.fastcon.light.R;

/**
 * 验证码发送按钮
 */
public class VerifyCodeTextView extends AppCompatTextView implements View.OnClickListener {

    private static final int SEND_STATE_INIT        = 0;
    private static final int SEND_STATE_COUNTDOWN   = 1;
    private static final int SEND_STATE_RETRY       = 2;

    private int mSendState      = SEND_STATE_INIT;

    private int mCountdownTimes = 60;
    private int mCounter        = mCountdownTimes;

    /**
     * Field initialisers run after the superclass constructor, so getContext is already valid
     * here.
     */
    private final String mGetCodeText         = getContext().getString(R.string.user_input_get_vcode);
    private final String mCountdownTextFormat = getContext().getString(R.string.common_second_timer);

    private final Runnable mCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable decrements before showing the value. With the default of 60, the first
            // text is 59 and the retry text appears after 59 more one-second steps.
            mCounter--;
            if (mCounter == 0) {
                mCounter = mCountdownTimes;
                mSendState = SEND_STATE_RETRY;
                setText(mGetCodeText);
            } else {
                setText(String.format(mCountdownTextFormat, mCounter));
                postDelayed(mCountdownRunnable, 1000);
            }
        }
    };

    private OnSendListener mSendListener;

    public VerifyCodeTextView(Context context) {
        this(context, null);
    }

    public VerifyCodeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOnClickListener(this);
        setText(mGetCodeText);
    }

    /**
     * 设置倒计时时间，默认60s
     */
    public void setCountdownTimes(int countdownTimes){
        // Also resets the running counter, so a call during a countdown makes it count on from the
        // new value.
        mCountdownTimes = countdownTimes;
        mCounter = mCountdownTimes;
    }

    /**
     * 恢复可重新发送状态
     */
    public void reInitSendState(){
        mSendState = SEND_STATE_INIT;
    }

    /**
     * 开始计时器
     */
    public void beginSendCount(){
        // The first run is posted with no delay, so the text changes right away.
        post(mCountdownRunnable);
    }

    @Override
    public void onClick(View v) {
        // Clicks during the countdown are ignored because the state is already COUNTDOWN.
        if(mSendState == SEND_STATE_INIT || mSendState == SEND_STATE_RETRY){

            mSendState = SEND_STATE_COUNTDOWN;

            if(mSendListener != null) mSendListener.onSendClick();
        }
    }

    public void setSendListener(OnSendListener sendListener) {
        mSendListener = sendListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending ticks are dropped so no text updates happen after detach; mSendState and
        // mCounter keep their values.
        removeCallbacks(mCountdownRunnable);
    }

    public interface OnSendListener{
        void onSendClick();
    }
}
