/*
 * Shows a four-page swipeable guide of full-screen images with a row of dot indicators, and opens
 * the main screen's AI section from a button on the last page. GuideAdapter binds one image per
 * PAGE_BG entry, and the page-change callback keeps the dots and the button in step with the
 * current page. On creation it also runs the privacy consent check. That check either records the
 * guide flag at once or waits for the user's answer, and it exits the app on refusal.
 */
package com.norvidor.ble.fastcon.light.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.PrivacyDialogHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.EBaseActivity;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.websocket.BLWebSocketHelper;

public class AiGuideActivity extends EBaseActivity {

    /**
     * Page images in display order. The length sets the page count, the number of indicator dots
     * and which page is last, so adding an entry extends all three.
     */
    private static final int[] PAGE_BG = new int[]{
            R.mipmap.bg_ai_tip_01,
            R.mipmap.bg_ai_tip_02,
            R.mipmap.bg_ai_tip_03,
            R.mipmap.bg_ai_tip_04
    };

    private ViewPager2 mViewPager;
    private LinearLayout mIndicator;
    private TextView mTvExperience;

    /**
     * Holds one view per page, filled by setupIndicator. Entries stay null until then, so
     * updateIndicator must not run earlier.
     */
    private final View[] mDots = new View[PAGE_BG.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_guide);
        mViewPager = findViewById(R.id.vp_ai_guide);
        mIndicator = findViewById(R.id.ll_ai_guide_indicator);
        mTvExperience = findViewById(R.id.tv_ai_guide_experience);
        mViewPager.setAdapter(new GuideAdapter());
        setupIndicator();
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                updateIndicator(position);
                // The experience button is visible only on the last page, which is position 3 with
                // four images. Swiping back hides it again.
                mTvExperience.setVisibility(position == PAGE_BG.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        mTvExperience.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                gotoAi();
            }
        });
        // Highlights the first dot directly, so the indicator is correct from the start instead of
        // depending on when the pager first reports a selected page.
        updateIndicator(0);
        maybeShowPrivacyDialog();
    }

    private void maybeShowPrivacyDialog() {
        // When consent was already given, the guide flag is saved straight away and no dialog
        // appears.
        if (PrivacyDialogHelper.isHasShowDialog()) {
            markGuideShown();
            return;
        }
        PrivacyDialogHelper.showPrivacyDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Accepting saves the flag, starts the deferred application setup and enables
                // device push over the web socket.
                markGuideShown();
                mApplication.initLater(true);
                BLWebSocketHelper.sendDevPush(true);
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Declining the privacy terms closes the whole app, not just this screen.
                EAppUtils.exitApp();
            }
        });
    }

    private void markGuideShown() {
        StorageHelper.saveAiGuideFlag(true);
    }

    private void setupIndicator() {
        int size = EConvertUtils.dip2px(EAppUtils.getApp(), 6);
        // The 5dp gap is split over both sides of each dot with integer division, so an odd pixel
        // count loses one pixel. For example, 15 px gives 7 on each side.
        int margin = EConvertUtils.dip2px(EAppUtils.getApp(), 5) / 2;
        for (int i = 0; i < PAGE_BG.length; i++) {
            View dot = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            dot.setLayoutParams(params);
            dot.setBackgroundResource(R.drawable.bg_ai_guide_dot_normal);
            mIndicator.addView(dot);
            mDots[i] = dot;
        }
    }

    /**
     * The selected dot is widened from 6dp to 14dp and gets the selected background. Every other
     * dot is reset to 6dp with the normal background, and an index outside 0..3 leaves all dots
     * normal.
     */
    private void updateIndicator(int selectedIndex) {
        int size = EConvertUtils.dip2px(EAppUtils.getApp(), 6);
        int selectedWidth = EConvertUtils.dip2px(EAppUtils.getApp(), 14);
        for (int i = 0; i < mDots.length; i++) {
            View dot = mDots[i];
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) dot.getLayoutParams();
            if (i == selectedIndex) {
                params.width = selectedWidth;
                dot.setBackgroundResource(R.drawable.bg_ai_guide_dot_selected);
            } else {
                params.width = size;
                dot.setBackgroundResource(R.drawable.bg_ai_guide_dot_normal);
            }
            // Writing the params back makes the view lay itself out again with the new width.
            dot.setLayoutParams(params);
        }
    }

    private void gotoAi() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("open_ai", true);
        // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity in the task instead of
        // stacking a new copy. It removes anything above that activity and hands it this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        // Finishing removes the guide, so back navigation does not return to it.
        finish();
    }

    private static class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.GuideHolder> {

        @Override
        public GuideHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_guide, parent, false);
            return new GuideHolder(view);
        }

        @Override
        public void onBindViewHolder(GuideHolder holder, int position) {
            holder.imageView.setImageResource(PAGE_BG[position]);
        }

        @Override
        public int getItemCount() {
            return PAGE_BG.length;
        }

        static class GuideHolder extends RecyclerView.ViewHolder {

            final ImageView imageView;

            GuideHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.iv_ai_guide_bg);
            }
        }
    }
}
