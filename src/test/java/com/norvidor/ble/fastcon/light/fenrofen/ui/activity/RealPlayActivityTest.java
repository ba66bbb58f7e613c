package com.norvidor.ble.fastcon.light.fenrofen.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dormelin.ppsplayer.PPSGLSurfaceView;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.fenrofen.logic.MrLoginHelperMqttTest;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.camera.CameraStandIn;
import stubs.cloud.CamCloudStandIn;
import stubs.cloud.CloudStandIn;

// Camera live view: the camera's tile on the home page signs the family's camera account in and opens the
// live view, which connects to the camera and shows its picture, talks to it, plays a record from its SD card, and
// opens its settings, which read the camera's parameters and change one on it.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // room for the generated layouts, which stack every view
public class RealPlayActivityTest {
    private static final String UUID = "CAMUID0001";

    @Test
    public void theCameraTileShowsThePictureTalksPlaysARecordAndChangesASetting() throws Exception {
        try (CloudStandIn cloud = new CloudStandIn(8443); CamCloudStandIn cams = new CamCloudStandIn(false)) {
            EBaseApplication app = AppTestSupport.startWithFamily(cloud);
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
            // the family's gateway signs its camera account in, through the cloud's control endpoint
            FamilyBean family = StorageHelper.readCurrentFamilyGlobal();
            family.did = "gw-did-1";
            StorageHelper.saveCurrentFamilyGlobal(family);
            StorageHelper.saveAccountRegion(cloud.host());
            cloud.route("/device/control/opencontrol/v2/control", (q, body) -> body.contains("useraccount")
                    ? MrLoginHelperMqttTest.stdData("login", cams.signIn("gw-did-1"))
                    : MrLoginHelperMqttTest.stdData("redirection", cams.redirection()));
            // the account's camera: its parameters (indicator light on, motion detection high, SD card in) and a record of today
            cams.addCamera("cam-1", "SN00" + UUID, "Door");
            String today = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
            CameraStandIn camera = CameraStandIn.camera(UUID).record(today, "083015", "091000");
            camera.params.put("led", new JSONObject().put("all", new JSONObject().put("enable", 1)))
                    .put("motion_detect", new JSONObject().put("enable", 1).put("sensitivity", 2))
                    .put("114", new JSONObject().put("status", 1).put("total_space", 32768).put("free_space", 16384));
            RoomInfo room = StorageHelper.roomQueryAllNorFloor().get(0);
            DeviceInfo tile = new DeviceInfo("Camera Door", room.getId(), 44082);
            tile.did = "0000000000c001";
            tile.extendInfo = "{\"cameraDid\":\"cam-1\"}";
            StorageHelper.devCreateOrUpdate(tile);
            BLEControlHelper.getInstance().initDevList(false);

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            clickTile(main, room, "Camera Door");
            // the camera account signs in and the camera comes online first (the home page's own guide opens meanwhile)
            Intent[] live = new Intent[1];
            DevTestRadio.waitFor("the live view", () -> {
                Intent next = shadowOf(main).getNextStartedActivity();
                live[0] = next != null && RealPlayActivity.class.getName().equals(next.getComponent().getClassName()) ? next : live[0];
                return live[0] != null;
            });
            ActivityController<RealPlayActivity> play = Robolectric.buildActivity(RealPlayActivity.class, live[0]).setup();
            RealPlayActivity view = play.get();
            assertEquals("Camera Door", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
            assertSame(view.mDeviceController, FenrofenUser.getInstance().getController());

            // the camera's first frame shows: the failure panel goes, capture is offered
            View failed = view.findViewById(R.id.ll_load_player_failed);
            DevTestRadio.waitFor("the live stream", () -> CameraStandIn.send(UUID, new byte[] {0, 0, 0, 1, 0x65}));
            DevTestRadio.waitFor("the first frame", () -> failed.getVisibility() == View.GONE && view.findViewById(R.id.iv_capture).isEnabled());
            // the stream's size changes in its height only: the picture takes the new size
            PPSGLSurfaceView surface = (PPSGLSurfaceView) ((ViewGroup) view.findViewById(R.id.player_view)).getChildAt(0);
            surface.reinited(640, 480);
            surface.reinited(640, 360);
            assertEquals(360, surface.renderer.videoHeight);

            AppTestSupport.settle(() -> view.findViewById(R.id.iv_talk).performClick());
            DevTestRadio.waitFor("talkback audio at the camera", () -> CameraStandIn.heard(UUID) > 0);
            AppTestSupport.settle(() -> view.findViewById(R.id.iv_talk).performClick());

            // playback: the SD card's record of today is listed and plays
            AppTestSupport.settle(() -> view.findViewById(R.id.tv_playback).performClick());
            BackPlayActivity back = Robolectric.buildActivity(BackPlayActivity.class, DevTestRadio.started(view, BackPlayActivity.class)).setup().get();
            RecyclerView hours = back.findViewById(R.id.rp_bottom);
            DevTestRadio.waitFor("the records", () -> hours.getAdapter() != null && hours.getAdapter().getItemCount() == 1);
            RecyclerView records = AppTestSupport.row(hours, 0).findViewById(R.id.rv_video_list);
            assertEquals(1, records.getAdapter().getItemCount());
            AppTestSupport.settle(() -> AppTestSupport.row(records, 0).performClick());
            DevTestRadio.waitFor("the record's stream", () -> CameraStandIn.send(UUID, new byte[] {0, 0, 0, 1, 0x65}));
            CompoundButton playing = back.findViewById(R.id.cb_play);
            DevTestRadio.waitFor("the record's first frame", playing::isChecked);
            assertEquals("39:45", ((TextView) back.findViewById(R.id.tv_time_end)).getText().toString());
            assertEquals(today + "083015", camera.played);
            // the calendar opens on the day shown; confirming it as it is loads that day's records again
            camera.record(today, "100000", "101500");
            AppTestSupport.settle(() -> back.findViewById(R.id.iv_calendar).performClick());
            AppTestSupport.settle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick());
            DevTestRadio.waitFor("the day's records again", () -> hours.getAdapter().getItemCount() == 2);
            back.finish();

            // settings: the camera's parameters show, and the indicator light goes off on the camera
            AppTestSupport.settle(() -> view.findViewById(R.id.iv_right).performClick());
            CameraFuncSettingActivity settings = Robolectric.buildActivity(CameraFuncSettingActivity.class,
                    DevTestRadio.started(view, CameraFuncSettingActivity.class)).setup().get();
            TextView motion = settings.findViewById(R.id.tv_motion_detect);
            DevTestRadio.waitFor("the camera's parameters", () -> app.getString(R.string.common_sensitivity_high).contentEquals(motion.getText()));
            AppTestSupport.settle(() -> settings.findViewById(R.id.iv_indicator_light).performClick());
            DevTestRadio.waitFor("the change at the camera", () -> camera.params.optInt("103", -1) == 0);
            // night human detection, a wireless chime's volume and binding a chime each reach the camera under their own key
            AtomicInteger answered = new AtomicInteger();
            ISetDeviceParamsCallback counted = new ISetDeviceParamsCallback() {
                @Override
                public void onFailed(int code, String msg) {
                }

                @Override
                public void onSuccess() {
                    answered.incrementAndGet();
                }
            };
            FenrofenUser.getInstance().setHumanDetectionNight(1, counted);
            DevTestRadio.waitFor("night human detection set", () -> answered.get() == 1);
            FenrofenUser.getInstance().setWirelessChimeVolume(5, counted);
            DevTestRadio.waitFor("the chime's volume set", () -> answered.get() == 2);
            FenrofenUser.getInstance().bindWirelessChime(counted);
            DevTestRadio.waitFor("the chime bound", () -> answered.get() == 3);
            assertEquals("night 1, chime volume 5, bind 1", "night " + camera.params.opt("173") + ", chime volume "
                    + camera.params.opt("158") + ", bind " + camera.params.opt("811"));
            assertTrue(AppTestSupport.ERRORS.isEmpty());
        }
    }

