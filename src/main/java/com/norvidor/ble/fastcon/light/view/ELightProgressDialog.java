/*
 * Progress dialog with yes, no and retry actions, whose appearance is held back by 500 ms after
 * show(). createDialog builds it from the layout and attaches the caller's yes and retry
 * listeners, while no simply dismisses it. show() schedules the real display on a Handler and
 * dismiss() removes that pending task, so a dismiss within the delay means the dialog never
 * appears.
 */
package com.norvidor.ble.fastcon.light.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;

public class ELightProgressDialog extends Dialog {

	private Context mContext;
	private Handler mHandler;
	
	private ELightProgressDialog(Context context) {
		super(context);
		mContext = context;
	}

	private ELightProgressDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
	}

	public static ELightProgressDialog createDialog(Context context, View.OnClickListener yesListener, View.OnClickListener retryListener) {
		return createDialog(context, 0, yesListener, retryListener);
	}

	/**
	 * A stringRid of 0 or less keeps the tip text from the layout.
	 */
	public static ELightProgressDialog createDialog(Context context, int stringRid, View.OnClickListener yesListener, View.OnClickListener retryListener) {
		final ELightProgressDialog customProgressDialog = new ELightProgressDialog(context, R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.dialog_progress_light);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		customProgressDialog.setCanceledOnTouchOutside(false);
		customProgressDialog.setCancelable(false);

		TextView yesBtn = customProgressDialog.findViewById(R.id.tv_yes);
		TextView noBtn = customProgressDialog.findViewById(R.id.tv_no);
		TextView retryBtn = customProgressDialog.findViewById(R.id.tv_retry);
		TextView tipTv = customProgressDialog.findViewById(R.id.tv_tip);
		if (stringRid > 0) {
			tipTv.setText(stringRid);
		}
		// setFlags replaces every paint flag, so anti-aliasing is switched back on right after
		// underlining the retry label.
		retryBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		retryBtn.getPaint().setAntiAlias(true);

		yesBtn.setOnClickListener(yesListener);
		retryBtn.setOnClickListener(retryListener);
		noBtn.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				if (customProgressDialog != null) {
					customProgressDialog.dismiss();
				}
			}
		});
		return customProgressDialog;
	}
	
	public void showFailView(boolean show) {
		View view = findViewById(R.id.ll_fail);
		if (view != null) {
			view.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void show() {
		// The Handler is made lazily on the thread that calls show(), which must have a Looper, as
		// the main thread does.
		if(mHandler== null){
			mHandler = new Handler();
		}
		mHandler.postDelayed(showProgressRunable, 500);
		// Hides the failure area on every show, so a reused dialog starts without the fail view.
		showFailView(false);
	}
	
	Runnable showProgressRunable = new Runnable() {
		@Override
		public void run() {
			showProgress();
		}
	};
	
	private void showProgress(){
		// Skips showing once the Activity is finishing, since the delayed task may run after it
		// started closing.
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
	
}
