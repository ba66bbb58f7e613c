/*
 * A fragment screen that greets the user with a time-of-day icon and shows the current family and
 * floor. It also offers entry points to add a device or scan a QR code. The family name comes from
 * StorageHelper on every resume. The floor label is rebuilt by reloadFloor from the stored
 * current-floor room id, both at view creation and whenever a floor or room-list event arrives on
 * the default EventBus. Picking a family hands off to FamilySwitchHelper. Picking a floor saves
 * the room id back to StorageHelper and updates the label directly. Bus registration spans
 * onCreate to onDestroy.
 */
package com.norvidor.ble.fastcon.light.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.FamilySwitchHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.dev.DevAddPreActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventAlert;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventFloorChanged;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomListChange;
import com.norvidor.ble.fastcon.light.ui.scan.activity.CaptureBaseActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.view.FamilyPopup;
import com.norvidor.ble.fastcon.light.view.FloorPopup;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EmptyFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private TextView     mBtAddDev;
    private TextView     mBtQr;
    private TextView     mTvDate;
    private TextView     mTvTopPop;
    private ImageView    mIvMorning;
    private String       mParam1;
    private String       mParam2;
    private TextView     mTvFloor;

    public EmptyFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EmptyFragment.
     */
    public static EmptyFragment newInstance(String param1, String param2) {
        EmptyFragment fragment = new EmptyFragment();
        Bundle        args     = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments set this way are restored when the system re-creates the fragment through its
        // no-argument constructor, which is why onCreate reads them from getArguments.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From here until onDestroy, the @Subscribe methods below receive events posted on the
        // default bus; this must stay paired with the unregister call or the bus keeps a reference
        // to this fragment.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_empty, container, false);
        initView(view);
        return view;
    }

    private void initView(View rootView) {
        mBtAddDev = rootView.findViewById(R.id.bt_add_dev);
        mBtQr = rootView.findViewById(R.id.bt_qr);
        mTvDate = rootView.findViewById(R.id.tv_smile);
        mTvTopPop = rootView.findViewById(R.id.tv_top_pop);
        mIvMorning = rootView.findViewById(R.id.iv_morning);
        mTvFloor = rootView.findViewById(R.id.tv_floor);
        // Date.getHours gives 0 to 23 in the default time zone; for example 12 selects the noon
        // icon, while 22 or 3 fall through to the night icon.
        int hour = new Date().getHours();
        //根据不同的时间调不同的图标
        if (hour >= 6 && hour < 11) {
            //早上
            mIvMorning.setImageResource(R.mipmap.icon_smile_yellow);
        } else if (hour >= 11 && hour < 13) {
            //中午
            mIvMorning.setImageResource(R.mipmap.icon_noon);
        } else if (hour >= 13 && hour < 19) {
            //下午
            mIvMorning.setImageResource(R.mipmap.icon_noon);
        } else {
            //晚上
            mIvMorning.setImageResource(R.mipmap.icon_night);
        }
        // Only the add-device button is hidden in this mode; the QR button stays visible.
        if (StorageHelper.isPhoneB()) {
            mBtAddDev.setVisibility(View.GONE);
        }
        // Puts a drop-down arrow at the end side of the family name to mark it as a selector.
        mTvDate.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_arrow_down, 0);
        mTvDate.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The list is read at click time so the popup reflects current families, and the
                // listener indexes the same list instance by position.
                List<FamilyBean> familyList = StorageHelper.readAllFamilyList();
                new FamilyPopup(getActivity(), familyList, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int position, int type) {
                        // The clicked position is an index into familyList as read when the popup
                        // was built.
                        FamilySwitchHelper.switchFamily(getActivity(), familyList.get(position));
                    }
                }).show(mTvDate);
            }
        });
        mTvFloor.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                ArrayList<RoomInfo> floorList = new ArrayList<>();
                // floorQueryAll fills the passed list in place, and the listener below indexes
                // into it.
                StorageHelper.floorQueryAll(floorList);
                new FloorPopup(getActivity(), floorList, false, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int position, int type) {
                        RoomInfo info = floorList.get(position);
                        // The id is persisted so later reloadFloor calls show this floor; the
                        // label is set here directly rather than through reloadFloor.
                        StorageHelper.saveCurrentFloorRoomId(info.getId());
                        mTvFloor.setText(getString(R.string.floor_current_name) + info.getName());
                    }
                }).show(mTvDate);
            }
        });
        mBtAddDev.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(getActivity(), DevAddPreActivity.class).navigation();
            }
        });
        mBtQr.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(getActivity(), CaptureBaseActivity.class)
                        .navigation();
            }
        });
        // Fills the floor label as soon as the view exists, before any floor event arrives.
        reloadFloor();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mTvDate is only assigned in initView, so this guards against a resume without a created
        // view.
        if (null != mTvDate) {
            mTvDate.setText(StorageHelper.readCurrentFamilyGlobal().name);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventAlert event) {
        // A null or empty cached message hides the banner; any other text shows it.
        String alertMsg = StorageHelper.getCachedAlertMsg(event);
        if (!TextUtils.isEmpty(alertMsg)) {
            mTvTopPop.setVisibility(View.VISIBLE);
            mTvTopPop.setText(alertMsg);
        } else {
            mTvTopPop.setVisibility(View.GONE);
        }
    }

    private void reloadFloor() {
        // When no room matches the stored floor id, the label is hidden rather than left showing
        // stale text.
        RoomInfo info = StorageHelper.roomQueryById(getActivity(), StorageHelper.readCurrentFloorRoomId());
        if (null != info) {
            mTvFloor.setVisibility(View.VISIBLE);
            mTvFloor.setText(getString(R.string.floor_current_name) + info.getName());
        } else {
            mTvFloor.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFloorChanged event) {
        ELogUtils.d("jyq_main", "empty-EventFloorChanged -->");
        // Re-reads the stored floor, so the label follows changes made elsewhere.
        reloadFloor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRoomListChange event) {
        // A room list change can rename or remove the current floor room, so the label is rebuilt
        // and hidden if the room no longer resolves.
        reloadFloor();
    }
}
