/*
 * Lets the user name a new scene, pick one of two scene types and save it, then opens the saved
 * scene's detail screen. The type rows live in mSceneTypeList, which the single-select adapter
 * shares, so the row checked there supplies the saved type. The save handler rejects an empty name
 * and any name already used by another stored scene, ignoring case. It then fills mRoomScene from
 * the room held by RoomCacheHelper.getSceneRoomInfo() and stores it. Only if
 * StorageHelper.updateRoomScene reports success does it start SceneDetailActivity with that scene
 * and close this screen.
 */
package com.norvidor.ble.fastcon.light.ui.scene;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EFilterUtil;
import com.norvidor.ble.fastcon.light.util.EKeyboardUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneAddActivity extends ETitleActivity {

    private EditText      mTvName;
    private ImageView     mIvDel;
    private TextView      mTvReset;
    private TextView      mTvTip;
    private RecyclerView  mRvContent;
    /**
     * Backing list of the adapter, not a copy, so rows added in initData are the rows shown.
     */
    private List<SceneTypeBean> mSceneTypeList = new ArrayList<>();
    private MyAdapter mAdapter;
    /**
     * Scene being built, created empty in initData; the save handler sets its fields and reuses
     * the same object if a save fails and is retried.
     */
    private RoomSceneInfo mRoomScene;


    @Override
    protected int provideLayout() {
        return R.layout.activity_scene_add;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.scene_add);
    }

    @Override
    protected void initData() {
        mRoomScene = new RoomSceneInfo();
        // Type codes match the list screen's labels: 2 is "current device", 1 is "custom". Adding
        // code 2 first makes it the row that selectPosition(0) checks by default.
        mSceneTypeList.add(new SceneTypeBean(2, getString(R.string.scene_type_current_device)));
        mSceneTypeList.add(new SceneTypeBean(1, getString(R.string.scene_type_custom)));
    }

    @Override
    protected void initView() {
        mTvName = findViewById(R.id.tv_name);
        mIvDel = findViewById(R.id.iv_del);
        mTvReset = findViewById(R.id.tv_reset);
        mTvTip = findViewById(R.id.tv_tip);
        mRvContent = findViewById(R.id.rv_content);
        // Caps the name at 32 characters and applies the helper's emoji-blocking filter.
        mTvName.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(32),
                EFilterUtil.getInputFilterProhibitEmoji(),
        });
        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mSceneTypeList, false, false, getColor(R.color.color_divide_line), 2, 0,0,0));
        mRvContent.setAdapter(mAdapter);
        mAdapter.setAutoSelect(true);
        mAdapter.setSingleSelectMode(true);
        // Preselecting row 0 in single-select mode gives getSelection() an entry when save reads
        // get(0).
        mAdapter.selectPosition(0);
        mTvReset.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                if (TextUtils.isEmpty(mTvName.getText())) {
                    EToastUtils.show(getString(R.string.toast_name_null));
                    return;
                }
                // Scans every stored scene without stopping at the first match; the flag only
                // records whether any match was found.
                boolean isNameConflict = false;
                String name = mTvName.getText().toString().trim();
                ArrayList<RoomSceneInfo> allRoom = new ArrayList<>();
                StorageHelper.queryRoomSceneAll(allRoom);
                for (RoomSceneInfo roomInfo : allRoom) {
                    // Skips the entry whose id equals mRoomScene.sceneId. That id is assigned only
                    // further down, so on a retry after a failed save, a stored scene with that id
                    // is excluded. Because the match ignores case, "Party" collides with an
                    // existing "party".
                    if (roomInfo.sceneId != mRoomScene.sceneId && roomInfo.name.equalsIgnoreCase(name)) {
                        isNameConflict = true;
                    }
                }
                if (isNameConflict) {
                    EAlertUtils.showSimpleDialog(getString(R.string.alert_scene_name_conflict), null);
                } else {
                    mRoomScene.name = name;
                    // Type comes from the first selected row, 2 or 1 per the codes added in
                    // initData.
                    mRoomScene.type = mAdapter.getSelection().get(0).type;
                    // The id is generated from the id of the room returned by getSceneRoomInfo(),
                    // which is also used for the order and roomId below.
                    mRoomScene.sceneId = BLSBleLight.generateOneRoomSceneIdWithRoomId(RoomCacheHelper.getSceneRoomInfo().getId());
                    mRoomScene.orderInRoom = BLEControlHelper.appendSceneOrder(RoomCacheHelper.getSceneRoomInfo().getId());
                    mRoomScene.image = "icon_scene_custom";
                    // System.currentTimeMillis() is non-negative, so the remainder is 0 to 11 and
                    // backColor is 1 to 12. For example, millis ending ...1005 give 1005 % 12 = 9,
                    // so 10. The list screen turns this into the drawable name
                    // shape_circle_scene_10.
                    mRoomScene.backColor = (int)(System.currentTimeMillis()%12+1);
                    mRoomScene.roomId = RoomCacheHelper.getSceneRoomInfo().getId();
                    // On failure nothing is shown and the screen stays open with the name still
                    // entered.
                    if (StorageHelper.updateRoomScene(mRoomScene)) {
                        EActivityStartHelper.build(mActivity,SceneDetailActivity.class).withParcelable(SceneDetailActivity.TAG_SCENE_INFO, mRoomScene).navigation();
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
                // INVISIBLE rather than GONE keeps the delete icon's space, so the text field does
                // not shift as text appears.
                mIvDel.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });

        mIvDel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                mTvName.setText(null);
            }
        });
        EKeyboardUtils.hideOnDone(mTvName);
    }

    /**
     * One selectable row: the scene type code that save copies into the scene, and its display
     * label.
     */
    static class SceneTypeBean {
        public int type;
        public String name;

        public SceneTypeBean(int type, String name) {
            this.type = type;
            this.name = name;
        }
    }

    class MyAdapter extends EBaseRecyclerAdapter<SceneTypeBean> {
        public MyAdapter() {
            super(mSceneTypeList, R.layout.item_single_text_simple);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position).name);
            // A selected row gets the check icon on the right of tv_state; 0 removes any drawable
            // on unselected rows.
            holder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(position) ? R.mipmap.icon_selected : 0, 0);
        }
    }

}
