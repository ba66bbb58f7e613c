/*
 * Shows the devices of one room as a single list with two sections: devices already in the room,
 * and devices elsewhere that could be moved in. Clicking a device row moves it, either into the
 * viewed room or back to room 0. For most devices the move sends a BLE group-address command
 * through SetGroupAddrTask. The task then polls the volatile isOk flag, which the heartbeat
 * callback sets when a heartbeat arrives from the device being edited. Only after that
 * confirmation, or after a manual accept in the light dialog, is the new room stored, the lists
 * reloaded and EventLocChange posted.
 */
package com.norvidor.ble.fastcon.light.ui.room;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.FloorManageHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventLocChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomListLoaded;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ELightProgressDialog;
import com.norvidor.ble.fastcon.light.view.ESaveProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomDetailActivity extends ETitleActivity {

	/**
	 * Intent extra key for the RoomInfo parcelable; the same key is used when opening the rename
	 * and batch-delete screens.
	 */
	public static final String FLAG_DATA     = "FLAG_DATA";
	private TextView mTvName;
	private TextView mTvState;
	private TextView mTvDelete;
	private RecyclerView mRvContent;

	private       RoomInfo       mRoomInfo;
	/**
	 * Flattened rows shown by MyAdapter and read by the divider decoration: header beans (tip, no
	 * device) followed by their device beans.
	 */
	private       List<Bean>     mContentList      = new ArrayList<>();
	private       List<DeviceInfo>        mDevListNotInRoom = new ArrayList<>();
	private       List<DeviceInfo>        mDevListInRoom    = new ArrayList<>();
	private MyAdapter mAdapter;
	private int mOldRoomId;
	private Dialog     mProgressDialog;
	/**
	 * Written by the heartbeat callback and onPreExecute, and polled by doInBackground on a worker
	 * thread; volatile so the poll sees the write.
	 */
	private volatile boolean isOk = false;
	/**
	 * Clone of the device being moved, with roomId already set to the target; the heartbeat
	 * callback compares only its addr.
	 */
	private DeviceInfo  mCurEditDev;

	/**
	 * Set when a click starts a task and again in onPreExecute; cleared in onPostExecute, so
	 * clicks made while a move is running are ignored.
	 */
	private volatile boolean mAsyncTaskFlag = false; //用于同步AsyncTask，同一时间只能执行一次操作
	private ConstraintLayout mRlContent;

	@Override
	protected int provideLayout() {
		return R.layout.activity_room_detail;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.device_title_room_details);
	}

	@Override
	protected void initData() {
		// Must run before onResume, because reloadData reads mRoomInfo's id.
		mRoomInfo = getIntent().getParcelableExtra(FLAG_DATA);
		EventBus.getDefault().register(this);

		// Stays registered for the activity's lifetime and is cleared in onDestroy.
		BLSBleLight.setOnHeartBeatCallback(new OnDevHeartBeatCallback() {

			@Override
			public void onCallback(int subDevAddr, int did, String mac) {
				if (mCurEditDev!=null &&subDevAddr == mCurEditDev.addr) {
					isOk = true;
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		reloadData();
	}

	private void reloadData() {
		StorageHelper.devQueryByRoomNorSyncBind(mRoomInfo.getId(), mDevListInRoom);
		if (mRoomInfo.getId() != 0 && !FloorManageHelper.isFloor(mRoomInfo.getId()) && !StorageHelper.isPhoneB()) { //默认房间以及平面不需要加载未分配房间的灯
			mDevListNotInRoom.clear();
			List<DeviceInfo> allList = new ArrayList<>();
			StorageHelper.devQueryAll(allList);
			for (DeviceInfo devInfo : allList) {
				// Any device whose room differs from this one becomes a candidate, except those
				// isGatewayAc matches.
				if (devInfo.roomId != mRoomInfo.getId() && !BLEControlHelper.isGatewayAc(devInfo)) {
					mDevListNotInRoom.add(devInfo);
				}
			}
		}
		// Headers are added only for non-empty sections; for example, 2 devices in the room and 3
		// outside give 7 rows: header, 2 devices, header, 3 devices.
		mContentList.clear();
		if (!mDevListInRoom.isEmpty()) {
			mContentList.add(new Bean(getString(R.string.device_tip_dev_in_room), true));
			for (DeviceInfo devInfo : mDevListInRoom) {
				mContentList.add(new Bean(true, devInfo));
			}
		}
		if (!mDevListNotInRoom.isEmpty()) {
			mContentList.add(new Bean(getString(R.string.device_tip_dev_not_in_room), false));
			for (DeviceInfo devInfo : mDevListNotInRoom) {
				mContentList.add(new Bean(false, devInfo));
			}
		}
		EventBus.getDefault().post(new EventRoomListLoaded());

		// The adapter refresh is posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// mAdapter is created in initView, so this check guards a reload that runs before
				// it exists.
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	@Override
	protected void initView() {
		mRlContent= findViewById(R.id.rl_content);
		mTvName = findViewById(R.id.tv_name);
		mTvState = findViewById(R.id.tv_state);
		mRvContent = findViewById(R.id.rv_content);
		mTvDelete = findViewById(R.id.tv_delete);
		mAdapter = new MyAdapter();
		mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
		// Receives the same list instance, so the decoration sees each reload without being
		// rebuilt.
		mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mContentList, true, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 5), 0, 1, 1));
		mRvContent.setAdapter(mAdapter);
		mTvName.setText(R.string.device_room_name);
		mTvState.setText(mRoomInfo.getName());
		if (StorageHelper.isPhoneB()) { //手机B下右侧箭头隐藏
			mTvState.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,0,0);
		}
		mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
			@Override
			public void onClick(int position, int viewType) {
				// 1 is MyAdapter.TYPE_DEV, so clicks on header rows do nothing.
				if (viewType == 1) {
					Bean clickBean = mAdapter.getItem(position);
					if (clickBean.isInRoom) {
						if (mRoomInfo.getId() == 0 || FloorManageHelper.isFloor(mRoomInfo.getId()) || StorageHelper.isPhoneB()) { //默认房间以及平面不能移除设备
							return;
						}
					}
					// Removing sends the device to room 0, which the adapter shows as unassigned;
					// adding targets the viewed room. For example, clicking an outside device
					// while viewing room 7 gives roomId 7.
					int roomId = clickBean.isInRoom ? 0 : mRoomInfo.getId(); //目标房间ID

					//判断目标房间是否有相同名字的设备
					List<DeviceInfo>       tmp = new ArrayList<>();
					// Names are compared ignoring case, so "Lamp" already in the target room
					// blocks moving "lamp".
					StorageHelper.devQueryByRoom(roomId, tmp, true);
					boolean existSameName = false;
					for (DeviceInfo devInfo : tmp) {
						if (devInfo.name.equalsIgnoreCase(clickBean.deviceInfo.name)) {
							existSameName = true;
						}
					}
					if (existSameName) {
						EAlertUtils.showSimpleDialog(getString(R.string.alert_device_move_name_conflict), null);
					} else {
						if(!mAsyncTaskFlag) {
							mAsyncTaskFlag = true;
							new SetGroupAddrTask(clickBean.deviceInfo, roomId).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
						}

					}

				}
			}
		});
	}

	@Override
	protected void setListener() {
		if (!StorageHelper.isPhoneB()) { //手机B版本下不允许编辑名称和删除房间
			mRlContent.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View view) {
					// A rename comes back through EventRoomChange, which onEvent applies to the
					// title.
					EActivityStartHelper.build(mActivity, RoomEditNameActivity.class).withParcelable(FLAG_DATA, mRoomInfo).navigation();
				}
			});
			mTvDelete.setVisibility(View.VISIBLE);
			mTvDelete.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void doOnClick(View view) {
					// Only an empty room can be deleted; after deletion the screen closes.
					if (mDevListInRoom.isEmpty()) {
						EAlertUtils.showSimpleDialog(getString(R.string.room_delete_tips), R.string.common_sure, R.string.common_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								StorageHelper.roomDelete(mRoomInfo);
								back();
							}
						}, null);
					} else {
						EAlertUtils.showSimpleDialog(getString(R.string.room_delete_tips_has_dev), null);
					}

				}
			});
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the BLE receive service that doInBackground may have started, and drops the
		// heartbeat callback so no later heartbeat touches isOk.
		BLSBleLight.stopBleReceiveServiceDelay();
		BLSBleLight.setOnHeartBeatCallback(null);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(final EventRoomChange event) {
		// Replacing the field means later reloads and moves use the renamed room.
		mRoomInfo = event.mRoomInfo;
		mTvState.setText(mRoomInfo.getName());
	}

	class MyAdapter extends EBaseRecyclerAdapter<Bean> {

		public static final int TYPE_DEV   = 1;
		public static final int TYPE_TITLE = 2;

		public MyAdapter() {
			super(mContentList);
		}

		@Override
		public int getItemViewType(int position) {
			Bean bean = getItem(position);
			// Header beans are built without a device, so a null deviceInfo marks a title row.
			return bean.deviceInfo == null ? TYPE_TITLE : TYPE_DEV;
		}

		@Override
		protected int layoutId(int viewType) {
			switch (viewType) {
				case TYPE_DEV:
					return R.layout.item_dev_room_detail;
				case TYPE_TITLE:
					return R.layout.item_room_detail_title;
				default:
					break;
			}
			// 0 is only a fallback; getItemViewType produces just the two types above.
			return 0;
		}

		@Override
		public void onBindViewHolder(EBaseViewHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			Bean bean = getItem(position);
			int viewType = getItemViewType(position);
			switch (viewType) {
				case TYPE_DEV:
					DeviceInfo devInfo = bean.deviceInfo;
					if (bean.isInRoom) {
						holder.setText(R.id.tv_name, devInfo.name);
						holder.setVisible(R.id.iv_drag, false);
						holder.setVisible(R.id.tv_state, false);
						holder.setVisible(R.id.tv_room, false);
						// When removal is blocked, the row shows the device's own icon instead of
						// the delete icon, matching the click handler's early return.
						if (mRoomInfo.getId() == 0 || FloorManageHelper.isFloor(mRoomInfo.getId()) || StorageHelper.isPhoneB()) { //默认房间以及平面不能移除设备
							holder.setImageResource(R.id.iv_select, devInfo.parseIcon());
						} else {
							holder.setImageResource(R.id.iv_select, R.mipmap.icon_dev_del);
						}
					} else {
						holder.setText(R.id.tv_name, devInfo.name);
						// Shows where the device sits now; for a room under floor "F1" named
						// "Kitchen" the text is "F1 | Kitchen ", and room 0 shows the unassigned
						// label.
						RoomInfo roomInfo = BLEControlHelper.getInstance().getRoomById(devInfo.roomId);
						if (roomInfo != null) {
							RoomInfo floor = FloorManageHelper.getFloorByRoomId(devInfo.roomId);
							if (floor != null && roomInfo.getId() != floor.getId()) {
								holder.setText(R.id.tv_state, roomInfo.getId() == 0 ? getString(R.string.device_unassigned_room) : String.format("%s | %s ", floor.getName(), roomInfo.getName()));
							} else {
								holder.setText(R.id.tv_state, roomInfo.getId() == 0 ? getString(R.string.device_unassigned_room) : roomInfo.getName());
							}
						}
						holder.setVisible(R.id.iv_drag, false);
						holder.setVisible(R.id.tv_state, true);
						// The room label is visible only while viewing room 0.
						holder.setVisible(R.id.tv_room, mRoomInfo.getId() == 0);
						holder.setImageResource(R.id.iv_select, R.mipmap.icon_dev_add_green);
					}
					break;
				case TYPE_TITLE:
					holder.setText(R.id.tv_hint, bean.tip);
					// Only the in-room header gets the edit link, which opens batch delete for
					// this room.
					if (bean.isInRoom) {
						holder.setVisible(R.id.tv_edit, !StorageHelper.isPhoneB());
						holder.setOnClickListener(R.id.tv_edit, new OnSingleClickListener() {
							@Override
							public void doOnClick(View view) {
								EActivityStartHelper.build(mActivity, RoomDevBatchDeleteActivity.class).withParcelable(FLAG_DATA, mRoomInfo).navigation();
							}
						});
					}
					break;
			}
		}
	}

	class SetGroupAddrTask extends AsyncTask<Integer, Void, Boolean> {

		private DeviceInfo mDevInfo;
		private int mRoomId;

		public SetGroupAddrTask(DeviceInfo devInfo, int roomId) {
			mDevInfo = devInfo;
			mRoomId = roomId;
			// mCurEditDev must be set before execution, because heartbeats may arrive as soon as
			// the command is sent.
			try {
				mCurEditDev = mDevInfo.clone();
				mCurEditDev.roomId = roomId;
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Wake-up devices get a save dialog, lights get a dialog with two actions, and all
			// others get a plain progress dialog.
			if (BLEControlHelper.isNeedWakeUp(mDevInfo)) {
				mProgressDialog = ESaveProgressDialog.createDialog(mActivity, mDevInfo.getType());
			} else if (BLEControlHelper.isLight(mDevInfo.getType())) {
				// The first action accepts the move without a device acknowledgement: it stores
				// the new room, removes the device's scenes for the room, refreshes fixed groups
				// and reloads. The second action starts a fresh task with the same target.
				mProgressDialog = ELightProgressDialog.createDialog(mActivity, new OnSingleClickListener() {
					@Override
					public void doOnClick(View view) {
						mProgressDialog.dismiss();
						mOldRoomId = mDevInfo.roomId;
						mDevInfo.roomId = mRoomId;
						StorageHelper.devUpdate(mDevInfo);
						EventBus.getDefault().post(new EventLocChange(mDevInfo.roomId));
						StorageHelper.deleteDevSceneByDidAndRoom(mDevInfo);
						NewFixedGroupHelper.refreshRoomGroupAdd(mDevInfo, mOldRoomId, mDevInfo.roomId);
						reloadData();
					}
				}, new OnSingleClickListener() {
					@Override
					public void doOnClick(View view) {
						mProgressDialog.dismiss();
						new SetGroupAddrTask(mDevInfo, mRoomId).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
					}
				});
			} else {
				mProgressDialog = BLProgressDialog.createDialog(mActivity);
			}
			mProgressDialog.show();
			// isOk is reset before the background work starts, so an earlier confirmation is not
			// counted for this move.
			isOk = false;
			mAsyncTaskFlag = true;
		}

		@Override
		protected Boolean doInBackground(Integer... integers) {

			// Beacon and gateway devices skip the BLE exchange: the room is changed in storage and
			// in the cached device at once, and isOk is set so onPostExecute simply closes the
			// dialog.
			if (BLEFastconHelper.isBeaconDev(mDevInfo.getType()) || BLEControlHelper.isGateway(mDevInfo.getType())) {
				isOk = true;
				mOldRoomId = mDevInfo.roomId;
				mDevInfo.roomId = mRoomId;
				StorageHelper.devUpdate(mDevInfo);
				DeviceInfo cachedDevInfo = BLEControlHelper.getInstance().getCachedDevById(mDevInfo.did);
				if (cachedDevInfo != null) {
					cachedDevInfo.roomId = mDevInfo.roomId;
				}
				EventBus.getDefault().post(new EventLocChange(mDevInfo.roomId));
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						reloadData();
					}
				});
				return true;
			}

			if (BLEFastconHelper.getInstance().isGatewayRemoteDebugMode() && !BLEFastconHelper.getInstance().isGatewayRemoteDebugModeSendBLE()) {
				// 网关远程调试且不发送蓝牙时无需启动蓝牙接收服务
			} else {
				// If the receive service cannot start, returning false makes onPostExecute only
				// dismiss the dialog.
				if (!BLSBleLight.startBleReceiveService()) {
					return false;
				}
			}

			// Each attempt waits up to 9 × 100 ms. A light gets 5 attempts (about 4.5 s of
			// waiting); other devices get 10 (about 9 s).
			int retryCount = BLEControlHelper.isLight(mDevInfo.getType()) ? 5 : 10;
			for (int i = 0; i < retryCount; i++) {
				// A failed send ends the task at once with false.
				if (!BLEControlHelper.getInstance().controlSetGroupAddr(mDevInfo.addr, mRoomId)) {
					return false;
				}
				// The labeled block lets the poll stop as soon as the heartbeat arrives, instead
				// of sleeping out the full 900 ms.
				waitLoop:
				{
					for (int j = 0; j < 9; j++) {
						SystemClock.sleep(100);
						if (isOk) {
							break waitLoop;
						}
					}
				}
				if (isOk) {
					// The old room is kept so refreshRoomGroupAdd can update groups for both the
					// source and the target room.
					mOldRoomId = mDevInfo.roomId;
					mDevInfo.roomId = mRoomId;
					EventBus.getDefault().post(new EventLocChange(mDevInfo.roomId));
					StorageHelper.devUpdate(mDevInfo);
					StorageHelper.deleteDevSceneByDidAndRoom(mDevInfo);
					NewFixedGroupHelper.refreshRoomGroupAdd(mDevInfo, mOldRoomId, mDevInfo.roomId);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							reloadData();
						}
					});
					break;
				}
			}

			// True is returned even when no heartbeat came; onPostExecute tells success from
			// timeout by reading isOk.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean success) {
			super.onPostExecute(success);
			// Outcomes: a false result or a confirmed move just closes the dialog. A timeout
			// switches the light dialog to its fail view, which keeps its accept and retry
			// actions; any other dialog closes after a failure alert.
			mAsyncTaskFlag = false;
			if (!success) {
				mProgressDialog.dismiss();
				return;
			}
			if (isOk) {
				mProgressDialog.dismiss();
				return;
			} else {
				if (mProgressDialog instanceof ELightProgressDialog) {
					((ELightProgressDialog) mProgressDialog).showFailView(true);
				} else {
					BLEControlHelper.getInstance().showOprFailAlert(mActivity);
					mProgressDialog.dismiss();
				}
			}
		}
	}

	/**
	 * One list row: the tip constructor makes a section header, and the device constructor makes a
	 * device row; isInRoom tells which section it belongs to.
	 */
	static class Bean {

		public boolean    isInRoom;
		public DeviceInfo deviceInfo;
		public String tip;

		public Bean(String tip, boolean isInRoom) {
			this.tip = tip;
			this.isInRoom = isInRoom;
		}

		public Bean(boolean isInRoom, DeviceInfo devInfo) {
			this.isInRoom = isInRoom;
			this.deviceInfo = devInfo;
		}
	}

}
