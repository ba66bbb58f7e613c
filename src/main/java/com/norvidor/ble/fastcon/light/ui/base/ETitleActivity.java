/*
 * Base for pages that sit under a shared title bar. onCreate installs the title_layout frame and
 * sizes the bar to include the status bar. It then inflates the subclass layout from provideLayout
 * into the body and runs initData, initView and setListener in that order. Navigation-bar padding
 * moves from the window's content root to the page content, which is the last child added to the
 * body. The other methods restyle the title, back button, right action and status-bar icons, and
 * show or dismiss a single loading dialog.
 */
package com.norvidor.ble.fastcon.light.ui.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.util.ESettings;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

public abstract class ETitleActivity extends EBaseActivity {

    private FrameLayout mBody;
    private ImageView mIvBack;
    protected FrameLayout mContentLayout;
    protected TextView mTvTitle;
    protected TextView mTvRight;
    private RelativeLayout mRlTitleBar;
    protected BLProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the parent setContentView so the frame becomes the window content; this class's
        // override would inflate into mBody, which is still null here. The parent still applies
        // the wallpaper but skips root padding, because
        // shouldApplyNavigationBarPaddingToContentRoot returns false in this class.
        super.setContentView(R.layout.title_layout);
        findViewPrivate();
        initPrivate();
        setListenerPrivate();
        // A layout id of 0 means the subclass adds no body content through provideLayout.
        if (provideLayout() != 0) {
            setContentView(provideLayout());
        }
        initData();
        initView();
        setListener();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates into mBody and attaches the result, so it needs the views found in onCreate;
        // the window content stays the title frame.
        getLayoutInflater().inflate(layoutResID, mBody, true);
        // Pads the page just inflated, because getNavigationPaddingTarget returns the last child
        // of mBody.
        if (shouldApplyNavigationBarPaddingToPageContent()) {
            applyNavigationBarPaddingToContentRoot();
        }
    }

    protected boolean shouldApplyNavigationBarPaddingToContentRoot() {
        return false;
    }

    protected boolean shouldApplyNavigationBarPaddingToPageContent() {
        return true;
    }

    private void findViewPrivate() {
        mBody = findViewById(R.id.body);
        mContentLayout = findViewById(R.id.content_layout);
        mTvTitle = findViewById(R.id.tv_title);
        mIvBack = findViewById(R.id.iv_left);
        mTvRight = findViewById(R.id.tv_right);
        mRlTitleBar = findViewById(R.id.rl_title_bar);
    }

    private void setListenerPrivate() {
        mIvBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                back();
            }
        });
    }

    private void initPrivate() {
        setTitleTopMargin(ESettings.STATUS_HEIGHT);
        setFitsSystemWindows(false);
    }

    private void setTitleTopMargin(int top) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mRlTitleBar.getLayoutParams();
        // Grows the bar by the status-bar height and pads its top by the same amount, so its
        // contents sit below the status bar; the body is then padded by the bar's new full height.
        // With a 48 px bar and a 24 px status bar, the bar becomes 72 px with 24 px of top
        // padding, and the body gets 72 px of top padding.
        layoutParams.height += top;
        mRlTitleBar.setLayoutParams(layoutParams);
        mRlTitleBar.setPadding(0, top, 0, 0);
        mBody.setPadding(0, layoutParams.height, 0, 0);
    }

    @Override
    protected View getNavigationPaddingTarget() {
        // Falls back to the content root's first child only when the body is empty.
        if (mBody != null && mBody.getChildCount() > 0) {
            return mBody.getChildAt(mBody.getChildCount() - 1);
        }
        return super.getNavigationPaddingTarget();
    }

    private void initStatusBar(int color) {
        View decorView = getWindow().getDecorView();
        // Only the light-status-bar bit changes; the other flags set by EBaseActivity are kept.
        int immersiveUi = decorView.getSystemUiVisibility();
        immersiveUi &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        double darkness = ColorUtils.calculateLuminance(color);
        // A luminance of 0.5 or more counts as a light background and gets dark icons.
        // Color.TRANSPARENT has black RGB and luminance 0, so the bit stays cleared and the icons
        // turn light.
        if (darkness >= 0.50) {
            immersiveUi |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(immersiveUi);
    }

    protected void setFitsSystemWindows(boolean val) {
        mContentLayout.setFitsSystemWindows(val);
    }

    protected void setBodyFullScreen() {
        // Removes the top padding set by setTitleTopMargin, so page content runs under the title
        // bar.
        mBody.setPadding(0, 0, 0, 0);
    }

    protected void hideTitleBar() {
        mRlTitleBar.setVisibility(View.GONE);
        // With the bar gone, the body keeps only the status-bar height as top padding.
        mBody.setPadding(0, ESettings.STATUS_HEIGHT, 0, 0);
        mContentLayout.setBackgroundColor(Color.TRANSPARENT);
        initStatusBar(Color.TRANSPARENT);
    }

    protected void setStyle(int titleColor, Integer bgColor) {
        // A title color of 0 keeps the current color.
        if (titleColor != 0) {
            mTvTitle.setTextColor(titleColor);
        }
        setTitleBackgroundColor(bgColor);
        // bgColor is unboxed here, so it is only applied when not null, as in setTitleBackgroundColor.
        if (bgColor != null) {
            mContentLayout.setBackgroundColor(bgColor);
        }
    }

    public void setTitleBackgroundColor(Integer bgColor) {
        if (bgColor != null) {
            mRlTitleBar.setBackgroundColor(bgColor);
            initStatusBar(bgColor);
        }
    }

    public void setTitleBackgroundColorRes(Integer bgColorRes) {
        if (bgColorRes != null) {
            mRlTitleBar.setBackgroundColor(getResources().getColor(bgColorRes));
            initStatusBar(getResources().getColor(bgColorRes));
        }
    }

    public void setStatusBarLightStyle(boolean lightStyle) {
        // A light style takes white as the reference color, which gives dark icons; black gives
        // light icons.
        initStatusBar(lightStyle ? Color.WHITE : Color.BLACK);
    }

    public void setTitle(String title) {
        setTitle(title, null);
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId), null);
    }

    protected void setTitle(String title, Integer titleColor) {
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
        if (titleColor != null) {
            mTvTitle.setTextColor(titleColor);
        }
    }

    protected void setTitle(String title, int imgId, OnSingleClickListener onSingleClickListener) {
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
        // An id of 0 leaves the title's drawables as they are; otherwise the image is placed at
        // the end side.
        if (imgId != 0) {
            mTvTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, imgId, 0);
        }
        mTvTitle.setOnClickListener(onSingleClickListener);
    }

    protected void setTitleClickListener(View.OnClickListener onClickListener) {
        mTvTitle.setOnClickListener(onClickListener);
    }

    protected void setBackGone() {
        // INVISIBLE rather than GONE, so the icon keeps its layout space.
        mIvBack.setVisibility(View.INVISIBLE);
    }

    protected void setBackVisible() {
        mIvBack.setVisibility(View.VISIBLE);
    }

    protected void setLeftImg(int imgId) {
        mIvBack.setImageResource(imgId);
    }

    protected void setRightOnClickListener(int text, int color, View.OnClickListener onClickListener) {
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(text);
        mTvRight.setTextColor(color);
        mTvRight.setOnClickListener(onClickListener);
    }

    protected void setRightOnClickListener(String text, View.OnClickListener onClickListener) {
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(text);
        mTvRight.setOnClickListener(onClickListener);
    }

    protected void setRightOnClickListener(int textId, View.OnClickListener onClickListener) {
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(textId);
        mTvRight.setOnClickListener(onClickListener);
    }

    protected void setRightImgOnClickListener(int drawableId, View.OnClickListener onClickListener) {
        mTvRight.setVisibility(View.VISIBLE);
        // The text is cleared so only the end drawable shows.
        mTvRight.setText(null);
        mTvRight.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, drawableId, 0);
        mTvRight.setOnClickListener(onClickListener);
    }

    protected void setRightGone() {
        // Also clears the text and the listener, so the hidden right view keeps no old action; it
        // stays INVISIBLE and keeps its space.
        mTvRight.setVisibility(View.INVISIBLE);
        mTvRight.setText(null);
        mTvRight.setOnClickListener(null);
    }

    protected void showProgressDialog() {
        // The previous dialog is dismissed first, so only one is shown and tracked at a time.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        mLoadingDialog = BLProgressDialog.createDialog(this);
        mLoadingDialog.show();
    }

    protected void dismissProgressDialog() {
        // The reference is kept after dismissal, and showProgressDialog replaces it.
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    protected abstract int provideLayout();

    protected abstract void initData();

    protected abstract void initView();

    protected abstract void setListener();
}
