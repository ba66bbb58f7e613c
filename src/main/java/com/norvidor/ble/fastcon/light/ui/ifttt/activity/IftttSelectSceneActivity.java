/*
 * Lets the user pick one scene as an automation action. It lists the scenes of a room, lets the
 * user switch rooms through a popup, and on a tap writes the chosen scene into the action bean it
 * was given and returns to the detail page. initData must run before initView, because initView
 * reads both the room taken from the scene room cache and the bean from the launching intent.
 * mSceneList is shared by the adapter and the divider decoration, so loading scenes into it and
 * notifying the adapter is how each room change reaches the screen.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttActionSceneBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.BLIftttCacheHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.TopMiddlePopup;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class IftttSelectSceneActivity extends ETitleActivity {

	public static final String FLAG_DEV_ACTION = "FLAG_DEV_ACTION";

	private RecyclerView mRvContent;
	private TextView     mTvRoom;
	private MyAdapter    mAdapter;
	private TextView     mTvTip;
	private LinearLayout mllTop;
	private TextView     mTvNext;
	private LinearLayout mLlBottom;

	/**
	 * The field is never reassigned here, so the adapter, the divider and the storage query all
	 * work on this same list instance.
	 */
	private List<RoomSceneInfo> mSceneList = new ArrayList<>();

	private RoomInfo                mCurRoom;
	/**
	 * Action being edited; its sceneId and desc are overwritten on a tap, and then it is passed to
	 * the IFTTT cache.
	 */
	private IftttActionSceneBean mActionSceneBean;

	@Override
	protected int provideLayout() {
		return R.layout.activity_scene_select_dev;
	}

	@Override
	protected void initData() {
		mCurRoom = RoomCacheHelper.getSceneRoomInfo();
		mActionSceneBean = getIntent().getParcelableExtra(FLAG_DEV_ACTION);
	}

	private void loadRoomData() {
		mTvRoom.setText(mCurRoom.getName());
		loadDev();
	}


	private void loadDev() {
		// Queries by the current room's id into mSceneList, then redraws the whole list, since
		// every row may differ after a room change.
		StorageHelper.queryRoomSceneByRoomId(mCurRoom.getId(), mSceneList);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initView() {
		mRvContent = findViewById(R.id.rv_scene_fixed);
		mTvRoom = findViewById(R.id.tv_room);
		mTvTip = findViewById(R.id.tv_tip);
		mllTop = findViewById(R.id.ll_tab);
		mTvNext = findViewById(R.id.tv_next);
		mLlBottom = findViewById(R.id.ll_bottom);
		setTitle(getString(R.string.home_add_scene));

		// The tab row and the bottom bar are hidden because saving happens directly in the item
		// click listener.
		mllTop.setVisibility(View.GONE);
		mLlBottom.setVisibility(View.GONE);
		mTvRoom.setText(mCurRoom.getName());

		mAdapter = new MyAdapter();
		mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
		mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mSceneList, false, false, getResources().getColor(R.color.color_divide_line), 2, 0, 0, 0));
		mRvContent.setAdapter(mAdapter);
		// Scenes must be loaded before the preselection loop below, which searches mSceneList.
		loadRoomData();
		mTvNext.setText(R.string.common_save);
		mTvTip.setText(R.string.tip_scene_select_scene);
		// A sceneId above zero marks an action that already has a scene, and the first row with
		// the same id is selected. For example, sceneId 7 found at index 2 selects row 2. With no
		// match, nothing is selected.
		if (mActionSceneBean.sceneId > 0) {
			for (int i = 0; i < mSceneList.size(); i++) {
				if (mSceneList.get(i).sceneId == mActionSceneBean.sceneId) {
					mAdapter.selectPosition(i);
					return;
				}
			}
		}
	}

	@Override
	protected void setListener() {
		mTvRoom.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Builds one popup entry per room in the order of roomList, so the popup position
				// picked later indexes the same list.
				List<RoomInfo> roomList = BLEControlHelper.getInstance().getRoomList();
				ArrayList<TopMiddlePopup.Bean> bs = new ArrayList<>();
				for (RoomInfo room : roomList) {
					bs.add(new TopMiddlePopup.Bean(room.getName(), room.getId(), 2));
				}
				TopMiddlePopup mPopup = new TopMiddlePopup(mActivity, bs, new EBaseRecyclerAdapter.OnClickListener() {
					@Override
					public void onClick(int position, int type) {
						// Switching rooms replaces mCurRoom and reloads the room name and the
						// scene list; the action bean is untouched until a scene is tapped.
						mCurRoom = roomList.get(position);
						loadRoomData();
					}
				});
				mPopup.show(mTvRoom);
			}
		});

		mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
			@Override
			public void onClick(int position, int type) {
				RoomSceneInfo item = mAdapter.getItem(position);
				// The tapped scene's id and name become the action's target and description.
				mActionSceneBean.sceneId = item.sceneId;
				mActionSceneBean.desc = item.name;
				BLIftttCacheHelper.updateAction(mActionSceneBean);
				// If the detail page is already in the task, CLEAR_TOP brings it back and closes
				// the screens above it, this one included.
				EActivityStartHelper.build(mActivity, IftttDetailActivity.class).addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
			}
		});

	}

	/**
	 * Single-select list with auto selection; a selected row shows the check icon at its right,
	 * and the others show none.
	 */
	class MyAdapter extends EBaseRecyclerAdapter<RoomSceneInfo> {

		public MyAdapter() {
			super(mSceneList);
			setAutoSelect(true);
			setSingleSelectMode(true);
		}

		@Override
		protected int layoutId(int viewType) {
			return R.layout.item_single_text_simple;
		}

		@Override
		public void onBindViewHolder(EBaseViewHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			holder.setText(R.id.tv_name, getItem(position).name);
			holder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(position) ? R.mipmap.icon_selected : 0, 0);
		}
	}

}
