/*
 * Linearly interpolates a Position between start and end for animators, writing every result into
 * one reused instance.
 */
package com.norvidor.ble.fastcon.light.fenrofen.ui.view;

import android.animation.TypeEvaluator;

/**
 * 方向偏移计算
 */
public class PositionEvaluator implements TypeEvaluator<Position> {

    private Position innerPosition = new Position();

    @Override
    public Position evaluate(float fraction, Position startValue, Position endValue) {
        float startX = startValue.x;
        float startY = startValue.y;
        // Example: at fraction 0.25 from x 0 to 100, currentX is 25.
        float currentX = startX + fraction * (endValue.x - startX);
        float currentY = startY + fraction * (endValue.y - startY);
        innerPosition.x = currentX;
        innerPosition.y = currentY;
        return innerPosition;
    }
}
