/*
 * Shows a full-width drop-down list of named entries supplied by the caller. Its height fits the
 * entries but is capped at 60% of the screen height. The constructor sizes and builds the list,
 * and show dims the activity and anchors the popup directly under a view. A tapped row dismisses
 * the popup, then forwards the adapter's viewType and position, so the caller maps the position
 * back to its own Bean list.
 */
package com.norvidor.ble.fastcon.light.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.util.ESettings;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class TopMiddlePopup extends PopupWindow {
	private LayoutInflater inflater = null;
	private View myMenuView;
	private List<Bean> myItems;
	private boolean myIsDirty = true;
	private int myHeight;
	private int myWidth;
	private Activity activity;
	private EBaseRecyclerAdapter.OnClickListener myOnItemClickListener;

	private RecyclerView myLv;

	private MyAdapter adapter;
	private RelativeLayout popupLL;

	public TopMiddlePopup(Activity context, List<Bean> items, EBaseRecyclerAdapter.OnClickListener l) {
		super();
		inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		myMenuView = inflater.inflate(R.layout.view_dev_list_alert, null);

		this.activity = context;
		// The caller's list is stored as given and shared with the adapter. The height is computed
		// once here, so changes to the list later do not resize the popup.
		this.myItems = items;
		this.myOnItemClickListener = l;

		myWidth = ESettings.P_WIDTH;
		// Rows are 55 dp each, plus 10 dp of extra space. For example, if 55 dp is 165 px and 10
		// dp is 30 px, three items give 525 px. Ten items give 1680 px, which is cut to 1200 when
		// P_HEIGHT is 2000. An empty list leaves only the 10 dp.
		myHeight = (int) Math.min(ESettings.P_HEIGHT * 0.6,
								  items.size() * EConvertUtils.dip2px(activity, 55) + EConvertUtils.dip2px(activity,
																										   10));

		initWidget();
		setPopup();
	}

	private void initWidget() {
		myLv = (RecyclerView) myMenuView.findViewById(R.id.rv_content);
		popupLL = (RelativeLayout) myMenuView.findViewById(R.id.rl_content);

		adapter = new MyAdapter(myItems);
		myLv.setAdapter(adapter);
		myLv.setLayoutManager(new LinearLayoutManager(activity));
		myLv.addItemDecoration(EDividerUtil.getDefault(activity, myItems, false));

		adapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
			@Override
			public void onClick(int viewType, int position) {
				// Dismiss runs before the caller's handler, so the handler sees the window already
				// restored to full opacity.
				dismiss();
				myOnItemClickListener.onClick(viewType, position);
			}
		});

		// The cast requires rl_content's parent to be a RelativeLayout. The container matches the
		// window size, so a long list scrolls inside the capped height.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popupLL.getLayoutParams();
		layoutParams.width = myWidth;
		layoutParams.height = myHeight;
		popupLL.setLayoutParams(layoutParams);
	}

	private void setPopup() {
		this.setContentView(myMenuView);
		this.setWidth(myWidth);
		this.setHeight(myHeight);
		this.setFocusable(true);
	}

	public void show(View view) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// Dims the host window to alpha 0.4 for as long as the popup is open.
		params.alpha = 0.4f;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(params);

		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		this.update();
		showAsDropDown(view, 0, 0);
		// This resolves to PopupWindow's nested listener type. It restores alpha 1 when the popup
		// closes and is replaced on every show.
		setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// 取消半透明效果
				WindowManager.LayoutParams params = activity.getWindow().getAttributes();
				params.alpha = 1f;
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				activity.getWindow().setAttributes(params);
			}
		});
	}


	static class MyAdapter extends EBaseRecyclerAdapter<Bean> {

		public MyAdapter(List<Bean> items) {
			super(items, R.layout.item_alert);
		}

		@Override
		public void onBindViewHolder(EBaseViewHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			Bean item = getItem(position);
			holder.setText(R.id.tv_text, item.name);
			// All four drawable arguments are 0 for every row.
			holder.setTextViewDrawable(R.id.tv_text, 0,0,0,0);
		}
	}

	/**
	 * One row entry. name is displayed, while id and type let the caller tell which group or room
	 * was chosen.
	 */
	public static class Bean{
		public static final int TYPE_GROUP 	= 1;
		public static final int TYPE_ROOM  	= 2;

		public String name;
		public int id;
		public int type;

		/**
		 * Leaves id and type at 0, which matches neither TYPE_GROUP nor TYPE_ROOM.
		 */
		public Bean(String name) {
			this.name = name;
		}
		public Bean(String name, int id, int type) {
			this.name = name;
			this.id = id;
			this.type = type;
		}
	}
}
