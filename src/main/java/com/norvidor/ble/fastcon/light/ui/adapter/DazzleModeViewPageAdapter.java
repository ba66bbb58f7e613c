/*
 * Supplies one DazzleModeItemFragment per room to a ViewPager. Each page is titled with the room
 * name and created with the room value and the shared dazzle mode. A position-keyed map of live
 * fragments is kept for callers of getFragment.
 */
package com.norvidor.ble.fastcon.light.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norvidor.ble.fastcon.light.bean.NameValueBean;
import com.norvidor.ble.fastcon.light.ui.dazzlemode.DazzleModeItemFragment;

import java.util.HashMap;
import java.util.List;

public class DazzleModeViewPageAdapter extends FragmentStatePagerAdapter {

    private List<NameValueBean<Integer>> mRoomList;

    /**
     * Holds only pages the pager has created and not yet destroyed, so getFragment returns null
     * for any other position.
     */
    private HashMap<Integer, DazzleModeItemFragment> mFragmentList = new HashMap<>();

    private int mDazzleMode;

    /**
     * Counts down the getItemPosition calls that will still report POSITION_NONE.
     */
    private int mChildCount;

    public DazzleModeViewPageAdapter(FragmentManager fm, List<NameValueBean<Integer>> roomList,
            int dazzleMode) {
        super(fm);
        mRoomList = roomList;
        mDazzleMode = dazzleMode;
    }

    public DazzleModeItemFragment getFragment(int index) {
        return mFragmentList.get(index);
    }

    @Override
    public int getCount() {
        return mRoomList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mRoomList.get(position).name;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        mChildCount = getCount();
    }

    @Override
    public int getItemPosition(Object object) {
        // Each call uses up one count. After a refresh with three rooms, the next three calls
        // force their pages to be rebuilt, and the fourth gets the default answer.
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
        mFragmentList.remove(position);
    }

    @NonNull
    @Override
    public DazzleModeItemFragment getItem(int position) {
        NameValueBean<Integer> bean = mRoomList.get(position);
        DazzleModeItemFragment roomColorItemFragment = DazzleModeItemFragment.newInstance(
                bean.val, mDazzleMode);
        mFragmentList.put(position, roomColorItemFragment);
        return roomColorItemFragment;
    }
}
