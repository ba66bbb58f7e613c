/*
 * An ImageView that tints while pressed: ACTION_DOWN applies a color filter and ACTION_UP or
 * ACTION_CANCEL clears it. Every event is still passed to the normal handling, so click listeners
 * keep working.
 */
package com.norvidor.ble.fastcon.light.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class ClickImageView extends AppCompatImageView {
    public ClickImageView(Context context) {
        super(context);
        init();
    }

    public ClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClickImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the raw action is compared; ACTION_MOVE and other actions leave the current filter
        // as it is.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // SRC_ATOP paints the color only over the image's opaque pixels, so transparent
                // areas stay untouched.
                setColorFilter(Color.parseColor("#33000000"), PorterDuff.Mode.SRC_ATOP);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                clearColorFilter();
                break;
        }
        return super.onTouchEvent(event);
    }
}
