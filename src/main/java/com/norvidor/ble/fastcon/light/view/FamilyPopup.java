/*
 * Shows a drop-down list of FamilyBean entries in a PopupWindow, puts a check icon on the stored
 * current family, and offers a row that opens FamilyManageActivity. The constructor inflates the
 * layout, works out the window height from the item count, then initWidget wires the list and
 * setPopup applies the content and size. show dims the host activity and anchors the window, and
 * the dismiss listener it installs restores full opacity. Tapping an item closes the popup first
 * and then passes the position to the caller's listener.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.family.FamilyManageActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ESettings;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.List;

public class FamilyPopup extends PopupWindow {

    private LayoutInflater inflater = null;

    private View       myMenuView;
    private RecyclerView myLv;
    private LinearLayout popupLL;

    private Activity   activity;
    private int        myWidth;
    private int        myHeight;

    private List<FamilyBean>   myItems;

    private MyAdapter adapter;

    private EBaseRecyclerAdapter.OnClickListener myOnItemClickListener;

    public FamilyPopup(Activity mContext, List<FamilyBean> items, EBaseRecyclerAdapter.OnClickListener onClickListener) {
        super();
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myMenuView = inflater.inflate(R.layout.view_family_list_alert, null);
        this.activity = mContext;
        this.myItems = items;
        this.myOnItemClickListener = onClickListener;
        myWidth = ESettings.P_WIDTH;

        // Each row takes 55dp and the manage row takes a fixed 60dp, so 4 families need 4*55+60 =
        // 280dp before dip2px converts it.
        int height = items.size() * EConvertUtils.dip2px(mContext, 55) + EConvertUtils.dip2px(mContext, 60);

        // Capped at 460dp so that long lists scroll inside the RecyclerView instead of growing the
        // window; 8 families would need 8*55+60 = 500dp and get 460dp.
        myHeight = Math.min(height, EConvertUtils.dip2px(mContext, 460));
        initWidget();
        setPopup();
    }

    /**
     * Runs from the constructor after myWidth and myHeight are set and before setPopup. The layout
     * params of rl_content and rv_content are cast to LinearLayout.LayoutParams, so both views
     * need a LinearLayout parent in the layout.
     */
    private void initWidget() {
        myLv = myMenuView.findViewById(R.id.rv_content);
        popupLL = myMenuView.findViewById(R.id.rl_content);
        RelativeLayout rlManage = myMenuView.findViewById(R.id.rl_manage);
        rlManage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Navigates from the activity EAppUtils reports as topmost, not from the stored
                // activity field, then closes the popup.
                EActivityStartHelper.build(EAppUtils.getTopActivity(), FamilyManageActivity.class).navigation();
                dismiss();
            }
        });
        // 加载adapter
        adapter = new MyAdapter(myItems);
        adapter.setAutoSelect(true);
        adapter.setSingleSelectMode(true);
        myLv.setAdapter(adapter);
        myLv.setLayoutManager(new LinearLayoutManager(activity));
        myLv.addItemDecoration(EDividerUtil.getDefault(activity, myItems, false));

        FamilyBean familyByGlobal = StorageHelper.readCurrentFamilyGlobal();
        // Preselects the first row whose id equals the stored current family id, ignoring case; if
        // no id matches, no row is preselected.
        for (int i = 0; i < myItems.size(); i++) {
            if (myItems.get(i).id.equalsIgnoreCase(familyByGlobal.id)) {
                adapter.selectPosition(i);
                break;
            }
        }

        adapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int viewType) {
                // The popup is dismissed before the caller's listener runs, so the caller never
                // acts while the popup is still on screen.
                dismiss();
                myOnItemClickListener.onClick(position, viewType);
            }
        });

        // The outer container takes the full computed size, while the list gets that height minus
        // the 60dp held for the manage row, matching the constructor's formula.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) popupLL.getLayoutParams();
        layoutParams.width = myWidth;
        layoutParams.height = myHeight;
        popupLL.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams listLayoutParams = (LinearLayout.LayoutParams) myLv.getLayoutParams();
        listLayoutParams.width = myWidth;
        listLayoutParams.height = myHeight - EConvertUtils.dip2px(EAppUtils.getApp(), 60);
        myLv.setLayoutParams(listLayoutParams);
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
     * Sets the host window's alpha to 0.4 while the popup shows; the dismiss listener set after
     * showing puts it back to 1. Each call to show installs a new dismiss listener in place of the
     * old one.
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
        // The popup is placed with a -1000 vertical offset from the anchor view.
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
     * Shows each family name and puts the check drawable on the right of the text only for rows
     * where isSelected is true; the selection modes are set in initWidget.
     */
    static class MyAdapter extends EBaseRecyclerAdapter<FamilyBean> {

        public MyAdapter(List<FamilyBean> groupBeans) {
            super(groupBeans, R.layout.item_alert);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_text, getItem(position).name);
            holder.setTextViewDrawable(R.id.tv_text, 0, 0,
                    isSelected(position) ? R.mipmap.icon_select_right : 0, 0);
        }
    }

}
