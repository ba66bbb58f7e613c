/*
 * Shows a small drop-down popup with exactly two rows: the floor-management title and the
 * room-management title. The constructor inflates the layout, builds the fixed list, sizes it and
 * configures the window. show then dims the activity and anchors the popup to a view. A tapped row
 * closes the popup before the caller's listener receives the adapter's viewType and position, so
 * position 0 is floors and 1 is rooms.
 */
package com.norvidor.ble.fastcon.light.view;

import android.app.Activity;
import android.view.Gravity;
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

public class RoomAndFloorPopup extends PopupWindow {
	private LayoutInflater inflater = null;
	private View myMenuView;
	private List<String> myItems;
	private int myHeight;
	private int myWidth;
	private Activity activity;
	/**
	 * Caller's handler, invoked only after the popup has been dismissed.
	 */
	private EBaseRecyclerAdapter.OnClickListener myOnItemClickListener;

	private RecyclerView myLv;
	private MyAdapter adapter;
	private RelativeLayout popupLL;

	public RoomAndFloorPopup(Activity context, EBaseRecyclerAdapter.OnClickListener l) {
		super();
		inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		myMenuView = inflater.inflate(R.layout.view_dev_list_alert, null);

		this.activity = context;
		myItems = new ArrayList<>();
		myItems.add(activity.getString(R.string.floor_manage_title));
		myItems.add(activity.getString(R.string.device_title_room_manage));
		this.myOnItemClickListener = l;

		// For example, a P_WIDTH of 1080 gives 432 px.
		myWidth = (int) (ESettings.P_WIDTH * 0.4f);
		// Height is two rows of 57 dp each, converted to pixels through EConvertUtils.dip2px; no
		// scrolling space is added.
		myHeight = myItems.size() * EConvertUtils.dip2px(activity, 57);

		// Must run after the size fields are set, because initWidget copies myWidth and myHeight
		// into the container's layout params.
		initWidget();
		setPopup();
	}

	private void initWidget() {
		myLv = (RecyclerView) myMenuView.findViewById(R.id.rv_content);
		popupLL = (RelativeLayout) myMenuView.findViewById(R.id.rl_content);

		adapter = new MyAdapter(myItems);
		adapter.setAutoSelect(true);
		adapter.setSingleSelectMode(true);
		myLv.setAdapter(adapter);
		myLv.setLayoutManager(new LinearLayoutManager(activity));
		// The divider helper receives the same two-item list the adapter shows.
		myLv.addItemDecoration(EDividerUtil.getDefault(activity, myItems, false));

		adapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
			@Override
			public void onClick(int viewType, int position) {
				dismiss();
				myOnItemClickListener.onClick(viewType, position);
			}
		});

		// The cast needs rl_content to sit inside a RelativeLayout; any other parent throws
		// ClassCastException. The container gets the same size as the window, so the content fills
		// it exactly.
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
		// Alpha 0.4 makes the whole activity window translucent while the popup is open. The
		// dismiss listener below puts it back to 1.
		params.alpha = 0.4f;
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		activity.getWindow().setAttributes(params);

		setTouchable(true);
		setFocusable(true);
		setOutsideTouchable(true);
		this.update();
		// Offsets are raw pixels: 300 to the left of the anchor and 30 up, whatever the screen
		// density.
		showAsDropDown(view, -300, -30);
		// Inside a PopupWindow subclass, this name resolves to PopupWindow's nested
		// OnDismissListener, not to the package interface of the same name. It is set again on
		// every show.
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

	/**
	 * Binds each string to tv_text and centres it; clicks come from the base adapter.
	 */
	static class MyAdapter extends EBaseRecyclerAdapter<String> {

		public MyAdapter(List<String> data) {
			super(data, R.layout.item_alert_no_padding);
		}

		@Override
		public void onBindViewHolder(EBaseViewHolder holder, int position) {
			super.onBindViewHolder(holder, position);
			String item = getItem(position);
			holder.setText(R.id.tv_text, item);
			holder.setTextViewGravity(R.id.tv_text, Gravity.CENTER);
		}
	}
}
