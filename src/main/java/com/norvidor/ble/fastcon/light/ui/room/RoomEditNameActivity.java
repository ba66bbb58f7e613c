/*
 * Renames a room, reusing the user-name editing layout. The RoomInfo arrives as an extra, and the
 * editor is filled with its name and limited to 32 characters with emoji blocked. Saving rejects
 * empty input and any name that matches another room's name, ignoring case. Otherwise it writes
 * the new name through StorageHelper.roomUpdate and closes. A clear button is visible only while
 * the field has text.
 */
package com.norvidor.ble.fastcon.light.ui.room;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EFilterUtil;
import com.norvidor.ble.fastcon.light.util.EKeyboardUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.List;

public class RoomEditNameActivity extends ETitleActivity {

    public static final String FLAG_DATA = "FLAG_DATA";

    private EditText  mTvName;
    private ImageView mIvDel;
    private TextView  mTvReset;
    private TextView  mTvTip;

    private RoomInfo mRoomInfo;

    @Override
    protected int provideLayout() {
        return R.layout.activity_me_edit_user_name;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.common_change_name);
    }

    @Override
    protected void initData() {
        mRoomInfo = getIntent().getParcelableExtra(FLAG_DATA);
    }

    @Override
    protected void initView() {
        mTvName = findViewById(R.id.tv_name);
        mIvDel = findViewById(R.id.iv_del);
        mTvReset = findViewById(R.id.tv_reset);
        mTvTip = findViewById(R.id.tv_tip);
        // The tip text from the shared layout is not used for rooms.
        mTvTip.setVisibility(View.GONE);
        mTvName.setText(mRoomInfo.getName());
        // LengthFilter caps input at 32 characters; the second filter blocks emoji.
        mTvName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32), EFilterUtil.getInputFilterProhibitEmoji()});
        mTvReset.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {

                if (TextUtils.isEmpty(mTvName.getText())) {
                    EToastUtils.show(getString(R.string.toast_name_null));
                } else {

                    // The trimmed name is used both for the conflict check and for what gets
                    // saved.
                    String name = mTvName.getText().toString().trim();

                    List<RoomInfo> roomList = BLEControlHelper.getInstance().getRoomList();
                    boolean conflict = false;
                    // The loop does not break early; any single match is enough to set conflict.
                    for (RoomInfo roomInfo : roomList) {
                        // Skipping the room being edited lets it keep its own name or change only
                        // the case. With rooms Kitchen (id 1) and Bath (id 2), renaming id 2 to
                        // kitchen conflicts, while renaming id 1 to KITCHEN is accepted.
                        if (roomInfo.getId() != mRoomInfo.getId()) {
                            if (roomInfo.getName().equalsIgnoreCase(name)) {
                                conflict = true;
                            }
                        }
                    }
                    if (conflict) {
                        EAlertUtils.showSimpleDialog(getString(R.string.alert_room_name_conflict), null);
                    } else {
                        // The name is set on the RoomInfo from the intent, and roomUpdate then
                        // stores that object.
                        mRoomInfo.setName(name);
                        StorageHelper.roomUpdate(mRoomInfo);
                        back();
                    }
                }

            }
        });
    }

    @Override
    protected void setListener() {
        mTvName.addTextChangedListener((new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE, so the icon keeps its space in the layout.
                mIvDel.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        }));
        mIvDel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this icon again.
                mTvName.setText(null);
            }
        });
        EKeyboardUtils.hideOnDone(mTvName);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // mTvName is only assigned in initView, hence the null check before hiding the keyboard.
        if (mTvName != null) {
            EKeyboardUtils.hideSoftInput(mTvName);
        }
    }
}
