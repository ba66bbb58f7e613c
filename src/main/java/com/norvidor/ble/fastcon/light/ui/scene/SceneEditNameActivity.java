/*
 * Renames one room scene received as a Parcelable under FLAG_DATA, reusing the user-name edit
 * layout. On save it rejects an empty field and any name that matches, ignoring case, another
 * scene in the same room. Only then does it write the scene through StorageHelper. On success it
 * returns the new name as a String under the same FLAG_DATA key with RESULT_OK and closes. The
 * delete icon and keyboard handling are wired in setListener and onPause.
 */
package com.norvidor.ble.fastcon.light.ui.scene;

import android.content.Intent;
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
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EFilterUtil;
import com.norvidor.ble.fastcon.light.util.EKeyboardUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.ArrayList;

public class SceneEditNameActivity extends ETitleActivity {

    /**
     * Used both ways: the incoming extra is a RoomSceneInfo, and the result extra is the new name
     * as a String.
     */
    public static final String FLAG_DATA = "FLAG_DATA";

    private TextView      mTvReset;
    private EditText      mTvName;
    private ImageView     mIvDel;
    private TextView      mTvTip;
    private RoomSceneInfo mRoomScene;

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
        mRoomScene = getIntent().getParcelableExtra(FLAG_DATA);
    }

    @Override
    protected void initView() {
        mTvName = findViewById(R.id.tv_name);
        mIvDel = findViewById(R.id.iv_del);
        mTvReset = findViewById(R.id.tv_reset);
        mTvTip = findViewById(R.id.tv_tip);
        mTvTip.setVisibility(View.GONE);

        mTvName.setText(mRoomScene.name);
        // Caps input at 32 characters and blocks emoji through the project's filter.
        mTvName.setFilters(
                new InputFilter[] {new InputFilter.LengthFilter(32), EFilterUtil.getInputFilterProhibitEmoji()});

        mTvReset.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The check runs on the raw text; trimming happens only afterwards when the name
                // is read.
                if (TextUtils.isEmpty(mTvName.getText())) {
                    EToastUtils.show(getString(R.string.toast_name_null));
                } else {
                    String setName = mTvName.getText().toString().trim();
                    boolean conflict = false;

                    ArrayList<RoomSceneInfo> list = new ArrayList<>();
                    // Loads every scene of the same room so the new name can be compared against
                    // its siblings.
                    StorageHelper.queryRoomSceneByRoomId(mRoomScene.roomId, list);

                    for (RoomSceneInfo r : list) {
                        // The scene being renamed is skipped by sceneId, so keeping its current
                        // name is allowed. For example "Reading" conflicts with another scene
                        // named "reading".
                        if (r.sceneId != mRoomScene.sceneId && r.name.equalsIgnoreCase(setName)) {
                            conflict = true;
                        }
                    }

                    if (conflict) {
                        EAlertUtils.showSimpleDialog(getString(R.string.alert_scene_name_conflict), null);
                        return;
                    }

                    // The in-memory scene is renamed before the write. If updateRoomScene returns
                    // false, no result is set and the screen stays open with the changed object.
                    mRoomScene.name = setName;

                    if (StorageHelper.updateRoomScene(mRoomScene)) {
                        Intent intent = new Intent();
                        intent.putExtra(FLAG_DATA, setName);
                        setResult(RESULT_OK, intent);

                        back();
                    }
                }
            }
        });
    }

    @Override
    protected void setListener() {
        mTvName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // INVISIBLE rather than GONE keeps the field's layout space when the clear icon is
                // hidden.
                mIvDel.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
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
        // mTvName is assigned in initView, so the null check covers onPause running before the
        // views exist.
        if (mTvName != null) {
            EKeyboardUtils.hideSoftInput(mTvName);
        }
    }
}
