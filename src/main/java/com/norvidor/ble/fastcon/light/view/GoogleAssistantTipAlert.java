/*
 * Shows a bottom alert with sample voice phrases grouped by command type. A three-column grid
 * lists five category titles, and below it a list shows the phrases for the selected title. The
 * title adapter starts at position 0, and each title tap refills tipList from getTipList and
 * refreshes the phrase list. Phrases come from string arrays whose placeholder tokens are replaced
 * with sample names. The dialog is shown before it is returned, and the cancel button dismisses
 * it.
 */
package com.norvidor.ble.fastcon.light.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.util.ESettings;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GoogleAssistantTipAlert {

    public static Dialog show(final Activity activity) {
        // 创建提示框
        LayoutInflater inflater = activity.getLayoutInflater();
        View alertDialogView = inflater.inflate(R.layout.view_google_assistant_tip, null);
        final Dialog alertDialog = EBottomAlert.createAlert(activity, alertDialogView);

        ClickTextView btnCancel = alertDialogView.findViewById(R.id.dialogCancel);
        RecyclerView rvContent = alertDialogView.findViewById(R.id.rv_content);
        RecyclerView rvAction = alertDialogView.findViewById(R.id.rv_action);

        // The order of these labels must match the case numbers in getTipList, because the tapped
        // position picks the case.
        List<String> strings = new ArrayList<>();
        strings.add("Light On");
        strings.add("Light Off");
        strings.add("Light Brighter");
        strings.add("Light Dimmer");
        strings.add("Scene");

        MyAdapter titleAdapter = new MyAdapter(strings, 3);
        titleAdapter.setAutoSelect(true);
        rvContent.setLayoutManager(new GridLayoutManager(activity, 3));
        rvContent.setAdapter(titleAdapter);
        // Selecting 0 up front keeps the highlighted title in step with the phrases built from
        // getTipList(activity, 0) just below.
        titleAdapter.selectPosition(0);

        List<String> tipList = getTipList(activity, 0);
        // One column, so each phrase row gets the whole 0.9 width share computed in
        // onBindViewHolder.
        MyAdapter tipAdapter = new MyAdapter(tipList, 1);
        tipAdapter.setAutoSelect(false);
        rvAction.setLayoutManager(new LinearLayoutManager(activity));
        rvAction.setAdapter(tipAdapter);

        titleAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(final int position, int viewType) {
                // Changes the list tipAdapter was built with instead of building a new one, then
                // tells the adapter to rebind.
                tipList.clear();
                tipList.addAll(getTipList(activity, position));
                tipAdapter.notifyDataSetChanged();
            }
        });

        btnCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
        return alertDialog;
    }

    /**
     * Builds the phrases for one category. General phrases get $light_name replaced by lights and
     * room phrases get $room_name replaced by bedroom. Any position other than 0 to 4 returns an
     * empty list.
     */
    private static List<String> getTipList(Activity activity, int selectPos) {
        List<String> list = new ArrayList<>();
        switch (selectPos) {
            case 0:
                String[] lightOnArray = activity.getResources().getStringArray(R.array.light_on_array);
                String[] lightRoomOnArray = activity.getResources().getStringArray(R.array.light_room_on_array);
                for (String string : lightOnArray) {
                    list.add(string.replace("$light_name", "lights"));
                }
                for (String string : lightRoomOnArray) {
                    list.add(string.replace("$room_name", "bedroom"));
                }
                break;

            case 1:
                String[] lightOffArray = activity.getResources().getStringArray(R.array.light_off_array);
                String[] lightRoomOffArray = activity.getResources().getStringArray(R.array.light_room_off_array);
                for (String string : lightOffArray) {
                    list.add(string.replace("$light_name", "lights"));
                }
                for (String string : lightRoomOffArray) {
                    list.add(string.replace("$room_name", "bedroom"));
                }
                break;

            case 2:
                String[] lightUpArray = activity.getResources().getStringArray(R.array.light_up_array);
                String[] lightRoomUpArray = activity.getResources().getStringArray(R.array.light_room_up_array);
                for (String string : lightUpArray) {
                    list.add(string.replace("$light_name", "lights"));
                }
                for (String string : lightRoomUpArray) {
                    list.add(string.replace("$room_name", "bedroom"));
                }
                break;

            case 3:
                String[] lightDownArray = activity.getResources().getStringArray(R.array.light_down_array);
                String[] lightRoomDownArray = activity.getResources().getStringArray(R.array.light_room_down_array);
                for (String string : lightDownArray) {
                    list.add(string.replace("$light_name", "lights"));
                }
                for (String string : lightRoomDownArray) {
                    list.add(string.replace("$room_name", "bedroom"));
                }
                break;

            // Scene phrases replace $scene_name with reading, and the room variants also replace
            // $room_name with bedroom.
            case 4:
                String[] groupArray = activity.getResources().getStringArray(R.array.execute_scene_array);
                String[] groupRoomSceneArray = activity.getResources().getStringArray(R.array.execute_room_scene_array);
                for (String string : groupArray) {
                    list.add(string.replace("$scene_name", "reading"));
                }
                for (String string : groupRoomSceneArray) {
                    list.add(string.replace("$scene_name", "reading").replace("$room_name", "bedroom"));
                }
                break;

            default:
                break;
        }
        return list;
    }

    /**
     * Used by both the title grid and the phrase list, and set to single selection with
     * anti-select off in its constructor.
     */
    private static class MyAdapter extends EBaseRecyclerAdapter<String> {

        private int columns = 3;

        public MyAdapter(List<String> hostBeans, int columns) {
            super(hostBeans, R.layout.item_group_simple);
            this.columns = columns;
            setSingleSelectMode(true);
            setCanAntiSelect(false);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // 动态设置宽度
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            // Width is 90% of ESettings.P_WIDTH divided by columns: a value of 1080 gives 324 per
            // title cell with 3 columns and 972 per phrase row with 1 column.
            layoutParams.width = (int) (ESettings.P_WIDTH * 0.9 / columns);
            holder.itemView.setLayoutParams(layoutParams);

            holder.setText(R.id.tv_name, getItem(position));
            holder.setSelect(R.id.tv_name, isSelected(position));
        }
    }

}
