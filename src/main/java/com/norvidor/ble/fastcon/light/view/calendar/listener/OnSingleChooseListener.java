package com.norvidor.ble.fastcon.light.view.calendar.listener;

import android.view.View;

import com.norvidor.ble.fastcon.light.view.calendar.bean.DateBean;

public interface OnSingleChooseListener {
    void onSingleChoose(View view, DateBean date);
}
