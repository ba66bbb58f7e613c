/*
 * Starts a new linkage rule. A background task builds an IftttInfo with a generated name and the
 * current room, then on the main thread stores it as the rule being edited and opens the condition
 * selection page. A progress dialog covers the time between the two steps.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.helper;

import android.app.Activity;
import android.os.AsyncTask;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.RoomCacheHelper;
import com.norvidor.ble.fastcon.light.ui.ifttt.activity.IftttSelectConditionActivity;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttInfo;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EDateUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;

/**
 * 联动配置帮助类
 */
public class NewIftttHelper {

    /**
     * 创建IftttInfo 并跳转到添加联动条件页面
     */
    public static void createAndGoNext(Activity activity) {
        new CreateIftttTask(activity).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    private static class CreateIftttTask extends AsyncTask<Void, Void, IftttInfo> {
        private Activity      activity;
        private BLProgressDialog progressDialog;

        public CreateIftttTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread before doInBackground starts, and dismissed in
            // onPostExecute.
            progressDialog = BLProgressDialog.createDialog(activity);
            progressDialog.show();
        }

        @Override
        protected IftttInfo doInBackground(Void... voids) {
            IftttInfo iftttInfo = new IftttInfo();
            // The name is the linkage_common_name string formatted with the current time under the
            // pattern "mmss", so generated names differ only by minute and second.
            iftttInfo.name = EAppUtils.getString(R.string.linkage_common_name, EDateUtils.getCurrentDate("mmss"));
            iftttInfo.roomId = RoomCacheHelper.getRoomId();
            return iftttInfo;
        }

        @Override
        protected void onPostExecute(IftttInfo iftttInfo) {
            super.onPostExecute(iftttInfo);
            if (activity != null) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The cache flags and the edited rule are set before navigation starts, so they
                // are in place when the condition page opens; FLAG_TYPE 0 is passed to that page.
                BLIftttCacheHelper.sNeedAutoGotoConditionPage = true;
                BLIftttCacheHelper.sFromExecuting = false;
                BLIftttCacheHelper.setCurEditIftttInfo(iftttInfo);

                //跳转到添加联动条件页面
                EActivityStartHelper.build(activity, IftttSelectConditionActivity.class)
                        .withInt("FLAG_TYPE", 0).navigation();
            }
        }
    }
}
