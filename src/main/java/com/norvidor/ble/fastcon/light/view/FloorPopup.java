/*
 * Shows a drop-down list of RoomInfo floors in a PopupWindow, built on the same layout as the
 * family popup, and checks the row whose id matches the stored current floor room id. When
 * isMngFamilyEnable is false, a manage row that opens FloorManageActivity is shown and counted in
 * the height; when it is true, that row is hidden and takes no space. Tapping a floor closes the
 * popup, passes the chosen RoomInfo to RoomCacheHelper, and then calls the caller's listener. show
 * dims the host activity until the popup is dismissed.
 */
package com.norvidor.ble.fastcon.light.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.floor.FloorManageActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ESettings;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.List;

public class FloorPopup extends PopupWindow {

    private LayoutInflater inflater = null;

    private View       myMenuView;
    private RecyclerView myLv;
    private LinearLayout popupLL;

    private Activity   activity;
    private int        myWidth;
    private int        myHeight;

    private List<RoomInfo>   myItems;

    private MyAdapter adapter;

    private EBaseRecyclerAdapter.OnClickListener myOnItemClickListener;

    public FloorPopup(Activity mContext, List<RoomInfo> items, boolean isMngFamilyEnable, EBaseRecyclerAdapter.OnClickListener onClickListener) {
        super();
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myMenuView = inflater.inflate(R.layout.view_family_list_alert, null);
        this.activity = mContext;
        this.myItems = items;
        this.myOnItemClickListener = onClickListener;
        myWidth = ESettings.P_WIDTH;

        // Rows take 56dp, and the 60dp manage row is counted only when isMngFamilyEnable is false:
        // 5 floors give 5*56 = 280dp with the row hidden and 340dp with it shown.
        int height = items.size() * EConvertUtils.dip2px(mContext, 56) + EConvertUtils.dip2px(mContext, isMngFamilyEnable ? 0 : 60);

        // The same 460dp cap as the family popup applies; beyond it the list scrolls.
        myHeight = Math.min(height, EConvertUtils.dip2px(mContext, 460));
        initWidget(isMngFamilyEnable);
        setPopup();
    }

    /**
     * Wires the shared layout for floors. The flag passed here must be the same one used for the
     * height in the constructor, or the window size and the visible rows will disagree.
     */
    private void initWidget(boolean isMngFamilyEnable) {
        myLv = myMenuView.findViewById(R.id.rv_content);
        popupLL = myMenuView.findViewById(R.id.rl_content);
        RelativeLayout rlManage = myMenuView.findViewById(R.id.rl_manage);
        TextView tvManage = myMenuView.findViewById(R.id.tv_manage);
        // The icon is replaced before the visibility is decided, because the inflated layout is
        // the one FamilyPopup also uses.
        tvManage.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_floor_manage, 0, 0, 0);
        // With the flag set, the manage row is removed from the layout and never gets a click
        // handler.
        if (isMngFamilyEnable) {
            rlManage.setVisibility(View.GONE);
        }else {
            tvManage.setText(EAppUtils.getString(R.string.floor_manage_title));
            rlManage.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    EActivityStartHelper.build(EAppUtils.getTopActivity(), FloorManageActivity.class).navigation();
                    dismiss();
                }
            });
        }
        //加载adapter
        adapter = new MyAdapter(myItems);
        adapter.setAutoSelect(true);
        adapter.setSingleSelectMode(true);
        myLv.setAdapter(adapter);
        myLv.setLayoutManager(new LinearLayoutManager(activity));
        myLv.addItemDecoration(EDividerUtil.getDefault(activity, myItems, false, activity.getColor(R.color.color_divide_line), 2, 0, 0, 0));
        // Reads the stored floor room id again on every pass and stops at the first matching row.
        for (int i = 0; i < myItems.size(); i++) {
            if (myItems.get(i).getId() == StorageHelper.readCurrentFloorRoomId()) {
                adapter.selectPosition(i);
                break;
            }
        }
        adapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int viewType) {
                dismiss();
                // The chosen RoomInfo is handed to RoomCacheHelper before the caller's listener
                // runs, so that call always finishes first.
                RoomCacheHelper.setRoomInfoWhenSwitchFloor(activity, myItems.get(position));
                myOnItemClickListener.onClick(position, viewType);
            }
        });
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) popupLL.getLayoutParams();
        layoutParams.width = myWidth;
        layoutParams.height = myHeight;
        popupLL.setLayoutParams(layoutParams);
        // The list is shortened by the 60dp manage row only when that row is shown. Otherwise it
        // keeps the height from the layout inside the resized container.
        if (!isMngFamilyEnable) {
            LinearLayout.LayoutParams listLayoutParams = (LinearLayout.LayoutParams) myLv.getLayoutParams();
            listLayoutParams.width = myWidth;
            listLayoutParams.height = myHeight - EConvertUtils.dip2px(EAppUtils.getApp(), 60);
            myLv.setLayoutParams(listLayoutParams);
        }
    }

    private void setPopup() {
        // 设置弹出窗口的View
        this.setContentView(myMenuView);
        // 设置弹出窗口的宽
        this.setWidth(myWidth);
        // 设置弹出窗口的高
        this.setHeight(myHeight);
        // 设置弹出窗口可获取焦点
        this.setFocusable(true);
    }

    /**
     * Dims the host window to alpha 0.4 and places the popup 1000 pixels up from the anchor. The
     * dismiss listener installed here restores alpha 1.
     */
    public void show(View view) {
        WindowManager.LayoutParams windowManagerParams = activity.getWindow().getAttributes();
        windowManagerParams.alpha = 0.4f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(windowManagerParams);
        this.setTouchable(true);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        int offset = -1000;
        showAsDropDown(view, 0, offset);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams windowManagerParams = activity.getWindow().getAttributes();
                windowManagerParams.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(windowManagerParams);
            }
        });
    }

    /**
     * Binds the floor name and shows the check drawable on the right only for selected rows.
     */
    static class MyAdapter extends EBaseRecyclerAdapter<RoomInfo> {

        public MyAdapter(List<RoomInfo> infos) {
            super(infos, R.layout.item_alert);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_text, getItem(position).getName());
            holder.setTextViewDrawable(R.id.tv_text, 0, 0,
                    isSelected(position) ? R.mipmap.icon_select_right : 0, 0);
        }
    }

}
