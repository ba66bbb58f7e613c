/*
 * Shows a bottom list dialog with a title and a cancel button around a RecyclerView adapter
 * supplied by the caller, and closes it as soon as the selection changes. The adapter is attached,
 * given its initial selection and set to auto-select before EBottomAlert.showFullBottom displays
 * the dialog.
 */
package com.norvidor.ble.fastcon.light.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.List;

public class EBottomListAlert<T> {
    private EBottomListAlert() {
    }

    /**
     * cheackIndex goes straight to the adapter as the preselected row. The adapter's
     * selection-change listener is set to one that closes the dialog and returns false. The
     * returned Dialog is already showing, and the cancel text only dismisses it.
     */
    public static <T> Dialog showAlert(final Activity activity, final String title, List<T> datas, int cheackIndex, EBaseRecyclerAdapter<T> eBaseRecyclerAdapter) {
        View view = activity.getLayoutInflater().inflate(R.layout.view_bottom_recycleview_dialog, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        RecyclerView rvContent = view.findViewById(R.id.tv_content);
        tvTitle.setText(title);

        rvContent.setLayoutManager(new LinearLayoutManager(activity));
        rvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), datas, true, true, activity.getResources().getColor(R.color.color_divide_line), 2, 0, 0, 0));
        rvContent.setAdapter(eBaseRecyclerAdapter);

        Dialog alert = EBottomAlert.createAlert(activity, view);
        eBaseRecyclerAdapter.selectPosition(cheackIndex);
        eBaseRecyclerAdapter.setAutoSelect(true);
        eBaseRecyclerAdapter.setCanAntiSelect(false);
        eBaseRecyclerAdapter.setOnSelectionChangeListener(new EBaseRecyclerAdapter.OnSelectionChangeListener() {

            @Override
            public boolean onChange() {
                alert.dismiss();
                return false;
            }
        });
        tvCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                alert.dismiss();
            }
        });
        EBottomAlert.showFullBottom(alert);
        return alert;
    }

}
