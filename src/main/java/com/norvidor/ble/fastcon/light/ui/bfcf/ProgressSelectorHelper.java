/*
 * Shows a bottom dialog with a seek bar, minus and plus buttons and a percentage label. Tapping
 * save passes the chosen value to the callback. The change listener and the button handlers both
 * keep the label in step with the bar. Closing the dialog without saving never calls the callback.
 */
package com.norvidor.ble.fastcon.light.ui.bfcf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.com.broadlink.blelight.interfaces.SimpleCallback;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.view.EBottomAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.Locale;

public class ProgressSelectorHelper {

    public static void show(Activity activity, int progress, String title, final SimpleCallback<Integer> callback) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_select_progress, null);
        TextView tvSave = view.findViewById(R.id.tv_save);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        ImageView ivMin = view.findViewById(R.id.iv_min);
        ImageView ivPlus = view.findViewById(R.id.iv_plus);
        SeekBar mSkLightness = view.findViewById(R.id.sk_lightness);
        TextView mTvSpeed = view.findViewById(R.id.tv_speed);
        tvTitle.setText(title);

        // Label and bar start from the given value, so 40 shows "40%". The SeekBar clamps values
        // outside its range, but the label still shows them as given.
        mTvSpeed.setText(String.format(Locale.ENGLISH, "%d%%", progress));
        mSkLightness.setProgress(progress);

        final Dialog dialog = EBottomAlert.createAlert(activity, view);
        mSkLightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Called for user drags and also for the setProgress calls made by the buttons.
                mTvSpeed.setText(String.format(Locale.ENGLISH, "%d%%", progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        ivMin.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Minus never takes the bar below 1.
                if (mSkLightness.getProgress() > 1) {
                    mSkLightness.setProgress(mSkLightness.getProgress() - 1);
                    mTvSpeed.setText(String.format(Locale.ENGLISH, "%d%%", mSkLightness.getProgress()));
                }

            }


        });
        ivPlus.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Plus stops at the bar's maximum, which is set in the layout.
                if (mSkLightness.getProgress() < mSkLightness.getMax()) {
                    mSkLightness.setProgress(mSkLightness.getProgress() + 1);
                    mTvSpeed.setText(String.format(Locale.ENGLISH, "%d%%", mSkLightness.getProgress()));
                }
            }

        });
        tvSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Reports the bar's current value, whichever control set it, and then closes the
                // dialog. When there is no callback, save only dismisses.
                if (callback != null) {
                    callback.onCallback(mSkLightness.getProgress());
                }

                dialog.dismiss();
            }
        });
        EBottomAlert.showFullBottom(dialog);
    }


}
