/*
 * Offers three kinds of time condition (a custom timer, sunrise and sunset) and forwards the
 * condition bean from the intent to the matching editor screen. The tapped row's index is stored
 * as the bean's type, so the order of entries in mSettingList is the type code: 0 is custom, 1 is
 * sunrise and 2 is sunset.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttConditionTimeBean;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class IftttSelectTimeTypeActivity extends ETitleActivity {


	@Override
	protected int provideLayout() {
		return R.layout.activity_recycler;
	}

	public static final String FLAG_DATA = "FLAG_DATA";

	private TextView     mTvTip;
	private RecyclerView mRvContent;
	private MyAdapter    mAdapter;

	private IftttConditionTimeBean mTimeCondition;


	/**
	 * Row labels only; their order fixes the type value that the click handler writes.
	 */
	private List<String> mSettingList = new ArrayList<>();

	@Override
	protected void initData() {
		mTimeCondition = getIntent().getParcelableExtra(FLAG_DATA);
		mSettingList.add(getString(R.string.linkage_mode_timer_custom));
		mSettingList.add(getString(R.string.linkage_mode_timer_sunrise));
		mSettingList.add(getString(R.string.linkage_mode_timer_sunset));
	}

	@Override
	protected void initView() {
		setTitle(R.string.linkage_mode_timer_title);
		mTvTip = findViewById(R.id.tv_tip);
		mRvContent = findViewById(R.id.rv_content);
		mTvTip.setVisibility(View.GONE);
		mAdapter = new MyAdapter();
		mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
		mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mSettingList, true, false, 0, 1, 0, 0, 0));
		mRvContent.setAdapter(mAdapter);
	}

	@Override
	protected void setListener() {
		mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
			@Override
			public void onClick(int position, int type) {
				// Type is set before the switch, so each editor receives the bean with the chosen
				// kind. Sunrise and sunset open the same screen and differ here only in this type
				// value.
				mTimeCondition.type = position;

				switch (position) {
					case 0:
						// The custom timer screen receives the bean under the key FLAG_TIMER,
						// while the sun screen receives it under FLAG_DATA.
						EActivityStartHelper.build(mActivity, IftttTimeActivity.class).withParcelable("FLAG_TIMER", mTimeCondition).navigation();
						break;
					case 1:
					case 2:
						EActivityStartHelper.build(mActivity, IftttTimeSunActivity.class).withParcelable("FLAG_DATA", mTimeCondition).navigation();
						break;
				}
			}
		});
	}

	/**
	 * Plain list with no selection state; each row shows only its label on a white selector
	 * background.
	 */
	class MyAdapter extends EBaseRecyclerAdapter<String> {

		public MyAdapter() {
			super(mSettingList, R.layout.item_single_text);
		}

		@Override
		public void onBindViewHolder(EBaseViewHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			holder.setText(R.id.tv_name, mBeans.get(position));
			holder.setBackgroundRes(R.id.rl_content, R.drawable.selector_white);
		}
	}


}