    /** Clicks the tile with this name on the room's page of the home page's Devices tab. */
    private static void clickTile(MainActivity main, RoomInfo room, String name) throws Exception {
        ViewGroup menu = main.findViewById(R.id.ll_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View tab = menu.getChildAt(i);
            if ("TAB_CTRL".equals(tab.getTag())) {
                AppTestSupport.settle(tab::performClick);
            }
        }
        ViewPager rooms = main.getSupportFragmentManager().findFragmentByTag("TAB_CTRL").getView().findViewById(R.id.vp_device);
        for (int i = 0; i < rooms.getAdapter().getCount(); i++) {
            if (room.getName().contentEquals(rooms.getAdapter().getPageTitle(i))) {
                int page = i;
                AppTestSupport.settle(() -> rooms.setCurrentItem(page, false));
                androidx.fragment.app.Fragment roomPage = (androidx.fragment.app.Fragment) rooms.getAdapter().instantiateItem(rooms, page);
                RecyclerView tiles = roomPage.getView().findViewById(R.id.rv_content);
                for (int t = 0; t < tiles.getAdapter().getItemCount(); t++) {
                    View row = AppTestSupport.row(tiles, t);
                    if (AppTestSupport.findText(row, name) != null) {
                        AppTestSupport.settle(row::performClick);
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no tile " + name);
    }
}
