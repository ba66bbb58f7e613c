/*
 * Base for dialog fragments that inflate a subclass layout inside a Dialog themed with
 * AppTheme_DialogFragment. Setup runs in a fixed order: initView once the view exists, then
 * configDialog, configWindow and initData once the activity is created. showDialog tags the
 * fragment with its class name and will not show it again while a show is pending or the dialog is
 * visible. One listener is told when the view is destroyed.
 */
package com.norvidor.ble.fastcon.light.ui.base;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.view.OnDismissListener;

public abstract class BaseDialogFragment extends AppCompatDialogFragment {

    /**
     * Cached in onActivityCreated and null before that, so showDialog treats null as not showing.
     */
    private Dialog mDialog;
    /**
     * Set after show() is called and cleared in onActivityCreated, because show() commits the
     * transaction later and the dialog does not exist in between.
     */
    private boolean mShowPending;
    /**
     * Only one listener is kept; addOnDismissListener replaces any earlier one.
     */
    private OnDismissListener mOnDismissListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new Dialog(requireContext(), R.style.AppTheme_DialogFragment);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getInflateResourceId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * Runs after onViewCreated, so initView runs before the dialog is configured, while initData
     * can rely on configDialog and configWindow having already run.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDialog = getDialog();
        mShowPending = false;
        Window window = mDialog.getWindow();
        configDialog(mDialog);
        configWindow(window);
        initData();
    }

    /**
     * Fires on view teardown rather than on a dismiss callback, so the listener runs whenever the
     * fragment's view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    public void showDialog(@NonNull FragmentManager manager) {
        // Guards against showing twice: while the show is pending (until onActivityCreated) and
        // while the dialog is visible.
        if (mShowPending || mDialog != null && mDialog.isShowing()) {
            return;
        }
        // The simple class name is the tag, so all instances of one subclass share a tag.
        show(manager, getClass().getSimpleName());
        mShowPending = true;
    }

    public void addOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    protected abstract int getInflateResourceId();

    protected abstract void initView(@NonNull View view);

    protected void initData() {

    }

    protected void configDialog(Dialog dialog) {

    }

    protected void configWindow(Window window) {

    }
}
