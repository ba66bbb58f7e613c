/*
 * A TextView that fades to 0.8 alpha while pressed and returns to full opacity on release or
 * cancel, still passing every event on so click listeners fire.
 */
package com.norvidor.ble.fastcon.light.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

public class ClickTextView extends AppCompatTextView {
    public ClickTextView(Context context) {
        super(context);
    }

    public ClickTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setAlpha(0.8f);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                setAlpha(1f);
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Gives this view the same reset call as ClickImageView; here it only restores full alpha and
     * touches no color filter.
     */
    public void clearColorFilter() {
        setAlpha(1f);
    }
}
