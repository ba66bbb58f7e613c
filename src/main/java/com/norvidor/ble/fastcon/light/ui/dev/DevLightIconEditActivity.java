/*
 * Shows a three-column grid of light icons, each paired with a localized type name. When the user
 * taps one, it returns that icon's mipmap resource name to the caller under TAG_ICON and closes.
 */
package com.norvidor.ble.fastcon.light.ui.dev;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.NameValueBean;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class DevLightIconEditActivity extends ETitleActivity {

    /**
     * Result extra key. Its value is a mipmap resource name string such as icon_device_fan, not a
     * resource id.
     */
    public static final String TAG_ICON = "TAG_ICON";

    private RecyclerView       mRvContent;
    private List<NameValueBean<String>> mSettings;
    private MyAdapter                   mAdapter;

    @Override
    protected int provideLayout() { return R.layout.activity_recycler; }

    @Override
    protected void initData() {
        // Each entry pairs a display name with a mipmap resource name built from a prefix. The
        // first three use icon_device_light_ (for example icon_device_light_cold) and the rest use
        // icon_device_ (for example icon_device_downlight). The list order is the grid order.
        mSettings = new ArrayList<>();
        String icon = "icon_device_light_";
        mSettings.add(new NameValueBean<String>(getString(R.string.device_type_name_smart_light), icon + "cold"));
        mSettings.add(new NameValueBean<String>(getString(R.string.device_type_name_cct_light), icon + "hot"));
        mSettings.add(new NameValueBean<String>(getString(R.string.device_type_name_rgb_light), icon + "color"));

        icon = "icon_device_";
        mSettings.add(new NameValueBean<String>(getString(R.string.device_light_name_dengdai), icon + "dengzhu"));
        mSettings.add(new NameValueBean<String>(getString(R.string.device_light_name_diaodeng), icon + "chandeliers"));
        mSettings.add(new NameValueBean<String>(getString(R.string.device_light_name_xidingdeng), icon + "radar1"));
        mSettings.add(new NameValueBean<String>(getString(R.string.device_light_name_liubiandeng), icon + "hexagonallamp"));
        mSettings.add(new NameValueBean<String>(getString(R.string.device_light_name_luodideng), icon + "floor_lamp"));
        mSettings.add(new NameValueBean<String>(getString(R.string.device_light_name_shedeng), icon + "spotlights"));
        mSettings.add(new NameValueBean<String>(getString(R.string.device_light_name_tongdeng), icon + "downlight"));
        mSettings.add(new NameValueBean<String>(getString(R.string.device_light_name_dengxiang), icon + "lightbox"));
        mSettings.add(new NameValueBean<String>(getString(R.string.device_light_name_fengshandeng), icon + "fan"));
        mSettings.add(new NameValueBean<String>(getString(R.string.device_light_name_taideng), icon + "table_lamp"));
        mSettings.add(new NameValueBean<String>(getString(R.string.device_light_name_geshandeng), icon + "grille_light"));
        mSettings.add(new NameValueBean<String>(getString(R.string.device_light_name_bideng), icon + "wall_lamps"));
        mSettings.add(new NameValueBean<String>(getString(R.string.device_light_name_dideng), icon + "underground_lamp"));
        mSettings.add(new NameValueBean<String>(getString(R.string.device_light_name_menlangdeng), icon + "porch_light"));
        mSettings.add(new NameValueBean<String>(getString(R.string.device_light_name_fanguangdeng), icon + "floodlights"));

    }

    @Override
    protected void initView() {
        setTitle(R.string.device_icon_chose);
        // The shared activity_recycler layout includes a tip text, which this screen hides.
        findViewById(R.id.tv_tip).setVisibility(View.GONE);
        mRvContent = findViewById(R.id.rv_content);
        mAdapter = new MyAdapter();

        mRvContent.setLayoutManager(new GridLayoutManager(mActivity, 3));
        mRvContent.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        // Tapping an item sets RESULT_OK with that item's resource name and leaves through back().
        // Leaving any other way sets no result here.
        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int pos, int action) {
                NameValueBean<String> item = mAdapter.getItem(pos);
                Intent i = new Intent();
                i.putExtra(TAG_ICON, item.val);
                setResult(RESULT_OK, i);
                back();
            }
        });
    }

    class MyAdapter extends EBaseRecyclerAdapter<NameValueBean<String>> {

        public MyAdapter() {
            super(mSettings, R.layout.item_circle_img_text);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int pos) {
            super.onBindViewHolder(holder, pos);
            NameValueBean<String> item = getItem(pos);
            // Turns the resource name into an id at bind time through EAppUtils.getMipmapResId;
            // this override binds only the icon.
            holder.setImageResource(R.id.iv_icon, EAppUtils.getMipmapResId(item.val));
        }
    }

}
