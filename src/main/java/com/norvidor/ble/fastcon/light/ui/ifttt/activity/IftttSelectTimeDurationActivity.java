/*
 * Lets the user choose a delay for a sensor condition, then saves it into the condition bean and
 * moves on. The rows are preset durations plus a last custom row whose value starts at -1. That
 * value is filled in by a custom time screen, which is started for a result with request code 110.
 * On the next-step button, the first selected value is written to the bean and stored as an
 * optional or a normal condition according to its isOpt flag. The user is then sent either to the
 * condition chooser or back to the detail page.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.NameValueBean;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttConditionSensorStateBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.helper.BLIftttCacheHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class IftttSelectTimeDurationActivity extends ETitleActivity {

	public static final String FLAG_DATA = "FLAG_DATA";

	private TextView     mTvTip;
	private RecyclerView mRvContent;
	private MyAdapter    mAdapter;

	private IftttConditionSensorStateBean mSensorStateBean;


	@Override
	protected int provideLayout() {
		return R.layout.activity_recycler;
	}


	/**
	 * Label and value pairs whose preset values are seconds, so "1 min" is 60 and "30 min" is
	 * 1800. The last row must stay the custom one, since the click handler, onActivityResult and
	 * the binder all find it at the final index.
	 */
	private List<NameValueBean<Integer>> mSettingList = new ArrayList<>();

	@Override
	protected void initData() {
		mSensorStateBean = getIntent().getParcelableExtra(FLAG_DATA);
		mSettingList.add(new NameValueBean<>(getString(R.string.common_time_none), 0));
		mSettingList.add(new NameValueBean<>("10" + getString(R.string.common_time_sec), 10));
		mSettingList.add(new NameValueBean<>("30" + getString(R.string.common_time_sec), 30));
		mSettingList.add(new NameValueBean<>("1" + getString(R.string.common_time_min), 60));
		mSettingList.add(new NameValueBean<>("5" + getString(R.string.common_time_min), 300));
		mSettingList.add(new NameValueBean<>("10" + getString(R.string.common_time_min), 600));
		mSettingList.add(new NameValueBean<>("30" + getString(R.string.common_time_min), 1800));
		// The custom row starts at -1, a value the next-step handler refuses to save.
		mSettingList.add(new NameValueBean<>(getString(R.string.device_room_custom), -1));

	}

	@Override
	protected void initView() {
		setTitle(R.string.linkage_duration_select);

		mTvTip = findViewById(R.id.tv_tip);
		mRvContent = findViewById(R.id.rv_content);
		mTvTip.setVisibility(View.GONE);

		mAdapter = new MyAdapter();
		mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
		mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mSettingList, true, false, 0, 1, 0, 0, 0));
		mRvContent.setAdapter(mAdapter);
		// Row 0, "none" with a value of 0, is selected at the start, so pressing next without
		// choosing anything stores a delay of 0.
		mAdapter.selectPosition(0);

	}

	@Override
	protected void setListener() {
		setRightOnClickListener(R.string.common_next_step, new OnSingleClickListener() {
			@Override
			public void doOnClick(View v) {
				// Takes the first selected value. The custom row is not stored while it is still
				// -1, meaning no time came back.
				int delay = mAdapter.getSelection().get(0).val;
				// Example: if the custom row is selected while its value is still -1, the tap does
				// nothing; choosing "5 min" stores 300.
				if (delay < 0) {
					return;
				}
				mSensorStateBean.delay = delay;
				// isOpt decides whether the condition is written through updateOptCondition or
				// updateCondition.
				if (mSensorStateBean.isOpt) {
					BLIftttCacheHelper.updateOptCondition(mSensorStateBean);
				} else {
					BLIftttCacheHelper.updateCondition(mSensorStateBean);
				}

				// While the cache helper's auto-goto flag is set, the flow continues to the
				// condition chooser with FLAG_TYPE 1. Otherwise, CLEAR_TOP returns to the detail
				// page already in the stack.
				if (BLIftttCacheHelper.sNeedAutoGotoConditionPage) {
					EActivityStartHelper.build(mActivity, IftttSelectConditionActivity.class).withInt("FLAG_TYPE", 1).navigation();
				} else {
					EActivityStartHelper.build(mActivity, IftttDetailActivity.class).addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
				}


			}
		});

		mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
			@Override
			public void onClick(int position, int type) {
				// Only the last, custom row opens the custom time screen, passing its current
				// value (-1 the first time); the other rows just change the selection.
				if (position == mSettingList.size() - 1) {
					EActivityStartHelper.build(mActivity, IftttCustomTimeActivity.class).withInt("FLAG_TIME_MIN", mSettingList.get(mSettingList.size() - 1).val).navigation(110);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result carrying data under request 110 is accepted, and a missing extra falls back
		// to 10. The value replaces the custom row's val, and only that row is redrawn.
		if (requestCode == 110 && data != null) {
			int time_min = data.getIntExtra("FLAG_TIME_MIN", 10);
			mSettingList.get(mSettingList.size() - 1).val = time_min;
			mAdapter.notifyItemChanged(mSettingList.size() - 1);
		}
	}

	class MyAdapter extends EBaseRecyclerAdapter<NameValueBean<Integer>> {

		public MyAdapter() {
			super(mSettingList, R.layout.item_single_text);
			setSingleSelectMode(true);
			setAutoSelect(true);
			setCanAntiSelect(false);
		}

		@Override
		public void onBindViewHolder(EBaseViewHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			NameValueBean<Integer> bind = mBeans.get(position);
			holder.setBackgroundRes(R.id.rl_content, R.drawable.selector_white);
			holder.setText(R.id.tv_name, bind.name);
			holder.setTextViewDrawable(R.id.tv_state, 0, 0, isSelected(position) ? R.mipmap.icon_selected : 0, 0);
			// Only the custom row with a positive value shows a formatted time in tv_state. Every
			// other row has that text cleared, because reused holders may still carry text from an
			// earlier bind.
			if (position == getItemCount() - 1 && bind.val > 0) {
				holder.setText(R.id.tv_state, BLEControlHelper.s2Time(bind.val));
			} else {
				holder.setText(R.id.tv_state, null);
			}
		}
	}


}
