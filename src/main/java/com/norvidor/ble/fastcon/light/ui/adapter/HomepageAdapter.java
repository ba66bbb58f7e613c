/*
 * Binds the mixed home-page list of device, fixed group, aggregate, section title and room scene
 * items to RecyclerView rows, and wires their buttons to BLE control calls and screen launches.
 * getItemViewType picks a row type from each item's runtime class, layoutId maps that type to a
 * layout, and onBindViewHolder casts the item back and fills the row. Devices, groups and
 * aggregates share one layout and differ only in which parts are shown. setRoomText fills the
 * status line under a device, and getSceneBg gives a scene tile its background from its icon name.
 */
package com.norvidor.ble.fastcon.light.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.AggBean;
import com.norvidor.ble.fastcon.light.bean.NameValueBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.GatewayOnlineStateHelper;
import com.norvidor.ble.fastcon.light.helper.NewSyncBindHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLEAcHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLECurtainHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLERelayPanelHelper;
import com.norvidor.ble.fastcon.light.ui.dev.DevBatchCtrlSelectActivity;
import com.norvidor.ble.fastcon.light.ui.scene.SceneDetailActivity;
import com.norvidor.ble.fastcon.light.ui.sensorgroup.SensorGroupEditActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;

import java.util.List;

/**
 * Items are kept as plain Object in the base list, so each row's meaning comes only from the class
 * checks in getItemViewType.
 */
public class HomepageAdapter extends EBaseRecyclerAdapter<Object> {

    /**
     * Row type codes returned by getItemViewType and passed to layoutId; TYPE_DEV, TYPE_GROUP and
     * TYPE_AGG share one layout.
     */
    public static final int TYPE_DEV = 1;
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_GROUP = 3;
    public static final int TYPE_AGG = 4;
    public static final int TYPE_SCENE = 5;

    @Override
    public int getItemViewType(int position) {
        // Checks run in this order and the first matching class wins; an item of any other class
        // falls through to TYPE_DEV.
        if(getItem(position) instanceof NameValueBean){
            return TYPE_TITLE;
        } else if(getItem(position) instanceof DeviceInfo){
            return TYPE_DEV;
        } else if(getItem(position) instanceof FixedGroupInfo){
            return TYPE_GROUP;
        } else if(getItem(position) instanceof AggBean){
            return TYPE_AGG;
        } else if(getItem(position) instanceof RoomSceneInfo){
            return TYPE_SCENE;
        }
        return TYPE_DEV;
    }

    @Override
    protected int layoutId(int viewType) {
        // A type outside the five codes gets 0.
        switch (viewType) {
            case TYPE_DEV:
            case TYPE_GROUP:
            case TYPE_AGG:
                return R.layout.item_dev_homepage2;
            case TYPE_TITLE:
                return R.layout.item_home_dev_list_title;
            case TYPE_SCENE:
                return R.layout.item_scene_homepage;
        }
        return 0;
    }

    /**
     * The list is handed to the base adapter, which exposes it as mBeans; onBindViewHolder fetches
     * items from it by position and casts them to the class getItemViewType found.
     */
    public HomepageAdapter(List<Object> list) {
        super(list);
    }

