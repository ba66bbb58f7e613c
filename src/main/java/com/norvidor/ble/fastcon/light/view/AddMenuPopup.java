/*
 * A dropdown popup menu of five fixed add and create actions, shown under an anchor view while the
 * activity window is dimmed. The constructor inflates the layout, builds the labels, computes the
 * size, then wires the list and the popup settings. show() dims the window, anchors the popup and
 * restores full opacity on dismiss. A tapped row closes the popup before passing its position and
 * view type to the caller's listener, so positions 0 to 4 follow the order the labels are added.
 */
package com.norvidor.ble.fastcon.light.view;

import android.app.Activity;
import android.content.Context;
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

public class AddMenuPopup extends PopupWindow {

    private int myHeight;
    private int myWidth;
    private View myMenuView;
    private List<String> myItems;
    private RecyclerView myLv;
    private Activity activity;
    private MyAdapter adapter;
    private RelativeLayout popupLL;
    private LayoutInflater inflater = null;
    private EBaseRecyclerAdapter.OnClickListener myOnItemClickListener;


    public AddMenuPopup(Activity activity, EBaseRecyclerAdapter.OnClickListener onItemClickListener) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myMenuView = inflater.inflate(R.layout.view_dev_list_alert, null);

        this.activity = activity;
        myItems = new ArrayList<>();
        myItems.add(activity.getString(R.string.device_add_device));
        myItems.add(activity.getString(R.string.home_add_scene));
        myItems.add(activity.getString(R.string.common_create_group));
        myItems.add(activity.getString(R.string.linkage_create));
        myItems.add(activity.getString(R.string.common_share_qrcode_scan));
        myOnItemClickListener = onItemClickListener;
        // Width is 40% of ESettings.P_WIDTH, truncated by the cast; for example, 1080 gives 432
        // pixels.
        myWidth = (int) (ESettings.P_WIDTH * 0.4f);
        // Each row reserves 57dp, converted to pixels, so adding a label makes the popup taller.
        myHeight = myItems.size() * EConvertUtils.dip2px(activity, 57);
        // Both sizes must be set before this call, because initWidget copies them into the content
        // layout.
        initWidget();
        setPopup();
    }


    private void initWidget() {
        myLv = (RecyclerView) myMenuView.findViewById(R.id.rv_content);
        popupLL = (RelativeLayout) myMenuView.findViewById(R.id.rl_content);
        adapter = new MyAdapter(myItems);
        // Single-select mode with auto-select lets the base adapter track which row was last
        // tapped.
        adapter.setAutoSelect(true);
        adapter.setSingleSelectMode(true);
        myLv.setAdapter(adapter);
        myLv.setLayoutManager(new LinearLayoutManager(activity));
        myLv.addItemDecoration(EDividerUtil.getDefault(activity,myItems,false));

        adapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int viewType) {
                // Dismissing first restores the window's opacity before the caller reacts, for
                // example by opening another screen.
                dismiss();
                myOnItemClickListener.onClick(position,viewType);
            }
        });

        // The content root's params must be RelativeLayout params; they are given the popup's own
        // size so the inner layout fills it.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) popupLL.getLayoutParams();
        layoutParams.width = myWidth;
        layoutParams.height = myHeight;
        popupLL.setLayoutParams(layoutParams);
    }

    private void setPopup() {
        setContentView(myMenuView);
        setWidth(myWidth);
        setHeight(myHeight);
        setFocusable(true);
    }

    public void show(View view) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // An alpha of 0.4 fades the whole activity window behind the popup until dismiss resets it
        // to 1.
        lp.alpha = 0.4f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);

        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // The offsets are raw pixels, not dp, so the shift to the left and up varies with screen
        // density.
        showAsDropDown(view,-300,-30);
        // Each show registers a new listener, which replaces the earlier one rather than stacking.
        setOnDismissListener(new OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });
    }


    /**
     * Puts each label into tv_text of an item_alert row; selection and click dispatch stay in the
     * base adapter.
     */
    static class MyAdapter extends EBaseRecyclerAdapter<String> {


        public MyAdapter(List<String> list) {
            super(list, R.layout.item_alert);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_text,getItem(position));

        }
    }


}
