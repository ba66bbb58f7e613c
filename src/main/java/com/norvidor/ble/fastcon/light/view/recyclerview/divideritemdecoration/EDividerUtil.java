package com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** Item decorations for the app's lists: a gap of {@code size} px filled with {@code color} (0 = nothing drawn). */
public class EDividerUtil {
    private static final int DEFAULT_LINE_COLOR = Color.parseColor("#E5E5E5");

    public static RecyclerView.ItemDecoration getDefault(Context context, List<?> list, boolean showLast) {
        return getDefault(context, list, false, showLast, DEFAULT_LINE_COLOR, 1, 0, 0, 0);
    }

    public static RecyclerView.ItemDecoration getDefault(Context context, List<?> list, boolean showLast, int color,
                                                         int size, int margin, int firstTop, int lastBottom) {
        return getDefault(context, list, false, showLast, color, size, margin, firstTop, lastBottom);
    }

    /** Vertical list: a divider below each item (above the first when showFirst, below the last when showLast),
     *  inset by margin on both sides; firstTop/lastBottom add space before the first and after the last item. */
    public static RecyclerView.ItemDecoration getDefault(Context context, final List<?> list, final boolean showFirst,
                                                         final boolean showLast, int color, final int size,
                                                         final int margin, final int firstTop, final int lastBottom) {
        final Paint paint = paint(color);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                if (pos < 0) return;
                int count = count(list, parent);
                boolean last = pos == count - 1;
                out.top = pos == 0 ? firstTop + (showFirst ? size : 0) : 0;
                out.bottom = last ? lastBottom + (showLast ? size : 0) : size;
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                if (paint.getColor() == 0 || size <= 0) return;
                int left = parent.getPaddingLeft() + margin, right = parent.getWidth() - parent.getPaddingRight() - margin;
                int count = count(list, parent);
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    int pos = parent.getChildAdapterPosition(child);
                    if (pos < 0) continue;
                    if (pos == 0 && showFirst) c.drawRect(left, child.getTop() - size, right, child.getTop(), paint);
                    if (pos < count - 1 || showLast) c.drawRect(left, child.getBottom(), right, child.getBottom() + size, paint);
                }
            }
        };
    }

    /** Grid of spanCount columns: hSize px between columns, vSize px between rows. */
    public static RecyclerView.ItemDecoration getGrid(Context context, final int spanCount, final List<?> list,
                                                      int hColor, final int hSize, int vColor, final int vSize) {
        final Paint hPaint = paint(hColor), vPaint = paint(vColor);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                if (pos < 0) return;
                int col = pos % spanCount;
                out.left = col * hSize / spanCount;
                out.right = hSize - (col + 1) * hSize / spanCount;
                out.bottom = pos / spanCount < (count(list, parent) - 1) / spanCount ? vSize : 0;
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View v = parent.getChildAt(i);
                    if (hPaint.getColor() != 0) c.drawRect(v.getRight(), v.getTop(), v.getRight() + hSize, v.getBottom(), hPaint);
                    if (vPaint.getColor() != 0) c.drawRect(v.getLeft(), v.getBottom(), v.getRight(), v.getBottom() + vSize, vPaint);
                }
            }
        };
    }

    /** One-row grid: a thin vertical line between neighbouring cells. */
    public static RecyclerView.ItemDecoration getGridHorizon(Context context, final List<?> list) {
        final Paint paint = paint(DEFAULT_LINE_COLOR);
        return new RecyclerView.ItemDecoration() {
            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                int count = count(list, parent);
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View v = parent.getChildAt(i);
                    int pos = parent.getChildAdapterPosition(v);
                    if (pos < 0 || pos == count - 1) continue;
                    int inset = v.getHeight() / 4;
                    c.drawRect(v.getRight() - 1, v.getTop() + inset, v.getRight(), v.getBottom() - inset, paint);
                }
            }
        };
    }

    /** Horizontal list: space px between items. */
    public static RecyclerView.ItemDecoration getHorizon(Context context, final int space) {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect out, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) > 0) out.left = space;
            }
        };
    }

    private static int count(List<?> list, RecyclerView parent) {
        if (list != null) return list.size();
        return parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
    }

    private static Paint paint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setStyle(Paint.Style.FILL);
        return p;
    }
}
