/*
 * Draws an animated audio-style wave: a horizontal gradient baseline across the middle of the view
 * plus up to ten colored bell-shaped curves, each mirrored above and below that line and blended
 * additively. startAnim posts a delayed message whose handler rebuilds the waves, marks them
 * playing and starts a redraw loop in which onDraw reschedules itself every 20 ms while mIsRunning
 * is set. Each Wave owns a ValueAnimator that raises and lowers its height, then respawns it with
 * new random size, color and duration while it is still playing. stopAnim clears the running flag
 * and the playing flags, so the redraw loop stops and the animators end without restarting.
 */
package com.norvidor.ble.fastcon.light.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WaveView extends View {

    private static final String TAG = "WaveView";

    /**
     * Number of waves marked playing by the handler; createWave builds its own ten, and
     * setWaveCount clamps to the list size.
     */
    private final int mWaveCount = 10;

    private final String COLORS[] = {"#179F76", "#2A74FF", "#9B2E2E",};

    private final int LINE_COLORS[] = {
            0xFFFFFFFF,
            0xFF262D3D,
            0xFF262D3D,
            0xFFFFFFFF,
    };
    private final float LINE_POSITIONS[] = {0, 0.1f, 0.9f, 1f};

    private final static float MIN_AMP = 0.3f;
    private final static float MAX_AMP = 1.7f;

    /**
     * Two thirds of the view height in whole pixels, set in onSizeChanged and used as the base of
     * every wave's height range; for a 300 px view it is 200.
     */
    private int MAX;

    /**
     * Vertical scale applied by Wave.equation on every frame, kept within [MIN_AMP, MAX_AMP] by
     * setAmplitude.
     */
    private volatile float mAmplitude = 0.5f;
    /**
     * Horizontal stretch applied to each wave's half width when its points are placed.
     */
    private float mWaveAmplitude = 1.2f;

    private List<Wave> mWaveList;
    private Random mRandom;
    private Paint mPaint;

    private int mHeight;
    private int mWidth;

    private boolean mIsRunning;

    public WaveView(Context context) {
        super(context);
        init();
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
        mWidth = w;
        MAX = (h * 2 / 3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mHeight = getMeasuredHeight();
        mWidth = getMeasuredWidth();

    }

    /**
     * Clamps the input to [0.3, 1.7]; for example 2.0 is stored as 1.7 and 0.1 as 0.3.
     */
    public void setAmplitude(float amplitude) {
        if (amplitude > MAX_AMP) {
            mAmplitude = MAX_AMP;
        } else if (amplitude < MIN_AMP) {
            mAmplitude = MIN_AMP;
        } else {
            mAmplitude = amplitude;
        }
    }

    /**
     * Handling message 1 rebuilds every wave, so the 100 ms delay lets the view be laid out before
     * Wave reads its measured size.
     */
    public void startAnim() {
        if (!mIsRunning) {
            handler.removeMessages(1);
        }
        handler.sendEmptyMessageDelayed(1, 100);
    }

    /**
     * Clearing playing makes each animator's end listener skip respawning; the list is null until
     * the first message has been handled.
     */
    public void stopAnim() {
        mIsRunning = false;
        handler.removeMessages(1);
        if (mWaveList != null) {
            setWaveCount(0);
        }
    }

    /**
     * Marks the first waveCount waves playing and the rest stopped; with ten waves and a request
     * of 12 all ten play, and 0 stops them all.
     */
    private void setWaveCount(int waveCount) {
        int count = mWaveList.size();
        if (waveCount > count) {
            waveCount = count;
        }
        for (int i = 0; i < count; i++) {
            if (i < waveCount) {
                mWaveList.get(i).playing = true;
            } else {
                mWaveList.get(i).playing = false;
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view. createWave
     * must run before setWaveCount because it leaves every new wave stopped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    mIsRunning = true;
                    createWave();
                    setWaveCount(mWaveCount);
                    postInvalidate();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    private void init() {

        mPaint = new Paint();
        mRandom = new Random();

        // 抗锯齿
        mPaint.setAntiAlias(true);
        // ADD makes overlapping wave colors sum, so crossings look brighter.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
    }

    private void createWave() {
        if (mWaveList == null) {
            mWaveList = new ArrayList<>();
        }
        // Stopping the old waves before clearing them keeps their running animators from
        // respawning objects that are no longer drawn.
        setWaveCount(0);
        mWaveList.clear();
        for (int i = 0; i < 10; i++) {
            Wave wave = new Wave();
            // The animator starts right away, so each wave begins growing as soon as it is
            // created.
            initAnimator(wave);
            mWaveList.add(wave);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returning before postInvalidateDelayed ends the redraw loop once stopAnim has run.
        if (!mIsRunning) {
            return;
        }

        //画基准线
        drawLine(canvas);

        // 绘制模式为叠加模式
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
        for (Wave bean : mWaveList) {
            if (bean.playing) {
                bean.draw(canvas, mPaint);
            }
        }

        postInvalidateDelayed(20);
    }

    /**
     * One curve: respawn picks its size band and color, the animator in initAnimator writes
     * waveHeight, and _draw turns them into two paths.
     */
    class Wave {
        int maxHeight;
        int maxWidth;
        int color;
        float speed = .3f;
        double seed;
        double open_class;
        int duration;
        int fftHeight;
        Paint mPaint;
        boolean playing = false;
        int waveHeight;

        public Wave() {
            // Refreshes the outer view's size fields before respawn uses them.
            mHeight = getMeasuredHeight();
            mWidth = getMeasuredWidth();
            respawn();
        }

        public void respawn() {
            // seed picks the height band and curve narrowness and later shifts the horizontal
            // center. Random.nextInt throws on a bound of zero, so the view needs a width of at
            // least 16 px and MAX of at least 6.
            seed = Math.random();
            // Half width of the curve is about 3/11 of the view width plus up to 1/16; a 1100 px
            // view gives 300 to 367.
            maxWidth = (mWidth * 3 / 11) + mRandom.nextInt(mWidth / 16);

            if (seed <= .2) {
                maxHeight = MAX / 5 + mRandom.nextInt(MAX / 6);
                open_class = 2.0;
            } else if (seed <= .3 && seed > 0.2) {
                maxHeight = MAX / 5 + mRandom.nextInt(MAX / 3);
                open_class = 3.0;
            } else if (seed > .3 && seed <= 0.7) {
                // The middle band, seed in (0.3, 0.7], gives the tallest waves; with MAX 200
                // maxHeight is 80 to 179.
                maxHeight = (2 * MAX / 5 + mRandom.nextInt(MAX / 2));
                open_class = 3.0;
            } else if (seed > .7 && seed <= .8) {
                maxHeight = (MAX / 5 + mRandom.nextInt(MAX / 3));
                open_class = 3.0;
            } else if (seed > 0.8) {
                maxHeight = (MAX / 5 + mRandom.nextInt(MAX / 6));
                open_class = 2.0;
            }
            // Each rise and fall lasts 1000 to 1999 ms.
            duration = 1000 + mRandom.nextInt(1000);
            color = Color.parseColor(COLORS[mRandom.nextInt(3)]);
        }

        double equation(double x) {
            /*
        根据X值，y轴缩放比例计算(λ*A)
        @param x 取值范围[-1,1]
         */
            double y;
            // Bell curve y = -A * (1 / (1 + (c|x|)^2))^2: at x = 0 it is -A, and with c = 2 at x =
            // 0.5 it is -0.25A, so a larger open_class narrows the peak. The negative sign turns
            // the main curve upward on screen.
            y = mAmplitude * -1.0f * Math.pow((1 / (1 + Math.pow((open_class * Math.abs(x)), 2))), 2);
            return y;
        }

        public void draw(Canvas canvas, Paint mPaint) {
            this.mPaint = mPaint;
            _draw(1, canvas);
        }

        private void _draw(int direction, Canvas canvas) {

            Path wavePath = new Path();

            Path mirrorWavePath = new Path();

            // Both paths start at a quarter of the width on the baseline, so with the default fill
            // style each curve is filled back to that point.
            wavePath.moveTo(mWidth / 4, mHeight / 2);
            mirrorWavePath.moveTo(mWidth / 4, mHeight / 2);

            //center左右偏移量也加随机数
            double center = (-mWidth / 6 + seed * (mWidth / 3)) + (mWidth / 2);
            double x0 = 0;

            double py = mHeight / 2;
            double px;
            // About 201 sample points run from -1 to 1; px spreads them over maxWidth * 1.2 on
            // each side of center.
            for (double i = -1.0f; i <= 1.0f; i += 0.01) {
                px = (maxWidth * i) * mWaveAmplitude + center;
                py = mHeight / 2 + waveHeight * equation(i);
                if (x0 > 0 || px > 0) {
                    x0 = mWidth / 4;
                }

                // Points that would fall above the top edge are left out of both paths; the mirror
                // uses the same x with the offset reversed below the baseline.
                if (py > 0.1) {
                    wavePath.lineTo((float) px, (float) py);
                    py = mHeight / 2 - waveHeight * equation(i);
                    mirrorWavePath.lineTo((float) px, (float) py);
                }
            }
            mPaint.setColor(color);
            canvas.drawPath(wavePath, mPaint);
            canvas.drawPath(mirrorWavePath, mPaint);
        }

        @Override
        public String toString() {
            return "Wave{" +
                    "maxHight=" + maxHeight +
                    ", maxWidth=" + maxWidth +
                    ", color=" + color +
                    ", speed=" + speed +
                    ", amplitude=" + mAmplitude +
                    ", seed=" + seed +
                    ", open_class=" + open_class +
                    ", mPaint=" + mPaint +
                    '}';
        }
    }

    private void drawLine(Canvas canvas) {
        canvas.save();
        // White fades into dark at 10 percent from each end of the line, which spans 1/40 to 39/40
        // of the width.
        LinearGradient linearGradient = new LinearGradient(mWidth / 40, 0, mWidth * 39 / 40, 0, LINE_COLORS, LINE_POSITIONS, Shader.TileMode.MIRROR);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        mPaint.setShader(linearGradient);
        mPaint.setStrokeWidth(2);
        //绘制基准线
        canvas.drawLine(mWidth / 40, mHeight / 2, mWidth * 39 / 40, mHeight / 2, mPaint);
        // Resetting the shader makes the waves draw in their own solid color rather than the
        // gradient.
        mPaint.setXfermode(null);
        mPaint.setShader(null);
        mPaint.clearShadowLayer();
        canvas.restore();
    }

    private void initAnimator(Wave bean) {
        // Animates from 0 to maxHeight over the wave's duration; the update listener folds the
        // value so the visible height peaks at maxHeight/2.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, bean.maxHeight);
        valueAnimator.setDuration(bean.duration);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                bean.waveHeight = (int) animation.getAnimatedValue();
                // With maxHeight 100, an animated 30 stays 30 and 70 becomes 30, so the wave rises
                // then falls back toward 0.
                if (bean.waveHeight > bean.maxHeight / 2) {
                    bean.waveHeight = bean.maxHeight - bean.waveHeight;
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (bean.playing) {

                    // Gives the wave a new size and color, then starts a fresh animator with its
                    // new maxHeight and duration; this loop repeats until playing is cleared.
                    bean.respawn();

                    initAnimator(bean);
                }
            }
        });
        valueAnimator.start();
    }

}
