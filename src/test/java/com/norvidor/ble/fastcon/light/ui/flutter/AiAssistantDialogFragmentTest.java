package com.norvidor.ble.fastcon.light.ui.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.FlutterHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.dev.DevTestRadio;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.ui.login.ui.SelectServerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import io.flutter.embedding.engine.FlutterEngineCache;

/** The AI assistant asks a signed-out user to log in (region first); signed in, it opens on the cached AI engine. */
@RunWith(RobolectricTestRunner.class)
public class AiAssistantDialogFragmentTest {

    @Test
    public void signedOutGoesToRegionPickSignedInOpensTheAssistant() throws Exception {
        AppTestSupport.startWithFamily();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BLAccountCacheHelper.userInfo().loginOut();

        assertFalse(FlutterHelper.showAiDialog(host, false));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertNotNull(AppTestSupport.findText(tip.getWindow().getDecorView(), host.getString(R.string.ai_account_login_tips)));
        AppTestSupport.findText(tip.getWindow().getDecorView(), host.getString(R.string.user_cloud_login_title)).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(SelectServerActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("FLAG_FROM_LOGIN", true));

        BLAccountCacheHelper.userInfo().login("uid1", "user@example.com", "user", "", "", "", "session1", 1, "1");
        StorageHelper.saveGatewayDidToken("famdid01", "famtoken01");
        assertTrue(FlutterHelper.showAiDialog(host, false));
        AppTestSupport.settle(() -> { });
        DialogFragment ai = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("AiAssistantDialog");
        assertTrue(ai instanceof AiAssistantDialogFragment);
        assertTrue(ai.getDialog().isShowing());
        assertNotNull(FlutterEngineCache.getInstance().get(FlutterHelper.AI_ENGINE_ID));

        // the assistant lists a room's scenes; no device page is open
        int roomId = StorageHelper.roomQueryAllNorFloor().get(0).getId();
        RoomSceneInfo glow = new RoomSceneInfo();
        glow.roomId = roomId;
        glow.name = "Soft glow";
        glow.sceneId = roomId * 65536 + 9;
        glow.command = "0132";
        glow.image = "icon_scene_all_on";
        StorageHelper.updateRoomScene(glow);
        Object scenes = DevTestRadio.dart(FlutterHelper.AI_ENGINE_ID, "getSceneListInRoom", "{\"roomId\":" + roomId + "}");
        assertTrue(String.valueOf(scenes), JSON.parseObject((String) scenes).getJSONArray("scenes").toJSONString().contains("Soft glow"));
    }
}
