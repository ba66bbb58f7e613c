/*
 * Shows a device's current firmware version next to the version offered by the cloud and lets the
 * user download and install an update. On open and on each tap of the server row,
 * QueryServerVersionTask fetches the offer through DevOtaCloudHelper and keeps it in
 * mDevOtaVersion. If the offer differs from the device's version mask, the changelog and the
 * Update button appear. Update downloads the firmware zip for the device's hardware code, and so
 * does a URL typed into a dialog opened from the current-version row. After a successful download,
 * DevOtaUpdateActivity opens with the same device, and onResume reloads the device from storage so
 * the shown version follows the update.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.dev.ota.helper.DevOtaCloudHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.EEditAlert;
import com.norvidor.ble.fastcon.light.view.OnMultiClickListener;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

public class DevOtaVersionActivity extends ETitleActivity {

    /**
     * Intent extra key; a Parcelable DeviceInfo is expected under it.
     */
    public static final String FLAG_DATA = "FLAG_DATA";

    /**
     * Device shown; onResume replaces it with the stored copy that has the same did.
     */
    private DeviceInfo mDevInfo;

    private LinearLayout    mLlVerCurrent;
    private TextView        mTvVerCurrent;
    private LinearLayout    mLlVerServer;
    private TextView        mTvVerServer;
    private RelativeLayout  mRlOta;
    private TextView        mTvVersion;
    private ClickTextView   mTvUpdate;

    /**
     * Set only when a server query succeeds; DownloadFirmwareTask reads its data, and the Update
     * button is made visible only on that path.
     */
    private DevOtaCloudHelper.OtaVersionResult mDevOtaVersion;

    @Override
    protected int provideLayout() {
        return R.layout.activity_dev_ota_version;
    }

    @Override
    protected void initData() {
        mDevInfo = getIntent().getParcelableExtra(FLAG_DATA);
        if (mDevInfo == null) {
            finish();
        }
    }

    @Override
    protected void initView() {
        setTitle(R.string.ota_server_version);
        mLlVerCurrent = findViewById(R.id.ll_ver_current);
        mTvVerCurrent = findViewById(R.id.tv_ver_current);
        mLlVerServer = findViewById(R.id.ll_ver_server);
        mTvVerServer = findViewById(R.id.tv_ver_server);
        mRlOta = findViewById(R.id.rl_ota);
        mTvVersion = findViewById(R.id.tv_version);
        mTvUpdate = findViewById(R.id.tv_update);

        // The current version is shown as the text of the device's version mask, the same string
        // later compared with the server version.
        mTvVerCurrent.setText(String.valueOf(mDevInfo.getVersionMask()));
        queryServerVersion();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading from storage picks up a version written during an update (DevOtaUpdateActivity
        // stores it through StorageHelper.devUpdate); if no record is found, the old object stays.
        if (mDevInfo != null && !TextUtils.isEmpty(mDevInfo.did)) {
            DeviceInfo deviceInfo = StorageHelper.devQueryById(mDevInfo.did);
            if (deviceInfo != null) {
                mDevInfo = deviceInfo;
                mTvVerCurrent.setText(String.valueOf(mDevInfo.getVersionMask()));
            }
        }
    }

    @Override
    protected void setListener() {
        // The multi-click listener, built with 10, opens a URL dialog; a blank entry is ignored,
        // and any other entry is trimmed and downloaded.
        mLlVerCurrent.setOnClickListener(new OnMultiClickListener(10) {
            @Override
            public void doOnClick(View view) {
                EEditAlert.show(mActivity, getString(R.string.gateway_set_sync), null, getString(R.string.firmware_upgrade_input_url), new SimpleCallback<String>() {
                    @Override
                    public boolean onCallback(String o) {
                        if (!TextUtils.isEmpty(o)) {
                            downloadFirmwareFromUrl(o.trim());
                        }
                        return true;
                    }
                });
            }
        });
        mLlVerServer.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                queryServerVersion();
            }
        });
        mTvUpdate.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                downloadFirmware();
            }
        });
    }

    private void queryServerVersion() {
        // A new task is made on each call, since an AsyncTask instance can only be executed once.
        QueryServerVersionTask queryServerVersionTask = new QueryServerVersionTask();
        queryServerVersionTask.executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    private void downloadFirmware() {
        DownloadFirmwareTask downloadFirmwareTask = new DownloadFirmwareTask();
        downloadFirmwareTask.executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    private void downloadFirmwareFromUrl(String url) {
        DownloadFirmwareFromUrlTask downloadFirmwareFromUrlTask = new DownloadFirmwareFromUrlTask(url);
        downloadFirmwareFromUrlTask.executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    /**
     * Passes the same mDevInfo to the update screen under that screen's FLAG_DATA key.
     */
    private void navigateToOtaUpdate() {
        EActivityStartHelper.build(mActivity, DevOtaUpdateActivity.class)
                .withParcelable(DevOtaUpdateActivity.FLAG_DATA, mDevInfo)
                .navigation();
    }

    /**
     * The tasks are inner classes, so they read and update the activity's fields and views
     * directly, with a progress dialog shown from start to finish.
     */
    class QueryServerVersionTask extends AsyncTask<Void, Void, DevOtaCloudHelper.OtaVersionResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected DevOtaCloudHelper.OtaVersionResult doInBackground(Void... voids) {
            // Short pause before the cloud query, made while the progress dialog is up.
            SystemClock.sleep(300);
            return DevOtaCloudHelper.getDevOtaVersion(mDevInfo);
        }

        @Override
        protected void onPostExecute(DevOtaCloudHelper.OtaVersionResult result) {
            super.onPostExecute(result);
            dismissProgressDialog();
            // On failure only the dialog is dismissed, and the screen keeps its previous state.
            if (BaseResult.isSuccess(result)) {
                mDevOtaVersion = result;

                // Versions are compared as strings: the device mask as text against the server's
                // version field, so equal text means the device is up to date.
                if (String.valueOf(mDevInfo.getVersionMask()).equals(result.data.version)) {
                    mTvVerServer.setText(result.data.version);
                    mRlOta.setVisibility(View.VISIBLE);
                    mTvUpdate.setVisibility(View.GONE);
                    mTvVersion.setText(getString(R.string.ota_already_latest_version));
                    mTvVersion.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_update_success, 0, 0);
                } else {
                    mTvVerServer.setText(result.data.version);
                    mRlOta.setVisibility(View.VISIBLE);
                    mTvUpdate.setVisibility(View.VISIBLE);
                    // The changelog is Chinese only when the stored language is "zh-cn", in any
                    // letter case, and English otherwise.
                    String msg = "zh-cn".equalsIgnoreCase(StorageHelper.readLang()) ? result.data.changelog.cn : result.data.changelog.en;
                    mTvVersion.setText(msg);
                    mTvVersion.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.mipmap.icon_download, 0, 0);
                }
            }
        }
    }

    class DownloadFirmwareTask extends AsyncTask<Void, Void, BaseResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected BaseResult doInBackground(Void... voids) {
            // Uses the offer from the last successful query together with the device's hardware
            // code; the update screen opens only if the download result is a success.
            return DevOtaCloudHelper.downloadOtaZip(mDevOtaVersion.data, mDevInfo.getHwCode());
        }

        @Override
        protected void onPostExecute(BaseResult baseResult) {
            super.onPostExecute(baseResult);
            dismissProgressDialog();
            if (BaseResult.isSuccess(baseResult)) {
                navigateToOtaUpdate();
            }
        }
    }

    class DownloadFirmwareFromUrlTask extends AsyncTask<Void, Void, BaseResult> {

        private final String mUrl;

        DownloadFirmwareFromUrlTask(String url) {
            mUrl = url;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected BaseResult doInBackground(Void... voids) {
            // Same as DownloadFirmwareTask, but the firmware comes from the typed URL instead of
            // the server offer.
            return DevOtaCloudHelper.downloadOtaZipFromUrl(mUrl, mDevInfo.getHwCode());
        }

        @Override
        protected void onPostExecute(BaseResult baseResult) {
            super.onPostExecute(baseResult);
            dismissProgressDialog();
            if (BaseResult.isSuccess(baseResult)) {
                navigateToOtaUpdate();
            }
        }
    }
}
