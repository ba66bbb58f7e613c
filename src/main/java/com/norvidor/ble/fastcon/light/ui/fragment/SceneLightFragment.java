/*
 * Edits the light settings stored in a room scene and previews them live on the room's lights.
 * onCreate reads the RoomSceneInfo passed by newInstance, loads the lights of its room (or every
 * light when roomId is 0) and folds their types into mLightType; that list must exist before
 * onCreateView, because the lightness range is derived from it. initView decodes the saved hex
 * command into the power switch, lightness, colour-temperature and hue controls, then hides
 * controls the lights cannot use. Each user change rebuilds the command with getCmd and sends it
 * to the room group, and getSceneInfo writes that command back into the scene.
 */
package com.norvidor.ble.fastcon.light.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.ArrayList;

public class SceneLightFragment extends Fragment {

	private static final String ARG_PARAM1 = "roomSceneInfo";

	/**
	 * Set from the arguments in onCreate and dereferenced by initDevAll right after, so the
	 * fragment needs a non-null scene from newInstance; getSceneInfo overwrites its command field
	 * in place.
	 */
	private RoomSceneInfo mRoomSceneInfo;
	private LinearLayout  mRlPwr;
	private LinearLayout  mLlLightness;
	private LinearLayout  mRlChangeParam;
	private LinearLayout  mLlRgbCw;

	private String mParam1;
	private String mParam2;
	private ImageView    mIvPwrState;
	private ImageView    mIvChangeParamState;
	private TextView     mTvLightness;
	private ImageView    mIvMin;
	private ImageView    mIvPlus;
	private SeekBar      mSkLightness;
	private TextView     mTvRgb;
	private TextView     mTvLightTemp;
	private RelativeLayout mLlCw;
	private ImageView    mIvMinCw;
	private ImageView    mIvPlusCw;
	private SeekBar      mSkCw;
	private RelativeLayout mLlRgb;
	private SeekBar      mSkRgb;
	/**
	 * Cache for getBleLightnessMin; any value of 0 or less means it has not been computed yet.
	 */
	private int          mMinBrightness  = -1;
	/**
	 * Raw lightness put into the command, from getBleLightnessMin() up to 127 (seekbar progress
	 * plus the minimum). It is kept apart from the seekbar because the lightness listener ignores
	 * setProgress calls made from code.
	 */
	private int          mBrightnessValue            = 5;

	/**
	 * Cold/warm split: the command carries mCWValue and 255 - mCWValue, and the seekbar runs the
	 * other way, so progress 0 gives mCWValue 255.
	 */
	private int mCWValue       = 0;
	private float       mBrightnessStep = 0.0f;
	/**
	 * Percentage shown in the lightness label, converted from mBrightnessValue by
	 * BLEControlHelper.
	 */
	private int         mBrightnessProgress     = 0;
	/**
	 * One percent of the 255 colour-temperature range, 2.55, used by the minus and plus buttons.
	 */
	private float       mCwStep         = 0.0f;
	/**
	 * Overwritten by parseTypeByFunc in onCreate before any view reads it; initViewByType uses it
	 * to hide controls.
	 */
	private int         mLightType  = 43050;
	private View          mVMask;
	private TextView      mTvTip;
	private RelativeLayout mRlParams;
	/**
	 * Lights of the scene's room, or all lights when roomId is 0; filled once in initDevAll and
	 * used for the minimum lightness and the type decision.
	 */
	private ArrayList<DeviceInfo> mDevListAllOrInRoom;

