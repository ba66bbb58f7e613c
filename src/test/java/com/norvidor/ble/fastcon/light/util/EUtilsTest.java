package com.norvidor.ble.fastcon.light.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Rules of the app's own helpers: hashes and AES, date text, per-family preference files, the self-closing alert, permission requests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EUtilsTest {

    @Test
    public void hashesAreLowerHexAndAesIsZeroFilledCbc() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", EEncryptUtils.md5Hex("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", EEncryptUtils.SHA1("abc"));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", EEncryptUtils.SHA256("abc"));
        // a hash byte below 0x10 keeps its leading zero
        assertEquals("0cc175b9c0f1b6a831c399e269772661", EEncryptUtils.md5Hex("a"));

        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        byte[] iv = new byte[16];
        iv[0] = 7;
        byte[] enc = EEncryptUtils.aesNoPadding(iv, key, "héllo, light");
        assertEquals(16, enc.length);
        Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] plain = c.doFinal(enc);
        byte[] text = "héllo, light".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(text, Arrays.copyOf(plain, text.length));
        assertArrayEquals(new byte[16 - text.length], Arrays.copyOfRange(plain, text.length, 16));
        assertEquals(32, EEncryptUtils.aesNoPadding(iv, key, "0123456789abcdef!").length);

        String longText = new String(new char[120]).replace('\0', 'x');
        String b64 = EEncryptUtils.base64Encode(longText);
        assertEquals(-1, b64.indexOf('\n'));
        assertEquals(longText, EEncryptUtils.base64Decode(b64));
    }

    @Test
    public void datesFormatAndParseAndDurationsConvert() {
        TimeZone old = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("1970-01-02 01:01:01", EDateUtils.formatDate(86400 + 3661));
            assertEquals("1970-01-02", EDateUtils.formatYmd(86400_000L));
            assertEquals(86400_000L + 3661_000L, EDateUtils.strToYearDate("1970-01-02 01:01:01").getTime());
            assertEquals(86400_000L, EDateUtils.strToYearDate("1970-01-02").getTime());
            assertNull(EDateUtils.strToYearDate("02/01/1970"));
            assertNull(EDateUtils.strToDate("", EDateUtils.FORMAT_YMD));
        } finally {
            TimeZone.setDefault(old);
        }
        assertEquals("01:02:03", EDateUtils.getHms(3723));
        assertEquals(3723_000L, EDateUtils.time2Ms("01:02:03"));
        assertEquals(62_000L, EDateUtils.time2Ms("1:02"));
        assertEquals(0L, EDateUtils.time2Ms("1:x"));
    }

    @Test
    public void toastDialogRunsItsAutoDismissCallbackOnTheUiThread() throws Exception {
        EAppUtils.init(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(Activity.class).setup();
        List<Thread> ran = new CopyOnWriteArrayList<>();
        Dialog dialog = EAlertUtils.showToastDialog("Scanned 1 of 2", (d, which) -> ran.add(Thread.currentThread()));
        for (int i = 0; i < 100 && ran.isEmpty(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Collections.singletonList(Thread.currentThread()), ran);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alertWithNoScreenOnTopShowsNoDialogAndDoesNotThrow() {
        EAppUtils.init(RuntimeEnvironment.getApplication());
        for (Activity a : EAppUtils.getActivityList()) { // e.g. a result arriving after the last screen closed
            a.finish();
        }
        assertNull(EAlertUtils.showSimpleDialog("Light offline", null));
        assertNull(EAlertUtils.showSimpleCancelDialog("Remove", "Remove this member?", null, null));
    }

    @Test
    public void eachFamilyKeepsItsOwnPreferenceFile() {
        Context ctx = RuntimeEnvironment.getApplication();
        try {
            EPreferencesUtils.switchFamily(0);
            EPreferencesUtils.putString(ctx, "k", "family0");
            EPreferencesUtils.switchFamily(2);
            assertNull(EPreferencesUtils.getString(ctx, "k"));
            EPreferencesUtils.putString(ctx, "k", "family2");
            // the file name StorageHelper.readKeyInPref opens for family 2
            assertEquals("family2", ctx.getSharedPreferences("common_pref2", Context.MODE_PRIVATE).getString("k", null));
            EPreferencesUtils.clearAllForFamily(ctx, 0);
            assertEquals("family2", EPreferencesUtils.getString(ctx, "k"));
            EPreferencesUtils.switchFamily(0);
            assertNull(EPreferencesUtils.getString(ctx, "k"));
        } finally {
            EPreferencesUtils.switchFamily(0);
        }
    }

    @Test
    public void permissionAnswerReachesTheCallerAfterTheScreenTurns() {
        Application app = RuntimeEnvironment.getApplication();
        EAppUtils.init(app);
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<String> answers = new ArrayList<>();
        EPermissionUtils.permission(Manifest.permission_group.MICROPHONE).callback(new EPermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                answers.add("granted");
            }

            @Override
            public void onDenied() {
                answers.add("denied");
            }
        }).request();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen.get()).getLastRequestedPermission();
        screen.recreate(); // the screen turns while the system dialog is up
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        screen.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Collections.singletonList("granted"), answers);
    }
}
