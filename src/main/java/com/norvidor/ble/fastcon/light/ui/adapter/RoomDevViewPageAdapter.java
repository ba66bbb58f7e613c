/*
 * Pages a ViewPager over rooms, one DevRoomFragment per room, built from the room id and titled
 * with the room name. Live fragments are kept in a position map, filled in instantiateItem and
 * getItem and emptied in destroyItem, so getFragment and canScrollVertically can reach the page at
 * a position. notifyDataSetChanged and getItemPosition share mChildCount so that live pages are
 * rebuilt once per refresh.
 */
package com.norvidor.ble.fastcon.light.ui.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.ui.fragment.DevRoomFragment;

import java.util.HashMap;
import java.util.List;

public class RoomDevViewPageAdapter extends FragmentStatePagerAdapter {

    private List<RoomInfo> mRoomList;
    private int mChildCount;

    private HashMap<Integer, DevRoomFragment> mFragmentList = new HashMap<>();

    public RoomDevViewPageAdapter(FragmentManager fragmentManager, List<RoomInfo> roomList) {
        super(fragmentManager);
        mRoomList = roomList;
    }

    public DevRoomFragment getFragment(int position){
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mRoomList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Force a rebuild of each page once after notifyDataSetChanged
        if (mChildCount > 0) {
            mChildCount--;
            return POSITION_NONE;
        }
        return super.getItemPosition(object);
    }



    @Override
    public CharSequence getPageTitle(int position) {
        return mRoomList.get(position).getName();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Set after the super call: the countdown a refresh uses is the count left by the previous
        // one, the count the live pages were built from, so every live page is rebuilt even when
        // the list has shrunk.
        mChildCount = getCount();
    }


    /**
     * Lets a parent ask whether the page at position can still scroll in the given direction; a
     * position with no live fragment reports false.
     */
    public boolean canScrollVertically(int position, int diretion){
        if(getFragment(position) != null){
            return getFragment(position).canScrollVertically(diretion);
        }
        return false;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        mFragmentList.remove(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass can return a fragment restored from saved state without calling getItem,
        // so the map is filled here as well.
        DevRoomFragment fragment = (DevRoomFragment) super.instantiateItem(container, position);
        mFragmentList.put(position, fragment);
        return fragment;
    }

    @Override
    public DevRoomFragment getItem(int position) {
        // Only the room id is passed to the fragment.
        DevRoomFragment fragment = DevRoomFragment.newInstance(mRoomList.get(position).getId());
        mFragmentList.put(position, fragment);
        return fragment;
    }
}