	public SceneLightFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param roomSceneInfo roomSceneInfo:roomSceneInfo
	 *
	 * @return A new instance of fragment SceneLightFragment.
	 */
	public static SceneLightFragment newInstance(RoomSceneInfo roomSceneInfo) {
		SceneLightFragment fragment = new SceneLightFragment();
		Bundle args = new Bundle();
		args.putParcelable(ARG_PARAM1, roomSceneInfo);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mRoomSceneInfo = getArguments().getParcelable(ARG_PARAM1);
		}
		initDevAll();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_scene_content_light, container, false);
		initView(view);
		return view;
	}

	private void initView(View rootView) {
		mRlPwr = rootView.findViewById(R.id.rl_pwr);
		mLlLightness = rootView.findViewById(R.id.ll_lightness);
		mLlRgbCw = rootView.findViewById(R.id.ll_rgb_cw);
		mIvPwrState = rootView.findViewById(R.id.iv_pwr_state);
		mRlChangeParam = rootView.findViewById(R.id.rl_change_param);
		mIvChangeParamState = rootView.findViewById(R.id.iv_change_param_state);
		mTvLightness = rootView.findViewById(R.id.tv_lightness);
		mIvMin = rootView.findViewById(R.id.iv_min);
		mIvPlus = rootView.findViewById(R.id.iv_plus);
		mSkLightness = rootView.findViewById(R.id.sk_lightness);
		mTvRgb = rootView.findViewById(R.id.tv_rgb);
		mTvLightTemp = rootView.findViewById(R.id.tv_current_device);
		mLlCw = rootView.findViewById(R.id.ll_cw);
		mIvMinCw = rootView.findViewById(R.id.iv_min_cw);
		mIvPlusCw = rootView.findViewById(R.id.iv_plus_cw);
		mSkCw = rootView.findViewById(R.id.sk_cw);
		mLlRgb = rootView.findViewById(R.id.ll_rgb);
		mSkRgb = rootView.findViewById(R.id.sk_rgb);
		mVMask = rootView.findViewById(R.id.v_mask);
		mTvTip = rootView.findViewById(R.id.tv_tip);
		mRlParams = rootView.findViewById(R.id.rl_params);


		RoomInfo roomInfo = RoomCacheHelper.getSceneRoomInfo();
		if (roomInfo != null) {
			mTvTip.setText(getString(R.string.tip_scene_set_light_param, roomInfo.getName()));
		}

		// The seekbar covers only the usable range: with a device minimum of 10 the max is 117,
		// and progress p maps to value 10 + p, up to 127.
		mSkLightness.setMax(127 - getBleLightnessMin());
		mBrightnessStep = mSkLightness.getMax() / 100.0f;
		mSkCw.setMax(255);
		mCwStep = mSkCw.getMax() / 100.0f;
		// Runs after the ranges are set, because SeekBar clamps setProgress to the current max.
		initViewBySceneCommand();

		mIvMinCw.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				int progress = mSkCw.getProgress();
				if (progress > 0) {
					// Moves one percent, rounded: from progress 100, 100 - 2.55 = 97.45 rounds to
					// 97. The change made from code still reaches the cw listener, which does not
					// check fromUser, so mCWValue is current before doControl builds the command.
					mSkCw.setProgress(Math.max(0, Math.round(mSkCw.getProgress() - mCwStep)));
					doControl();
				}
			}
		});

		mIvPlusCw.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				int progress = mSkCw.getProgress();
				if (progress < mSkCw.getMax()) {
					// Same one-percent step upward, clamped to the max of 255.
					mSkCw.setProgress(Math.min(mSkCw.getMax(), Math.round(mSkCw.getProgress() + mCwStep)));
					doControl();
				}
			}
		});

		mSkLightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags update the value; setProgress calls from code leave
				// mBrightnessValue as their caller set it.
				if (fromUser) {
					mBrightnessValue = getBleLightnessMin() + progress;
					mBrightnessProgress = BLEControlHelper.getLightProgressFromValue(mBrightnessValue, getBleLightnessMin());
					mTvLightness.setText(getString(R.string.fmt_seekbar_lightness, mBrightnessProgress));

				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Commands go out only when a drag ends, not on every progress step.
				doControl();
			}
		});
		mSkCw.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Updated on every change, including setProgress from code and the minus/plus
				// buttons.
				mCWValue = 255 - progress;
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				doControl();
			}
		});

		// The hue is read from this seekbar only in getCmd, so nothing is stored while dragging.
		mSkRgb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				doControl();
			}
		});

		mRlChangeParam.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// If no tag has been set yet, the tag is null. The default true then applies, so
				// the first click unmasks the parameters.
				Boolean state = true;
				// If the tag holds something other than a Boolean, the cast fails and state stays
				// true.
				try {
					if (mIvChangeParamState.getTag() != null) {
						state = (Boolean) mIvChangeParamState.getTag();
					}
				} catch (Exception e) {

				}
				// After the first click the tag is false and the mask is gone, so getCmd builds
				// the full colour command; the next click brings the mask back and getCmd falls
				// back to the power byte alone.
				mIvChangeParamState.setTag(!state);
				mIvChangeParamState.setImageResource(!state ? R.mipmap.icon_selected : R.mipmap.icon_select_nor);
				mVMask.setVisibility(state ? View.VISIBLE : View.GONE);
			}
		});
		mRlPwr.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {

				boolean state = false;
				try {
					// With no tag yet, unboxing null throws and state stays false, so the first
					// click switches the power on.
					state = (boolean) mIvPwrState.getTag();
				} catch (Exception e) {

				}

				// The view is updated first because getCmd reads the power state from the tag that
				// changeViewByPwr sets.
				changeViewByPwr(!state);
				doControl();
			}
		});


		mTvRgb.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				changeTag(0);
			}
		});

		mTvLightTemp.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				changeTag(1);
			}
		});


	}

	/**
	 * Returns the largest minBrightness among the loaded lights, never below 1, and caches it:
	 * lights with minimums 3 and 10 give 10, and an empty list gives 1. It needs
	 * mDevListAllOrInRoom filled, which onCreate does first.
	 */
	private int getBleLightnessMin() {
		if (mMinBrightness <= 0) {
			int minValue = 1;
			for (final DeviceInfo info : mDevListAllOrInRoom) {
				minValue = Math.max(minValue, info.minBrightness());
			}
			mMinBrightness = minValue;
		}

		ELogUtils.w("jyq_min_lightness",":"+mMinBrightness);
		return mMinBrightness;
	}

	private void initDevAll() {
		mDevListAllOrInRoom = new ArrayList<>();
		// roomId 0 selects every light instead of one room's lights.
		if (mRoomSceneInfo.roomId == 0) {
			StorageHelper.devQueryLightAll(mDevListAllOrInRoom);
		} else {
			StorageHelper.devLightQueryByRoom(mRoomSceneInfo.roomId, mDevListAllOrInRoom);
		}

		parseTypeByFunc();
	}

	/**
	 * Hides what the folded light type cannot use: a colour-temperature-only type hides the RGB
	 * tab, a white-only type and 44060 or 44601 hide the whole RGB/CW panel, and 43168, which
	 * parseTypeByFunc picks when only RGB lights exist, hides the temperature tab. Any other type
	 * keeps both tabs.
	 */
	private void initViewByType() {
		if (BLEFastconHelper.isLightCW(mLightType)) {
			changeTag(1);
			mTvRgb.setVisibility(View.GONE);
			mTvLightTemp.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		} else if (BLEFastconHelper.isLightW(mLightType)) {
			mLlRgbCw.setVisibility(View.INVISIBLE);
		} else {
			switch (mLightType) {
				case 43168:
					changeTag(0);
					mTvLightTemp.setVisibility(View.GONE);
					mTvRgb.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
					break;
				case 44060:
				case 44601:
					mLlRgbCw.setVisibility(View.INVISIBLE);
					break;
			}
		}
	}

	/**
	 * Rebuilds the controls from the saved hex command, where a single byte carries only power and
	 * lightness and six bytes add colour data.
	 */
	private void initViewBySceneCommand() {
		ELogUtils.d("jyq_scene","initViewBySceneCommand: "+ mRoomSceneInfo.command);
		if (!TextUtils.isEmpty(mRoomSceneInfo.command)) {
			byte[] cmd = EConvertUtils.hexStr2Bytes(mRoomSceneInfo.command);
			// The low seven bits of byte 0 are the lightness: 0xC0 & 0x7F = 64, which with a
			// minimum of 1 puts the seekbar at 63.
			mBrightnessValue = cmd[0] & 0x0007f;
			// Clamped at 0 so a stored value below the devices' minimum cannot give a negative
			// progress.
			int progress = Math.max(0,mBrightnessValue - getBleLightnessMin());
			mBrightnessProgress = BLEControlHelper.getLightProgressFromValue(mBrightnessValue, getBleLightnessMin());
			mTvLightness.setText(getString(R.string.fmt_seekbar_lightness, mBrightnessProgress));
			if (cmd.length == 1) {
				// Any single byte other than "00" turns the switch on; "00" leaves the switch
				// untouched and loads the same defaults as an empty command.
				if (!mRoomSceneInfo.command.equals("00")) {
					changeViewByPwr(true);
					mSkLightness.setProgress(progress);
				} else {
					mBrightnessValue = 64;
					mBrightnessProgress = 50;
					mSkLightness.setProgress(mBrightnessValue);
					mTvLightness.setText(getString(R.string.fmt_seekbar_lightness, mBrightnessProgress));
					mSkCw.setProgress(127);
					mCWValue = 127;
				}
				changeTag(0);
			} else if (cmd.length == 6) {
				changeViewByPwr(true);
				mSkLightness.setProgress(progress);

				// Bytes 1 to 3 all zero mean colour-temperature mode, with the cold value in byte
				// 4 and the seekbar set reversed as 255 minus that value.
				if (cmd[1] == 0x0 && cmd[2] == 0x0 && cmd[3] == 0x0) {
					changeTag(1);
					mCWValue = cmd[4] & 0x00ff;
					mSkCw.setProgress(255 - mCWValue);
				} else {
					// The colour bytes are stored blue, red, green in bytes 1 to 3; only the hue
					// is kept, because getCmd rebuilds the colour at full saturation and value.
					// Pure red gives hue 0, pure green 120.
					int r = cmd[2] & 0x00ff;
					int g = cmd[3] & 0x00ff;
					int b = cmd[1] & 0x00ff;
					int color = Color.argb(255, r, g, b);
					float hsv[] = new float[3];
					Color.colorToHSV(color, hsv);
					changeTag(0);
					mSkRgb.setProgress((int) hsv[0]);
				}
			}
		} else {
			// An empty command gets the defaults: lightness 64 shown as 50%, colour temperature
			// 127 and the RGB tab.
			mBrightnessValue = 64;
			mBrightnessProgress = 50;
			mSkLightness.setProgress(mBrightnessValue);
			mTvLightness.setText(getString(R.string.fmt_seekbar_lightness, mBrightnessProgress));
			mSkCw.setProgress(127);
			mCWValue = 127;
			changeTag(0);

		}


		// Runs last so type-based hiding overrides the tab chosen from the command.
		initViewByType();

	}

	/**
	 * The power state is kept in the tag of mIvPwrState, which getCmd and the power click read;
	 * switching off hides the parameter section, so getCmd then sends only the power byte.
	 */
	private void changeViewByPwr(boolean pwr) {
		if (pwr) {
			mIvPwrState.setTag(true);
			mIvPwrState.setImageResource(R.mipmap.icon_switch_on);

			mRlChangeParam.setVisibility(View.VISIBLE);
			mRlParams.setVisibility(View.VISIBLE);
		} else {
			mIvPwrState.setTag(false);
			mIvPwrState.setImageResource(R.mipmap.icon_switch_off);
			mRlChangeParam.setVisibility(View.GONE);
			mRlParams.setVisibility(View.GONE);
		}
	}

	/**
	 * 0 selects the RGB tab and 1 the colour-temperature tab; getCmd picks the command form from
	 * mTvRgb's selected state. Other indexes change nothing.
	 */
	private void changeTag(int index) {
		switch (index) {
			case 0:
				mTvRgb.setSelected(true);
				mTvLightTemp.setSelected(false);
				mLlRgb.setVisibility(View.VISIBLE);
				mLlCw.setVisibility(View.GONE);
				break;
			case 1:
				mTvRgb.setSelected(false);
				mTvLightTemp.setSelected(true);
				mLlRgb.setVisibility(View.GONE);
				mLlCw.setVisibility(View.VISIBLE);
				break;
			default:
		}
	}

	/**
	 * Writes the current command into the scene object this fragment was given and returns that
	 * same object.
	 */
	public RoomSceneInfo getSceneInfo() {
		mRoomSceneInfo.command = getCmd();
		return mRoomSceneInfo;
	}

	/**
	 * Sends the current command to the room's group on each change, so the lights preview the
	 * scene while it is edited.
	 */
	private void doControl() {
		BLEControlHelper.getInstance().controlLightGroup(mRoomSceneInfo.roomId, EConvertUtils.hexStr2Bytes(getCmd()));
	}

	private String getCmd() {
		boolean pwr = false;
		try {
			// If no tag was ever set, unboxing null throws and pwr stays false.
			pwr = (boolean)mIvPwrState.getTag();
		} catch (Exception e) {

		}
		float[] hsv = new float[3];
		hsv[0] = mSkRgb.getProgress();
		hsv[1] = 1.0f;
		hsv[2] = 1.0f;
		int color = Color.HSVToColor(hsv);

		String command;
		// The full command is built only when the mask is hidden and the parameters are shown;
		// otherwise only the power byte goes out, "80" when on and "00" when off.
		if (mVMask.getVisibility() == View.GONE && mRlParams.getVisibility() == View.VISIBLE) {
			if (mTvRgb.isSelected()) {
				// RGB form uses the hue seekbar at full saturation and value, so progress 240
				// gives pure blue (0, 0, 255).
				command = BLEControlHelper.generateLightCommandWithState(pwr, mBrightnessValue, Color.red(color), Color.green(color), Color.blue(color));

			} else {
				// Cold/warm form: the two channels always add up to 255.
				command = BLEControlHelper.generateLightCommandWithState(pwr, mBrightnessValue, mCWValue, 255 - mCWValue);
			}
		} else {
			command = pwr ? "80" : "00";
		}
		ELogUtils.d("jyq_scene","saveSceneCommand: "+ command);

		return command;
	}

	/**
	 * Folds the device types into one light type by the functions present: RGB together with
	 * colour temperature gives 43050 whether or not white is present, RGB with white 43169, RGB
	 * alone 43168, colour temperature alone 43051, and anything else, including an empty list or
	 * white-only lights, 43049. A colour-temperature light plus a 43169 light gives 43050. The
	 * return value is always 0.
	 */
	private int parseTypeByFunc() {
		boolean existRgb = false;
		boolean existCw = false;
		boolean existW = false;
		for (DeviceInfo device : mDevListAllOrInRoom) {
			if (BLEFastconHelper.isLightRGBCW(device.getType()) ) {
				existRgb = true;
				existCw = true;
			} else if (BLEFastconHelper.isLightCW(device.getType())) {
				existCw = true;
			} else if (BLEFastconHelper.isLightW(device.getType())) {
				existW = true;
			}else {
				switch (device.getType()) {
					case 43168:
						existRgb = true;
						break;
					case 43169:
						existRgb = true;
						existW = true;
						break;
					case 44235:
						existRgb = true;
						existCw = true;
						break;
					default:
						break;
				}
			}
		}
		mLightType = 43049;

		// 1 存在某一些灯（设备组), 三种功能的开局
		if (existCw && existRgb && existW) {
			mLightType = 43050;
		}
		// 2 存在某一些灯（设备组），开局开RGB、C
		else if (existRgb && existCw) {
			mLightType = 43050;
		}
		// 3 存在某一些灯（设备组），开局开RGB、W
		else if (existRgb & existW) {
			mLightType = 43169;
		}
		// 4 存在某一些灯（设备组），开局开RGB
		else if (existRgb) {
			mLightType = 43168;
		}
		// 5 存在某一些灯（设备组），开局开C
		else if (existCw) {
			mLightType = 43051;
		}
		return 0;
	}
}
