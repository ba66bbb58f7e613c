package com.norvidor.ble.fastcon.light.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Contact us. No mail app: the address is copied; a dialer present: the number is dialled without spaces. */
@RunWith(RobolectricTestRunner.class)
public class MeContactUsActivityTest {

    @Test
    public void emailIsCopiedWithoutMailAppAndPhoneOpensDialer() throws Exception {
        AppTestSupport.prepare();
        MeContactUsActivity contact = Robolectric.buildActivity(MeContactUsActivity.class).setup().get();
        String email = contact.getString(R.string.contact_us_email);
        String phone = contact.getString(R.string.contact_us_phone);

        contact.findViewById(R.id.tv_email).performClick();
        assertNull(shadowOf(contact).getNextStartedActivity());
        ClipboardManager clip = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(email, clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(contact.getString(R.string.common_copy_success), ShadowToast.getTextOfLatestToast());

        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.replace(" ", "")));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new android.content.pm.ActivityInfo();
        dialer.activityInfo.packageName = "com.example.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(contact.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        contact.findViewById(R.id.tv_phone).performClick();
        Intent started = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals(dial.getData(), started.getData());
    }
}
