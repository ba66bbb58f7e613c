/*
 * Declares the two setup steps a custom drawing view provides: reading its XML attributes and
 * preparing its paints.
 */
package com.norvidor.ble.fastcon.light.view.ringcolorview;

import android.util.AttributeSet;

public interface IPaintView {

    void initAttrs(AttributeSet attrs);

    void initPaint();

}
