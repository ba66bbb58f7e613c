/*
 * Shows a bottom debug dialog that lists incoming BLE frames and writes the ones the user picks to
 * the log. startDebug hooks every outgoing frame. If no dialog is up, it opens one headed by that
 * frame in single-pick mode; otherwise it only toasts the payload. startReceive opens the same
 * dialog with no sent frame, allowing several picks. While open, the dialog holds the receive
 * callback and keeps the receive service running. Both buttons release them and clear the shared
 * static alert, and Yes also writes the log text.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.interfaces.OnBLEReceiveCallback;
import cn.com.broadlink.blelight.interfaces.OnBLESendCallback;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EDateUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.EBottomAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BLESendReceiveDebugHelper {

    /**
     * A null send frame selects receive-only mode, where the sent-frame views are hidden and
     * several frames can be picked.
     */
    public static void startReceive(){
        showDebugDialog(null);
    }

    /**
     * The hook stays installed until stopDebug, so every later send either opens a dialog or,
     * while one is showing, only toasts its fcPayload.
     */
    public static void startDebug(){
        BLEFastconHelper.getInstance().setOnBLESendCallback(new OnBLESendCallback() {
            @Override
            public void onCallback(Map<String, String> map) {
                // Sends may come off the main thread (a page's worker), so the dialog is checked
                // and shown on the UI thread.
                EAppUtils.runOnUiThread(() -> {
                    if(alert != null && alert.isShowing()){
                        EToastUtils.show("后台发包: " + map.get("fcPayload"));
                    }else {
                        showDebugDialog(map);
                    }
                });
            }
        });
    }

    /**
     * Only stops new dialogs from opening; a dialog already on screen stays until one of its
     * buttons is pressed.
     */
    public static void stopDebug(){
        BLEFastconHelper.getInstance().setOnBLESendCallback(null);
    }

    /**
     * The send hook reads this to tell whether a dialog is on screen. Both buttons set it back to
     * null after dismissing, so the next send opens a fresh dialog.
     */
    private static Dialog alert = null;
    /**
     * Does nothing when there is no top activity, so a send in that moment gets neither dialog nor
     * toast.
     */
    private static void showDebugDialog(Map<String,String> sendFrame){
        Activity activity = EAppUtils.getTopActivity();
        if(activity == null){
            return;
        }

        View customView = activity.getLayoutInflater().inflate(R.layout.dialog_ble_send_receive_debug, null);
        TextView mTvTip = customView.findViewById(R.id.tv_retry);
        TextView tvTip = customView.findViewById(R.id.tv_tip);
        RecyclerView mRvContent = customView.findViewById(R.id.rv_content);
        TextView tvNo = customView.findViewById(R.id.tv_no);
        TextView tvYes = customView.findViewById(R.id.tv_yes);
        List<Map<String,String>> recvList = new ArrayList<>();
        MyAdapter mAdapter = new MyAdapter(recvList);
        mRvContent.setLayoutManager(new LinearLayoutManager(activity));
        mRvContent.setAdapter(mAdapter);

        // With a sent frame, the header shows the current date and the payload on two lines, and
        // the list runs in single-select mode with setCanAntiSelect off.
        if(sendFrame != null){
            StringBuilder sendStr = new StringBuilder();
            sendStr.append(EDateUtils.getCurrentDate()).append("\n");
            sendStr.append(sendFrame.get("fcPayload"));
            mTvTip.setText(sendStr);
            mAdapter.setAutoSelect(true);
            mAdapter.setSingleSelectMode(true);
            mAdapter.setCanAntiSelect(false);
        }else {
            mTvTip.setVisibility(View.GONE);
            tvTip.setVisibility(View.GONE);
            mAdapter.setAutoSelect(true);
            mAdapter.setSingleSelectMode(false);
            mAdapter.setCanAntiSelect(true);
        }

        // The map is stamped with its receive time before the post, but the list is only changed
        // inside post, on the RecyclerView's thread.
        BLEFastconHelper.getInstance().setOnBLEReceiveCallback(new OnBLEReceiveCallback() {
            @Override
            public void onCallback(Map<String, String> recvMap) {
                recvMap.put("timeStamp", EDateUtils.getCurrentDate());
                mRvContent.post(() -> {
                    recvList.add(recvMap);
                    // The first frame goes through selectPosition(0) instead of
                    // notifyItemInserted; later frames only get an insert notification at the
                    // list's end.
                    if(recvList.size() == 1) {
                        mAdapter.selectPosition(0);
                    }else {
                        mAdapter.notifyItemInserted(recvList.size() - 1);
                    }
                });
            }
        });
        // Paired with stopBleReceiveServiceDelay in both button handlers; the dialog is the only
        // thing here that ends the service it starts.
        BLSBleLight.startBleReceiveService();

        alert = EBottomAlert.createAlert(activity, customView);
        // No and Yes share the same teardown: dismiss, clear alert, drop the receive callback, and
        // stop the service after a delay.
        tvNo.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                alert.dismiss();
                alert = null;
                BLEFastconHelper.getInstance().setOnBLEReceiveCallback(null);
                BLSBleLight.stopBleReceiveServiceDelay();
            }
        });
        tvYes.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                alert.dismiss();
                alert = null;
                BLEFastconHelper.getInstance().setOnBLEReceiveCallback(null);
                BLSBleLight.stopBleReceiveServiceDelay();
                // For example, a sent frame followed by one picked frame without whiteFrame gives
                // the date, the send tip, the header text, then time, type, parsed info and raw
                // frame, one per line.
                StringBuilder saveStr = new StringBuilder();
                if(mTvTip.getVisibility() == View.VISIBLE){
                    saveStr.append(EDateUtils.getCurrentDate()).append(" ");
                    saveStr.append(EAppUtils.getString(R.string.tip_send_data));
                    saveStr.append(mTvTip.getText()).append("\n");
                }
                List<Map<String, String>> selectionList = mAdapter.getSelection();
                if(selectionList != null && !selectionList.isEmpty()){
                    for (Map<String, String> receiveMap : selectionList) {
                        StringBuilder receiveStr = new StringBuilder();
                        receiveStr.append(receiveMap.get("timeStamp")).append(" ");
                        receiveStr.append(EAppUtils.getString(R.string.receive_data)).append("\n");
                        receiveStr.append("类型: ").append(receiveMap.get("type")).append("\n");
                        receiveStr.append("解析后: ").append(receiveMap.get("parsedInfo")).append("\n");
                        receiveStr.append("原始帧: ").append(receiveMap.get("orgFrame")).append("\n");
                        // A blank line separates entries only when a decrypted frame is present;
                        // otherwise the next entry follows on the next line.
                        if(receiveMap.containsKey("whiteFrame")){
                            receiveStr.append("解密帧: ").append(receiveMap.get("whiteFrame")).append("\n\n");
                        }
                        saveStr.append(receiveStr);
                    }
                }
                LogHelper.writeLog(saveStr.toString());
            }
        });
        // Outside touches and the back key do not close the dialog, so it is closed only through
        // the buttons that release the receive callback and the service.
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        EBottomAlert.showFullBottom(alert);
    }

    /**
     * Renders each received map as multi-line text. Selected rows get the yellow stroke background
     * and theme text colour; the others get the white divider background and gray text.
     */
    private static class MyAdapter extends EBaseRecyclerAdapter<Map<String, String>> {

        public MyAdapter(List<Map<String, String>> list) {
            super(list, R.layout.item_text);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            Map<String, String> receiveMap  = getItem(position);
            StringBuilder receiveStr = new StringBuilder();
            receiveStr.append("时间: ").append(receiveMap.get("timeStamp")).append("\n");
            receiveStr.append("类型: ").append(receiveMap.get("type")).append("\n");
            receiveStr.append("解析后: ").append(receiveMap.get("parsedInfo")).append("\n");
            receiveStr.append("原始帧: ").append(receiveMap.get("orgFrame")).append("\n");
            if(receiveMap.containsKey("whiteFrame")){
                receiveStr.append("解密帧: ").append(receiveMap.get("whiteFrame")).append("\n");
            }
            holder.setText(R.id.tv_name, receiveStr);
            holder.setBackgroundRes(R.id.rl_content,
                    isSelected(position) ? R.drawable.shape_btn_stroke_yellow : R.drawable.shape_divide_line_white);
            holder.setTextColorRes(R.id.tv_name, isSelected(position) ? R.color.theme_normal : R.color.text_music_gray);
        }
    }
}
