/*
 * View holder that caches child view lookups by id in a SparseArray, so findViewById runs once per
 * id for each holder. Every setter fetches its view through get, casts it to the type it needs,
 * applies one property and returns this, so calls can be chained during binding.
 */
package com.norvidor.ble.fastcon.light.view.recyclerview.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.recyclerview.widget.RecyclerView;

public class EBaseViewHolder extends RecyclerView.ViewHolder {


    /**
     * Maps view id to the found child view. An id that matches nothing is stored as null and
     * looked up again on the next call.
     */
    private SparseArray<View> mViews;

    public EBaseViewHolder(View view) {
        super(view);
        mViews = new SparseArray<>();
    }

    /**
     * 通过viewId获取控件
     */
    public <T extends View> T get(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result.
        return (T) view;
    }

    public EBaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = get(viewId);
        // Setting text also forces the view visible, which undoes an earlier setVisible(id,
        // false).
        view.setVisibility(View.VISIBLE);
        view.setText(value);
        return this;
    }

    public EBaseViewHolder setText(int viewId, int strRes) {
        TextView view = get(viewId);
        view.setVisibility(View.VISIBLE);
        try {
            // An invalid string resource id throws, and the exception is caught so the text is
            // cleared instead.
            view.setText(strRes);
        } catch (Exception e) {
            e.printStackTrace();
            view.setText("");
        }
        return this;
    }

    public EBaseViewHolder setTextColor(int viewId, @ColorInt int color) {
        TextView view = get(viewId);
        view.setTextColor(color);
        return this;
    }

    public EBaseViewHolder setTextStyle(int viewId, int style) {
        TextView view = get(viewId);
        // A null typeface gives the default family in the requested style.
        view.setTypeface(null, style);
        return this;
    }

    public EBaseViewHolder setTextColorRes(int viewId, @ColorRes int colorRes) {
        TextView view = get(viewId);
        // The color resource is resolved through the resources of the view's own context.
        view.setTextColor(view.getContext().getResources().getColor(colorRes));
        return this;
    }

    public EBaseViewHolder setTextSize(int viewId, int textSize) {
        TextView view = get(viewId);
        // The int is widened to float and read in scaled-pixel units.
        view.setTextSize(textSize);
        return this;
    }

    public EBaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView imageView = get(viewId);
        try {
            imageView.setImageResource(imageResId);
        } catch (Exception e) {
            // Any exception is printed and the image is left as it was.
            e.printStackTrace();
        }
        return this;
    }

    public EBaseViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView imageView = get(viewId);
        imageView.setImageBitmap(bitmap);
        return this;
    }

    public EBaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView imageView = get(viewId);
        imageView.setImageDrawable(drawable);
        return this;
    }

    public EBaseViewHolder setBackgroundColor(int viewId, @ColorInt int color) {
        View view = get(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    public EBaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = get(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public EBaseViewHolder setVisible(int viewId, boolean visible) {
        View view = get(viewId);
        // GONE frees the view's layout space, while setVisibleRev uses INVISIBLE, which keeps the
        // space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public EBaseViewHolder setVisibleRev(int viewId, boolean visible) {
        View view = get(viewId);
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public EBaseViewHolder setTextViewGravity(int viewId, int gravity) {
        TextView view = get(viewId);
        view.setGravity(gravity);
        return this;
    }

    public EBaseViewHolder setVisible(int viewId, int visibility) {
        View view = get(viewId);
        view.setVisibility(visibility);
        return this;
    }

    public EBaseViewHolder setTextViewDrawable(int viewId, int startDrawableRes, int topDrawableRes, int endDrawableRes, int bottomDrawableRes) {
        TextView view = get(viewId);
        // These are drawable resource ids, where 0 means no drawable on that side. Start and end
        // follow the layout direction.
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(startDrawableRes, topDrawableRes, endDrawableRes, bottomDrawableRes);
        return this;
    }

    public EBaseViewHolder setSelect(int viewId, boolean selected) {
        get(viewId).setSelected(selected);
        return this;
    }

    public EBaseViewHolder setViewGroupMargin(int viewId, int left, int top, int right, int bottom) {
        ViewGroup viewGroup = get(viewId);
        // The view must be the row root placed directly in the RecyclerView, or this cast fails.
        // Margins are in pixels.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewGroup.getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.topMargin = top;
        layoutParams.rightMargin = right;
        layoutParams.bottomMargin = bottom;
        // The params are set again so the new margins trigger a layout pass.
        viewGroup.setLayoutParams(layoutParams);
        return this;
    }

    public EBaseViewHolder setAlpha(int viewId, int alpha) {
        get(viewId).getBackground().setAlpha(alpha);
        return this;
    }

    public EBaseViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        get(viewId).setOnClickListener(listener);
        return this;
    }

    public EBaseViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        get(viewId).setOnLongClickListener(listener);
        return this;
    }
}