    @Override
    public void onBindViewHolder(EBaseViewHolder holder, int position) {
        // The base class binds first; the branches below then set text, visibility and listeners
        // on the same holder.
        super.onBindViewHolder(holder, position);
        int viewType = getItemViewType(position);
        if(viewType == TYPE_DEV){
            // The row view may be recycled from an item of another kind, so every visibility and
            // listener another branch touches is set again here rather than left to the layout
            // defaults.
            final DeviceInfo dev = (DeviceInfo) mBeans.get(position);
            holder.setText(R.id.tv_name, dev.name);
            holder.setImageResource(R.id.iv_type, dev.parseIcon());

            // Lights, in-unit ACs and sync-bind panels use the on/off control row and curtains use
            // the open/close/pause row; any other device shows neither.
            boolean isLightCtrl = BLEControlHelper.isLight(dev.getType()) || BLEControlHelper.isInnerAc(dev) || BLEControlHelper.isSyncBindPanel(dev.getType());
            boolean isCurtainCtrl = BLEControlHelper.isCurtain(dev.getType());

            holder.setVisible(R.id.rl_light, isLightCtrl);
            holder.setVisible(R.id.rl_curtain, isCurtainCtrl);

            holder.setText(R.id.tv_name2, dev.name);

            // With no control row the name moves from tv_name to tv_name2, so exactly one of the
            // two is visible.
            holder.setVisible(R.id.tv_name2, !isLightCtrl && !isCurtainCtrl);
            holder.setVisible(R.id.tv_name, isLightCtrl || isCurtainCtrl);

            holder.setVisible(R.id.iv_right, false);
            holder.setVisible(R.id.iv_flag_right_bottom, false);

            // A gateway AC shows the on/off row only when cnt is 0; with sub-devices it shows
            // their count where the room name would go. With none it still writes its status into
            // tv_room, because setRoomText is told false.
            if(BLEControlHelper.isGatewayAc(dev)){
                holder.setVisible(R.id.rl_light, dev.cnt == 0);
                if(dev.cnt > 0){
                    holder.setVisible(R.id.tv_room, true);
                    holder.setVisible(R.id.tv_online, false);
                    // Clears any status dot a recycled row left on tv_room.
                    holder.setTextViewDrawable(R.id.tv_room, 0, 0, 0, 0);
                    holder.setText(R.id.tv_room, EAppUtils.getString(R.string.ac_gateway_sub_cnt, dev.cnt));
                } else {
                    setRoomText(holder, dev, false);
                }
            } else {
                setRoomText(holder, dev, isLightCtrl || isCurtainCtrl);
            }

            // The listener captures this bind's dev, so it is replaced on every bind and acts on
            // the item now in the row.
            holder.setOnClickListener(R.id.tv_on, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // In-unit ACs and the two listed type codes get an AC command with value 1 for
                    // on, sync-bind panels a relay panel command, and every other device the light
                    // on call; tv_off mirrors this with 0 and false.
                    if(BLEControlHelper.isInnerAc(dev) || dev.getType() == 43919 || dev.getType() == 44987){
                        BLEControlHelper.getInstance().controlDevSingle(dev.addr, BLEAcHelper.genCommandWithType(0, 1));
                    } else if(BLEControlHelper.isSyncBindPanel(dev.getType())){
                        BLEControlHelper.getInstance().controlDevSingle(dev.addr, BLERelayPanelHelper.genRelayPanelCommand(0, true));
                    } else {
                        BLEControlHelper.getInstance().controlLightSingle(dev, true);
                    }
                }
            });

