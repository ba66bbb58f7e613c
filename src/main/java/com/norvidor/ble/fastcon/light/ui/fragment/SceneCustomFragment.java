/*
 * Lists the per-device entries of a room scene and lets the user edit them or rebuild them from
 * the room's current state. The entries live in mDevSceneList, which the adapter displays by
 * reference. refreshView fills it from storage and, for scenes of type 3, adds default entries for
 * the room's lights, then switches between the empty and non-empty layouts. Adding or tapping an
 * entry opens another screen with request code SELECT_DEV, and onActivityResult clears and reloads
 * the list when that screen returns. The done button runs SaveRoomSceneTask, which sends the scene
 * command, replaces the stored rows with "current" rows and reloads; when StorageHelper.isPhoneB()
 * is true the screen is read-only.
 */
package com.norvidor.ble.fastcon.light.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentAcActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentDryHubActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentFanActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentIllumSensorActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentLightActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneContentRelayPanelActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneSelectDevActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneCustomFragment extends Fragment {

    private static final String ARG_PARAM1 = "roomSceneInfo";

    /**
     * Request code shared by the device picker and every entry editor, so any of them returning
     * leads to the same reload in onActivityResult.
     */
    public static final int SELECT_DEV = 112;

    private ImageView mIvAdd;
    private RecyclerView mRvContent;
    private LinearLayout mLlAdd;
    private ClickTextView mBtDone;
    private MyAdapter mAdapter;
    /**
     * The adapter and the divider decoration both receive this list. Code here fills and clears it
     * in place rather than replacing it, so both keep seeing the same list.
     */
    private List<DeviceSceneInfo> mDevSceneList = new ArrayList<>();
    private RoomSceneInfo mRoomSceneInfo;

    public SceneCustomFragment() {
    }

    public static SceneCustomFragment newInstance(RoomSceneInfo roomSceneInfo) {
        SceneCustomFragment fragment = new SceneCustomFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, roomSceneInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRoomSceneInfo = getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scene_content_custom, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mIvAdd = view.findViewById(R.id.iv_add);
        mRvContent = view.findViewById(R.id.rv_content);
        mLlAdd = view.findViewById(R.id.ll_add);
        mBtDone = view.findViewById(R.id.bt_done);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mDevSceneList, true, true,
                0, EConvertUtils.dip2px(EAppUtils.getApp(), 5), 0, 0, 0));
        mRvContent.setAdapter(mAdapter);
        // Loads the entries before the phone-B check, so on that path the branch below hides the
        // add views that refreshView may just have made visible.
        refreshView();

        // In this mode no click listeners are attached, so the picker, the editors and saving
        // cannot be reached from this screen; the button is also disabled and greyed.
        if(StorageHelper.isPhoneB()){
            mBtDone.setEnabled(false);
            mBtDone.setBackgroundResource(R.drawable.shape_btn_stroke_gray_11dp);
            mBtDone.setTextColor(getResources().getColor(R.color.text_music_gray));
            mLlAdd.setVisibility(View.GONE);
            mIvAdd.setVisibility(View.GONE);
        }else {

            mBtDone.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // A non-empty list gets a confirmation dialog first, and the task starts only
                    // from its positive callback; the return prevents a second, unconfirmed start.
                    // An empty list saves at once.
                    if (!mDevSceneList.isEmpty()) {
                        EAlertUtils.showSimpleCancelDialog(getString(R.string.scene_current_cover), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                new SaveRoomSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                            }
                        });
                        return;
                    }
                    new SaveRoomSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                }
            });

            mLlAdd.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    gotoSelectDevActivity();
                }
            });

            mIvAdd.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    gotoSelectDevActivity();
                }
            });

            mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
                @Override
                public void onClick(int position, int data) {
                    DeviceSceneInfo model = mAdapter.getItem(position);
                    // An entry whose did no longer maps to a device is ignored. The type checks
                    // are ordered, and the first match picks the editor screen.
                    DeviceInfo devById = BLEControlHelper.getInstance().getDevById(model.did);
                    if (devById == null) {
                        return;
                    }
                    // Every branch passes the device, the scene and the tapped entry under the
                    // same three keys with SELECT_DEV. 44571 is tested before isLight, so that
                    // type goes to the sensor editor whatever isLight returns for it. A type that
                    // matches no branch opens nothing.
                    if(44571 == devById.getType()){
                        EActivityStartHelper.build(getActivity(), SceneContentIllumSensorActivity.class)
                                .withParcelable("FLAG_DATA", devById)
                                .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                .withParcelable("FLAG_PANEL_BTN", model)
                                .navigation(SELECT_DEV);
                    }else if (BLEControlHelper.isLight(devById.getType())) {
                        EActivityStartHelper.build(getActivity(), SceneContentLightActivity.class)
                                .withParcelable("FLAG_DATA", devById)
                                .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                .withParcelable("FLAG_PANEL_BTN", model)
                                .navigation(SELECT_DEV);
                    } else if (45165 == devById.getType()) {
                        //干衣架
                        EActivityStartHelper.build(getActivity(), SceneContentDryHubActivity.class)
                                .withParcelable("FLAG_DATA", devById)
                                .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                .withParcelable("FLAG_PANEL_BTN", model)
                                .navigation(SELECT_DEV);
                    } else if (BLEFastconHelper.isSocket(devById.getType()) || BLEControlHelper.isRelayPanel(devById.getType())) {
                        //插座、继电器面板
                        EActivityStartHelper.build(getActivity(), SceneContentRelayPanelActivity.class)
                                .withParcelable("FLAG_DATA", devById)
                                .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                .withParcelable("FLAG_PANEL_BTN", model)
                                .navigation(SELECT_DEV);
                    } else if (BLEControlHelper.isCurtain(devById.getType())) {
                        //窗帘
                        EActivityStartHelper.build(getActivity(), BLEControlHelper.routinCurtainSceneActivity(devById.getType()))
                                .withParcelable("FLAG_DATA", devById)
                                .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                .withParcelable("FLAG_PANEL_BTN", model)
                                .navigation(SELECT_DEV);
                    } else if (43756 == devById.getType() || 43919 == devById.getType()) {
                        //空调
                        EActivityStartHelper.build(getActivity(), SceneContentAcActivity.class)
                                .withParcelable("FLAG_DATA", devById)
                                .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                .withParcelable("FLAG_PANEL_BTN", model)
                                .navigation(SELECT_DEV);
                    } else if (44049 == devById.getType()) {
                        //小风扇
                        EActivityStartHelper.build(getActivity(), SceneContentFanActivity.class)
                                .withParcelable("FLAG_DATA", devById)
                                .withParcelable("FLAG_SCENE", mRoomSceneInfo)
                                .withParcelable("FLAG_PANEL_BTN", model)
                                .navigation(SELECT_DEV);
                    }
                }
            });
        }
    }

    /**
     * Collects the did of every entry now in the list, including default entries added by
     * refreshView. They are passed as FLAG_SELECTED_DID_LIST, together with FLAG_IS_PANEL false
     * and the scene under FLAG_DATA.
     */
    private void gotoSelectDevActivity() {
        ArrayList<String> list = new ArrayList<>();
        for (DeviceSceneInfo deviceSceneInfo : mDevSceneList) {
            list.add(deviceSceneInfo.did);
        }
        EActivityStartHelper.build(getActivity(), SceneSelectDevActivity.class)
                .withBoolean("FLAG_IS_PANEL", false)
                .withStringArray("FLAG_SELECTED_DID_LIST", list)
                .withParcelable("FLAG_DATA", mRoomSceneInfo)
                .navigation(SELECT_DEV);
    }

    /**
     * Adds to mDevSceneList without emptying it first, so callers that reload clear the list
     * beforehand, as onActivityResult and SaveRoomSceneTask do.
     */
    private void refreshView() {
        StorageHelper.queryDevScene(mRoomSceneInfo.sceneId, mDevSceneList, false);
        // For a type 3 scene, each room light that supports a default scene and has no entry yet
        // gets an in-memory entry with key 0 and command "default". Example: two stored rows plus
        // one such light give the new entry rowId 3. These entries are not written to storage
        // here.
        if (mRoomSceneInfo.type == 3) {
            List<DeviceInfo> deviceInfoList = StorageHelper.devQueryByRoom(mRoomSceneInfo.roomId);
            for (DeviceInfo deviceInfo : deviceInfoList) {
                if (BLEControlHelper.isLight(deviceInfo.getType()) && deviceInfo.supportDefaultScene()) {
                    if (!isContain(mDevSceneList, deviceInfo.did)) {
                        DeviceSceneInfo devScene = new DeviceSceneInfo();
                        devScene.key = 0;
                        devScene.sceneId = mRoomSceneInfo.sceneId;
                        devScene.command = "default";
                        devScene.did = deviceInfo.did;
                        // rowId is a display position counting from 1, not a stored id.
                        // SaveRoomSceneTask deletes only rows queried from storage, so this rowId
                        // is not used there.
                        devScene.rowId = mDevSceneList.size() + 1;
                        mDevSceneList.add(devScene);
                    }
                }
            }
        }
        // An empty list shows the large add row and hides the list and the small add icon;
        // otherwise the reverse.
        if (mDevSceneList.isEmpty()) {
            mLlAdd.setVisibility(View.VISIBLE);
            mIvAdd.setVisibility(View.GONE);
            mRvContent.setVisibility(View.GONE);
        } else {
            mLlAdd.setVisibility(View.GONE);
            mIvAdd.setVisibility(View.VISIBLE);
            mRvContent.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Linear search that compares dids without regard to case, so "ab12" matches "AB12". The
     * parameter shadows the field of the same name.
     */
    private boolean isContain(List<DeviceSceneInfo> mDevSceneList, String did) {
        for (DeviceSceneInfo deviceSceneInfo : mDevSceneList) {
            if (deviceSceneInfo.did.equalsIgnoreCase(did)) {
                return true;
            }
        }
        return false;
    }

    class MyAdapter extends EBaseRecyclerAdapter<DeviceSceneInfo> {

        public MyAdapter() {
            super(mDevSceneList, R.layout.item_scene_dev);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The icon and name are set only when the entry's did still maps to a device. The
            // state line is set on every bind from parseDesc, using that lookup result and the
            // entry's command.
            DeviceInfo devById = BLEControlHelper.getInstance().getDevById(getItem(position).did);
            if (devById != null) {
                holder.setTextViewDrawable(R.id.tv_name, devById.parseIcon(), 0, 0, 0);
                holder.setText(R.id.tv_name, devById.name);
            }
            holder.setText(R.id.tv_state, BLEControlHelper.parseDesc(devById, getItem(position).command));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not checked, so the list reloads whenever a SELECT_DEV screen
        // returns, including when it was cancelled.
        if (requestCode == SELECT_DEV) {
            // Clears the list because queryDevScene appends; refreshView then reloads it.
            mDevSceneList.clear();
            refreshView();
        }
    }

    class SaveRoomSceneTask extends AsyncTask<Void, Void, Boolean> {

        private BLProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(getActivity());
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {

            // Empties the list the adapter shows; it stays empty until onPostExecute calls
            // refreshView.
            mDevSceneList.clear();

            // Sends key 0, this scene's id and an empty payload. On false, storage is left
            // unchanged, and onPostExecute reloads the list without a toast.
            boolean s = BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(0, mRoomSceneInfo.sceneId, new byte[0]);
            if(!s){
                return false;
            }
            // Local device-scene rows stored for this scene are deleted only after a successful
            // send.
            List<DeviceSceneInfo> storedList = new ArrayList<>();
            // Reads into a separate list, because mDevSceneList was emptied above and remains the
            // adapter's data.
            StorageHelper.queryDevScene(mRoomSceneInfo.sceneId, storedList, false);
            for (DeviceSceneInfo deviceSceneInfo : storedList) {
                StorageHelper.deleteDevSceneById(deviceSceneInfo.rowId);
            }
            // Each device returned for the room that supports room-scene mode gets one stored row
            // with command "current"; other devices get none. After the save, the list holds these
            // rows plus any default entries refreshView adds for type 3 scenes.
            List<DeviceInfo> deviceInfos = StorageHelper.devQueryByRoomSceneExecutable(mRoomSceneInfo.roomId);
            for(DeviceInfo deviceInfo : deviceInfos){
                if(deviceInfo.supportRoomSceneMode()){
                    DeviceSceneInfo deviceSceneInfo = new DeviceSceneInfo(mRoomSceneInfo.sceneId, deviceInfo.did, "current", -1);
                    StorageHelper.createOrUpdateDevScene(deviceSceneInfo);
                }
            }

            // Waits up to 20 × 100 ms = 2 s before the dialog closes. If the host activity is gone
            // it stops early and still reports true.
            for (int i = 0; i < 20; i++) {
                SystemClock.sleep(100);
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return true;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
            // Runs on the main thread whatever the result: the dialog closes, and refreshView
            // reloads the stored rows, so after a success the "current" rows appear. Only true
            // shows the toast.
            mProgressDialog.dismiss();
            mAdapter.notifyDataSetChanged();
            refreshView();
            if (s) {
                EToastUtils.showSuccess();
            }
        }
    }
}
