/*
 * Progress dialog for a save that can swap its icon and tip by a numeric model code and that shows
 * itself 500 ms after show(), the same way ELightProgressDialog does. createDialog picks the image
 * and tip in a switch, with several codes sharing one pair. Unknown codes, including the default
 * 0, keep the layout's own icon and tip. toastShow turns the spinner into a state icon with a
 * message and closes the dialog 1.5 s later.
 */
package com.norvidor.ble.fastcon.light.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;

public class ESaveProgressDialog extends Dialog {

	private Context mContext;
	private Handler mHandler;
	
	private ESaveProgressDialog(Context context) {
		super(context);
		mContext = context;
	}

	private ESaveProgressDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public static ESaveProgressDialog createDialog(Context context) {
		return createDialog(context, 0);
	}

	/**
	 * Each matched code sets both the icon and the tip; codes without a case leave both views
	 * unchanged.
	 */
	public static ESaveProgressDialog createDialog(Context context, int modelCode) {
		ESaveProgressDialog customProgressDialog = new ESaveProgressDialog(context, R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.dialog_progress_save);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		customProgressDialog.setCanceledOnTouchOutside(false);
		customProgressDialog.setCancelable(false);

		ImageView iconIv = customProgressDialog.findViewById(R.id.iv_icon);
		TextView tipTv = customProgressDialog.findViewById(R.id.tv_tip);
		
		switch (modelCode) {
		case 43500:
		case 45106:
			iconIv.setImageResource(R.mipmap.icon_wakeup_gateway);
			tipTv.setText(R.string.wakeup_tip_gateway);
			break;

		case 43505:
		case 43516:
			iconIv.setImageResource(R.mipmap.icon_wakeup_door);
			tipTv.setText(R.string.wakeup_tip_humiture);
			break;

		case 43518:
		case 44199:
		case 44211:
			iconIv.setImageResource(R.mipmap.icon_wakeup_meta_pad);
			tipTv.setText(R.string.wakeup_tip_meta_pad);
			break;

		case 43791:
			iconIv.setImageResource(R.mipmap.icon_wakeup_water);
			tipTv.setText(R.string.wakeup_tip_humiture);
			break;

		case 43951:
			iconIv.setImageResource(R.mipmap.icon_wakeup_mmc);
			tipTv.setText(R.string.wakeup_tip_humiture);
			break;

		case 44880:
		case 44895:
			iconIv.setImageResource(R.mipmap.icon_sensor_smoke_wakeup);
			tipTv.setText(R.string.tip_sensor_smoke_wakeup);
			break;

		case 45659:
			iconIv.setImageResource(R.mipmap.icon_sensor_rain_wakeup);
			tipTv.setText(R.string.tip_sensor_rain_wakeup);
			break;

		case 45764:
			iconIv.setImageResource(R.mipmap.icon_wakeup_knob);
			tipTv.setText(R.string.wakeup_tip_knob);
			break;

		case 45971:
			iconIv.setImageResource(R.mipmap.icon_wakeup_knob_new);
			tipTv.setText(R.string.wakeup_tip_knob);
			break;

		default:
			break;
		
		}
		return customProgressDialog;
	}

	/**
	 * Resolves the resource and goes through the String overload, so an empty string still leaves
	 * the message hidden.
	 */
	public void setMessage(int strId) {
		String message = getContext().getString(strId);
		setMessage(message);
	}

	public void setMessage(String message) {
		// Empty or null messages are ignored, leaving the view's current visibility and text.
		if (!TextUtils.isEmpty(message)) {
			TextView messageTv = (TextView) findViewById(R.id.message);
			messageTv.setVisibility(View.VISIBLE);
			messageTv.setText(message);
		}
	}

	@Override
	public void show() {
		if(mHandler== null){
			mHandler = new Handler();
		}
		// Only schedules the display; calling dismiss() before 500 ms removes the task, so nothing
		// is shown.
		mHandler.postDelayed(showProgressRunable, 500);
	}
	
	Runnable showProgressRunable = new Runnable() {
		@Override
		public void run() {
			showProgress();
		}
	};
	
	private void showProgress(){
		// Drops the delayed show when the Activity is finishing.
		if(mContext instanceof Activity){
			if(((Activity) mContext).isFinishing()){
				return;
			}
		}
		super.show();
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		if(mHandler != null){
			mHandler.removeCallbacks(showProgressRunable);
		}
	}
	
	public void toastShow(String msg,int icon){
		// Lets an outside tap close the result early instead of waiting for the timer.
		this.setCanceledOnTouchOutside(true);
		TextView messageTv = (TextView) findViewById(R.id.message);
		ImageView stateIv = (ImageView) findViewById(R.id.state_icon);
		View progressBar = findViewById(R.id.progress_bar);
		progressBar.setVisibility(View.GONE);
		stateIv.setVisibility(View.VISIBLE);
		messageTv.setVisibility(View.VISIBLE);
		messageTv.setText(msg);
		stateIv.setImageResource(icon);
		// A new Handler on the calling thread runs dismiss() 1500 ms later. It is separate from
		// mHandler, so dismiss() does not remove this task.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, 1500);
	}
	
}
