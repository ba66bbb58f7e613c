/*
 * Base for bottom-sheet dialog fragments: a subclass supplies a layout id and initView, and may
 * override hooks for the dialog, window, sheet behavior, peek height and background. The lifecycle
 * fixes the order. onCreateDialog builds the BottomSheetDialog, onCreateView inflates the layout
 * and onViewCreated calls initView. onActivityCreated runs configDialog, configWindow and
 * initData, then attaches to the sheet's FrameLayout container, and onResume applies the peek
 * height. The isShow flag, set by showDialog and cleared on dismissal, blocks a second show and
 * gates cancelling when the sheet is hidden.
 */
package com.norvidor.ble.fastcon.light.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public abstract class BaseBottomSheetDialogFragment extends AppCompatDialogFragment {
    /**
     * Returned by getPeekHeight to mean the behavior's peek height is left alone; any value of 0
     * or more is applied.
     */
    private static final int    PEEK_HEIGHT_UNSET       = -1;
    private final        Handler mHandler               = new Handler(Looper.getMainLooper());
    protected            boolean isShow                 = false;
    private              BottomSheetBehavior<FrameLayout> mBehavior;
    private              BottomSheetDialog                mBottomSheetDialog;
    /**
     * When the sheet reaches the hidden state while shown, the dialog is cancelled, which runs its
     * cancel handling and dismissal.
     */
    private final        BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View view, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                if (isShow) {
                    mBottomSheetDialog.cancel();
                }
            }
        }

        @Override
        public void onSlide(@NonNull View view, float v) {

        }
    };

    protected void configDialog(BottomSheetDialog dialog) {

    }

    protected void configWindow(Window window) {

    }

    protected void configBehavior(BottomSheetBehavior<FrameLayout> behavior) {

    }

    protected abstract int getInflateResourceId();

    protected void initData() {

    }

    protected abstract void initView(View view);

    public BaseBottomSheetDialogFragment() {
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Kept in a field because onActivityCreated and the behavior callback need the concrete
        // BottomSheetDialog; getTheme() lets a subclass choose the style.
        mBottomSheetDialog = new BottomSheetDialog(getContext(), getTheme());
        return mBottomSheetDialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getInflateResourceId(), container, false);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ELogUtils.d(getClass().getSimpleName(), "onConfigurationChanged -> orientation = " + newConfig.orientation);
        // Any orientation other than portrait closes the sheet; allowing state loss keeps this
        // from failing after state has been saved.
        if (newConfig.orientation != Configuration.ORIENTATION_PORTRAIT) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hooks run in this order, so initData can rely on configDialog and configWindow
        // having run. If the view's parent is not a FrameLayout, no background, behavior or
        // callback is set, and onResume then does nothing.
        Window window = mBottomSheetDialog.getWindow();
        configDialog(mBottomSheetDialog);
        configWindow(window);
        initData();
        View view = getView();
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent != null && parent instanceof FrameLayout) {
                ((ViewGroup) parent).setBackgroundColor(getBottomSheetBackground());
                mBehavior = BottomSheetBehavior.from((FrameLayout) parent);
                mBehavior.setBottomSheetCallback(mBottomSheetCallback);
                configBehavior(mBehavior);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBehavior != null) {
            // Posted to the main Looper so it runs after onResume returns; mBehavior stays null
            // when no sheet container was found.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    int peekHeight = getPeekHeight();
                    if (peekHeight >= 0) {
                        mBehavior.setPeekHeight(peekHeight);
                    }
                }
            });
        }
    }

    protected int getPeekHeight() {
        return PEEK_HEIGHT_UNSET;
    }

    protected int getBottomSheetBackground() {
        return Color.TRANSPARENT;
    }

    /**
     * Ignored while already shown or once the manager has saved state, when show would throw; the
     * class simple name serves as the fragment tag.
     */
    public void showDialog(FragmentManager manager) {
        if (!isShow && !manager.isStateSaved()) {
            show(manager, getClass().getSimpleName());
            isShow = true;
        }
    }

    /**
     * Acts only while shown through showDialog, so repeated calls do nothing.
     */
    @Override
    public void dismiss() {
        if (isShow) {
            super.dismiss();
            isShow = false;
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        isShow = false;
    }
}
