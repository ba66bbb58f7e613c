/*
 * First step of the share flow. It shows the room cached by RoomCacheHelper and lets the user swap
 * it through a popup of the rooms BLEControlHelper returns. It then opens the scene step with the
 * chosen room's id.
 */
package com.norvidor.ble.fastcon.light.share;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.TopMiddlePopup;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShareSelectLocationActivity extends ETitleActivity {


    private EditText    mEtFamily;
    private ImageView mChangeFamily;
    private EditText    mEtRoom;
    private ImageView mChangeRoom;
    private TextView    mTvPreStep;
    private TextView    mTvNextStep;
    /**
     * This field starts from the cache and is replaced by popup picks; the next button reads it.
     */
    private RoomInfo mCurRoom;

    @Override
    protected int provideLayout() {
        return R.layout.activity_share_select_location;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.share_select_family);
    }

    @Override
    protected void initData() {
        mCurRoom = RoomCacheHelper.getRoomInfo();
    }

    @Override
    protected void initView() {
        mEtFamily = (EditText) findViewById(R.id.et_family);
        mChangeFamily = (ImageView) findViewById(R.id.change_family);
        mEtRoom = (EditText) findViewById(R.id.et_room);
        mChangeRoom = (ImageView) findViewById(R.id.change_room);

        mTvPreStep = (TextView) findViewById(R.id.tv_pre_step);
        mTvNextStep = (TextView) findViewById(R.id.tv_next_step);

        // mCurRoom is dereferenced here, so the cached room must be non-null by the time initView
        // runs.
        mEtRoom.setText(mCurRoom.getName());
    }

    @Override
    protected void setListener() {
        mChangeRoom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The room list is read at click time, and the popup entries are built in the same
                // order. An adapter position therefore indexes roomList directly: picking entry 2
                // selects roomList.get(2).
                final List<RoomInfo> roomList = BLEControlHelper.getInstance().getRoomList();
                ArrayList<TopMiddlePopup.Bean> list = new ArrayList<>();
                for (RoomInfo roomInfo : roomList) {
                    list.add(new TopMiddlePopup.Bean(roomInfo.getName(), roomInfo.getId(), 2));
                }
                TopMiddlePopup popup = new TopMiddlePopup(mActivity, list, new EBaseRecyclerAdapter.OnClickListener() {

                    @Override
                    public void onClick(int adapterPosition, int viewId) {
                        mCurRoom = roomList.get(adapterPosition);
                        mEtRoom.setText(mCurRoom.getName());
                    }
                });
                // The popup is anchored to the room field, whose text is updated on each pick.
                popup.show(mEtRoom);
            }
        });
        mTvPreStep.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                back();
            }
        });
        mTvNextStep.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Only the room id moves forward; the scene step reloads that room's scenes from
                // storage.
                EActivityStartHelper.build(mActivity, ShareSelectSceneActivity.class)
                                    .withInt(ShareSelectSceneActivity.TAG_ROOM, mCurRoom.getId())
                                    .navigation();
            }
        });
    }
}
