/*
 * Pages a fixed list of already-built views in a ViewPager. Each page is the view at its index: it
 * is added to the container when the pager asks for it and removed when the pager drops it. The
 * page count is the list size.
 */
package com.norvidor.ble.fastcon.light.fenrofen.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class CommonPagerAdapter extends PagerAdapter {

    private  List<View> mViews;

    public CommonPagerAdapter( List<View> views) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
