/*
 * Supplies one TempSiteRoomFragment page per room in the given list to a ViewPager, titled with
 * the room name, and keeps live fragments by position for getFragment. After notifyDataSetChanged,
 * getItemPosition answers POSITION_NONE for a counted number of calls so that existing pages are
 * destroyed and rebuilt from the list.
 */
package com.norvidor.ble.fastcon.light.ui.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.ui.fragment.TempSiteRoomFragment;

import java.util.HashMap;
import java.util.List;

public class RoomTempSiteViewPageAdapter extends FragmentStatePagerAdapter {

    private List<RoomInfo>             mRoomList;
    /**
     * Filled when getItem creates a page and cleared in destroyItem, so getFragment returns null
     * for pages the pager does not currently hold.
     */
    private HashMap<Integer, TempSiteRoomFragment> mFragmentList = new HashMap<Integer, TempSiteRoomFragment>();
    /**
     * Set to the room count after each notifyDataSetChanged and counted down in getItemPosition.
     */
    private int                        mChildCount;

    public RoomTempSiteViewPageAdapter(FragmentManager fm, List<RoomInfo> roomList) {
        super(fm);
        mRoomList = roomList;
    }

    public TempSiteRoomFragment getFragment(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mRoomList.size();
    }

    @Override
    public TempSiteRoomFragment getItem(int position) {
        TempSiteRoomFragment fragment = TempSiteRoomFragment.newInstance(mRoomList.get(position).getId());
        mFragmentList.put(position, fragment);
        return fragment;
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
        // With 2 rooms, the next 2 calls return POSITION_NONE and force those pages to be
        // recreated; after that the default answer is used.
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
    
}
