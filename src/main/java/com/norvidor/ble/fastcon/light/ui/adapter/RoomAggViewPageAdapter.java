/*
 * Pages a ViewPager over aggregate beans, one AggRoomFragment per bean, each page titled with its
 * bean's room name. A position-to-fragment map lets callers reach a live page: getItem adds to it
 * and destroyItem removes from it. getItemPosition returning POSITION_NONE makes every page
 * rebuild on each notifyDataSetChanged.
 */
package com.norvidor.ble.fastcon.light.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norvidor.ble.fastcon.light.bean.AggBean;
import com.norvidor.ble.fastcon.light.ui.fragment.AggRoomFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RoomAggViewPageAdapter extends FragmentStatePagerAdapter {

    private final List<AggBean> mRoomAggList;
    /**
     * Kind list handed unchanged to every page fragment; null when the two-argument constructor is
     * used.
     */
    private final ArrayList<Integer> mKinds;
    private int mChildCount;
    private final HashMap<Integer, AggRoomFragment> mFragmentList = new HashMap<>();

    public RoomAggViewPageAdapter(FragmentManager fragmentManager, List<AggBean> list) {
        this(fragmentManager, list, null);
    }

    public RoomAggViewPageAdapter(FragmentManager fragmentManager, List<AggBean> list, ArrayList<Integer> kinds) {
        super(fragmentManager);
        mRoomAggList = list;
        mKinds = kinds;
    }

    /**
     * Returns null for a position whose fragment has not been created through getItem or has since
     * been destroyed.
     */
    public AggRoomFragment getFragment(int position){
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mRoomAggList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mRoomAggList.get(position).roomInfo.getName();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        mChildCount = getCount();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        mFragmentList.remove(position);
    }

    @Override
    public AggRoomFragment getItem(int position) {
        AggRoomFragment fragment = AggRoomFragment.newInstance(mRoomAggList.get(position), mKinds);
        mFragmentList.put(position, fragment);
        return fragment;
    }
}
