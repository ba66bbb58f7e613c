package com.norvidor.ble.fastcon.light.ui.flutter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.norvidor.ble.fastcon.light.helper.FlutterHelper;

/**
 * Full-screen dialog that hosts the AI assistant (the cached Flutter engine FlutterHelper.AI_ENGINE_ID). Its window
 * takes FlutterHelper's dim and touch-passthrough state; showing and dismissing are reported to FlutterHelper with
 * the session number it was bound to, so a replaced dialog's late dismiss is ignored.
 */
public class AiAssistantDialogFragment extends DialogFragment {
    private static final String KEY_SESSION = "session";
    private int mSession;

    public void bindSession(int session) {
        mSession = session;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) mSession = savedInstanceState.getInt(KEY_SESSION, mSession);
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout container = new FrameLayout(requireContext());
        dialog.setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window win = dialog.getWindow();
        if (win != null) {
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            FlutterHelper.applyAiDialogDim(dialog.getWindow());
            FlutterHelper.applyAiVoiceTouchPassthrough(dialog.getWindow());
        }
        FlutterHelper.onAiDialogShown();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_SESSION, mSession);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        FlutterHelper.onAiDialogDismissed(mSession);
    }
}
