/*
 * Lets the user configure one FSL TM light over Bluetooth: each settings row opens a text-entry or
 * list dialog, checks the input, and turns it into a byte command through FslTmLightCmdHelper.
 * Every command goes through sendCmd, which splits it into packets, sends them in order on a
 * background thread to the address of the DeviceInfo passed in the intent, then shows a success or
 * failure toast on the UI thread. The SSID, server host, OTA and mute flags, and matrix rows and
 * columns are kept in fields so the summary labels and later dialog defaults show the last choice
 * made here. Those fields start from fixed defaults, not from the device. refreshSummary reads
 * label arrays built in initData, so initData has to have run before initView calls it.
 */
package com.norvidor.ble.fastcon.light.ui.fsl;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.com.broadlink.blelight.BLSBleLight;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.FslTmLightCmdHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLListAlert;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * FSL TM 设备功能设置页。
 */
public class FslTmFuncSettingActivity extends ETitleActivity {

    /**
     * Intent extra key under which the caller passes the DeviceInfo parcelable; if it is absent,
     * initData closes the screen.
     */
    public static final String FLAG_DATA = "FLAG_DATA";

    /**
     * Target device; only its addr is read, and it is the address every packet is sent to.
     */
    private DeviceInfo mDevInfo;

    private TextView mTvWifiSsid;
    private TextView mTvServerHost;
    private TextView mTvOtaAuto;
    private TextView mTvBgmMute;

    /**
     * Labels for the list dialogs. For mode type, LED model and color format the chosen index plus
     * one goes into the command, while panel direction indices are sent as they are.
     */
    private String[] mModeTypeArray;
    private String[] mLedModelArray;
    private String[] mColorFormatArray;
    private String[] mPanelDirArray;
    /**
     * Two-entry arrays where index 0 means off or unmuted and index 1 means on or muted; the click
     * handlers' position == 1 tests and refreshSummary both depend on that order.
     */
    private String[] mOnOffArray;
    private String[] mMuteArray;

    /**
     * Values last sent from this screen, never read back from the device; they feed the summary
     * labels and prefill the next dialog.
     */
    private String mWifiSsid = "";
    private String mServerHost = "";
    private boolean mOtaAutoEnable = true;
    private boolean mBgmMute = false;
    /**
     * Last rows and columns accepted in the matrix dialog; showPanelConfig multiplies them for its
     * default panel count, so the initial 2 and 2 give 4.
     */
    private int mPanelRows = 2;
    private int mPanelCols = 2;

    @Override
    protected int provideLayout() {
        return R.layout.activity_fsl_tm_func_setting;
    }

    @Override
    protected void initData() {
        // Without a device there is no address to send to, so the screen finishes and the rest of
        // setup is skipped.
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        if (mDevInfo == null) {
            finish();
            return;
        }
        setTitle(R.string.fsl_tm_func_setting_title);
        mModeTypeArray = getResources().getStringArray(R.array.fsl_tm_mode_type);
        mLedModelArray = getResources().getStringArray(R.array.fsl_tm_led_model);
        mColorFormatArray = getResources().getStringArray(R.array.fsl_tm_color_format);
        mPanelDirArray = getResources().getStringArray(R.array.fsl_tm_panel_dir);
        // Built in code so that the off label sits at index 0 and the on label at index 1,
        // matching the position checks in the list handlers.
        mOnOffArray = new String[]{getString(R.string.common_off), getString(R.string.common_on)};
        mMuteArray = new String[]{getString(R.string.fsl_tm_bgm_unmute), getString(R.string.fsl_tm_bgm_mute_on)};
    }

