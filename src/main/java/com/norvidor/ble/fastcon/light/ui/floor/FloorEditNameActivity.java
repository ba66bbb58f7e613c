/*
 * Renames a floor, held as a RoomInfo, on the shared edit-name layout. initData reads the floor
 * from the intent, initView prefills the field and wires the save button, and setListener handles
 * the clear icon and the keyboard. On save, the trimmed name is compared without case against
 * every floor from StorageHelper.floorQueryAll. A name no other floor uses is written with
 * roomUpdate and the screen closes.
 */
package com.norvidor.ble.fastcon.light.ui.floor;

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
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EFilterUtil;
import com.norvidor.ble.fastcon.light.util.EKeyboardUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class FloorEditNameActivity extends ETitleActivity {

    public static final String FLAG_DATA     = "FLAG_DATA";

    private TextView                         mTvTip;
    private EditText                         mTvName;
    private ImageView                        mIvDel;
    private TextView                         mTvReset;

    private RoomInfo                       mFloorInfo;

    @Override
    protected int provideLayout() {
        return R.layout.activity_me_edit_user_name;
    }

    @Override
    protected void initData() {
        mFloorInfo = getIntent().getParcelableExtra(FLAG_DATA);
        setTitle(getString(R.string.floor_name_title));
    }

    @Override
    protected void initView() {
        mTvName = findViewById(R.id.tv_name);
        mIvDel = findViewById(R.id.iv_del);
        mTvReset = findViewById(R.id.tv_reset);
        mTvTip = findViewById(R.id.tv_tip);

        // The tip text of the shared layout is not used for floors.
        mTvTip.setVisibility(View.GONE);

        if(mFloorInfo != null) {
            mTvName.setText(mFloorInfo.getName());
        }

        // Input is capped at 32 characters and emoji are filtered out.
        mTvName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32), EFilterUtil.getInputFilterProhibitEmoji() });
        mTvReset.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The check runs on the untrimmed text, so only a fully empty field is rejected
                // here; trimming happens afterwards.
                if (TextUtils.isEmpty(mTvName.getText())) {
                    EToastUtils.show(getString(R.string.toast_name_null));
                    return;
                }

                String newRoomName = mTvName.getText().toString().trim();
                boolean isNameRepeat ;
                List<RoomInfo> floorInfos = new ArrayList<>();
                StorageHelper.floorQueryAll(floorInfos);
                isNameRepeat = false;
                for (RoomInfo info : floorInfos) {
                    // The floor's own id is skipped, so keeping its name or only changing case is
                    // not a conflict; for example, renaming "Ground" to "ground" passes. Any other
                    // floor with the same name sets the flag, and the loop keeps scanning.
                    if((mFloorInfo == null || info.getId() != mFloorInfo.getId()) && info.getName().equalsIgnoreCase(newRoomName)){
                        isNameRepeat = true;
                    }
                }

                if (isNameRepeat) {
                    // On a conflict the dialog appears and the screen stays open for another try.
                    EAlertUtils.showSimpleDialog(getString(R.string.alert_room_name_conflict), null);
                } else {
                    mFloorInfo.setName(newRoomName);
                    StorageHelper.roomUpdate(mFloorInfo);
                    back();
                }
            }
        });
    }

    @Override
    protected void setListener() {
        mTvName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // INVISIBLE rather than GONE keeps the icon's space, so the field does not shift
                // as it empties or fills.
                mIvDel.setVisibility(editable.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });
        mIvDel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mTvName.setText(null);
            }
        });
        EKeyboardUtils.hideOnDone(mTvName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Guards against onPause arriving before initView has looked up the field.
        if(mTvName != null){
            EKeyboardUtils.hideSoftInput(mTvName);
        }
    }
}
