/*
 * Shows a QR code for sharing temporary info, and regenerates it each time the screen resumes. On
 * resume a CreateQrImageTask shows a progress dialog and resets the image on the UI thread. In the
 * background it generates a TempInfo, uploads it and encodes the returned share string as a
 * bitmap. On the UI thread it then shows the bitmap, or shows an alert that closes the screen.
 * onPause cancels the task and dismisses the dialog. mTempInfo is written by the background step
 * and read by the copy button and by onPostExecute.
 */
package com.norvidor.ble.fastcon.light.ui.me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.TempInfo;
import com.norvidor.ble.fastcon.light.helper.CloudShareHelper;
import com.norvidor.ble.fastcon.light.helper.TempHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.scan.encoding.BLQrCodeUtils;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

public class MeTempShareQrActivity extends ETitleActivity {
    public static final String FLAG_DATA = "FLAG_DATA";
    private ImageView      mIvQrcode;
    private ClickTextView  mTvSaveImg;
    private ClickTextView  mTvCopy;
    private TextView       mTvAuthCode;
    private BLProgressDialog mProgressDialog;


    /**
     * Stays null until genTempInfo returns a TempInfo, so copying before the first successful
     * generation serializes no info.
     */
    private TempInfo mTempInfo;
    /**
     * Kept only so onPause can cancel the task it started; cleared there.
     */
    private CreateQrImageTask mCreateQrImageTask;

    @Override
    protected int provideLayout() {
        return R.layout.activity_temp_share_qr;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new task is built on every resume because an AsyncTask instance can execute only once,
        // so returning to the screen generates and uploads fresh info.
        mCreateQrImageTask = new CreateQrImageTask();
        mCreateQrImageTask.executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mCreateQrImageTask != null) {
            // cancel(false) does not interrupt doInBackground, but it makes AsyncTask skip
            // onPostExecute, so a paused screen is not updated or closed by a late result.
            mCreateQrImageTask.cancel(false);
            mCreateQrImageTask = null;
        }
        // Needed because a cancelled task never reaches the dismiss in onPostExecute, which would
        // leave the dialog from onPreExecute showing.
        mProgressDialog.dismiss();
    }

    @Override
    protected void initView() {
        setTitle(getString(R.string.temp_auth));
        mIvQrcode = findViewById(R.id.iv_qrcode);
        mTvSaveImg = findViewById(R.id.tv_save_img);
        mTvAuthCode = findViewById(R.id.tv_auth_code);
        mTvCopy = findViewById(R.id.tv_copy);

        mTvSaveImg.setVisibility(View.GONE);

        // Created here so the task's onPreExecute and onPause have a dialog to show and dismiss.
        mProgressDialog = BLProgressDialog.createDialog(mActivity);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mTvCopy.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Copies compact JSON, unlike the pretty-printed form shown in mTvAuthCode.
                putTextIntoClip(JSON.toJSONString(mTempInfo));
            }
        });

        mTvSaveImg.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {


            }
        });
    }

    public void putTextIntoClip(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The clip label is the app name; only the text argument is the copied content.
        ClipData clip = ClipData.newPlainText(getString(R.string.app_name), text);
        clipboard.setPrimaryClip(clip);
        EToastUtils.show(getString(R.string.common_copy_success));
    }

    /**
     * The result type is Object because the result is a Bitmap on success and a helper result
     * otherwise. onPostExecute handles a Bitmap or a BaseResult; any other object only dismisses
     * the dialog.
     */
    class CreateQrImageTask extends AsyncTask<Void, Void, Object>{


        /**
         * Written on the background thread; volatile makes the latest value visible to other
         * threads.
         */
        private volatile String        mCloudShareUrl;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resets to the placeholder so a stale QR is not shown while the new one is built.
            mIvQrcode.setImageResource(R.mipmap.qr_code_bg);
            mProgressDialog.show();
        }

        @Override
        protected Object doInBackground(Void... params) {

            // The same flag is passed to generation, upload and QR-string building so all three
            // agree.
            final boolean limit = false;
            Object result = TempHelper.genTempInfo(limit);
            if (result instanceof TempInfo) {
                mTempInfo = (TempInfo) result;
                CloudShareHelper.UploadResult uploadResult = CloudShareHelper.uploadTemp(mTempInfo, limit);
                // From here a failed upload replaces the TempInfo as the value handed to
                // onPostExecute.
                result = uploadResult;
                if (BaseResult.isSuccess(uploadResult)) {
                    // Only the first entry of the upload data is encoded.
                    mCloudShareUrl = CloudShareHelper.genQrString(uploadResult.data.get(0), limit);
                    // Produces a 300 by 300 pixel bitmap of the share string.
                    return BLQrCodeUtils.qrCodeBitmap(mCloudShareUrl, 300, 300, null);
                }
            }
            // Reached when generation gave no TempInfo (its own result is passed on) or when the
            // upload failed.
            return result;
        }

        @Override
        protected void onPostExecute(Object resultObj) {
            super.onPostExecute(resultObj);
            mProgressDialog.dismiss();
            if (resultObj instanceof Bitmap) {
                Bitmap result = (Bitmap) resultObj;
                mIvQrcode.setImageBitmap(result);
                // The second argument asks fastjson for pretty-printed, indented output.
                mTvAuthCode.setText(JSON.toJSONString(mTempInfo, true));
            } else if (resultObj instanceof BaseResult) {
                BaseResult baseResult = (BaseResult) resultObj;
                mIvQrcode.setImageResource(R.mipmap.qr_code_bg);
                // The dialog shows the result's message, and its button closes the screen, so a
                // failed share never stays on screen.
                EAlertUtils.showSimpleDialog(baseResult.msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

            }
        }
    }
}