    @Override
    protected void initView() {
        mTvWifiSsid = findViewById(R.id.tv_wifi_ssid);
        mTvServerHost = findViewById(R.id.tv_server_host);
        mTvOtaAuto = findViewById(R.id.tv_ota_auto);
        mTvBgmMute = findViewById(R.id.tv_bgm_mute);
        // Shows the starting defaults: empty SSID and host, OTA auto on, background music unmuted.
        refreshSummary();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.ll_wifi_ssid).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Prefilled with the last SSID and limited to 32 characters; an empty entry gets a
                // hint toast and the callback returns false, so nothing is stored or sent.
                EEditAlert.show(mActivity, getString(R.string.fsl_tm_wifi_ssid), mWifiSsid, 32,
                        getString(R.string.fsl_tm_input_hint), new SimpleCallback<String>() {
                    @Override
                    public boolean onCallback(String text) {
                        if (TextUtils.isEmpty(text)) {
                            EToastUtils.show(R.string.fsl_tm_input_hint);
                            return false;
                        }
                        // Field and label are updated before sending, so they show the new SSID
                        // even if the send later fails.
                        mWifiSsid = text;
                        refreshSummary();
                        sendCmd(FslTmLightCmdHelper.buildWifiSsid(text));
                        return true;
                    }
                });
            }
        });

        findViewById(R.id.ll_wifi_password).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Starts empty and the value is never stored; unlike the SSID, an empty or null
                // entry is accepted and sent as an empty string.
                EEditAlert.show(mActivity, getString(R.string.fsl_tm_wifi_password), "", 64,
                        getString(R.string.fsl_tm_input_hint), new SimpleCallback<String>() {
                    @Override
                    public boolean onCallback(String text) {
                        String pwd = text == null ? "" : text;
                        sendCmd(FslTmLightCmdHelper.buildWifiPassword(pwd));
                        return true;
                    }
                });
            }
        });

        findViewById(R.id.ll_server_host).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Same flow as the SSID row but with a 64-character limit; the host is kept so it
                // shows in the summary and prefills the next edit.
                EEditAlert.show(mActivity, getString(R.string.fsl_tm_server_host), mServerHost, 64,
                        getString(R.string.fsl_tm_input_hint), new SimpleCallback<String>() {
                    @Override
                    public boolean onCallback(String text) {
                        if (TextUtils.isEmpty(text)) {
                            EToastUtils.show(R.string.fsl_tm_input_hint);
                            return false;
                        }
                        mServerHost = text;
                        refreshSummary();
                        sendCmd(FslTmLightCmdHelper.buildServerHost(text));
                        return true;
                    }
                });
            }
        });

        findViewById(R.id.ll_server_username).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // A username must be non-empty but is not stored, so the dialog always opens
                // blank.
                EEditAlert.show(mActivity, getString(R.string.fsl_tm_server_username), "", 64,
                        getString(R.string.fsl_tm_input_hint), new SimpleCallback<String>() {
                    @Override
                    public boolean onCallback(String text) {
                        if (TextUtils.isEmpty(text)) {
                            EToastUtils.show(R.string.fsl_tm_input_hint);
                            return false;
                        }
                        sendCmd(FslTmLightCmdHelper.buildServerUsername(text));
                        return true;
                    }
                });
            }
        });

        findViewById(R.id.ll_server_password).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EEditAlert.show(mActivity, getString(R.string.fsl_tm_server_password), "", 64,
                        getString(R.string.fsl_tm_input_hint), new SimpleCallback<String>() {
                    @Override
                    public boolean onCallback(String text) {
                        // A null entry becomes an empty string, so an empty server password can
                        // still be sent.
                        String pwd = text == null ? "" : text;
                        sendCmd(FslTmLightCmdHelper.buildServerPassword(pwd));
                        return true;
                    }
                });
            }
        });

        findViewById(R.id.ll_led_basic).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showLedBasicConfig();
            }
        });

        findViewById(R.id.ll_matrix_layout).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showMatrixLayoutConfig();
            }
        });

        findViewById(R.id.ll_panel_config).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showPanelConfig();
            }
        });

        findViewById(R.id.ll_ota_auto).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                BLListAlert.showAlert(mActivity, mOnOffArray, new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int position) {
                        // Position 1 of the off/on list turns automatic updates on; any other
                        // position turns them off.
                        mOtaAutoEnable = position == 1;
                        refreshSummary();
                        sendCmd(FslTmLightCmdHelper.buildOtaAutoUpdate(mOtaAutoEnable));
                    }
                });
            }
        });

        findViewById(R.id.ll_ota_check).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // No dialog here; a tap sends the check-update command at once.
                sendCmd(FslTmLightCmdHelper.buildOtaCheckUpdate());
            }
        });

        findViewById(R.id.ll_scene_nature).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showSceneIndexInput(true);
            }
        });

        findViewById(R.id.ll_scene_ai).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showSceneIndexInput(false);
            }
        });

        findViewById(R.id.ll_bgm_volume).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Numeric input of up to 3 characters with default "1"; values from 0 to 100 are
                // sent, so "100" passes while "101" gets the hint toast.
                EEditAlert.show(mActivity, getString(R.string.fsl_tm_bgm_volume), "1", 3,
                        getString(R.string.fsl_tm_input_number_hint), true, new SimpleCallback<String>() {
                    @Override
                    public boolean onCallback(String text) {
                        try {
                            int volume = Integer.parseInt(text);
                            if (volume < 0 || volume > 100) {
                                EToastUtils.show(R.string.fsl_tm_input_number_hint);
                                return false;
                            }
                            sendCmd(FslTmLightCmdHelper.buildBgmVolume(volume));
                            return true;
                        } catch (Exception e) {
                            EToastUtils.show(R.string.fsl_tm_input_number_hint);
                            return false;
                        }
                    }
                });
            }
        });

        findViewById(R.id.ll_bgm_mute).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                BLListAlert.showAlert(mActivity, mMuteArray, new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int position) {
                        // Position 1 of the mute list mutes the music; position 0 unmutes it.
                        mBgmMute = position == 1;
                        refreshSummary();
                        sendCmd(FslTmLightCmdHelper.buildBgmMute(mBgmMute));
                    }
                });
            }
        });
    }

    /**
     * Called after every stored change; it needs both the views from initView and the label arrays
     * from initData.
     */
    private void refreshSummary() {
        mTvWifiSsid.setText(mWifiSsid);
        mTvServerHost.setText(mServerHost);
        mTvOtaAuto.setText(mOtaAutoEnable ? mOnOffArray[1] : mOnOffArray[0]);
        mTvBgmMute.setText(mBgmMute ? mMuteArray[1] : mMuteArray[0]);
    }

    /**
     * Opens three list dialogs in a row, then a number entry. Each choice is held in a final local
     * so the innermost callback can build one command from all four values. Picking the second
     * mode, first model and third format, then entering 48, sends mode 2, model 1, format 3 and 48
     * LEDs.
     */
    private void showLedBasicConfig() {
        BLListAlert.showAlert(mActivity, mModeTypeArray, new BLListAlert.OnItemClickLister() {
            @Override
            public void onClick(int modePosition) {
                // 列表下标从 0 开始，协议取值从 1 开始
                final int modeType = modePosition + 1;
                BLListAlert.showAlert(mActivity, mLedModelArray, new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(int modelPosition) {
                        final int ledModel = modelPosition + 1;
                        BLListAlert.showAlert(mActivity, mColorFormatArray, new BLListAlert.OnItemClickLister() {
                            @Override
                            public void onClick(int formatPosition) {
                                final int colorFormat = formatPosition + 1;
                                EEditAlert.show(mActivity, getString(R.string.fsl_tm_led_number), "48", 5,
                                        getString(R.string.fsl_tm_input_number_hint), true, new SimpleCallback<String>() {
                                    @Override
                                    public boolean onCallback(String text) {
                                        try {
                                            int ledNumber = Integer.parseInt(text);
                                            // Keeps the count within 16 bits, 0 to 65535. The
                                            // 5-character input would otherwise allow up to 99999.
                                            if (ledNumber < 0 || ledNumber > 0xFFFF) {
                                                EToastUtils.show(R.string.fsl_tm_input_number_hint);
                                                return false;
                                            }
                                            sendCmd(FslTmLightCmdHelper.buildLedBasic(modeType, ledModel, colorFormat, ledNumber));
                                            return true;
                                        } catch (Exception e) {
                                            EToastUtils.show(R.string.fsl_tm_input_number_hint);
                                            return false;
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Asks for the show direction, then the panel direction, both from the panel direction labels
     * with the raw index passed on. It then reads text of the form rows,cols,panelRows,panelCols;
     * the default text is built from the stored rows and columns with 3,3 for the panel size, for
     * example "2,2,3,3".
     */
    private void showMatrixLayoutConfig() {
        BLListAlert.showAlert(mActivity, getString(R.string.fsl_tm_matrix_show_dir), mPanelDirArray,
                getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
            @Override
            public void onClick(final int showDir) {
                BLListAlert.showAlert(mActivity, getString(R.string.fsl_tm_matrix_panel_dir), mPanelDirArray,
                        getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
                    @Override
                    public void onClick(final int panelDir) {
                        EEditAlert.show(mActivity, getString(R.string.fsl_tm_matrix_rows_cols),
                                mPanelRows + "," + mPanelCols + ",3,3", 20, getString(R.string.fsl_tm_matrix_rows_cols_hint),
                                new SimpleCallback<String>() {
                            @Override
                            public boolean onCallback(String text) {
                                try {
                                    // Worked example: "4, 3,2,2" splits into four parts and, after
                                    // trim, gives rows 4, cols 3 and a 2 by 2 panel. "4,3,2" and
                                    // "4,3,2," both give three parts, because split drops trailing
                                    // empty strings, so both are rejected.
                                    String[] parts = text.split(",");
                                    if (parts.length != 4) {
                                        EToastUtils.show(R.string.fsl_tm_matrix_rows_cols_hint);
                                        return false;
                                    }
                                    int rows = Integer.parseInt(parts[0].trim());
                                    int cols = Integer.parseInt(parts[1].trim());
                                    int panelRows = Integer.parseInt(parts[2].trim());
                                    int panelCols = Integer.parseInt(parts[3].trim());
                                    // Zero or negative values in any of the four positions are
                                    // rejected.
                                    if (rows <= 0 || cols <= 0 || panelRows <= 0 || panelCols <= 0) {
                                        EToastUtils.show(R.string.fsl_tm_matrix_rows_cols_hint);
                                        return false;
                                    }
                                    // Only rows and columns are kept; the panel size is not
                                    // stored, so the next default goes back to 3,3.
                                    mPanelRows = rows;
                                    mPanelCols = cols;
                                    sendCmd(FslTmLightCmdHelper.buildMatrixLayout(showDir, panelDir, rows, cols, panelRows, panelCols));
                                    return true;
                                } catch (Exception e) {
                                    EToastUtils.show(R.string.fsl_tm_matrix_rows_cols_hint);
                                    return false;
                                }
                            }
                        });
                    }
                }, null);
            }
        }, null);
    }

    private void showPanelConfig() {
        // Default count is rows times columns. If the product is not positive, for example after
        // int overflow of very large entries, the default falls back to 1.
        final int defaultCount = Math.max(1, mPanelRows * mPanelCols);
        EEditAlert.show(mActivity, getString(R.string.fsl_tm_panel_count), String.valueOf(defaultCount), 3,
                getString(R.string.fsl_tm_input_number_hint), true, new SimpleCallback<String>() {
            @Override
            public boolean onCallback(String text) {
                try {
                    int count = Integer.parseInt(text);
                    // Accepts 1 to 64 panels; the input is limited to 3 characters.
                    if (count <= 0 || count > 64) {
                        EToastUtils.show(R.string.fsl_tm_input_number_hint);
                        return false;
                    }
                    // The callback returns true as soon as the per-panel direction chain has
                    // started, before any direction is chosen.
                    final List<FslTmLightCmdHelper.PanelItem> panels = new ArrayList<>();
                    pickPanelDirs(0, count, panels);
                    return true;
                } catch (Exception e) {
                    EToastUtils.show(R.string.fsl_tm_input_number_hint);
                    return false;
                }
            }
        });
    }

    /**
     * Recursive step: each click adds a PanelItem for the current zero-based index with the chosen
     * direction and opens the dialog for the next index. When index reaches count, the full list
     * is sent. For count 3, dialogs for panels 0, 1 and 2 appear, then one command with three
     * items goes out. The chain moves on only through onClick, so a command is sent only after
     * every panel has a direction.
     */
    private void pickPanelDirs(final int index, final int count, final List<FslTmLightCmdHelper.PanelItem> panels) {
        if (index >= count) {
            sendCmd(FslTmLightCmdHelper.buildPanelConfig(panels));
            return;
        }
        // The dialog title is formatted with the zero-based panel index.
        BLListAlert.showAlert(mActivity, getString(R.string.fsl_tm_panel_dir_title, index), mPanelDirArray,
                getString(R.string.common_cancel), new BLListAlert.OnItemClickLister() {
            @Override
            public void onClick(int position) {
                panels.add(new FslTmLightCmdHelper.PanelItem(index, position));
                pickPanelDirs(index + 1, count, panels);
            }
        }, null);
    }

    /**
     * One dialog serves both scene types; the nature flag picks the title and the command builder.
     */
    private void showSceneIndexInput(final boolean nature) {
        EEditAlert.show(mActivity, getString(nature ? R.string.fsl_tm_scene_nature : R.string.fsl_tm_scene_ai),
                "1", 3, getString(R.string.fsl_tm_input_number_hint), true, new SimpleCallback<String>() {
            @Override
            public boolean onCallback(String text) {
                try {
                    int scene = Integer.parseInt(text);
                    // Scene index must fit in one unsigned byte, 0 to 255.
                    if (scene < 0 || scene > 255) {
                        EToastUtils.show(R.string.fsl_tm_input_number_hint);
                        return false;
                    }
                    byte[] data = nature ? FslTmLightCmdHelper.buildNatureScene(scene) : FslTmLightCmdHelper.buildAiScene(scene);
                    sendCmd(data);
                    return true;
                } catch (Exception e) {
                    EToastUtils.show(R.string.fsl_tm_input_number_hint);
                    return false;
                }
            }
        });
    }

    /**
     * Rejects null or empty data, and data that splits into no packets, with a fail toast before
     * anything is sent. Otherwise it sends every packet on a worker thread and reports the
     * combined result on the UI thread.
     */
    private void sendCmd(final byte[] data) {
        if (data == null || data.length == 0) {
            EToastUtils.showFail();
            return;
        }
        final List<byte[]> packets = FslTmLightCmdHelper.splitPackets(data);
        if (packets.isEmpty()) {
            EToastUtils.showFail();
            return;
        }
        // 命令内容可能包含 Wi-Fi / 服务器密码，日志只记录长度
        ELogUtils.w("fsl_tm_cmd", "addr=" + mDevInfo.addr + ", wrapped.length=" + data.length + ", packets=" + packets.size());
        // Copied into a final local so the worker thread uses the address read at call time.
        final int addr = mDevInfo.addr;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isSendSuccess = true;
                for (int i = 0; i < packets.size(); i++) {
                    byte[] packet = packets.get(i);
                    ELogUtils.w("fsl_tm_cmd", "controlByPassWithAddr[" + (i + 1) + "/" + packets.size() + "] length=" + packet.length);
                    // One failed packet marks the whole command as failed, but the loop still
                    // sends the remaining packets.
                    if (!BLSBleLight.controlByPassWithAddr(addr, packet, true, true)) {
                        isSendSuccess = false;
                    }
                    // The pause is only between packets. Three packets get two 80 ms pauses, about
                    // 160 ms in all, and a single packet gets none.
                    if (i < packets.size() - 1) {
                        SystemClock.sleep(80);
                    }
                }
                final boolean result = isSendSuccess;
                // Toasts are shown back on the UI thread, since the worker thread started above
                // runs this loop.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            EToastUtils.showSuccess();
                        } else {
                            EToastUtils.showFail();
                        }
                    }
                });
            }
        }).start();
    }
}
