/*
 * A dropdown popup that lists strings in a RecyclerView, sized from the item count, and closes on
 * a tap before forwarding it to the caller's listener. The constructor inflates the layout and
 * computes the size. initWidget then builds the list and sizes the inner container, and setPopup
 * applies the size and focus, so the size fields must be set before either runs. show dims the
 * Activity window while the popup is open and restores it from the dismiss listener.
 */
package com.norvidor.ble.fastcon.light.view;

import android.app.Activity;
import android.content.Context;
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

import java.util.List;

public class CommonPopup extends PopupWindow {
    private LayoutInflater          inflater = null;
    private View                    myMenuView;
    private int                     myWidth;
    private int                     myHeight;
    private RecyclerView myLv;
    private Activity   activity;
    private List<String>            myItems;
    private EBaseRecyclerAdapter.OnClickListener myOnItemClickListener;


    private MyAdapter adapter;

    private RelativeLayout popupLL;

    public CommonPopup(Activity activity, List<String> items,
                       EBaseRecyclerAdapter.OnClickListener onItemClickListener) {
        super();
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        myMenuView = inflater.inflate(R.layout.view_dev_list_alert, null);
        this.activity = activity;
        this.myItems = items;
        this.myOnItemClickListener = onItemClickListener;
        // Width is 40% of ESettings.P_WIDTH, and height is 57 dp per item, so 4 items give 228 dp
        // converted to pixels. items must be non-null, and an empty list gives zero height.
        myWidth = (int) (ESettings.P_WIDTH * 0.4f);
        myHeight = this.myItems.size() * EConvertUtils.dip2px(activity, 57f);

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
        myLv.addItemDecoration(EDividerUtil.getDefault(activity, myItems, false));
        // Closes the popup first, then forwards the same view id and position to the caller.
        adapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int view, int position) {
                CommonPopup.this.dismiss();
                myOnItemClickListener.onClick(view, position);
            }
        });
        // The inner container gets the same size as the popup window, so the list fills it
        // exactly.
        RelativeLayout.LayoutParams linearParams = (android.widget.RelativeLayout.LayoutParams) popupLL.getLayoutParams();
        linearParams.width = myWidth;

        linearParams.height = myHeight;
        popupLL.setLayoutParams(linearParams);
    }

    private void setPopup() {
        this.setContentView(myMenuView);
        // 设置弹出窗口的大小
        this.setWidth(myWidth);
        this.setHeight(myHeight);
        // 设置弹出窗口可获取焦点
        this.setFocusable(true);
    }

    /**
     * Lowers the whole Activity window's alpha to 0.4 while the popup shows, and the dismiss
     * listener sets it back to 1.0. The popup opens below v, shifted 300 px left and 30 px up.
     */
    public void show(View v) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.4f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        showAsDropDown(v, -300, -30);
        // Set again on each show, replacing the previous listener; it runs however the popup
        // closes, including outside taps and item clicks.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1.0f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Binds each string, centered, into the text view of item_alert.
     */
    static class MyAdapter extends EBaseRecyclerAdapter<String> {
        public MyAdapter(List<String> data) {
            super(data, R.layout.item_alert);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_text, getItem(position));
            holder.setTextViewGravity(R.id.tv_text, Gravity.CENTER);
        }

    }
}
