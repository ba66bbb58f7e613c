/*
 * Shows and edits the 2.4G radar's scene bindings for the high, mid and low levels and its two
 * delay times. The parameter state is not its own: every access goes through getActivity() cast to
 * Radar24gActivity, which owns mRadarParams, the device or group, its member list and mMainDev.
 * Scene rows open CommonSelectSceneActivity with request codes 111, 222 and 333, and
 * onActivityResult routes the picked scene back by code. Scene picks are held in the mSceneValue
 * fields until doSave copies them into mRadarParams. Delay picks are written straight into
 * mRadarParams. doSave then sends everything over BLE to the device or the group.
 */
package com.norvidor.ble.fastcon.light.ui.radar24g;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.broadlink.blelight.interfaces.SimpleCallback;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.radar.RadarSensorDelayTimeSelectorHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link Radar24gSettingFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Radar24gSettingFragment extends Fragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "device";
    private static final String ARG_PARAM2 = "roomId";

    private TextView mTvSave;
    private TextView mTvScene1, mTvScene2, mTvScene3;
    private LinearLayout mLlScene1, mLlScene2, mLlScene3;
    private LinearLayout mLlDelayHigh;
    private LinearLayout mLlDelayMid;
    private TextView     mTvDelayHigh, mTvDelayMid;
    /**
     * Scene id cached per level (1 = high, 2 = mid, 3 = low); refreshView and onActivityResult
     * overwrite the initial 1 with the host's or picked id.
     */
    private int          mSceneValue1 = 1, mSceneValue2 = 1, mSceneValue3 = 1;
    private boolean mIsChangeAny = false;

    /**
     * Reports mIsChangeAny, which doSave resets to false.
     */
    public boolean isChangeAny() {
        return mIsChangeAny;
    }

    public Radar24gSettingFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @param deviceInfo DeviceInfo.
     * @param roomId     roomId.
     * @return Radar24gSettingFragment.
     */
    public static Radar24gSettingFragment newInstance(DeviceInfo deviceInfo, int roomId) {
        Radar24gSettingFragment fragment = new Radar24gSettingFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, deviceInfo);
        args.putInt(ARG_PARAM2, roomId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_radar_24g_setting, container, false);
        // initView ends in refreshView, which reads the host's mRadarParams, so the host activity
        // must have its parameters ready before this view is created.
        initView(view);
        setListener();
        return view;
    }

    private void initView(View view) {
        mTvScene1 = view.findViewById(R.id.tv_scene_1);
        mTvScene2 = view.findViewById(R.id.tv_scene_2);
        mTvScene3 = view.findViewById(R.id.tv_scene_3);
        mTvSave = view.findViewById(R.id.tv_next);
        mLlScene1 = view.findViewById(R.id.ll_scene_1);
        mLlScene2 = view.findViewById(R.id.ll_scene_2);
        mLlScene3 = view.findViewById(R.id.ll_scene_3);
        mLlDelayHigh = view.findViewById(R.id.ll_delay_high);
        mTvDelayHigh = view.findViewById(R.id.tv_delay_high);
        mLlDelayMid = view.findViewById(R.id.ll_delay_mid);
        mTvDelayMid = view.findViewById(R.id.tv_delay_mid);
        refreshView();
    }

    /**
     * Copies the host's three scene ids into labels and caches, and both delay values into labels.
     * The delay labels are skipped while mTvDelayHigh is still null. The scene labels rely on the
     * try blocks in the initBri methods, which still cache the id.
     */
    public void refreshView() {
        initBri1(((Radar24gActivity) getActivity()).mRadarParams.high_sceneId);
        initBri2(((Radar24gActivity) getActivity()).mRadarParams.mid_sceneId);
        initBri3(((Radar24gActivity) getActivity()).mRadarParams.low_sceneId);
        if (mTvDelayHigh != null) {
            mTvDelayHigh.setText(formatDelayTime(((Radar24gActivity) getActivity()).mRadarParams.delay_time1));
            mTvDelayMid.setText(formatDelayTime(((Radar24gActivity) getActivity()).mRadarParams.delay_time2));
        }
    }

    /**
     * Looks up the scene by id and shows its name, or the "not bound" text when no scene matches;
     * any exception is only printed, and the id is cached either way so doSave sends it.
     */
    private void initBri3(int sceneId) {
        try {
            RoomSceneInfo roomSceneById = StorageHelper.queryRoomSceneById(sceneId);
            mTvScene3.setText(roomSceneById == null ? getString(R.string.common_not_bond) : roomSceneById.name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSceneValue3 = sceneId;
    }

    private void initBri2(int sceneId) {
        try {
            RoomSceneInfo roomSceneById = StorageHelper.queryRoomSceneById(sceneId);
            mTvScene2.setText(roomSceneById==null ? getString(R.string.common_not_bond) : roomSceneById.name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSceneValue2 = sceneId;
    }

    private void initBri1(int sceneId) {
        try {
            RoomSceneInfo roomSceneById = StorageHelper.queryRoomSceneById(sceneId);
            mTvScene1.setText(roomSceneById==null ? getString(R.string.common_not_bond) : roomSceneById.name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSceneValue1 = sceneId;
    }

    protected void setListener(){
        mTvSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                doSave(null);
            }
        });
        // Request codes pair rows with levels: 111 for high, 222 for mid, 333 for low.
        // onActivityResult relies on the same numbers. The current id goes out under TAG_SCENE as
        // the preselection, in single-select mode.
        mLlScene1.setOnClickListener(new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                EActivityStartHelper.build(getActivity(), CommonSelectSceneActivity.class)
                        .withBoolean("TAG_MULTI_SELECT", false)
                        .withInt("TAG_SCENE", mSceneValue1)
                        .navigation(111);
            }
        });
        mLlScene2.setOnClickListener(new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                EActivityStartHelper.build(getActivity(), CommonSelectSceneActivity.class)
                        .withBoolean("TAG_MULTI_SELECT", false)
                        .withInt("TAG_SCENE", mSceneValue2)
                        .navigation(222);
            }
        });
        mLlScene3.setOnClickListener(new OnSingleClickListener() {
            @Override public void doOnClick(View v) {
                EActivityStartHelper.build(getActivity(), CommonSelectSceneActivity.class)
                        .withBoolean("TAG_MULTI_SELECT", false)
                        .withInt("TAG_SCENE", mSceneValue3)
                        .navigation(333);
            }
        });
        mLlDelayHigh.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // delay_time1 is stored in seconds and split for the selector, so 125 opens as 2
                // minutes 5 seconds; the maximum minutes and validation flag both come from the
                // host's main device.
                final int second = ((Radar24gActivity) getActivity()).mRadarParams.delay_time1;
                DeviceInfo mainDev = ((Radar24gActivity) getActivity()).mMainDev;
                final int maxMinutes = BLEControlHelper.getRadarSensorDelayMaxMinutes(mainDev);
                final int checkFlag = BLEControlHelper.getRadarSensorDelayCheckFlag(mainDev);
                int minutes = second / 60;
                int seconds = second % 60;
                RadarSensorDelayTimeSelectorHelper.show(getActivity(), minutes, seconds, getString(R.string.common_delay_setting1),
                        maxMinutes, new SimpleCallback<Integer>() {
                            @Override public void onCallback(Integer data) {
                                // A value rejected by checkDelayTime is dropped silently, leaving
                                // both the parameter and the label unchanged.
                                if (!BLEControlHelper.checkDelayTime(data, checkFlag)) {
                                    return;
                                }
                                ((Radar24gActivity) getActivity()).mRadarParams.delay_time1 = data;
                                mTvDelayHigh.setText(formatDelayTime(data));
                            }
                        });
            }
        });
        mLlDelayMid.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Same flow as the high delay, but it edits delay_time2 and the mid label, with a
                // different dialog title string.
                final int second = ((Radar24gActivity) getActivity()).mRadarParams.delay_time2;
                DeviceInfo mainDev = ((Radar24gActivity) getActivity()).mMainDev;
                final int maxMinutes = BLEControlHelper.getRadarSensorDelayMaxMinutes(mainDev);
                final int checkFlag = BLEControlHelper.getRadarSensorDelayCheckFlag(mainDev);
                int minutes = second / 60;
                int seconds = second % 60;
                RadarSensorDelayTimeSelectorHelper.show(getActivity(), minutes, seconds, getString(R.string.common_delay_setting),
                        maxMinutes, new SimpleCallback<Integer>() {
                            @Override public void onCallback(Integer data) {
                                if (!BLEControlHelper.checkDelayTime(data, checkFlag)) {
                                    return;
                                }
                                ((Radar24gActivity) getActivity()).mRadarParams.delay_time2 = data;
                                mTvDelayMid.setText(formatDelayTime(data));
                            }
                        });
            }
        });
    }

    /**
     * Formats seconds as minutes and seconds with two-digit padding; 125 gives "02" + minute unit
     * + "05" + second unit. Locale.ENGLISH keeps the digits ASCII, and minutes above 99 print in
     * full, so 6000 seconds gives "100".
     */
    private String formatDelayTime(Integer seconds) {
        return String.format(Locale.ENGLISH, "%02d%s%02d%s",
                seconds / 60, getString(R.string.common_time_min),
                seconds % 60, getString(R.string.common_time_sec));
    }

    /**
     * Forces onoff to 1 and copies the three cached scene ids into the host's params. It sends to
     * the host's device when set, otherwise to its group and member list, then shows a progress
     * dialog. That dialog's toast receives the callback, which the save button passes as null. The
     * delay times are sent as they already stand in mRadarParams.
     */
    public void doSave(final SimpleCallback<Boolean> callback) {
        ((Radar24gActivity) getActivity()).mRadarParams.onoff = 1;
        ((Radar24gActivity) getActivity()).mRadarParams.high_sceneId = mSceneValue1;
        ((Radar24gActivity) getActivity()).mRadarParams.mid_sceneId = mSceneValue2;
        ((Radar24gActivity) getActivity()).mRadarParams.low_sceneId = mSceneValue3;
        if (((Radar24gActivity) getActivity()).mDevInfo != null) {
            BLEControlHelper.getInstance().controlSet24gRadarParam(((Radar24gActivity) getActivity()).mDevInfo, ((Radar24gActivity) getActivity()).mRadarParams);
        } else {
            BLEControlHelper.getInstance().controlSet24gRadarParam(((Radar24gActivity) getActivity()).mGroupInfo,
                    ((Radar24gActivity) getActivity()).mContainDevList, ((Radar24gActivity) getActivity()).mRadarParams);
        }
        BLProgressDialog dialog = BLProgressDialog.createDialog(getActivity(), R.string.common_save);
        dialog.show();
        dialog.toastShow(getString(R.string.common_error_0), R.mipmap.icon_success, callback, 1000);
        mIsChangeAny = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent or no RoomSceneInfo under TAG_SCENE changes nothing; the scene
        // comes back as a parcel under the same key that carried the id outward.
        if (data == null) {
            return;
        }
        RoomSceneInfo sceneInfo = data.getParcelableExtra("TAG_SCENE");
        if (sceneInfo == null) {
            return;
        }
        // Request codes other than the three scene codes are ignored.
        switch (requestCode) {
            case 333:
                initBri3(sceneInfo.sceneId);
                break;
            case 222:
                initBri2(sceneInfo.sceneId);
                break;
            case 111:
                initBri1(sceneInfo.sceneId);
                break;
        }
    }

    private int getBleLightnessMin() {
        return 0;
    }

}
