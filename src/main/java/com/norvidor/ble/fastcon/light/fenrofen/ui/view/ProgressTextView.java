/*
 * Shows a progress readout by filling the view's initial text, used as a format string, with the
 * current progress number. In auto mode a timer starts on attach or when shown, counts up from 1
 * to the max at a period derived from timeout and max, and stops itself there. Detaching or going
 * GONE disposes the timer, and setLoadingStr replaces the text and turns auto mode off.
 */
package com.norvidor.ble.fastcon.light.fenrofen.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 带进度的文本显示
 */

public class ProgressTextView extends AppCompatTextView {

    /**
     * 自动模式
     */
    private boolean mAutoMode = false;
    /**
     * 最大进度
     */
    private int mMax = 100;
    /**
     * 自动模式下的超时配置(单位秒)
     */
    private int mTimeOut = 100;
    /**
     * Format applied to each progress value, e.g. a %d pattern.
     */
    private String mLoadingFormatStr;
    private long mTimerPeriod = 1000;

    private int mCurtProgress = 0;
    /**
     * Handle of the running auto-mode timer, or null before the first start.
     */
    private Disposable mDisposable;

    public ProgressTextView(Context context) {
        super(context);
        init();
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttrs(context, attrs);
        init();
    }

    public ProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttrs(context, attrs);
        init();
    }

    /**
     * 获取自定义属性
     *
     * @param context context
     * @param attrs   attrs
     */
    private void getAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressTextView);
        mAutoMode = typedArray.getBoolean(R.styleable.ProgressTextView_autoMode, false);
        mMax = typedArray.getInt(R.styleable.ProgressTextView_max, 100);
        mTimeOut = typedArray.getInt(R.styleable.ProgressTextView_timeout, 100);
        typedArray.recycle();
    }

    /**
     * 初始化
     */
    private void init() {
        // Captured once, so the layout text itself must hold the format specifier.
        mLoadingFormatStr = getText().toString();
        // Spreads the timeout over max steps: timeout 100 and max 100 give 1000 ms; timeout 30 and
        // max 60 give 500 ms.
        mTimerPeriod = (long) (mTimeOut * 1000.0f / mMax);
    }

    public void setLoadingFormatStr(String loadingFormatStr) {
        this.mLoadingFormatStr = loadingFormatStr;
    }

    /**
     * 设置加载文本
     *
     * @param loadStr loadStr
     */
    public void setLoadingStr(String loadStr) {
        setText(loadStr);
        // Clearing auto mode keeps later attach or visibility events from restarting the timer.
        mAutoMode = false;
        stopInterval();
    }

    public void setProgress(int progress) {
        this.mCurtProgress = progress;
        setText(String.format(mLoadingFormatStr, progress));
        ELogUtils.i("ProgressTextView progress:" + progress);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        ELogUtils.i("ProgressTextView visibility:" + visibility);
        // Only GONE and VISIBLE are handled; INVISIBLE leaves the timer as it is.
        if (GONE == visibility) {
            stopInterval();
        } else if (VISIBLE == visibility) {
            startInterval();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startInterval();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopInterval();
    }

    private void startInterval() {
        // Disposing first prevents two timers running after repeated attach or show events.
        stopInterval();
        if (mAutoMode) {
            // Each start counts again from zero, and the zero initial delay shows 1 at once.
            mCurtProgress = 0;
            mDisposable = Observable.interval(0, mTimerPeriod, TimeUnit.MILLISECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            final int progress = mCurtProgress + 1;
                            // Interval ticks arrive on RxJava's computation scheduler, so the text
                            // update is posted to the view's UI thread.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    setProgress(progress);
                                }
                            });
                            // With max 100 the last tick shows 100 and then ends the timer.
                            if (progress >= mMax) {
                                if (null != mDisposable && !mDisposable.isDisposed()) {
                                    mDisposable.dispose();
                                }
                            }
                        }
                    });
        }
    }

    private void stopInterval() {
        if (null != mDisposable && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

}
