package com.norvidor.ble.fastcon.light.ui.ftp.util;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.norvidor.ble.fastcon.light.R;

import org.apache.commons.net.ftp.FTPFile;

import java.util.ArrayList;
import java.util.List;

/** Lets the user pick the remote folder ("/" or a folder under it) that the chosen files go to. */
public class UploadDialog extends DialogFragment {
    private final ArrayList<String> mFolders = new ArrayList<>();
    private OnClickListener mListener;

    public interface OnClickListener {
        void onUpload(String path);
    }

    public UploadDialog() {
        mFolders.add("/");
        // The list (the other constructor fills it after this) goes in the arguments; a dialog that the
        // system recreates through this constructor gets the saved arguments back in place of these.
        Bundle args = new Bundle();
        args.putStringArrayList("folders", mFolders);
        setArguments(args);
    }

    public UploadDialog(FTPFile[] remoteFiles) {
        this();
        if (remoteFiles == null) return;
        for (FTPFile f : remoteFiles) {
            if (f.isDirectory() && !".".equals(f.getName()) && !"..".equals(f.getName())) mFolders.add("/" + f.getName());
        }
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<String> folders = requireArguments().getStringArrayList("folders");
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.ftp_upload_mp3)
                .setItems(folders.toArray(new String[0]), (dialog, which) -> {
                    if (mListener != null) mListener.onUpload(folders.get(which));
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
