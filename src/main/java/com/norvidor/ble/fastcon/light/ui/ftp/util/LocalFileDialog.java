package com.norvidor.ble.fastcon.light.ui.ftp.util;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Lets the user pick the local folder a download goes to: the app's music and download folders. */
public class LocalFileDialog extends DialogFragment {
    private OnClickListener mListener;

    public interface OnClickListener {
        void onSelect(String path);
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<String> folders = new ArrayList<>();
        for (String type : new String[]{Environment.DIRECTORY_MUSIC, Environment.DIRECTORY_DOWNLOADS}) {
            File dir = requireContext().getExternalFilesDir(type);
            if (dir != null && (dir.isDirectory() || dir.mkdirs())) folders.add(dir.getAbsolutePath());
        }
        folders.add(requireContext().getFilesDir().getAbsolutePath());
        return new AlertDialog.Builder(requireContext())
                .setItems(folders.toArray(new String[0]), (dialog, which) -> {
                    if (mListener != null) mListener.onSelect(folders.get(which));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
