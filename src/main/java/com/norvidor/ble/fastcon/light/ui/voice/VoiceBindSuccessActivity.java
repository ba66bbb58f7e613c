/*
 * Shows a fixed page after a voice-assistant link, made up of a layout and a title only. It reads
 * no data and sets no listeners.
 */
package com.norvidor.ble.fastcon.light.ui.voice;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;

public class VoiceBindSuccessActivity extends ETitleActivity {

    @Override
    protected int provideLayout() {
        return R.layout.activity_third_party_voice_bind_success;
    }

    @Override
    protected void initView() {
        setTitle(R.string.common_alexa_flip_success_title);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

    }
}
