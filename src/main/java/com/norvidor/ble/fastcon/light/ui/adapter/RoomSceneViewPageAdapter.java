/*
 * Supplies one SceneRoomFragment page per room in the given list to a ViewPager, titled with the
 * room name. Live fragments are tracked by position so the host can reach the current page, for
 * example to ask whether it can scroll vertically. After notifyDataSetChanged, getItemPosition
 * answers POSITION_NONE for a counted number of calls so that existing pages are dropped and
 * rebuilt.
 */
package com.norvidor.ble.fastcon.light.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.ui.fragment.SceneRoomFragment;

import java.util.HashMap;
import java.util.List;

public class RoomSceneViewPageAdapter extends FragmentStatePagerAdapter {

    private List<RoomInfo>             mRoomList;
    /**
     * Live fragments by page position, filled in getItem and emptied in destroyItem, so lookups
     * for pages not currently created return null.
     */
    private HashMap<Integer, SceneRoomFragment> mFragmentList      = new HashMap<Integer, SceneRoomFragment>();
    /**
     * How many more getItemPosition calls should answer POSITION_NONE; reset to the room count on
     * every notifyDataSetChanged.
     */
    private int                        mChildCount;

    public RoomSceneViewPageAdapter(FragmentManager fm, List<RoomInfo> roomList) {
        super(fm);
        mRoomList = roomList;
    }

    public SceneRoomFragment getFragment(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public SceneRoomFragment getItem(int position) {
        SceneRoomFragment fragment = SceneRoomFragment.newInstance(mRoomList.get(position).getId());
        mFragmentList.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return mRoomList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mRoomList.get(position).getName();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        mChildCount = getCount();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Counts down: with 3 rooms the first 3 calls return POSITION_NONE, so the pager recreates
        // those pages, and later calls fall back to the default answer.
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
    
    public boolean canScrollVertically(int currentItem, int direction) {
        // False when the page at currentItem has no live fragment.
        return getFragment(currentItem) != null ? getFragment(currentItem).canScrollVertically(direction) : false;
    }
    
}
