/*
 * Lets the user pick the room to share from, then opens the scene step for it. initData loads the
 * current room from the room cache into mCurRoom, and initView shows its name. The room popup can
 * replace mCurRoom with an entry from the BLE helper's room list. Next step passes mCurRoom's id
 * to ShareSelectSceneActivity under its TAG_ROOM key, so the id sent is whatever mCurRoom holds at
 * the moment of the click.
 */
package com.norvidor.ble.fastcon.light.ui.share;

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

/**
 * Description : 选择位置的区位/空间/包间
 */
public class ShareSelectLocationActivity extends ETitleActivity {

    private ImageView mChangeFamily;
    private EditText  mEtFamily;

    private ImageView mChangeRoom;
    private EditText  mEtRoom;

    private TextView mTvPreStep;
    private TextView mTvNextStep;

    /**
     * Chosen room, read both for the shown name and for the id sent to the next step; initView
     * reads its name, so it must be non-null by then.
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
        // The screen starts on the room held by the room cache rather than on an empty choice.
        mCurRoom = RoomCacheHelper.getRoomInfo();
    }

    @Override
    protected void initView() {
        mEtFamily = findViewById(R.id.et_family);
        mChangeFamily = findViewById(R.id.change_family);

        mEtRoom = findViewById(R.id.et_room);
        mChangeRoom = findViewById(R.id.change_room);
        mTvPreStep = findViewById(R.id.tv_pre_step);
        mTvNextStep = findViewById(R.id.tv_next_step);

        mEtRoom.setText(mCurRoom.getName());
    }

    @Override
    protected void setListener() {
        mChangeRoom.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The list is fetched on every click, so the popup shows rooms as they are at that
                // moment, and the callback below reads from this same list instance.
                List<RoomInfo> roomList = BLEControlHelper.getInstance().getRoomList();
                ArrayList<TopMiddlePopup.Bean> beans = new ArrayList<>();
                for (RoomInfo roomInfo : roomList) {
                    // Each popup entry uses the room's name as its label and the room's id as its
                    // value.
                    beans.add(new TopMiddlePopup.Bean(roomInfo.getName(), roomInfo.getId(), 2));
                }
                new TopMiddlePopup(mActivity, beans, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int vaule, int position) {
                        // The field and the text box are updated together, so the shown name and
                        // the id sent by Next step stay in step.
                        mCurRoom = roomList.get(vaule);
                        mEtRoom.setText(mCurRoom.getName());
                    }
                }).show(mEtRoom);
            }
        });

        mTvPreStep.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Returns to the previous screen without passing anything back.
                back();
            }
        });
        mTvNextStep.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The id is read at click time, so a room picked in the popup just before is the
                // one sent.
                EActivityStartHelper.build(mActivity, ShareSelectSceneActivity.class)
                        .withInt(ShareSelectSceneActivity.TAG_ROOM, mCurRoom.getId())
                        .navigation();
            }
        });
    }

}
