/*
 * Callback for the QR dialog's buttons: confirm carries the token, cancel carries nothing.
 */
package com.norvidor.ble.fastcon.light.fenrofen.ui.listener;

public interface OnOperationListener {

  void onConfirm(String token);

  void onCancel();
}
