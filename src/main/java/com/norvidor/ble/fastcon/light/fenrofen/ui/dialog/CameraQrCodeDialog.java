/*
 * Shows a non-cancelable dialog with a QR code that FenrofenUser builds from a Wi-Fi SSID,
 * password and token, passed in through the fragment arguments by getInstance. initData reads
 * those arguments and requests the code. The success callback hides the progress bar, shows the
 * bitmap and records the token. Confirm hands the recorded token to the OnOperationListener and
 * cancel notifies it; both then dismiss the dialog, and destroying the view cancels outstanding
 * SDK requests.
 */
package com.norvidor.ble.fastcon.light.fenrofen.ui.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.fenrofen.ui.listener.OnOperationListener;
import com.norvidor.ble.fastcon.light.ui.base.BaseDialogFragment;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.ICreateQRCodeCallback;

public class CameraQrCodeDialog extends BaseDialogFragment {

  private static final String BUNDLE_KEY_SSID = "BUNDLE_KEY_SSID";
  private static final String BUNDLE_KEY_PWD = "BUNDLE_KEY_PWD";
  private static final String BUNDLE_KEY_TOKEN = "BUNDLE_KEY_TOKEN";
  private AppCompatImageView mIvQrcode;
  private ProgressBar mPbQrcode;
  private TextView mTvCancel;
  private TextView mTvConfirm;
  private OnOperationListener mOperationListener;
  private String mToken;

  /**
   * The values go into the fragment's argument Bundle rather than fields, so they are restored
   * with the fragment if the system recreates it.
   */
  public static CameraQrCodeDialog getInstance(String token, String ssid, String pwd) {
    CameraQrCodeDialog dialog = new CameraQrCodeDialog();
    Bundle bundle = new Bundle();
    bundle.putString(BUNDLE_KEY_TOKEN, token);
    bundle.putString(BUNDLE_KEY_SSID, ssid);
    bundle.putString(BUNDLE_KEY_PWD, pwd);
    dialog.setArguments(bundle);
    return dialog;
  }

  @Override
  protected int getInflateResourceId() {
    return R.layout.dialog_camera_qr_code;
  }

  @Override
  protected void initView(View view) {
    mIvQrcode = view.findViewById(R.id.iv_qrcode);
    mPbQrcode = view.findViewById(R.id.pb_qrcode);
    mTvCancel = view.findViewById(R.id.tv_cancel);
    mTvConfirm = view.findViewById(R.id.tv_confirm);

    mTvCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mOperationListener != null) {
          mOperationListener.onCancel();
        }
        // dismissAllowingStateLoss lets the button close the dialog even after the host's state
        // has been saved, where a plain dismiss would throw.
        dismissAllowingStateLoss();
      }
    });

    mTvConfirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mOperationListener != null) {
          // mToken is set only in the QR success callback, so confirming before the code arrives
          // passes null.
          mOperationListener.onConfirm(mToken);
        }
        dismissAllowingStateLoss();
      }
    });
  }

  @Override
  protected void configWindow(Window window) {
    super.configWindow(window);
    WindowManager.LayoutParams attributes = window.getAttributes();
    attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
    attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    window.setAttributes(attributes);
  }

  @Override
  protected void configDialog(Dialog dialog) {
    super.configDialog(dialog);
    // With back-press and outside touches disabled, the cancel and confirm buttons are the only
    // ways the user can close the dialog.
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);
  }

  @Override protected void initData() {
    Bundle arguments = getArguments();
    if (arguments != null) {
      String token = arguments.getString(BUNDLE_KEY_TOKEN);
      String ssid = arguments.getString(BUNDLE_KEY_SSID);
      String pwd = arguments.getString(BUNDLE_KEY_PWD);
      // An empty or missing SSID skips the request, leaving the progress bar visible and no token
      // to confirm.
      if (!TextUtils.isEmpty(ssid)) {
        showQrcode(token, ssid, pwd);
      }
    }
  }

  /**
   * Returns this so the call can be chained onto getInstance.
   */
  public CameraQrCodeDialog setOperationListener(OnOperationListener operationListener) {
    mOperationListener = operationListener;
    return this;
  }

  private void showQrcode(final String token, String ssid, String pwd) {
    FenrofenUser.getInstance().createQRCode(ssid, pwd, token, new ICreateQRCodeCallback() {
      @Override
      public void onSuccess(Bitmap bitmap) {
        mPbQrcode.setVisibility(View.INVISIBLE);
        mToken = token;
        mIvQrcode.setImageBitmap(bitmap);
      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cancels every pending FenrofenUser request, not only this dialog's QR request.
    FenrofenUser.getInstance().cancelAllRequest();
  }
}
