/*
 * Builds the family management screen from three lists: a grid of counts (floors, rooms, scenes,
 * devices), a settings list, and a member list, all filled from local storage by initData.
 * onResume rereads the family by id, updates the family ID row, then makes sure a did and token
 * exist, applying for them on a background thread if needed, before pulling cloud data through
 * CloudShareHelper.pullFamilyPrivateData. That cloud result rebuilds and caches the member list
 * and sets the data-update row. The three adapters read the activity's own lists, so every change
 * to a list is followed by a notify call on the UI thread. Deleting the family removes its cameras
 * and push state, then either switches to another local family's database or clears everything and
 * restarts at the splash screen.
 */
package com.norvidor.ble.fastcon.light.ui.family;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.util.EConvertUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.bean.FamilyMemberBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.base.EDBHelperManger;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.CloudShareHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.FamilyMemberHelper;
import com.norvidor.ble.fastcon.light.helper.ServerHelper;
import com.norvidor.ble.fastcon.light.helper.ShareDataHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.UUIDHelper;
import com.norvidor.ble.fastcon.light.helper.VoiceSkillHelper;
import com.norvidor.ble.fastcon.light.fenrofen.logic.MrCommonUtils;
import com.norvidor.ble.fastcon.light.ui.SplashActivity;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomListChange;
import com.norvidor.ble.fastcon.light.ui.floor.FloorManageActivity;
import com.norvidor.ble.fastcon.light.ui.fragment.MeFragment.SettingBean;
import com.norvidor.ble.fastcon.light.ui.me.MeShareDevActivity;
import com.norvidor.ble.fastcon.light.ui.push.BLPushHelper;
import com.norvidor.ble.fastcon.light.ui.room.RoomManageActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EDateUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;
import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.callback.IResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FamilyDetailActivity extends ETitleActivity {

    /**
     * Intent key used in both directions: it carries the incoming FamilyBean, and it is reused for
     * extras sent to FamilyEditNameActivity (the family) and FamilyMemDetailActivity (a member
     * bean).
     */
    public static final String FLAG_DATA = "FLAG_DATA";
    private RecyclerView mRvContent;
    private TextView     mTvFamilyName;
    private RecyclerView mRvCount;
    private TextView     mTvDelete;
    private TextView     mTvMember;
    private TextView     mTvMemberAdd;
    private RecyclerView mRvMember;
    /**
     * Replaced by a fresh copy read by id from storage in onResume and after the background ID
     * check, so edits made on other screens show up here.
     */
    private FamilyBean   mFamilyInfo;

    /**
     * The three lists are cleared and refilled in place, never reassigned, because the adapters
     * were built with these same list objects.
     */
    private List<CountBean>          mCountList         = new ArrayList<>();
    private CountAdapter             mAdapter;
    private List<SettingBean>        mSettings          = new ArrayList<>();
    private MyAdapter                mSettingAdapter;
    private FamilyMemberAdapter      mFamilyMemberAdapter;
    private List<FamilyMemberBean>   mFamilyMemberList  = new ArrayList<>();

    @Override
    protected int provideLayout() {
        return R.layout.activity_family_detail;
    }

    @Override
    protected void initData() {
        // May run more than once, because onEvent calls it again; each list is cleared before it
        // is refilled, so rows are never duplicated.
        mFamilyInfo = getIntent().getParcelableExtra(FLAG_DATA);
        List<RoomInfo> roomInfos = StorageHelper.roomQueryAllNorFloor();
        List<RoomSceneInfo> roomSceneInfos = StorageHelper.queryRoomSceneAll();
        List<DeviceInfo> devInfos = StorageHelper.devQueryAll();
        List<RoomInfo> floorInfos = StorageHelper.floorQueryAll();
        mCountList.clear();
        // The floor cell is added only when at least one floor exists, so the grid shows three or
        // four cells.
        if (!floorInfos.isEmpty()) {
            mCountList.add(new CountBean(getString(R.string.common_floor), floorInfos.size()));
        }
        mCountList.add(new CountBean(getString(R.string.common_room), roomInfos.size()));
        mCountList.add(new CountBean(getString(R.string.tab_scene), roomSceneInfos.size()));
        mCountList.add(new CountBean(getString(R.string.tab_device), devInfos.size()));
        mSettings.clear();
        // Row callbacks return true and take a null argument; the settings click listener calls
        // them only when they are non-null.
        mSettings.add(new SettingBean(getString(R.string.common_family_name), mFamilyInfo.name, new SimpleCallback<Void>() {
            @Override
            public boolean onCallback(Void data) {
                EActivityStartHelper.build(mActivity, FamilyEditNameActivity.class).withParcelable(FLAG_DATA, mFamilyInfo).navigation();
                return true;
            }
        }));
        // A null callback marks the row as not clickable, and MyAdapter then draws no arrow for
        // it.
        mSettings.add(new SettingBean(getString(R.string.common_family_id), StorageHelper.readGatewayDidToken().did, null));
        // Follows the same rule as the count grid: the floor management row exists only when
        // floors exist.
        if (!floorInfos.isEmpty()) {
            mSettings.add(new SettingBean(getString(R.string.floor_manage_title), 0, new SimpleCallback<Void>() {
                @Override
                public boolean onCallback(Void data) {
                    EActivityStartHelper.build(mActivity, FloorManageActivity.class).navigation();
                    return true;
                }
            }));
        }
        // The room count shown here comes from the same roomInfos list used for the grid cell, so
        // the two numbers always match.
        mSettings.add(new SettingBean(getString(R.string.device_title_room_manage), String.valueOf(roomInfos.size()), new SimpleCallback<Void>() {
            @Override
            public boolean onCallback(Void data) {
                EActivityStartHelper.build(mActivity, RoomManageActivity.class).navigation();
                return true;
            }
        }));
        // Shows the display name that ServerHelper looks up for the stored region host.
        mSettings.add(new SettingBean(getString(R.string.common_family_local), getString(ServerHelper.getInstance().getByHost(StorageHelper.readRegion()).name), null));
        // Placeholder text. refreshFamilyDateAndMemInfo later finds this row by its label and
        // replaces both its value and its callback.
        mSettings.add(new SettingBean(getString(R.string.family_data_update), getString(R.string.common_quering), null));
        // The null checks let initData run before initView has created the adapters; in that case
        // the first layout simply shows the filled lists.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        if (mSettingAdapter != null) {
            mSettingAdapter.notifyDataSetChanged();
        }
        mFamilyMemberList.clear();
        // When isPhoneB is true the cache is skipped, so the list always falls back to the single
        // self entry below.
        if (!StorageHelper.isPhoneB()) {
            mFamilyMemberList.addAll(FamilyMemberHelper.readCacheMemList(mFamilyInfo));
        }
        // Fallback self entry: permission is 0 when isPhoneB is true and 1 otherwise, and the
        // valid time is the stored shared time. The same entry is rebuilt in the cloud callback.
        if (mFamilyMemberList.isEmpty()) {
            FamilyMemberBean familyMemBean = new FamilyMemberBean();
            familyMemBean.name = FamilyMemberHelper.getPhoneName();
            familyMemBean.uuid = FamilyMemberHelper.getMemUUID();
            familyMemBean.permission = StorageHelper.isPhoneB() ? 0 : 1;
            familyMemBean.validTime = StorageHelper.readSharedTime();
            mFamilyMemberList.add(familyMemBean);
        }
        // mTvMember is assigned in initView together with the member adapter, so checking the
        // adapter also covers the text view.
        if (mFamilyMemberAdapter != null) {
            mTvMember.setText(getString(R.string.fmt_family_member_cnt, mFamilyMemberList.size()));
            mFamilyMemberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * onResume 快速刷新：只更新 mSettings 中"家庭ID"val 字段并 notifyItemChanged。
     */
    private void refreshFamilyIdSetting() {
        // Finds the row by its localized label rather than by index. It updates only the first
        // match and redraws only that row; if no row has the label, nothing changes.
        String labelFamilyId = getString(R.string.common_family_id);
        String did = StorageHelper.readGatewayDidToken().did;
        for (int i = 0; i < mSettings.size(); i++) {
            if (!labelFamilyId.equals(mSettings.get(i).name)) {
                continue;
            }
            mSettings.get(i).val = did;
            if (mSettingAdapter != null) {
                mSettingAdapter.notifyItemChanged(i);
            }
            return;
        }
    }

    /**
     * 确保 FamilyId 存在后再刷新家庭数据。
     * 内部自行做 UUID 非空检查（最多等待 10s），如果 FamilyId 为空则先申请，
     * 申请成功或已有 FamilyId 时再调用 refreshFamilyDateAndMemInfo()。
     */
    private void ensureFamilyIdThenRefresh() {
        // A usable family ID needs both did and token to be non-empty. If either is missing, the
        // application path below is taken.
        CloudShareHelper.DidTokenBean tb = StorageHelper.readGatewayDidToken();
        if (!TextUtils.isEmpty(tb.did) && !TextUtils.isEmpty(tb.token)) {
            // FamilyId 已存在，直接刷新
            refreshFamilyDateAndMemInfo();
            return;
        }
        // FamilyId 为空，后台申请后再刷新
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 最多等待 UUID 就绪（每 500ms 检查一次，最多 10s）
                for (int i = 0; i < 20 && UUIDHelper.UUID == null; i++) {
                    SystemClock.sleep(500L);
                }
                // UUID 就绪后再调用 applyFamilyId 申请 FamilyId；UUID 仍未就绪时跳过
                int registerRet = -1;
                if (UUIDHelper.UUID != null) {
                    registerRet = DataUploadHelper.getInstance().applyFamilyId(null, null);
                    ELogUtils.w("jyq_family", "FamilyDetailActivity ensureFamilyId applyFamilyId ret: " + registerRet);
                } else {
                    ELogUtils.e("jyq_family", "FamilyDetailActivity ensureFamilyId skip: UUID not ready");
                }
                // Effectively final copy so the inner Runnable can read the result code.
                int finalRet = registerRet;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have finished during the wait of up to 10 s, so no
                        // views are touched after that.
                        if (isFinishing()) {
                            return;
                        }
                        // Reads the family again by id in case the stored entry changed while the
                        // thread ran.
                        if (mFamilyInfo != null) {
                            FamilyBean sync = StorageHelper.readInFamilyList(mFamilyInfo.id);
                            if (sync != null) {
                                mFamilyInfo = sync;
                                mTvFamilyName.setText(mFamilyInfo.name);
                            }
                        }
                        refreshFamilyIdSetting();
                        // 根据申请结果或已有 FamilyId 刷新家庭数据
                        if (finalRet == 0 || !TextUtils.isEmpty(StorageHelper.readGatewayDidToken().did)) {
                            refreshFamilyDateAndMemInfo();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Pulls the family data and applies it in two steps: the member list, then the data-update
     * row. List changes are cached first and then posted with runOnUiThread. Every path returns
     * false from the callback.
     */
    private void refreshFamilyDateAndMemInfo() {
        // 捕获家庭快照，异步回调时校验是否已切换家庭
        EDBHelperManger.FamilySnapshot snapshot = EDBHelperManger.snapshotFamily();
        CloudShareHelper.pullFamilyPrivateData(null, new SimpleCallback<CloudShareHelper.FamilyPrivateDataResult>() {
            @Override
            public boolean onCallback(CloudShareHelper.FamilyPrivateDataResult result) {
                // 家庭已切换，丢弃此次回调
                if (EDBHelperManger.isStale(snapshot)) {
                    ELogUtils.w("jyq_member", "FamilyDetailActivity refresh callback discarded: family switched");
                    return false;
                }
                // An empty or missing member list acts only when status is 0. A null result or a
                // non-zero status leaves the shown members unchanged.
                if (result == null || result.members == null || result.members.isEmpty()) {
                    // 返回空成员列表：云端数据异常，尝试自恢复 C6 为 admin；
                    // 但如果迁移标记存在，说明正在从云端恢复 A1 原始权限，跳过自恢复
                    if (result != null && result.status == 0) {
                        if (!StorageHelper.hasTransferFlag()) {
                            // 无迁移标记：安全自恢复
                            StorageHelper.restoreAdminIdentity("family_detail_empty_members");
                            // 同步云端：告知云端本设备已恢复为 admin，上传用户名和权限到云端
                            FamilyMemberHelper.uploadSelf(null, true, StorageHelper.readSharedTime(), null);
                        }
                        // The self-only list is cached and shown even when the transfer flag
                        // blocked the recovery step above.
                        List<FamilyMemberBean> selfList = new ArrayList<>();
                        FamilyMemberBean self = new FamilyMemberBean();
                        self.name = FamilyMemberHelper.getPhoneName();
                        self.uuid = FamilyMemberHelper.getMemUUID();
                        self.permission = StorageHelper.isPhoneB() ? 0 : 1;
                        self.validTime = StorageHelper.readSharedTime();
                        selfList.add(self);
                        FamilyMemberHelper.cacheMemList(mFamilyInfo, selfList);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mFamilyMemberList.clear();
                                mFamilyMemberList.addAll(selfList);
                                mTvMember.setText(getString(R.string.fmt_family_member_cnt, mFamilyMemberList.size()));
                                mFamilyMemberAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                } else {
                    // Finds this device by case-insensitive uuid match. Permission 2 means it was
                    // removed: a dialog offers to delete the family or go back, and the early
                    // return skips both the cache update and the data-update row.
                    FamilyMemberBean selfMember = null;
                    for (int i = 0; i < result.members.size(); i++) {
                        FamilyMemberBean item = result.members.get(i);
                        if (item.uuid != null && item.uuid.equalsIgnoreCase(FamilyMemberHelper.getMemUUID())) {
                            if (item.permission == 2) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        EAlertUtils.showSimpleDialog(getString(R.string.fmt_family_member_removed, StorageHelper.readCurrentFamilyGlobal().name)
                                                , R.string.common_delete_family, R.string.common_back, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    doDeleteFamily();
                                                }
                                            }, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    back();
                                                }
                                            });
                                    }
                                });
                                return false;
                            } else {
                                selfMember = item;
                            }
                        }
                    }
                    List<FamilyMemberBean> newList = new ArrayList<>();
                    // This device is not in the cloud list: it uploads itself unless a transfer is
                    // pending, and then shows only itself locally.
                    if (selfMember == null) {
                        // 云端成员列表无本设备：
                        // 如果迁移标记存在，说明正在从云端恢复 A1 原始权限，跳过自恢复和 uploadSelf
                        if (!StorageHelper.hasTransferFlag()) {
                            // The second argument is true only when isPhoneB is false, the same
                            // rule that sets the local permission to 1.
                            FamilyMemberHelper.uploadSelf(null, StorageHelper.isPhoneB() ? false : true, StorageHelper.readSharedTime(), null);
                        } else {
                            ELogUtils.w("jyq_member", "FamilyDetailActivity skip uploadSelf: selfMember==null but transfer pending");
                        }
                        // 无论是否上传，本地都显示当前登录用户的名称（使用 getPhoneName() 保持一致）
                        FamilyMemberBean member = new FamilyMemberBean();
                        member.name = FamilyMemberHelper.getPhoneName();
                        member.uuid = FamilyMemberHelper.getMemUUID();
                        member.permission = StorageHelper.isPhoneB() ? 0 : 1;
                        member.validTime = StorageHelper.readSharedTime();
                        newList.add(member);
                    } else {
                        // 仅 1 个成员且为 C6(permission=0)，可能是云端异常，尝试自恢复为 admin；
                        // 但如果迁移标记存在，说明正在从云端恢复 A1 原始权限，跳过自恢复
                        if (result.members.size() == 1 && selfMember.permission == 0
                                && !StorageHelper.hasTransferFlag()
                                && StorageHelper.restoreAdminIdentity("family_detail_sole_control")) {
                            selfMember.permission = 1;
                            selfMember.validTime = 0L;
                            // 上传恢复后的权限到云端，确保云端数据一致
                            FamilyMemberHelper.uploadSelf(null, true, 0L, null);
                        }
                        // Worked example: if self has permission 1 and the members have
                        // permissions [1, 0, 2], the 1 and the 0 are kept; if self has 0, only the
                        // 1 is kept. Permission 2 is never shown.
                        for (FamilyMemberBean item : result.members) {
                            // 管理员可看到管理员和普通成员，普通成员只能看到管理员和自己
                            if (selfMember.permission == 1) {
                                if (item.permission == 0 || item.permission == 1) {
                                    newList.add(item);
                                }
                            } else {
                                if (item.permission == 1) {
                                    newList.add(item);
                                }
                            }
                        }
                        // selfMember is the very object taken from result.members, so remove drops
                        // it if the filter kept it, and add puts it first without duplicating it.
                        // This also keeps a permission-0 self visible.
                        newList.remove(selfMember);
                        newList.add(0, selfMember);
                    }
                    // The cache is written on the callback's thread, before the UI update is
                    // posted.
                    FamilyMemberHelper.cacheMemList(mFamilyInfo, newList);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mFamilyMemberList.clear();
                            mFamilyMemberList.addAll(newList);
                            mTvMember.setText(getString(R.string.fmt_family_member_cnt, mFamilyMemberList.size()));
                            mFamilyMemberAdapter.notifyDataSetChanged();
                        }
                    });
                }
                // Without family data the update row keeps its "querying" text.
                if (result == null || result.familyData == null) {
                    return false;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CloudShareHelper.DownloadResult.DataBean.DataListBean dataBean = result.familyData;
                        for (int i = 0; i < mSettings.size(); i++) {
                            if (mSettings.get(i).name.equals(getString(R.string.family_data_update))) {
                                // An update is offered when devversion compares greater, as a
                                // string, than the stored family update time. For the dialog,
                                // devversion is parsed as a long and divided by 1000 before
                                // formatting.
                                if (result.devversion.compareTo(StorageHelper.readFamilyUpdateTime()) > 0) {
                                    mSettings.get(i).val = getString(R.string.family_data_need_update);
                                    mSettings.get(i).callback = new SimpleCallback() {
                                        @Override
                                        public boolean onCallback(Object data) {
                                            EAlertUtils.showSimpleCancelDialog(getString(R.string.fmt_family_data_update,
                                                    EDateUtils.formatDate(Long.parseLong(result.devversion) / 1000)), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Applies the downloaded data, tagged with
                                                        // devversion. A success toast appears only when the
                                                        // return code is 0.
                                                        int ret = ShareDataHelper.applySingle(dataBean.data, false, false, result.devversion);
                                                        if (ret == 0) {
                                                            EToastUtils.showSuccess();
                                                        }
                                                    }
                                                });
                                            return false;
                                        }
                                    };
                                    // Redraws just this row, so the arrow drawn by MyAdapter
                                    // follows whether a callback is now set.
                                    mSettingAdapter.notifyItemChanged(i);
                                } else {
                                    mSettings.get(i).val = getString(R.string.family_data_latest);
                                    mSettings.get(i).callback = null;
                                    mSettingAdapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                });
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        // Order matters: the name is synced first, then the ID row is updated on its own without
        // clearing members, and only then does the possibly asynchronous ID check start.
        super.onResume();
        if (mFamilyInfo != null) {
            FamilyBean syncFamily = StorageHelper.readInFamilyList(mFamilyInfo.id);
            if (syncFamily != null) {
                mFamilyInfo = syncFamily;
                mTvFamilyName.setText(mFamilyInfo.name);
            }
        }
        // 快速更新"家庭ID"设置项（不触发 mFamilyMemberList 清空）
        refreshFamilyIdSetting();
        // 先确保 FamilyId 存在再执行刷新
        ensureFamilyIdThenRefresh();
    }

    @Override
    protected void initView() {
        setTitle(R.string.title_family_manage);
        setBodyFullScreen();
        // Registers this activity so onEvent receives room list changes on the main thread.
        EventBus.getDefault().register(this);
        mRvContent = findViewById(R.id.rv_content);
        mTvFamilyName = findViewById(R.id.tv_family_name);
        mRvCount = findViewById(R.id.rv_count);
        mTvDelete = findViewById(R.id.tv_delete);
        mTvMember = findViewById(R.id.tv_member);
        mTvMemberAdd = findViewById(R.id.tv_add);
        mRvMember = findViewById(R.id.rv_member);
        mTvMember.setText(getString(R.string.fmt_family_member_cnt, mFamilyMemberList.size()));
        mAdapter = new CountAdapter(mCountList);
        // Five spans against at most four count cells keeps the grid on one row.
        mRvCount.setLayoutManager(new GridLayoutManager(EAppUtils.getApp(), 5));
        // The divider takes the count list itself, the same list object the adapter shows.
        mRvCount.addItemDecoration(EDividerUtil.getGridHorizon(EAppUtils.getApp(), mCountList));
        mRvCount.setAdapter(mAdapter);
        mSettingAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvContent.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mSettings, true, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 10), 0, 1, 1));
        mRvContent.setAdapter(mSettingAdapter);
        mFamilyMemberAdapter = new FamilyMemberAdapter();
        mRvMember.setLayoutManager(new LinearLayoutManager(mActivity));
        // The member dividers are built from mFamilyMemberList, the list the member adapter reads.
        mRvMember.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), mFamilyMemberList, true, 0, EConvertUtils.dip2px(EAppUtils.getApp(), 10), 0, 1, 1));
        mRvMember.setAdapter(mFamilyMemberAdapter);
    }

    @Override
    protected void setListener() {
        // C端用户A1和C6均可看见添加成员入口
        if (!StorageHelper.isPhoneB()) {
            mTvMemberAdd.setVisibility(View.VISIBLE);
            mTvMemberAdd.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    EActivityStartHelper.build(mActivity, MeShareDevActivity.class).withBoolean(MeShareDevActivity.TAG_TYPE, false).navigation();
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the header layout unchanged for isPhoneB users.
            mTvMemberAdd.setVisibility(View.INVISIBLE);
        }
        mTvDelete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Deletion runs only after the user confirms in the cancel dialog.
                EAlertUtils.showSimpleCancelDialog(getString(R.string.alert_delete_family, mFamilyInfo.name), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doDeleteFamily();
                    }
                });
            }
        });
        mSettingAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int pos, int viewType) {
                // Each row's current callback is looked up at click time, so callbacks replaced
                // later by the cloud refresh take effect without binding the listener again.
                if (mSettingAdapter.getItem(pos).callback != null) {
                    mSettingAdapter.getItem(pos).callback.onCallback(null);
                }
            }
        });
        mFamilyMemberAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int pos, int viewType) {
                // Opens the member detail screen with the clicked member bean under the same
                // FLAG_DATA key.
                EActivityStartHelper.build(mActivity, FamilyMemDetailActivity.class).withParcelable(FLAG_DATA, mFamilyMemberAdapter.getItem(pos)).navigation();
            }
        });
    }

    private void doDeleteFamily() {
        // The generated code and the did and token are captured before any cleanup, because they
        // are needed for the push cleanup request below.
        String seriId = VoiceSkillHelper.genCode();
        CloudShareHelper.DidTokenBean famDid = StorageHelper.readGatewayDidToken();
        BLProgressDialog dialog = BLProgressDialog.createDialog(mActivity);
        List<DeviceInfo> camDevs = StorageHelper.devQueryCameras();
        // Camera removal starts without waiting, and both of its callbacks are empty, so its
        // outcome never changes the rest of the deletion.
        if (!camDevs.isEmpty()) {
            List<String> camIds = new ArrayList<>();
            for (DeviceInfo info : camDevs) {
                camIds.add(MrCommonUtils.getCameraDid(info));
            }
            FenrofenUser.getInstance().deleteDeviceBatch(camIds, new IResultCallback() {
                @Override
                public void onError(int code, String msg) {

                }

                @Override
                public void onSuccess() {

                }
            });
        }
        List<FamilyBean> localList = StorageHelper.readAllFamilyList();
        // Picks the family to switch to: the current global family, unless it is the one being
        // deleted, in which case the first other local family is used. If there is none, it stays
        // null.
        FamilyBean toSwitchFamily = StorageHelper.readCurrentFamilyGlobal();
        if (toSwitchFamily.id.equalsIgnoreCase(mFamilyInfo.id)) {
            toSwitchFamily = null;
            for (FamilyBean bean : localList) {
                if (!bean.id.equalsIgnoreCase(mFamilyInfo.id)) {
                    toSwitchFamily = bean;
                    break;
                }
            }
        }
        dialog.show();
        FamilyBean finalToSwitchFamily = toSwitchFamily;
        // Whatever Boolean comes back, cleanup continues once this callback fires; the progress
        // dialog stays open until then.
        BLPushHelper.getInstance().queryAndDeleteTempInCurrentFamily(seriId, famDid, new cn.com.broadlink.blelight.bean.SimpleCallback<Boolean>() {
            @Override
            public void onCallback(Boolean aBoolean) {
                BLSBleLight.removeFamily();
                // With no other family left, all storage and this family's database are cleared
                // and the app restarts at the splash screen in a new, cleared task.
                if (finalToSwitchFamily == null) {
                    StorageHelper.clearAll(true, true);
                    EDBHelperManger.getInstance().deleteDatabase(mFamilyInfo);
                    EActivityStartHelper.build(mActivity, SplashActivity.class).addFlag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
                } else {
                    // Otherwise the deleted family's database is dropped and the chosen family
                    // becomes active.
                    EDBHelperManger.getInstance().deleteAndSwitchDatabase(mFamilyInfo, finalToSwitchFamily);
                }
                dialog.dismiss();
                back();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Switches the temporary database back to the current global family, which after a
        // deletion may be the family chosen in doDeleteFamily.
        FamilyBean family = StorageHelper.readCurrentFamilyGlobal();
        EDBHelperManger.getInstance().switchDatabaseTemp(family, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRoomListChange event) {
        // initData resets the member list from the cache and sets the update row back to
        // "querying", so the cloud refresh must run again afterwards.
        initData();
        ensureFamilyIdThenRefresh();
    }

    /**
     * Binds each setting row: label with its icon, the value text, and a right arrow only when a
     * callback is set.
     */
    class MyAdapter extends EBaseRecyclerAdapter<SettingBean> {
        public MyAdapter() {
            super(mSettings, R.layout.item_single_text);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position).name);
            holder.setTextViewDrawable(R.id.tv_name, getItem(position).icon, 0, 0, 0);
            holder.setText(R.id.tv_state, getItem(position).val);
            if (getItem(position).callback != null) {
                holder.setTextViewDrawable(R.id.tv_state, 0, 0, R.mipmap.icon_arrow_right_gray, 0);
            } else {
                holder.setTextViewDrawable(R.id.tv_state, 0, 0, 0, 0);
            }
        }
    }

    /**
     * Binds members with a permission icon, valid time and permission text. The "me" suffix uses
     * an exact uuid match with the device's member uuid.
     */
    class FamilyMemberAdapter extends EBaseRecyclerAdapter<FamilyMemberBean> {
        public FamilyMemberAdapter() {
            super(mFamilyMemberList, R.layout.item_single_text_simple);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setVisible(R.id.iv_icon, true);
            FamilyMemberBean member = getItem(position);
            holder.setImageResource(R.id.iv_icon, member.parsePermissionIcon());
            holder.setText(R.id.tv_name, member.name + (member.uuid != null && member.uuid.equals(FamilyMemberHelper.getMemUUID()) ?
                    getString(R.string.family_member_me) : ""));
            holder.setVisible(R.id.tv_room, true);
            holder.setText(R.id.tv_room, member.parseValidTime());
            holder.setText(R.id.tv_state, member.parsePermission());
            holder.setBackgroundRes(R.id.rl_content, R.drawable.selector_white_round);
        }
    }

    /**
     * Label and count for one cell of the summary grid.
     */
    private static class CountBean {
        public String name;
        public int    count;

        public CountBean(String name, int count) {
            this.name = name;
            this.count = count;
        }
    }

    /**
     * Takes its list through the constructor, unlike the other two adapters, which read the
     * activity's fields directly.
     */
    class CountAdapter extends EBaseRecyclerAdapter<CountBean> {
        public CountAdapter(List<CountBean> data) {
            super(data, R.layout.item_family_count);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position).name);
            holder.setText(R.id.tv_count, String.valueOf(getItem(position).count));
        }
    }
}
