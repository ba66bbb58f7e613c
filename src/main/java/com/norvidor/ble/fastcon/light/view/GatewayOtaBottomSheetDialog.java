/*
 * Bottom sheet that offers a firmware upgrade for a gateway device. newInstance packs the device,
 * the two versions and the URL into arguments, and initView reads them back and wires the close,
 * cancel and upgrade buttons. Close and cancel save the server version as ignored for that device
 * in SharedPreferences when the checkbox is ticked. The static isVersionIgnored reads that record
 * back, so callers can skip the prompt. Upgrade passes all four values to
 * GatewayOtaUpgradeActivity.
 */
package com.norvidor.ble.fastcon.light.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.ui.dev.GatewayOtaUpgradeActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class GatewayOtaBottomSheetDialog extends BaseBottomSheetDialogFragment {

    private static final String ARG_DEV_INFO = "arg_dev_info";
    private static final String ARG_SERVER_VERSION = "arg_server_version";
    private static final String ARG_LOCAL_VERSION = "arg_local_version";
    private static final String ARG_UPGRADE_URL = "arg_upgrade_url";

    private static final String PREF_NAME = "ota_prefs";
    /**
     * The prefix plus the device id forms one key per device. That key holds only the last ignored
     * version, so ignoring a newer version overwrites the older one.
     */
    private static final String PREF_KEY_IGNORE_PREFIX = "ota_ignore_version_";

    public static GatewayOtaBottomSheetDialog newInstance(DeviceInfo devInfo, String serverVersion, String localVersion, String upgradeUrl) {
        GatewayOtaBottomSheetDialog sheet = new GatewayOtaBottomSheetDialog();
        Bundle args = new Bundle();
        args.putParcelable(ARG_DEV_INFO, devInfo);
        args.putString(ARG_SERVER_VERSION, serverVersion);
        args.putString(ARG_LOCAL_VERSION, localVersion);
        args.putString(ARG_UPGRADE_URL, upgradeUrl);
        sheet.setArguments(args);
        return sheet;
    }

    /**
     * Exact, case-sensitive match between the given version and the one stored for deviceId.
     * version must not be null because equals is called on it.
     */
    public static boolean isVersionIgnored(Context context, String deviceId, String version) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String key = PREF_KEY_IGNORE_PREFIX + deviceId;
        String ignoredVersion = sp.getString(key, "");
        return version.equals(ignoredVersion);
    }

    @Override
    protected int getInflateResourceId() {
        return R.layout.dialog_gateway_ota_prompt;
    }

    @Override
    protected void configBehavior(BottomSheetBehavior<FrameLayout> bottomSheetBehavior) {
        // Not hideable, so the sheet can't be dragged away; its buttons close it.
        bottomSheetBehavior.setHideable(false);
    }

    @Override
    protected void initView(View view) {
        Bundle args = getArguments();
        // Without arguments there is nothing to show, so the sheet dismisses at once and wires no
        // buttons.
        if (args == null) {
            dismiss();
            return;
        }

        DeviceInfo devInfo = args.getParcelable(ARG_DEV_INFO);
        String serverVersion = args.getString(ARG_SERVER_VERSION, "");
        String localVersion = args.getString(ARG_LOCAL_VERSION, "");
        String upgradeUrl = args.getString(ARG_UPGRADE_URL, "");

        ImageView ivClose = view.findViewById(R.id.iv_close);
        CheckBox cbDontRemind = view.findViewById(R.id.cb_dont_remind);
        TextView btnUpgrade = view.findViewById(R.id.btn_upgrade);
        TextView btnCancel = view.findViewById(R.id.btn_cancel);
        TextView tvTitle = view.findViewById(R.id.tv_title);

        // The title is the localized heading, then a colon, then the server version.
        tvTitle.setText(getString(R.string.ota_new_version_title) + ":" + serverVersion);

        // Close and cancel act the same way: they save the ignore choice if the box is ticked,
        // then dismiss.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveIgnoreIfChecked(cbDontRemind, devInfo, serverVersion);
                dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveIgnoreIfChecked(cbDontRemind, devInfo, serverVersion);
                dismiss();
            }
        });

        // Upgrade never saves the ignore choice. It forwards the four values under the FLAG_ keys,
        // and dismisses even when no activity is attached.
        btnUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    EActivityStartHelper.build(getActivity(), GatewayOtaUpgradeActivity.class)
                            .withParcelable("FLAG_DEV_INFO", devInfo)
                            .withString("FLAG_SERVER_VERSION", serverVersion)
                            .withString("FLAG_LOCAL_VERSION", localVersion)
                            .withString("FLAG_UPGRADE_URL", upgradeUrl)
                            .navigation();
                }
                dismiss();
            }
        });
    }

    /**
     * Saves only when the box is ticked, a context is attached and a device was passed. The key
     * joins the prefix with devInfo.did, the same way isVersionIgnored builds it from deviceId.
     */
    private void saveIgnoreIfChecked(CheckBox cbDontRemind, DeviceInfo devInfo, String serverVersion) {
        if (cbDontRemind.isChecked() && getContext() != null && devInfo != null) {
            SharedPreferences sp = getContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
            String key = PREF_KEY_IGNORE_PREFIX + devInfo.did;
            sp.edit().putString(key, serverVersion).apply();
        }
    }
}
