/*
 * Shows a single done button for a room scene and, when it is tapped, sends a create-or-update
 * scene command for that scene with an empty payload. The scene arrives as a Parcelable argument
 * from newInstance and is read in onCreate. The button starts SaveRoomSceneTask, whose progress
 * dialog covers both the send and a short wait. A success toast follows only if the send reported
 * success.
 */
package com.norvidor.ble.fastcon.light.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

public class SceneCurrentFragment extends Fragment {

    private static final String ARG_PARAM1 = "roomSceneInfo";

    private String mParam1;
    private String mParam2;
    private ClickTextView mBtDone;
    private RoomSceneInfo mRoomSceneInfo;

    public SceneCurrentFragment() {
    }

    /**
     * Use this factory rather than the empty constructor. The scene is stored under ARG_PARAM1,
     * and doInBackground reads mRoomSceneInfo.sceneId, so a fragment created without it has no
     * scene to send.
     */
    public static SceneCurrentFragment newInstance(RoomSceneInfo rooSceneInfo) {
        SceneCurrentFragment fragment = new SceneCurrentFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, rooSceneInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mRoomSceneInfo = getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scene_content_current_dev, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mBtDone = view.findViewById(R.id.bt_done);
        mBtDone.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Each tap starts a new task on the app's shared executor, not on AsyncTask's
                // default one; the tap is delivered through doOnClick.
                new SaveRoomSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
            }
        });
    }

    class SaveRoomSceneTask extends AsyncTask<Void, Void, Boolean> {

        private BLProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = BLProgressDialog.createDialog(getActivity());
            mProgressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The 0 and the empty byte array are passed as they stand. A false result skips the
            // wait and the toast, but onPostExecute still closes the dialog.
            boolean s = BLEControlHelper.getInstance().controlCreateOrUpdateScene2DevOrPanel(0, mRoomSceneInfo.sceneId, new byte[0]);

            if (!s) {
                return false;
            }

            // Holds the dialog for up to 20 × 100 ms = 2 s and checks after each step whether the
            // host activity is gone. An early exit still returns true, because the send has
            // already succeeded.
            for (int i = 0; i < 20; i++) {
                SystemClock.sleep(100);
                if (getActivity() == null || getActivity().isDestroyed()) {
                    return true;
                }
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
            // Runs on the main thread; the dialog closes for both outcomes, and only true shows
            // the success toast.
            mProgressDialog.dismiss();
            if (s) {
                EToastUtils.showSuccess();
            }
        }
    }
}
