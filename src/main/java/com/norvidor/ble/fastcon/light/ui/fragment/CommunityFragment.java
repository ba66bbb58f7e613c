/*
 * Builds the community home screen: a header with the project name and address from stored family
 * info, a flipping announcement strip, a four-column service grid, an auto-scrolling image banner
 * with indicator dots, and a clubhouse list. loadData runs from onViewCreated and again from every
 * onResume. It fills the header and grid at once, then starts two AsyncTasks whose onPostExecute
 * callbacks feed renderAnnouncements and renderClubhouses on the main thread. Banner auto-scroll
 * is a self-reposting Runnable on a main-looper Handler, started in onResume and after drags, and
 * removed in onPause and onDestroyView. Every tap that opens a service or web page first passes
 * through ensureLoggedIn.
 */
package com.norvidor.ble.fastcon.light.ui.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.CommunityClubhouse;
import com.norvidor.ble.fastcon.light.bean.CommunityNotice;
import com.norvidor.ble.fastcon.light.bean.CommunityServiceItem;
import com.norvidor.ble.fastcon.light.bean.FamilyExtendInfo;
import com.norvidor.ble.fastcon.light.helper.CommunityClubhouseDisplayHelper;
import com.norvidor.ble.fastcon.light.helper.CommunityIndustryApiHelper;
import com.norvidor.ble.fastcon.light.helper.CommunityServiceManager;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.community.AngelEyeActivity;
import com.norvidor.ble.fastcon.light.ui.community.CommunityMoreActivity;
import com.norvidor.ble.fastcon.light.ui.community.ElevatorControlActivity;
import com.norvidor.ble.fastcon.light.ui.h5.H5Activity;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.ui.login.ui.LoginActivity;
import com.norvidor.ble.fastcon.light.ui.login.ui.SelectServerActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CommunityFragment extends Fragment {

    /**
     * Delay in milliseconds before each automatic banner advance, including the first one after a
     * start.
     */
    private static final long BANNER_AUTO_SCROLL_INTERVAL = 3000L;

    private TextView mTvProjectName;
    private TextView mTvAddress;
    private ViewFlipper mVfAnnouncement;
    private RecyclerView mRvServices;
    private RecyclerView mRvBanner;
    private LinearLayout mLlIndicator;
    private RecyclerView mRvClubhouse;
    private TextView mTvClubhouseEmpty;

    private ServiceGridAdapter mAdapter;
    private ClubhouseAdapter mClubhouseAdapter;
    private LoadClubhouseTask mLoadClubhouseTask;
    private LoadNoticeTask mLoadNoticeTask;

    /**
     * Bound to the main looper so the auto-scroll Runnable runs on the UI thread and may touch
     * views; start and stop both act on this same Handler.
     */
    private final Handler mBannerHandler = new Handler(Looper.getMainLooper());
    /**
     * Index of the banner page taken as shown; the Runnable advances it and the scroll listener
     * resyncs it once a scroll settles.
     */
    private int mBannerCurrentPosition = 0;

    /**
     * Its size sets the page count, the number of indicator dots and the modulus of the
     * auto-scroll; with three entries positions cycle 0, 1, 2, 0.
     */
    private static final List<Integer> BANNER_IMAGES = Arrays.asList(
            R.mipmap.icon_comm_page_demo,
            R.mipmap.icon_comm_page_demo,
            R.mipmap.icon_comm_page_demo
    );
    /**
     * Each run advances one page, then reposts itself, so once started the chain continues until
     * removeCallbacks is called.
     */
    private final Runnable mBannerAutoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRvBanner == null || BANNER_IMAGES.isEmpty()) {
                return;
            }
            // Example with three images: from position 2, (2 + 1) % 3 = 0, so the smooth scroll
            // runs back to the first page rather than wrapping forward.
            mBannerCurrentPosition = (mBannerCurrentPosition + 1) % BANNER_IMAGES.size();
            mRvBanner.smoothScrollToPosition(mBannerCurrentPosition);
            updateIndicator(mBannerCurrentPosition);
            mBannerHandler.postDelayed(this, BANNER_AUTO_SCROLL_INTERVAL);
        }
    };

    public static CommunityFragment newInstance() {
        return new CommunityFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_community, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first, because loadData writes to the header text views and to
        // mAdapter, which initView creates.
        initView(view);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also refreshes after returning from login or another screen; on first display the fetch
        // started by onViewCreated is cancelled and replaced by this one.
        loadData();
        // Flipping restarts only with more than one child, so a lone placeholder stays static.
        if (mVfAnnouncement != null && mVfAnnouncement.getChildCount() > 1 && !mVfAnnouncement.isFlipping()) {
            mVfAnnouncement.startFlipping();
        }
        // Safe to call after setupBanner has already posted, because start removes any pending run
        // before posting.
        startBannerAutoScroll();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Flipping and banner scrolling stop so that no view work is scheduled while the fragment
        // is not in the foreground.
        if (mVfAnnouncement != null && mVfAnnouncement.isFlipping()) {
            mVfAnnouncement.stopFlipping();
        }
        stopBannerAutoScroll();
    }

    @Override
    public void onDestroyView() {
        // Pending tasks are cancelled before the views go away; onPostExecute still checks isAdded
        // for any that get through.
        cancelLoadingTasks();
        stopBannerAutoScroll();
        super.onDestroyView();
    }

    private void initView(View view) {
        mTvProjectName = view.findViewById(R.id.tv_project_name);
        mTvAddress = view.findViewById(R.id.tv_address);
        mVfAnnouncement = view.findViewById(R.id.vf_announcement);
        mRvServices = view.findViewById(R.id.rv_services);
        mRvBanner = view.findViewById(R.id.rv_banner);
        mRvClubhouse = view.findViewById(R.id.rv_clubhouse);
        mTvClubhouseEmpty = view.findViewById(R.id.tv_clubhouse_empty);
        mLlIndicator = view.findViewById(R.id.ll_indicator);

        setupBanner();
        setupAnnouncement();
        setupClubhouse();

        mRvServices.setLayoutManager(new GridLayoutManager(getContext(), 4));
        mAdapter = new ServiceGridAdapter(new ArrayList<>());
        // The clicked item is looked up by adapter position at click time, so it follows the
        // latest setData.
        mAdapter.setOnItemClickListener((pos, id) -> onServiceClick(mAdapter.getItem(pos)));
        mRvServices.setAdapter(mAdapter);

        view.findViewById(R.id.ll_property_announcement).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                openAnnouncementH5();
            }
        });
    }

    private void setupBanner() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mRvBanner.setLayoutManager(layoutManager);
        // The snap helper settles each fling on one page; with BannerAdapter sizing each item to
        // the full parent width, every page fills the view.
        new PagerSnapHelper().attachToRecyclerView(mRvBanner);
        mRvBanner.setAdapter(new BannerAdapter(BANNER_IMAGES));
        setupIndicator(BANNER_IMAGES.size());
        mRvBanner.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // A user drag stops auto-scroll so the Runnable does not fight the finger.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    stopBannerAutoScroll();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (lm != null) {
                        // Returns NO_POSITION when no item is fully visible; the previous index is
                        // then kept.
                        int pos = lm.findFirstCompletelyVisibleItemPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            mBannerCurrentPosition = pos;
                            updateIndicator(pos);
                        }
                    }
                    // This also fires when the Runnable's own smooth scroll settles, replacing its
                    // pending post, so the 3000 ms interval is measured from when each scroll
                    // ends.
                    startBannerAutoScroll();
                }
            }
        });
        startBannerAutoScroll();
    }

    private void startBannerAutoScroll() {
        // With zero or one image there is nothing to cycle, so no Runnable is posted.
        if (BANNER_IMAGES.size() <= 1) {
            return;
        }
        // Removing first keeps at most one pending instance, however often start is called.
        mBannerHandler.removeCallbacks(mBannerAutoScrollRunnable);
        mBannerHandler.postDelayed(mBannerAutoScrollRunnable, BANNER_AUTO_SCROLL_INTERVAL);
    }

    private void stopBannerAutoScroll() {
        mBannerHandler.removeCallbacks(mBannerAutoScrollRunnable);
    }

    private void setupAnnouncement() {
        if (mVfAnnouncement == null) {
            return;
        }
        // Begins with the placeholder text until notices arrive.
        renderAnnouncements(new ArrayList<>());
    }

    private void renderAnnouncements(List<String> announcements) {
        if (mVfAnnouncement == null) {
            return;
        }
        // Flipping stops and old children are removed before the rebuild, so stale notices never
        // rotate in.
        mVfAnnouncement.stopFlipping();
        mVfAnnouncement.removeAllViews();
        // A null or empty list becomes the single placeholder string; with one child the flipper
        // is left static.
        List<String> values = (announcements == null || announcements.isEmpty())
                ? new ArrayList<>(Collections.singletonList(getString(R.string.community_announcement_placeholder)))
                : announcements;
        for (String announcement : values) {
            mVfAnnouncement.addView(buildAnnouncementItem(announcement));
        }
        if (mVfAnnouncement.getChildCount() > 1) {
            // Display is reset to the first notice whenever the list is rebuilt.
            mVfAnnouncement.setDisplayedChild(0);
            mVfAnnouncement.startFlipping();
        }
    }

    private TextView buildAnnouncementItem(String announcement) {
        TextView textView = new TextView(getContext());
        // Each item fills the flipper so the text can be centred vertically in the strip.
        textView.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.MATCH_PARENT
        ));
        textView.setText(announcement);
        textView.setTextColor(0xFF666666);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        // At most two lines are shown, and longer titles end with an ellipsis.
        textView.setMaxLines(2);
        textView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }

    private void setupClubhouse() {
        if (mRvClubhouse == null) {
            return;
        }
        mRvClubhouse.setLayoutManager(new LinearLayoutManager(getContext()));
        mClubhouseAdapter = new ClubhouseAdapter(new ArrayList<>());
        // Tapping the whole row opens the booking page; the row's book button does the same, but
        // only when an appointment is needed.
        mClubhouseAdapter.setOnItemClickListener((pos, id) -> {
            CommunityClubhouse clubhouse = mClubhouseAdapter.getItem(pos);
            if (clubhouse != null) {
                openClubhouseBookingH5(clubhouse);
            }
        });
        mRvClubhouse.setAdapter(mClubhouseAdapter);
        // Starts empty, so the empty-state text shows until the clubhouse fetch returns.
        renderClubhouses(new ArrayList<>());
    }

    private void renderClubhouses(List<CommunityClubhouse> clubhouses) {
        // Any view or adapter still missing means initView has not completed, so nothing is
        // rendered.
        if (mClubhouseAdapter == null || mRvClubhouse == null || mTvClubhouseEmpty == null) {
            return;
        }
        mClubhouseAdapter.setData(clubhouses);
        // A null or empty list hides the RecyclerView and shows the empty text; otherwise the
        // reverse.
        boolean isEmpty = clubhouses == null || clubhouses.isEmpty();
        mRvClubhouse.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        mTvClubhouseEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    private void fetchCommunityData() {
        // While isAuthReady returns false, no request is made and both sections fall back to their
        // empty states.
        if (!CommunityIndustryApiHelper.isAuthReady()) {
            renderAnnouncements(new ArrayList<>());
            renderClubhouses(new ArrayList<>());
            return;
        }
        // Earlier tasks are cancelled so that a slower, older result cannot overwrite the newer
        // one.
        cancelLoadingTasks();
        mLoadNoticeTask = new LoadNoticeTask();
        // execute() uses AsyncTask's serial executor, so the notice fetch completes before the
        // clubhouse fetch begins.
        mLoadNoticeTask.execute();
        mLoadClubhouseTask = new LoadClubhouseTask();
        mLoadClubhouseTask.execute();
    }

    private void cancelLoadingTasks() {
        if (mLoadNoticeTask != null) {
            // For a cancelled task, onPostExecute is not called; cancel(true) may also interrupt
            // its background thread.
            mLoadNoticeTask.cancel(true);
            mLoadNoticeTask = null;
        }
        if (mLoadClubhouseTask != null) {
            mLoadClubhouseTask.cancel(true);
            mLoadClubhouseTask = null;
        }
    }

    /**
     * Returns true only when the fragment is attached and the cached user is logged in. Otherwise
     * it shows a prompt and returns false at once, so the caller drops the action; navigation
     * happens later from the dialog listener.
     */
    private boolean ensureLoggedIn() {
        if (getActivity() == null) {
            return false;
        }
        if (BLAccountCacheHelper.userInfo().isLogin()) {
            return true;
        }
        EAlertUtils.showSimpleDialog(getString(R.string.ai_claw_wechart_login_tips),
                getString(R.string.user_cloud_login_title), getString(R.string.common_cancel), (dialog, which) -> {
                    // The fragment may have detached while the dialog was open.
                    if (getActivity() == null) {
                        return;
                    }
                    // If the account region is not yet settled, the user goes to server selection
                    // first, with FLAG_FROM_LOGIN false; otherwise straight to login.
                    if (StorageHelper.isAccountRegionNotSettle()) {
                        EActivityStartHelper.build(getActivity(), SelectServerActivity.class)
                                .withBoolean("FLAG_FROM_LOGIN", false)
                                .navigation();
                    } else {
                        EActivityStartHelper.build(getActivity(), LoginActivity.class).navigation();
                    }
                }, null);
        return false;
    }

    private void openAnnouncementH5() {
        if (getActivity() == null) {
            return;
        }
        if (!ensureLoggedIn()) {
            return;
        }
        // A null or empty URL ends the tap silently.
        String url = CommunityServiceManager.buildAnnouncementH5Url();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EActivityStartHelper.build(getActivity(), H5Activity.class)
                .withString("FLAG_URL", url)
                .withBoolean("FLAG_HIDE_TITLE", true)
                .navigation();
    }

    private void openClubhouseBookingH5(CommunityClubhouse clubhouse) {
        if (getActivity() == null || clubhouse == null) {
            return;
        }
        if (!ensureLoggedIn()) {
            return;
        }
        // The booking URL is keyed by the clubhouse's spaceid.
        String url = CommunityServiceManager.buildClubhouseBookingH5Url(clubhouse.spaceid);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        EActivityStartHelper.build(getActivity(), H5Activity.class)
                .withString("FLAG_URL", url)
                .withBoolean("FLAG_HIDE_TITLE", true)
                .navigation();
    }

    /**
     * Draws one pill per page: the first is 12dp wide and white, the rest 5dp wide and grey, all
     * 3dp tall with 3dp gaps. The 31dp corner radius exceeds half the height, which rounds the
     * ends fully.
     */
    private void setupIndicator(int count) {
        mLlIndicator.removeAllViews();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            boolean isSelected = (i == 0);
            int width = dp2px(isSelected ? 12.0f : 5.0f);
            int height = dp2px(3.0f);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            if (i > 0) params.leftMargin = dp2px(3.0f);
            dot.setLayoutParams(params);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(dp2px(31.0f));
            drawable.setColor(isSelected ? 0xFFFFFFFF : 0xFFB9B9B9);
            dot.setBackground(drawable);

            mLlIndicator.addView(dot);
        }
    }

    private void updateIndicator(int currentPosition) {
        // Every dot is rewritten; only the one whose index matches becomes wide and white, and an
        // out-of-range position leaves all of them grey.
        for (int i = 0; i < mLlIndicator.getChildCount(); i++) {
            View dot = mLlIndicator.getChildAt(i);
            boolean isSelected = (i == currentPosition);
            android.view.ViewGroup.LayoutParams params = dot.getLayoutParams();
            params.width = dp2px(isSelected ? 12.0f : 5.0f);
            dot.setLayoutParams(params);

            // Get the GradientDrawable back and update its color
            GradientDrawable drawable = (GradientDrawable) dot.getBackground();
            drawable.setColor(isSelected ? 0xFFFFFFFF : 0xFFB9B9B9);
        }
    }

    /**
     * The int cast truncates; for example, 3dp at density 2.75 gives 8.25, which becomes 8px. It
     * needs the fragment attached for getResources.
     */
    private int dp2px(float dpValue) {
        return (int) android.util.TypedValue.applyDimension(
                android.util.TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    private void loadData() {
        // When no family info is stored, the header keeps whatever text it already shows.
        FamilyExtendInfo info = StorageHelper.readFamilyExtendInfo();
        if (info != null) {
            mTvProjectName.setText(info.projectname != null ? info.projectname : "");
            mTvAddress.setText(buildAddress(info));
        }

        // Wrapping the result in a new list means the added "more" tile goes into this fresh list.
        List<CommunityServiceItem> services = new ArrayList<>(CommunityServiceManager.getFrequentServices());
        // The "more" tile always comes last; onServiceClick matches its id to open the full
        // service list.
        services.add(new CommunityServiceItem("more", R.string.community_more, R.mipmap.ic_community_more, true, null));
        mAdapter.setData(services);
        // The network refresh runs last, after the synchronous parts are shown.
        fetchCommunityData();
    }

    private String buildAddress(FamilyExtendInfo info) {
        // Space names are joined with no separator, skipping null names and entries flagged
        // ignore; for example, "Tower A" and "Unit 3" give "Tower AUnit 3".
        if (info == null || info.tinyspaceList == null || info.tinyspaceList.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (FamilyExtendInfo.TinySpace space : info.tinyspaceList) {
            if (space != null && !space.ignore && space.spacename != null) {
                sb.append(space.spacename);
            }
        }
        return sb.toString();
    }

    /**
     * The login check comes first, then the three fixed ids, then h5Url; an item that matches no
     * id and has a null h5Url does nothing.
     */
    private void onServiceClick(CommunityServiceItem item) {
        if (getActivity() == null) return;
        if (!ensureLoggedIn()) return;
        if ("more".equals(item.id)) {
            EActivityStartHelper.build(getActivity(), CommunityMoreActivity.class).navigation();
            return;
        }
        if ("angel_eye".equals(item.id)) {
            EActivityStartHelper.build(getActivity(), AngelEyeActivity.class).navigation();
            return;
        }
        if ("elevator".equals(item.id)) {
            EActivityStartHelper.build(getActivity(), ElevatorControlActivity.class).navigation();
            return;
        }
        if (item.h5Url != null) {
            EActivityStartHelper.build(getActivity(), H5Activity.class)
                    .withString("FLAG_URL", item.h5Url)
                    .withBoolean("FLAG_HIDE_TITLE", true)
                    .navigation();
        }
    }

    private class LoadNoticeTask extends AsyncTask<Void, Void, CommunityIndustryApiHelper.NoticeResult> {
        @Override
        protected CommunityIndustryApiHelper.NoticeResult doInBackground(Void... voids) {
            return CommunityIndustryApiHelper.fetchNoticeList();
        }

        @Override
        protected void onPostExecute(CommunityIndustryApiHelper.NoticeResult result) {
            // The fragment may have left while the request ran; in that case the views are not
            // touched.
            if (!isAdded() || isDetached() || isRemoving()) {
                return;
            }
            List<String> announcements = new ArrayList<>();
            // A null, failed or list-less result gives an empty list, which renders as the
            // placeholder.
            if (result != null && result.isSuccess() && result.notices != null) {
                for (CommunityNotice notice : result.notices) {
                    // Only notices with non-empty titles become announcement lines.
                    if (notice != null && !TextUtils.isEmpty(notice.title)) {
                        announcements.add(notice.title);
                    }
                }
            }
            renderAnnouncements(announcements);
        }
    }

    private class LoadClubhouseTask extends AsyncTask<Void, Void, CommunityIndustryApiHelper.ClubhouseResult> {
        @Override
        protected CommunityIndustryApiHelper.ClubhouseResult doInBackground(Void... voids) {
            return CommunityIndustryApiHelper.fetchClubhouseList();
        }

        @Override
        protected void onPostExecute(CommunityIndustryApiHelper.ClubhouseResult result) {
            if (!isAdded() || isDetached() || isRemoving()) {
                return;
            }
            List<CommunityClubhouse> clubhouses = new ArrayList<>();
            // Any failure yields an empty list, which shows the empty-state text.
            if (result != null && result.isSuccess() && result.clubhouses != null) {
                clubhouses.addAll(result.clubhouses);
            }
            renderClubhouses(clubhouses);
        }
    }

    private class ServiceGridAdapter extends EBaseRecyclerAdapter<CommunityServiceItem> {

        ServiceGridAdapter(List<CommunityServiceItem> beans) {
            super(beans, R.layout.item_community_service);
        }

        /**
         * Clears and refills the list held by the base adapter, then redraws every tile.
         */
        void setData(List<CommunityServiceItem> beans) {
            mBeans.clear();
            mBeans.addAll(beans);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            CommunityServiceItem item = getItem(position);
            holder.setImageResource(R.id.iv_service_icon, item.iconRes);
            holder.setText(R.id.tv_service_name, item.nameRes);
        }
    }

    private class BannerAdapter extends EBaseRecyclerAdapter<Integer> {

        BannerAdapter(List<Integer> beans) {
            super(beans, R.layout.item_community_banner);
        }

        @Override
        public EBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            EBaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
            android.view.ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            // Each banner item takes the RecyclerView's measured width, so one image fills a
            // snapped page.
            lp.width = parent.getMeasuredWidth();
            holder.itemView.setLayoutParams(lp);
            return holder;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder h, int position) {
            super.onBindViewHolder(h, position);
            Integer resId = getItem(position);
            h.setImageResource(R.id.iv_banner, resId);
        }
    }

    private class ClubhouseAdapter extends EBaseRecyclerAdapter<CommunityClubhouse> {

        ClubhouseAdapter(List<CommunityClubhouse> beans) {
            super(beans, R.layout.item_community_clubhouse);
        }

        /**
         * A null argument simply clears the list.
         */
        void setData(List<CommunityClubhouse> beans) {
            mBeans.clear();
            if (beans != null) {
                mBeans.addAll(beans);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder h, int position) {
            super.onBindViewHolder(h, position);
            CommunityClubhouse item = getItem(position);
            if (item == null) {
                return;
            }

            android.view.ViewGroup.MarginLayoutParams lp =
                    (android.view.ViewGroup.MarginLayoutParams) h.itemView.getLayoutParams();
            if (lp != null) {
                // The first row has no top margin and later rows have 12dp; this is set at bind
                // time because holders are recycled across positions.
                lp.topMargin = position == 0 ? 0 : dp2px(12.0f);
                h.itemView.setLayoutParams(lp);
            }

            h.setText(R.id.tv_clubhouse_title, item.getDisplayName());

            TextView tvTag = h.itemView.findViewById(R.id.tv_clubhouse_tag);
            if (tvTag != null) {
                // Each optional field is hidden when empty, so a recycled row never shows the
                // previous row's text.
                if (!TextUtils.isEmpty(item.themelabel)) {
                    tvTag.setText(item.themelabel);
                    tvTag.setVisibility(View.VISIBLE);
                } else {
                    tvTag.setVisibility(View.GONE);
                }
            }

            TextView tvAddress = h.itemView.findViewById(R.id.tv_clubhouse_address);
            if (tvAddress != null) {
                if (!TextUtils.isEmpty(item.clubhouselocation)) {
                    tvAddress.setText(item.clubhouselocation);
                    tvAddress.setVisibility(View.VISIBLE);
                } else {
                    tvAddress.setVisibility(View.GONE);
                }
            }

            TextView tvHours = h.itemView.findViewById(R.id.tv_clubhouse_hours);
            if (tvHours != null) {
                String businessHours = CommunityClubhouseDisplayHelper.buildBusinessHoursText(getContext(), item);
                if (!TextUtils.isEmpty(businessHours)) {
                    tvHours.setText(businessHours);
                    tvHours.setVisibility(View.VISIBLE);
                } else {
                    tvHours.setVisibility(View.GONE);
                }
            }

            TextView tvPrice = h.itemView.findViewById(R.id.tv_clubhouse_price);
            if (tvPrice != null) {
                Integer chargePrice = CommunityClubhouseDisplayHelper.findChargePrice(item);
                // A null price shows the free label in blue; otherwise the price is shown in red
                // with a yuan sign, so a price of 30 shows "¥ 30".
                if (chargePrice != null) {
                    tvPrice.setText("\u00A5 " + chargePrice);
                    tvPrice.setTextColor(0xFFF56C6C);
                } else {
                    tvPrice.setText(R.string.community_clubhouse_free);
                    tvPrice.setTextColor(0xFF0081CC);
                }
            }

            TextView tvStatus = h.itemView.findViewById(R.id.tv_clubhouse_status);
            if (tvStatus != null) {
                tvStatus.setText(
                        CommunityClubhouseDisplayHelper.isOpenNow(item)
                                ? R.string.community_clubhouse_open
                                : R.string.community_clubhouse_closed
                );
                tvStatus.setVisibility(View.VISIBLE);
            }

            ImageView iv = h.itemView.findViewById(R.id.iv_clubhouse_cover);
            if (iv != null) {
                // Without a URL or context the image is cleared, so a recycled row does not keep
                // an old cover.
                if (!TextUtils.isEmpty(item.bgimgurl) && getContext() != null) {
                    Glide.with(getContext())
                            .load(item.bgimgurl)
                            .centerCrop()
                            .into(iv);
                } else {
                    iv.setImageDrawable(null);
                }
            }

            TextView tvBook = h.itemView.findViewById(R.id.tv_clubhouse_book);
            if (tvBook != null) {
                // When no appointment is needed, the button is disabled and its listener removed,
                // so a recycled holder cannot keep a booking action.
                if (!item.isneedappointment) {
                    tvBook.setText(R.string.community_clubhouse_no_appointment);
                    tvBook.setEnabled(false);
                    tvBook.setOnClickListener(null);
                } else {
                    tvBook.setText(R.string.community_clubhouse_book);
                    tvBook.setEnabled(true);
                    tvBook.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void doOnClick(View v) {
                            openClubhouseBookingH5(item);
                        }
                    });
                }
            }
        }
    }
}