            holder.setOnClickListener(R.id.tv_off, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    if(BLEControlHelper.isInnerAc(dev) || dev.getType() == 43919 || dev.getType() == 44987){
                        BLEControlHelper.getInstance().controlDevSingle(dev.addr, BLEAcHelper.genCommandWithType(0, 0));
                    } else if(BLEControlHelper.isSyncBindPanel(dev.getType())){
                        BLEControlHelper.getInstance().controlDevSingle(dev.addr, BLERelayPanelHelper.genRelayPanelCommand(0, false));
                    } else {
                        BLEControlHelper.getInstance().controlLightSingle(dev, false);
                    }
                }
            });

            // Motor codes 1, 2 and 3 are used for open, close and pause; the arrays are built once
            // per bind and shared by the three listeners below.
            final byte[] cmdOpen = BLECurtainHelper.genMotorCommand(1);
            final byte[] cmdClose = BLECurtainHelper.genMotorCommand(2);
            final byte[] cmdPause = BLECurtainHelper.genMotorCommand(3);

            holder.setOnClickListener(R.id.tv_open, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    BLEControlHelper.getInstance().controlDevSingle(dev.addr, cmdOpen);
                }
            });

            holder.setOnClickListener(R.id.tv_close, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    BLEControlHelper.getInstance().controlDevSingle(dev.addr, cmdClose);
                }
            });

            holder.setOnClickListener(R.id.tv_pause, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    BLEControlHelper.getInstance().controlDevSingle(dev.addr, cmdPause);
                }
            });

        } else if(viewType == TYPE_GROUP){
            // Fixed group rows always show tv_name and never show the room or status line.
            final FixedGroupInfo group = (FixedGroupInfo) mBeans.get(position);
            holder.setText(R.id.tv_name, group.name);
            holder.setVisible(R.id.tv_name, true);
            //固定分组类型
            int iconId;
            // kind picks the icon: 1 and 2 get the light and curtain cluster icons, 7 and 13 the
            // sensor group icon, and any other kind the generic group icon.
            switch (group.kind){
                case 1:
                    iconId = R.mipmap.icon_device_cluster_light;
                    break;
                case 2:
                    iconId = R.mipmap.icon_device_cluster_curtains;
                    break;
                case 7:
                case 13:
                    iconId = R.mipmap.icon_sensor_group;
                    break;
                default:
                    iconId = R.mipmap.icon_group;
                    break;
            }
            holder.setImageResource(R.id.iv_type, iconId);

            // Only kind 1 shows the on/off row and only kind 2 the curtain row; other kinds show
            // neither, though the listeners below are still set.
            holder.setVisible(R.id.rl_light, group.kind == 1);
            holder.setVisible(R.id.rl_curtain, group.kind == 2);

            holder.setVisible(R.id.tv_name2, false);
            holder.setVisible(R.id.tv_room, false);
            holder.setVisible(R.id.tv_online, false);

            holder.setVisible(R.id.iv_right, false);
            holder.setVisible(R.id.iv_flag_right_bottom, false);

            holder.setOnClickListener(R.id.tv_on, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // Switches power for the whole group by its fixedId instead of addressing
                    // single devices.
                    BLEControlHelper.getInstance().controlLightGroupPwr(group.fixedId, true);
                }
            });

            holder.setOnClickListener(R.id.tv_off, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    BLEControlHelper.getInstance().controlLightGroupPwr(group.fixedId, false);
                }
            });

            holder.setOnClickListener(R.id.tv_close, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // Curtain group commands go through controlGroup with the fixed type code
                    // 43499 and the same motor codes as single devices: 2 here for close, 1 for
                    // open and 3 for pause.
                    BLEControlHelper.getInstance().controlGroup(group.fixedId, 43499, BLECurtainHelper.genMotorCommand(2));
                }
            });

            holder.setOnClickListener(R.id.tv_open, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    BLEControlHelper.getInstance().controlGroup(group.fixedId, 43499, BLECurtainHelper.genMotorCommand(1));
                }
            });

            holder.setOnClickListener(R.id.tv_pause, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    BLEControlHelper.getInstance().controlGroup(group.fixedId, 43499, BLECurtainHelper.genMotorCommand(3));
                }
            });


        } else if(viewType == TYPE_AGG){
            // Aggregate rows show their name in tv_name2, the right arrow and corner flag, and the
            // size of agg.list in tv_room; a list of 4 gives the device count string formatted
            // with 4.
            AggBean agg = (AggBean) mBeans.get(position);
            if(agg != null) {
                holder.setText(R.id.tv_name2, agg.name);

                holder.setVisible(R.id.tv_name2, true);
                holder.setVisible(R.id.tv_name,  false);
                holder.setVisible(R.id.iv_right, true);
                holder.setVisible(R.id.iv_flag_right_bottom, true);
                holder.setVisible(R.id.tv_room,  true);
                holder.setTextViewDrawable(R.id.tv_room, 0, 0, 0, 0);
                holder.setVisible(R.id.tv_online, false);
                holder.setVisible(R.id.rl_light,  false);
                holder.setVisible(R.id.rl_curtain,  false);

                holder.setText(R.id.tv_room, EAppUtils.getString(R.string.device_fmt_count, agg.list.size()));

                // Type 1 gets the light aggregate icon and type 6 the panel one; other types leave
                // iv_type as it was.
                if (agg.type == 1) {
                    holder.setImageResource(R.id.iv_type, R.mipmap.icon_agg_light);
                } else if (agg.type == 6) {
                    holder.setImageResource(R.id.iv_type, R.mipmap.icon_agg_panel);
                }
            }
        } else if(viewType == TYPE_TITLE){
            // A title's val, when present, must unbox as an Integer; it decides what the header's
            // right-hand action does, and a null val hides that action.
            final NameValueBean b = (NameValueBean) mBeans.get(position);
            if(b != null) {
                holder.setText(R.id.tv_title_device, b.name);
                if(b.val != null){
                    holder.setVisible(R.id.tv_batch_ctrl, true);
                    // Value 44063 offers key sync binding through NewSyncBindHelper, values
                    // accepted by is24g offer creating a sensor group, and any other value opens
                    // batch control with the value passed as FLAG_DATA. The first two cases hide
                    // the action when isPhoneB is true.
                    if((int)b.val == 44063) {
                        if (!StorageHelper.isPhoneB()) {
                            holder.setVisible(R.id.tv_batch_ctrl, true);
                            holder.setTextViewDrawable(R.id.tv_batch_ctrl, R.mipmap.icon_add_bind, 0, 0, 0);
                            holder.setText(R.id.tv_batch_ctrl, R.string.key_sync_title);
                            holder.setOnClickListener(R.id.tv_batch_ctrl, new OnSingleClickListener() {
                                @Override
                                public void doOnClick(View v) {
                                    NewSyncBindHelper.createAndGoNext();
                                }
                            });
                        } else {
                            holder.setVisible(R.id.tv_batch_ctrl, false);
                        }
                    } else if(BLEControlHelper.is24g((int) b.val)){
                        if (!StorageHelper.isPhoneB()) {
                            holder.setVisible(R.id.tv_batch_ctrl, true);
                            holder.setTextViewDrawable(R.id.tv_batch_ctrl, R.mipmap.icon_add_bind, 0, 0, 0);
                            holder.setText(R.id.tv_batch_ctrl, R.string.common_create_group);

                            holder.setOnClickListener(R.id.tv_batch_ctrl, new OnSingleClickListener() {
                                @Override
                                public void doOnClick(View v) {
                                    EActivityStartHelper.build(EAppUtils.getTopActivity(), SensorGroupEditActivity.class).navigation();
                                }
                            });
                        } else {
                            holder.setVisible(R.id.tv_batch_ctrl, false);
                        }
                    } else {
                        holder.setTextViewDrawable(R.id.tv_batch_ctrl, R.mipmap.icon_batch_ctrl, 0, 0, 0);
                        holder.setText(R.id.tv_batch_ctrl, R.string.device_batch_ctrl);
                        holder.setOnClickListener(R.id.tv_batch_ctrl, new OnSingleClickListener() {
                            @Override
                            public void doOnClick(View v) {
                                EActivityStartHelper.build(EAppUtils.getTopActivity(), DevBatchCtrlSelectActivity.class).withInt("FLAG_DATA", (int) b.val).navigation();
                            }
                        });
                    }
                } else {
                    holder.setVisible(R.id.tv_batch_ctrl, false);
                }
            }
        } else if(viewType == TYPE_SCENE){
            // The icon name maps both to a mipmap for iv_icon and, through getSceneBg, to the tile
            // background.
            final RoomSceneInfo sceneInfo = (RoomSceneInfo) mBeans.get(position);
            holder.setText(R.id.tv_name, sceneInfo.name);
            holder.setImageResource(R.id.iv_icon, EAppUtils.getMipmapResId(sceneInfo.image));
            holder.setBackgroundRes(R.id.rl_content, getSceneBg(sceneInfo.image));
            // Only the more button is wired here; it passes the scene as a Parcelable under
            // TAG_SCENE_INFO to the detail screen.
            holder.setOnClickListener(R.id.iv_more, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    EActivityStartHelper.build(EAppUtils.getTopActivity(), SceneDetailActivity.class).withParcelable(SceneDetailActivity.TAG_SCENE_INFO, sceneInfo).navigation();
                }
            });
        }
    }

    /**
     * Fills the line under a device name. isLightCtrl is true when a control row is showing; the
     * text then goes to tv_online and tv_room is hidden, otherwise it goes to tv_room. Gateways
     * with a non-empty token show their cached online state, every other device its room name.
     */
    private void setRoomText(EBaseViewHolder holder, DeviceInfo dev, boolean isLightCtrl){
        if(BLEControlHelper.isGateway(dev) && !TextUtils.isEmpty(dev.token)){
            if(isLightCtrl){
                holder.setVisible(R.id.tv_room, false);
                holder.setVisible(R.id.tv_online, true);
                // Cached state codes: -7 shows the reset text and -3 the offline text, both with a
                // red dot, 0 shows the online text with a green dot, and any other code hides the
                // line and clears its dot.
                int net = GatewayOnlineStateHelper.getInstance().getCachedGwOnlineState(dev.did);
                switch (net) {
                    case -7:
                        holder.setText(R.id.tv_online, EAppUtils.getString(R.string.device_state_reset));
                        holder.setTextViewDrawable(R.id.tv_online, R.mipmap.icon_red_dot, 0, 0, 0);
                        break;
                    case -3:
                        holder.setText(R.id.tv_online, EAppUtils.getString(R.string.device_state_offline));
                        holder.setTextViewDrawable(R.id.tv_online, R.mipmap.icon_red_dot, 0, 0, 0);
                        break;
                    case 0:
                        holder.setText(R.id.tv_online, EAppUtils.getString(R.string.device_state_online));
                        holder.setTextViewDrawable(R.id.tv_online, R.mipmap.icon_green_dot, 0, 0, 0);
                        break;
                    default:
                        holder.setVisible(R.id.tv_online, false);
                        holder.setTextViewDrawable(R.id.tv_online, 0, 0, 0, 0);
                        break;
                }
            } else {
                holder.setVisible(R.id.tv_online, false);
                holder.setVisible(R.id.tv_room, true);
                int net = GatewayOnlineStateHelper.getInstance().getCachedGwOnlineState(dev.did);
                switch (net) {
                    case -7:
                        holder.setText(R.id.tv_room, EAppUtils.getString(R.string.device_state_reset));
                        holder.setTextViewDrawable(R.id.tv_room, R.mipmap.icon_red_dot, 0, 0, 0);
                        break;
                    case -3:
                        holder.setText(R.id.tv_room, EAppUtils.getString(R.string.device_state_offline));
                        holder.setTextViewDrawable(R.id.tv_room, R.mipmap.icon_red_dot, 0, 0, 0);
                        break;
                    case 0:
                        holder.setText(R.id.tv_room, EAppUtils.getString(R.string.device_state_online));
                        holder.setTextViewDrawable(R.id.tv_room, R.mipmap.icon_green_dot, 0, 0, 0);
                        break;
                    default:
                        holder.setVisible(R.id.tv_room, false);
                        holder.setTextViewDrawable(R.id.tv_room, 0, 0, 0, 0);
                        break;
                }
            }
        } else {
            // The room is looked up on each bind; an id that finds no room falls back to the
            // all-rooms string.
            RoomInfo room = StorageHelper.roomQueryById(null, dev.roomId);
            String roomName = room != null ? room.getName() : EAppUtils.getString(R.string.device_room_all);
            if(isLightCtrl){
                holder.setVisible(R.id.tv_room, false);
                // With a control row showing, only curtains keep the room name visible, in
                // tv_online; lights, ACs and panels show no room there.
                if(BLEControlHelper.isCurtain(dev.getType())){
                    holder.setVisible(R.id.tv_online, true);
                    holder.setTextViewDrawable(R.id.tv_online, 0, 0, 0, 0);
                    holder.setText(R.id.tv_online, roomName);
                } else {
                    holder.setVisible(R.id.tv_online, false);
                }
            } else {
                holder.setVisible(R.id.tv_room, true);
                holder.setTextViewDrawable(R.id.tv_room, 0, 0, 0, 0);
                holder.setText(R.id.tv_room, roomName);
                holder.setVisible(R.id.tv_online, false);
            }
        }
    }

    /**
     * Maps a scene icon name to one of seven ripple backgrounds, three or four names each; null or
     * an unlisted name gets background 1. For example icon_scene_movie gives
     * selector_ripple_scene_5 and icon_scene_rain gives selector_ripple_scene_7.
     */
    public static int getSceneBg(String image){
        if(image == null){
            return R.drawable.selector_ripple_scene_1;
        }
        switch (image){
            case "icon_scene_dinner":
            case "icon_scene_all_off":
            case "icon_scene_unmanned":
                return R.drawable.selector_ripple_scene_1;
            case "icon_scene_leave_home":
            case "icon_scene_light":
            case "icon_scene_all_on":
                return R.drawable.selector_ripple_scene_2;
            case "icon_scene_relax":
            case "icon_scene_get_up":
            case "icon_scene_candle":
                return R.drawable.selector_ripple_scene_3;
            case "icon_scene_soft":
            case "icon_scene_read":
            case "icon_scene_manned":
                return R.drawable.selector_ripple_scene_4;
            case "icon_scene_party":
            case "icon_scene_movie":
            case "icon_scene_work":
                return R.drawable.selector_ripple_scene_5;
            case "icon_scene_alarm":
            case "icon_scene_secure":
            case "icon_scene_romantic":
                return R.drawable.selector_ripple_scene_6;
            case "icon_scene_custom":
            case "icon_scene_sleep":
            case "icon_scene_back_home":
            case "icon_scene_rain":
                return R.drawable.selector_ripple_scene_7;
        }
        return R.drawable.selector_ripple_scene_1;
    }
}
