package com.norvidor.ble.fastcon.light.ui.me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

/**
 * Contact details of the support team. Tapping the e-mail opens a mail app (or copies the address
 * when there is none); tapping the phone number opens the dialer.
 */
public class MeContactUsActivity extends ETitleActivity {

    private TextView mTvEmail;
    private TextView mTvPhone;

    @Override
    protected int provideLayout() {
        return R.layout.activity_me_contact_us;
    }

    @Override
    protected void initData() {
        setTitle(R.string.me_contact_us);
    }

    @Override
    protected void initView() {
        mTvEmail = findViewById(R.id.tv_email);
        mTvPhone = findViewById(R.id.tv_phone);
        mTvEmail.setText(R.string.contact_us_email);
        mTvPhone.setText(R.string.contact_us_phone);
    }

    @Override
    protected void setListener() {
        mTvEmail.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                String email = mTvEmail.getText().toString();
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    copy(email);
                }
            }
        });
        mTvPhone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                String phone = mTvPhone.getText().toString();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.replace(" ", "")));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    copy(phone);
                }
            }
        });
    }

    private void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), text));
            EToastUtils.show(getString(R.string.common_copy_success));
        }
    }
}
