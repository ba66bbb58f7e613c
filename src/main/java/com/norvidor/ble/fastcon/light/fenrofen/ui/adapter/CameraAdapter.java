/*
 * Binds each CameraInfo in the list to a row of the item_camera_add layout, showing its device ID
 * and name in two text views. The list and layout are handed to the base adapter in the
 * constructor.
 */
package com.norvidor.ble.fastcon.light.fenrofen.ui.adapter;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.fenrofen.sdk.bean.CameraInfo;

import java.util.List;

public class CameraAdapter extends EBaseRecyclerAdapter<CameraInfo> {


    public CameraAdapter(List<CameraInfo> beans) {
        super(beans, R.layout.item_camera_add);
    }

    @Override
    public void onBindViewHolder(final EBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.setText(R.id.tv_id, mBeans.get(position).getDeviceID());
        holder.setText(R.id.tv_name, mBeans.get(position).getDeviceName());
    }

}
