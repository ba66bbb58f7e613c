/*
 * Builds the list of entries on the app's "me" page and keeps its header (current family name,
 * account line, red-point badge) in step with stored state. onCreate registers the fragment with
 * EventBus. onCreateView then calls initView to bind views and click handlers, and after that
 * initData to fill mSettings. The adapter is built on that same list object, so any rebuild or
 * in-place edit only needs a notify call. Each SettingBean holds a label, an icon, an optional
 * value text and a callback run on tap. Its marginTop flag splits the rows into rounded card
 * groups, and EventBus handlers on the main thread rebuild the list or patch single rows.
 */
package com.norvidor.ble.fastcon.light.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.bean.NameValueBean;
import com.norvidor.ble.fastcon.light.bean.ServerInfo;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.helper.FamilySwitchHelper;
import com.norvidor.ble.fastcon.light.helper.FlutterHelper;
import com.norvidor.ble.fastcon.light.helper.ServerHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.backup.BackupOrRestoreActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventDevChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventFamilyChanged;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventHostChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRedPoint;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomListChange;
import com.norvidor.ble.fastcon.light.ui.family.FamilyDetailActivity;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountService;
import com.norvidor.ble.fastcon.light.ui.login.ui.AccountInfoActivity;
import com.norvidor.ble.fastcon.light.ui.login.ui.LoginActivity;
import com.norvidor.ble.fastcon.light.ui.login.ui.SelectServerActivity;
import com.norvidor.ble.fastcon.light.ui.me.MeContactUsActivity;
import com.norvidor.ble.fastcon.light.ui.me.MeSettingActivity;
import com.norvidor.ble.fastcon.light.ui.me.MeShareDevActivity;
import com.norvidor.ble.fastcon.light.ui.me.MeShareIgnoreSettingActivity;
import com.norvidor.ble.fastcon.light.ui.me.MeVoiceServiceActivity;
import com.norvidor.ble.fastcon.light.ui.push.activity.PushHistoryActivity;
import com.norvidor.ble.fastcon.light.util.BLNetworkUtils;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLListAlert;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.FamilyPopup;
import com.norvidor.ble.fastcon.light.view.OnMultiClickListener;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MeFragment extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Built in initView over mSettings itself, so it must exist before initData's notify call can
     * refresh it.
     */
    private MyAdapter            mAdapter;
    private ImageView            mIvIcon;
    private ImageView            mIvRedPoint;
    private String               mParam1;
    private String               mParam2;
    private BLProgressDialog     mProgressDialog;
    private RelativeLayout       mRlTitleBar;
    private RecyclerView         mRvContent;
    private TextView             mTvBackup;
    private TextView             mTvName;
    private TextView             mTvUser;
    /**
     * Backing list for mAdapter, which is why initData clears and refills this object instead of
     * replacing it.
     */
    private List<SettingBean>    mSettings = new ArrayList<>();
    /**
     * Display name and host pairs of the known servers, used by getRegionName to turn a stored
     * region into a readable label.
     */
    private List<NameValueBean<String>> mServerList = new ArrayList<>();

    public MeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MeFragment.
     */
    public static MeFragment newInstance(String param1, String param2) {
        // Arguments go through the fragment's Bundle rather than constructor fields so that
        // onCreate can read them back through getArguments.
        MeFragment fragment = new MeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; when the fragment is made with the empty constructor, both
        // params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Registered for the fragment's whole lifetime; onDestroy undoes this, so the pair has to
        // stay matched.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View                         view     = inflater.inflate(R.layout.fragment_me, container, false);
        // initView must run first, because it creates mAdapter and initData notifies it when it is
        // non-null.
        initView(view);
        initData();

        return view;
    }

    private void initData() {
        // Appends one entry per server from ServerHelper, using the string resource in name as the
        // label and host as the value to match.
        List<ServerInfo> serverBeans = ServerHelper.getInstance().getList();
        for (ServerInfo serverBean : serverBeans) {
            mServerList.add(new NameValueBean<>(getString(serverBean.name), serverBean.host));
        }

        // The list is rebuilt from scratch each time, so the rows shown depend on the isPhoneB
        // state and the current server at the moment of the call.
        mSettings.clear();
        // Two layouts: when isPhoneB is false the family transfer, device sharing and sync rows
        // are offered; otherwise a shorter list is built whose voice-service screen gets
        // FLAG_ONLY_WECHAT_CLAW.
        if (!StorageHelper.isPhoneB()) {
            mSettings.add(new SettingBean(getString(R.string.third_part_service), R.drawable.ic_me_voice,
                    new SimpleCallback<Void>() {
                        @Override
                        public boolean onCallback(Void aVoid) {
                            EActivityStartHelper.build(getActivity(), MeVoiceServiceActivity.class).navigation();
                            return true;
                        }
                    }));

            mSettings.add(new SettingBean(getString(R.string.common_message_center), R.drawable.ic_me_msg_center,
                    new SimpleCallback<Void>() {
                        @Override
                        public boolean onCallback(Void aVoid) {
                            EActivityStartHelper.build(getActivity(), PushHistoryActivity.class).navigation();
                            return true;
                        }
                    }));

            mSettings.add(new SettingBean(getString(R.string.me_share_device), R.drawable.ic_me_share, new SimpleCallback<Void>() {
                @Override
                public boolean onCallback(Void aVoid) {
                    // The share screen is opened with TAG_TYPE 2 here, while the family transfer
                    // row opens the same screen with TAG_TYPE 1.
                    EActivityStartHelper.build(getActivity(), MeShareDevActivity.class).withInt(MeShareDevActivity.TAG_TYPE,
                            2).navigation();
                    return true;
                }
            }));
            // Sets the flag on the share row just added, so it starts a new card group after the
            // voice and message rows.
            mSettings.get(mSettings.size() - 1).marginTop = true;

            if (!StorageHelper.isPhoneB()) {
                mSettings.add(new SettingBean(getString(R.string.me_family_trans), R.drawable.ic_me_family_trans,
                        new SimpleCallback<Void>() {
                @Override
                public boolean onCallback(Void aVoid) {
                    // isPhoneB is checked again when the row is tapped and once more when the
                    // dialog is confirmed, so the state at that moment decides whether a toast is
                    // shown in place of the share screen.
                    if (StorageHelper.isPhoneB()) {
                        EToastUtils.show(R.string.not_admin_invalid_opt);
                        return true;
                    }
                    // A confirm dialog stands between the tap and the transfer screen; only the
                    // positive click listener below leads on.
                    EAlertUtils.showSimpleCancelDialog(getString(R.string.tip_share_as_admin_single),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (StorageHelper.isPhoneB()) {
                                EToastUtils.show(R.string.not_admin_invalid_opt);
                                return;
                            }
                            EActivityStartHelper.build(getActivity(), MeShareDevActivity.class).withInt(MeShareDevActivity.TAG_TYPE, 1).navigation();
                        }
                    });
                    return true;
                }
            }));
            }

            mSettings.add(new SettingBean(getString(R.string.title_family_manage), R.drawable.ic_me_family_manage,
                    new SimpleCallback<Void>() {
                @Override
                public boolean onCallback(Void aVoid) {
                    // Passes the family read from storage at tap time, not at list build time, so
                    // a family switch since the last rebuild is reflected.
                    EActivityStartHelper.build(getActivity(), FamilyDetailActivity.class)
                            .withParcelable("FLAG_DATA",
                                            StorageHelper.readCurrentFamilyGlobal())
                            .navigation();
                    return true;
                }
            }));

            mSettings.add(new SettingBean(getString(R.string.common_sync_data), R.drawable.ic_me_sync,
                    new SimpleCallback<Void>() {
                        @Override
                        public boolean onCallback(Void aVoid) {
                            EActivityStartHelper.build(getActivity(),
                                    MeShareIgnoreSettingActivity.class).navigation();
                            return true;
                        }
                    }));
        } else {
            mSettings.add(new SettingBean(getString(R.string.third_part_service), R.drawable.ic_me_voice,
                    new SimpleCallback<Void>() {
                        @Override
                        public boolean onCallback(Void aVoid) {
                            EActivityStartHelper.build(getActivity(), MeVoiceServiceActivity.class).withBoolean("FLAG_ONLY_WECHAT_CLAW", true).navigation();
                            return true;
                        }
                    }));

            mSettings.add(new SettingBean(getString(R.string.common_message_center), R.drawable.ic_me_msg_center,
                    new SimpleCallback<Void>() {
                        @Override
                        public boolean onCallback(Void aVoid) {
                            EActivityStartHelper.build(getActivity(), PushHistoryActivity.class).navigation();
                            return true;
                        }
                    }));

            // This constructor sets marginTop directly, so the family manage row opens a new group
            // in the shorter list.
            mSettings.add(new SettingBean(getString(R.string.title_family_manage), null, R.drawable.ic_me_family_manage,
                    true, new SimpleCallback<Void>() {
                @Override
                public boolean onCallback(Void aVoid) {
                    EActivityStartHelper.build(getActivity(), FamilyDetailActivity.class)
                            .withParcelable("FLAG_DATA", StorageHelper.readCurrentFamilyGlobal()).navigation();
                    return true;
                }
            }));
        }

        // The door lock temporary password entry is only offered when the current server host contains "sgp"
        ServerInfo curServer = ServerHelper.getInstance().getCurrent();
        // Each part is null-checked, so a missing server or host simply leaves the row out.
        if (curServer != null && curServer.host != null && curServer.host.contains("sgp")) {
            mSettings.add(new SettingBean(getString(R.string.temp_door_lock_pwd), R.drawable.ic_me_doorlock,
                    new SimpleCallback<Void>() {
                @Override
                public boolean onCallback(Void aVoid) {
                    FlutterHelper.gotoDoorLockTempPwdFlutterActivity(getActivity(), null);
                    return true;
                }
            }));

            // In the shorter list this row starts its own group; in the longer list it joins the
            // group that ends with the sync row.
            if (StorageHelper.isPhoneB()) {
                mSettings.get(mSettings.size() - 1).marginTop = true;
            }
        }


        // The contact and settings rows are added in every case, after all the conditional rows.
        mSettings.add(new SettingBean(getString(R.string.me_contact_us), R.drawable.ic_me_contact,
                                      new SimpleCallback<Void>() {
           @Override
           public boolean onCallback(Void aVoid) {
               EActivityStartHelper.build(getActivity(), MeContactUsActivity.class).navigation();
               return true;
           }
       }));

        // The contact row always starts the last group, which contact and settings share.
        mSettings.get(mSettings.size() - 1).marginTop = true;

        mSettings.add(new SettingBean(getString(R.string.me_setting), R.drawable.ic_me_setting, new SimpleCallback<Void>() {
            @Override
            public boolean onCallback(Void aVoid) {
                EActivityStartHelper.build(getActivity(), MeSettingActivity.class).navigation();
                return true;
            }
        }));
        // Null on no path through onCreateView, since initView runs first; the check only guards a
        // call made before the view exists.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initView(View view) {
        // The dialog is created here, but no method in this class shows it.
        mProgressDialog = BLProgressDialog.createDialog(getActivity());
        mRlTitleBar = view.findViewById(R.id.rl_title_bar);
        mTvName = view.findViewById(R.id.tv_name);
        mTvUser = view.findViewById(R.id.tv_user);
        mTvBackup = view.findViewById(R.id.tv_backup);
        mIvIcon = view.findViewById(R.id.iv_icon);
        mRvContent = view.findViewById(R.id.rv_content);
        mIvRedPoint = view.findViewById(R.id.iv_red_point);
        // Sets the badge from storage as soon as the view is found; later changes come through the
        // EventRedPoint handler.
        refreshRedPoint();

        // Temporary text: onResume runs after onCreateView and loadFamilyName replaces it with the
        // current family name.
        mTvName.setText(StorageHelper.readUserName());

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvContent.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int index, int viewId) {
                // Rows with a null callback are display-only, so a tap on them does nothing.
                if (mAdapter.getItem(index).callback != null) {
                    // Callbacks are run with null, because none of the row actions in this class
                    // uses an argument.
                    mAdapter.getItem(index).callback.onCallback(null);
                }
            }
        });

        mTvName.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // The list is read once per tap and captured, so the popup's index maps to the
                // same list that filled it.
                final List<FamilyBean> familyList = StorageHelper.readAllFamilyList();
                new FamilyPopup(getActivity(), familyList, new EBaseRecyclerAdapter.OnClickListener() {
                    @Override
                    public void onClick(int index, int viewId) {
                        FamilySwitchHelper.switchFamily(getActivity(), familyList.get(index));
                    }
                }).show(mTvName);
            }
        });
        mIvIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Signed-in users go to account details; everyone else goes through
                // gotoLoginActivity.
                if (checkLogin()) {
                    EActivityStartHelper.build(getActivity(), AccountInfoActivity.class).navigation();
                } else {
                    gotoLoginActivity();
                }
            }
        });
        mTvBackup.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                if (checkLogin()) {
                    // Without a network, an error dialog is shown and the backup/restore choice is
                    // never offered.
                    if (!BLNetworkUtils.checkNetwork(getActivity().getApplicationContext())) {
                        EAlertUtils.showSimpleDialog(getString(R.string.common_error_3001), null);
                        return;
                    }
                    String[] array =
                            new String[]{getString(R.string.backup_action_title), getString(R.string.restore_action)};
                    BLListAlert.showAlert(getActivity(), array, new BLListAlert.OnItemClickLister() {
                        @Override
                        public void onClick(int position) {
                            // Position 0 is the backup option and 1 the restore option, matching
                            // the order of the array; both open the same screen with
                            // FLAG_IS_BACKUP set to true or false.
                            switch (position) {
                                case 0:
                                    EActivityStartHelper.build(getActivity(),
                                            BackupOrRestoreActivity.class).withBoolean("FLAG_IS_BACKUP", true).navigation();
                                    break;

                                case 1:
                                    EActivityStartHelper.build(getActivity(),
                                            BackupOrRestoreActivity.class).withBoolean("FLAG_IS_BACKUP", false).navigation();
                                    break;

                                default:
                                    break;
                            }
                        }
                    });
                } else {
                    gotoLoginActivity();
                }
            }
        });
    }

    private void gotoLoginActivity() {
        // When the account region is not yet settled, server selection comes before login, with
        // FLAG_FROM_LOGIN set to false.
        if (StorageHelper.isAccountRegionNotSettle()) {
            EActivityStartHelper.build(getActivity(), SelectServerActivity.class).withBoolean("FLAG_FROM_LOGIN", false).navigation();
        } else {
            EActivityStartHelper.build(getActivity(), LoginActivity.class).navigation();
        }
    }

    /**
     * A fresh service object is made on each call; a true result from localLogin counts as signed
     * in.
     */
    private boolean checkLogin() {
        BLAccountService accountService = new BLAccountService();
        return accountService.localLogin();
    }

    /**
     * Matches the region against each server host ignoring case and returns the first matching
     * display name, or "Unknown" when none matches. For example, a stored region "SGP" matches a
     * host stored as "sgp".
     */
    private String getRegionName(String region) {
        for (NameValueBean<String> serverBean : mServerList) {
            if (region.equalsIgnoreCase(serverBean.val)){
                return serverBean.name;
            }
        }
        return "Unknown";
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so the handlers stop receiving events before
        // the fragment is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the header on each return to the page, so changes made on other screens show
        // up.
        loadFamilyName();
    }

    private void loadFamilyName() {
        // Both views are null before onCreateView, so event handlers that arrive early skip the
        // update.
        if (mTvName != null) {
            FamilyBean familyBean = StorageHelper.readCurrentFamilyGlobal();
            mTvName.setText(familyBean.name);
        }
        if (mTvUser != null) {
            String account;
            // The account string is assigned only when getUserId is non-empty, thanks to
            // short-circuit evaluation. The account is shown only when both the user id and the
            // account are non-empty; otherwise a greeting with no arrow and no click handler is
            // shown.
            if (TextUtils.isEmpty(BLAccountCacheHelper.userInfo().getUserId()) || TextUtils.isEmpty(
                    account = BLAccountCacheHelper.userInfo().getAccount())) {
                mTvUser.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                mTvUser.setText(getString(R.string.tip_me_hello));
                // Clears any listener left from an earlier signed-in refresh, so the greeting text
                // cannot be tapped.
                mTvUser.setOnClickListener(null);
            } else {
                mTvUser.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_gray_right, 0);
                mTvUser.setText(account);
                mTvUser.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void doOnClick(View view) {
                        EActivityStartHelper.build(getActivity(), AccountInfoActivity.class).navigation();
                    }
                });
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EventFamilyChanged event) {
        // Handlers can fire while the fragment is detached; getString and starting screens need a
        // context, so the event is dropped then.
        if (getContext() == null) {
            return;
        }
        ELogUtils.d("jyq_main", "me-EventFamilyChanged -->");
        // A non-null family only needs the header relabelled; a null family causes a full list
        // rebuild as well.
        if (event.familyBean != null) {
            loadFamilyName();
        } else {
            initData();
            loadFamilyName();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRoomListChange event) {
        if (getContext() == null) {
            return;
        }
        ELogUtils.d("jyq_main", "me-EventRoomListChange -->");
        // Room list changes lead to a full rebuild of mSettings, followed by a notify from
        // initData.
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventHostChange event) {
        if (getContext() == null) {
            return;
        }
        ELogUtils.d("jyq_main", "me-EventHostChange -->");
        // Updates only the first row whose label matches the cloud server string, and notifies
        // just that row; if no row matches, nothing changes.
        for (int i = 0; i < mSettings.size(); i++) {
            if (mSettings.get(i).name.equals(getString(R.string.cloud_server))) {
                mSettings.get(i).val = getRegionName(StorageHelper.readRegion());
                mAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventDevChange event) {
        if (getContext() == null) {
            return;
        }
        ELogUtils.d("jyq_main", "me-EventDevChange -->" + hashCode());
        for (int i = 0; i < mSettings.size(); i++) {
            // The value shown is the count of all devices in storage, written as text.
            if (mSettings.get(i).name.equals(getString(R.string.me_family_dev_cnt))) {
                mSettings.get(i).val = String.valueOf(StorageHelper.devQueryAll().size());
                mAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    private void refreshRedPoint(){
        // Before initView runs the badge view is null, so the call does nothing.
        if (mIvRedPoint != null) {
            mIvRedPoint.setVisibility(StorageHelper.readRedPoint() ? View.VISIBLE : View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRedPoint event) {
        refreshRedPoint();
    }

    /**
     * Inner class so that it can pass the fragment's mSettings to the base adapter, which then
     * reads rows through getItem.
     */
    class MyAdapter extends EBaseRecyclerAdapter<SettingBean> {

        public MyAdapter() {
            super(mSettings, R.layout.item_single_text);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The value text may be null for rows built without one.
            holder.setText(R.id.tv_name, getItem(position).name);
            holder.setTextViewDrawable(R.id.tv_name, getItem(position).icon, 0, 0, 0);
            holder.setText(R.id.tv_state, getItem(position).val);
            // The arrow shows only on rows with a tap action. The else branch clears it, because
            // recycled holders keep the drawable from their last row.
            if (getItem(position).callback != null) {
                holder.setTextViewDrawable(R.id.tv_state, 0, 0, R.mipmap.icon_arrow_right_gray, 0);
            } else {
                holder.setTextViewDrawable(R.id.tv_state, 0, 0, 0, 0);
            }
            // Round the card corners where a group of items starts or ends
            int backgroundResId;
            // A row opens a group if it is first or flagged; it closes one if it is last or the
            // next row is flagged. Traced through the longer list: position 0 is a top piece,
            // position 1 a bottom piece (the share row after it is flagged), and position 2 a top
            // piece.
            boolean marginTop = position == 0 || getItem(position).marginTop;
            boolean marginBottom = position == getItemCount()-1 || (position +1 < getItemCount() && getItem(position + 1).marginTop);
            // A row that both opens and closes a group is a full card; the settings row, last and
            // after the flagged contact row, is a bottom piece.
            if (marginTop && marginBottom) {
                backgroundResId = R.drawable.ripple_white_card;
            } else if (marginTop) {
                backgroundResId = R.drawable.ripple_white_card_top;
            } else if (marginBottom) {
                backgroundResId = R.drawable.ripple_white_card_bottom;
            } else {
                backgroundResId = R.drawable.ripple_white_card_middle;
            }
            holder.itemView.setBackgroundResource(backgroundResId);

            // Layout params can be null before the view is attached, hence the check.
            final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)holder.itemView.getLayoutParams();
            if (lp != null) {
                // Only flagged rows past position 0 get a 12 dp gap above them. Every other row is
                // set back to 0 because holders are reused between rows.
                lp.topMargin = position > 0 && getItem(position).marginTop ? EConvertUtils.dip2px(EAppUtils.getApp(), 12) : 0;
                holder.itemView.setLayoutParams(lp);
            }
        }
    }

    /**
     * One row of the list. Only callback is run on tap; hideClickCallback, isSwitch and switchVal
     * are stored here but not read by this fragment.
     */
    public static class SettingBean {
        public int icon;
        public String name;
        public String val;
        /**
         * Raw type, so the Boolean-callback constructor can share the field; the adapter calls it
         * with null either way.
         */
        public SimpleCallback callback;
        /**
         * Read by MyAdapter to start a new card group and add the top gap; it defaults to false
         * for constructors that don't take it.
         */
        public boolean marginTop = false;
        public OnMultiClickListener hideClickCallback = null;
        public boolean isSwitch     = false;
        public boolean switchVal     = false;

        public SettingBean(String name, int drawableId, SimpleCallback<Void> callback) {
            this.name = name;
            this.icon = drawableId;
            this.callback = callback;
        }

        public SettingBean(String name, String val, int drawableId, SimpleCallback<Void> callback) {
            this.name = name;
            this.val = val;
            this.icon = drawableId;
            this.callback = callback;
        }

        public SettingBean(String name, String val, int drawableId,
                           OnMultiClickListener callback) {
            this.name = name;
            this.val = val;
            this.icon = drawableId;
            this.hideClickCallback = callback;
        }

        /**
         * This constructor leaves icon at 0, so the adapter sets no start drawable on the label.
         */
        public SettingBean(String name, String val, SimpleCallback<Void> callback) {
            this.name = name;
            this.val = val;
            this.callback = callback;
        }

        public SettingBean(String name, String val, int drawableId,
                           boolean marginTop, SimpleCallback<Void> callback) {
            this.name = name;
            this.val = val;
            this.icon = drawableId;
            this.marginTop = marginTop;
            this.callback = callback;
        }

        /**
         * A switch row sets no icon or value text; its Boolean callback is still run with null by
         * the item click handler.
         */
        public SettingBean(String name, boolean isSwitch, boolean switchVal, boolean marginTop,
                           SimpleCallback<Boolean> callback) {
            this.name = name;
            this.marginTop = marginTop;
            this.callback = callback;
            this.isSwitch = isSwitch;
            this.switchVal = switchVal;
        }
    }
}
