/*
 * Shows a push message over the lock screen, with the window flagged to turn the screen on, show
 * when locked and dismiss the keyguard. The message text is looked up in PushMessagePool by the ID
 * from the intent. Tapping the message disables the keyguard and hands the ID on, to
 * SplashActivity or to PushMsgHandleActivity in screen mode depending on an app-alive check, then
 * closes this screen. The close icon only finishes.
 */
package com.norvidor.ble.fastcon.light.ui.push.tools;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.SplashActivity;
import com.norvidor.ble.fastcon.light.ui.push.bean.PushMessageInfo;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

public class ScreenLockMsgActivity extends Activity {

    private static final String TAG                 = "ScreenLockMsgActivity";
    /**
     * ID and title from the latest intent; the ID is the key into PushMessagePool, and both are
     * forwarded when the message is tapped.
     */
    private              String mPushMsgID;
    private              String mPushTitle;
    private ImageView mMsgClose;
    private TextView mPushMsgView;
    private LinearLayout mMessageLayout;
    private PushMessageInfo mPushMessageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The wallpaper background can only be read with storage permission
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // Without the permission the default window background is kept, and the layout and
            // listeners are still set up below.
            window.setBackgroundDrawable(WallpaperManager.getInstance(this).getDrawable());
        }
        setContentView(R.layout.sceen_msg_activity_layout);
        mPushMsgID = getIntent().getStringExtra("INTENT_MESSAGE_ID");
        mPushTitle = getIntent().getStringExtra("INTENT_TITLE");
        findView();
        initView();
        setListener();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mPushMsgID = intent.getStringExtra("INTENT_MESSAGE_ID");
        mPushTitle = intent.getStringExtra("INTENT_TITLE");
        // findView and setListener are not repeated here, since the views came from onCreate.
        initView();
    }

    private void findView() {
        mMsgClose = findViewById(R.id.msg_close);
        mPushMsgView = findViewById(R.id.push_msg);
        mMessageLayout = findViewById(R.id.message_layout);
    }

    private void initView() {
        // When no message is found for the ID, the text view keeps whatever it showed before.
        mPushMessageInfo = PushMessagePool.getInstance().getMessage(mPushMsgID);
        if (mPushMessageInfo != null) {
            mPushMsgView.setText(mPushMessageInfo.getMsg());
        }
    }

    private void setListener() {
        mMessageLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // disableKeyguard runs before the next activity starts, so the lock screen is out
                // of the way when that activity opens.
                KeyguardManager keyguardManager =  (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                KeyguardLock keylock = keyguardManager.newKeyguardLock("");
                keylock.disableKeyguard();
                // When the check passes, only the message ID goes to SplashActivity. Otherwise
                // PushMsgHandleActivity gets the ID, the title and NOTIFY_TYPE_SCREEN, which sends
                // it straight to jumpPage without a dialog.
                if (EAppUtils.isAppaLive(ScreenLockMsgActivity.this, "com.norvidor.ble")) {
                    Intent mainIntent = new Intent(ScreenLockMsgActivity.this, SplashActivity.class);
                    mainIntent.putExtra("INTENT_MESSAGE_ID", mPushMsgID);
                    startActivity(mainIntent);
                } else {
                    Intent intent = new Intent(ScreenLockMsgActivity.this, PushMsgHandleActivity.class);
                    intent.putExtra("INTENT_MESSAGE_ID", mPushMsgID);
                    intent.putExtra("INTENT_TITLE", mPushTitle);
                    intent.putExtra("INTENT_VALUE", PushMsgHandleActivity.NOTIFY_TYPE_SCREEN);
                    startActivity(intent);
                }
                // Finishes after either start, so the lock-screen message does not stay behind.
                finish();
            }
        });

        mMsgClose.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                finish();
            }
        });
    }
}
