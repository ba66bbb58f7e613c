/*
 * Single no-argument callback, onDismiss, for implementers to react to a dismissal.
 */
package com.norvidor.ble.fastcon.light.view;

public interface OnDismissListener {
	void onDismiss();
}
