/*
 * Lets the user pick the home background from a fixed set of six drawables and applies the stored
 * choice to other activities. The chosen index is persisted through StorageHelper. Tapping a cell
 * highlights it, saves its index and closes the screen. The static helpers resolve the saved index
 * to a drawable and record the applied resource in a view tag, so repeated calls skip setting the
 * same background again.
 */
package com.norvidor.ble.fastcon.light.ui.me;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MeWallpaperActivity extends ETitleActivity {

    /**
     * The position in this array is what gets saved, so reordering it changes what previously
     * saved indices resolve to. Element 0 also serves as the fallback.
     */
    private static final int[] WALLPAPER_RES = new int[]{
            R.mipmap.bg_home_top,
            R.mipmap.bg_home_wallpaper_1,
            R.mipmap.bg_home_wallpaper_2,
            R.mipmap.bg_home_wallpaper_3,
            R.mipmap.bg_home_wallpaper_4,
            R.mipmap.bg_home_wallpaper_5
    };

    /**
     * A view id resource is reused as the tag key, which marks which wallpaper a view already
     * shows.
     */
    private static final int TAG_APPLIED_WALLPAPER = R.id.iv_home_wallpaper;

    @Override
    protected int provideLayout() {
        return R.layout.activity_wallpaper;
    }

    private MyAdapter mAdapter;

    private RecyclerView mRvContent;

    private final List<Integer> mWallpaperList = new ArrayList<>();

    /**
     * Out-of-range indices fall back to the first element, for example -1 or 6 both give
     * bg_home_top.
     */
    public static int getWallpaperRes(int index) {
        if (index >= 0 && index < WALLPAPER_RES.length) {
            return WALLPAPER_RES[index];
        }
        return WALLPAPER_RES[0];
    }

    public static int getCurrentWallpaperRes() {
        return getWallpaperRes(StorageHelper.readWallpaper());
    }

    /**
     * Sets the window background and skips the call when the decor view's tag already holds the
     * same resource id.
     */
    public static void applyToWindow(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.getWindow() == null) {
            return;
        }
        int wallpaperRes = getCurrentWallpaperRes();
        View decorView = activity.getWindow().getDecorView();
        Object appliedRes = decorView.getTag(TAG_APPLIED_WALLPAPER);
        if (appliedRes instanceof Integer && (Integer) appliedRes == wallpaperRes) {
            return;
        }
        activity.getWindow().setBackgroundDrawableResource(wallpaperRes);
        decorView.setTag(TAG_APPLIED_WALLPAPER, wallpaperRes);
    }

    /**
     * Applies the wallpaper to the window and also to the first child of android.R.id.content, or
     * to the content view itself when it has no children. Each of these views keeps its own tag
     * check.
     */
    public static void applyToActivity(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        int wallpaperRes = getCurrentWallpaperRes();
        applyToWindow(activity);
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof ViewGroup)) {
            return;
        }

        ViewGroup group = (ViewGroup) content;
        View contentView = group;
        if (group.getChildCount() > 0) {
            contentView = group.getChildAt(0);
        }
        Object childAppliedRes = contentView.getTag(TAG_APPLIED_WALLPAPER);
        // A missing tag or a different id triggers the reset. Then the tag is updated so the next
        // call with the same wallpaper does nothing.
        if (!(childAppliedRes instanceof Integer) || (Integer) childAppliedRes != wallpaperRes) {
            contentView.setBackgroundResource(wallpaperRes);
            contentView.setTag(TAG_APPLIED_WALLPAPER, wallpaperRes);
        }
    }

    @Override
    protected void initData() {
        setTitle(R.string.me_wallpaper);
        mWallpaperList.clear();
        for (int res : WALLPAPER_RES) {
            mWallpaperList.add(res);
        }
    }


    @Override
    protected void initView() {
        mRvContent = findViewById(R.id.rv_content);

        mAdapter = new MyAdapter();
        mRvContent.setLayoutManager(new GridLayoutManager(this, 3));
        mRvContent.setAdapter(mAdapter);

        // Highlights the stored choice when the screen opens. An index outside 0–5 highlights no
        // cell.
        mAdapter.select(StorageHelper.readWallpaper());

        mAdapter.setOnItemClickListener(new EBaseRecyclerAdapter.OnClickListener() {
            @Override
            public void onClick(int position, int viewId) {
                // Saving and finishing right away makes the tap the final choice, and no confirm
                // step follows.
                mAdapter.select(position);
                StorageHelper.saveWallpaper(position);
                finish();
            }
        });

    }

    @Override
    protected void setListener() {

    }


    class MyAdapter extends EBaseRecyclerAdapter<Integer> {

        /**
         * Index of the highlighted cell. select() rebinds every cell so the old highlight is
         * cleared.
         */
        private int mSelectedIndex = 0;

        public MyAdapter() {
            super(mWallpaperList, R.layout.item_wallpaper);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);

            ImageView iconView = holder.get(R.id.iv_wallpaper);
            iconView.setImageResource(getItem(position));


            // Only the cell at mSelectedIndex shows the border and check mark. All others hide
            // both views.
            boolean isSelected = position == mSelectedIndex;
            View border = holder.get(R.id.v_selected_border);
            ImageView check = holder.get(R.id.iv_selected);
            border.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            check.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        }

        public void select(int index) {
            mSelectedIndex = index;
            notifyDataSetChanged();
        }
    }
}
