/*
 * Runs device status queries on a fixed pool of ten threads and reports the results to a
 * DeviceStatusListener. queryDevicesStatus submits one StatusQueryTask for a whole batch. That
 * task asks the controller for statuses, matches each returned did back to its device, sets state
 * 2 or 3 and passes the updated list to onDevicesStatus. checkDevicesOnline instead submits one
 * OnlineCheckTask per device, which sends a "dev_online" dnaControl and reports through
 * onDeviceStatus. pendingDids keeps any did from having two such checks in flight, and listener
 * calls arrive on pool threads rather than the caller's.
 */
package cn.com.broadlink.sdk;

import cn.com.broadlink.base.BLConfigParam;
import cn.com.broadlink.sdk.data.controller.BLDNADevice;
import cn.com.broadlink.sdk.result.BLControllerDNAControlResult;
import cn.com.broadlink.sdk.result.controller.BLQueryDeviceStatus;
import cn.com.broadlink.sdk.result.controller.BLQueryDeviceStatusResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class DeviceStatusChecker {
    private DeviceController controller;
    /**
     * Shared by both task kinds, so batch queries and per-device online checks compete for the
     * same ten threads.
     */
    private ExecutorService executor;
    /**
     * Invoked from pool threads without a null check, so it must be non-null for any task to
     * finish its callback.
     */
    private DeviceStatusListener listener;
    /**
     * Holds dids with an online check queued or running, so a device gets at most one check at a
     * time; it is a plain HashSet touched by the caller and by pool threads under its own lock.
     */
    private HashSet<String> pendingDids;

    public interface DeviceStatusListener {
        void onDeviceStatus(String deviceId, int state);

        void onDevicesStatus(ArrayList<BLDNADevice> devices);
    }

    public class StatusQueryTask implements Runnable {
        /**
         * Lets statuses returned by the controller be matched back to the device objects passed
         * in, by did.
         */
        private HashMap<String, BLDNADevice> deviceMap = new HashMap<>();
        private ArrayList<BLDNADevice> devices = new ArrayList<>();

        /**
         * Keeps the caller's list reference itself for the query and indexes it by did; with
         * duplicate dids the later device wins in the map.
         */
        public StatusQueryTask(ArrayList<BLDNADevice> param) {
            this.devices = param;
            synchronized (this.deviceMap) {
                Iterator<BLDNADevice> it = param.iterator();
                while (it.hasNext()) {
                    BLDNADevice device = it.next();
                    this.deviceMap.put(device.getDid(), device);
                }
            }
        }

        @Override // java.lang.Runnable
        public void run() {
            BLQueryDeviceStatusResult result = DeviceStatusChecker.this.controller.queryDeviceStatus(this.devices);
            // Only status 0 leads to a callback; on any other status the listener hears nothing
            // for this batch.
            if (result.getStatus() == 0) {
                ArrayList<BLDNADevice> devices = new ArrayList<>();
                List<BLQueryDeviceStatus> statuses = result.getQueryDeviceMap();
                if (statuses != null) {
                    for (BLQueryDeviceStatus status : statuses) {
                        // 2 = remote (online), 3 = offline
                        int state = status.getStatus() <= 0 ? 3 : 2;
                        String did = status.getDid();
                        // A status whose did was not in the batch is dropped, so the reported list
                        // can be shorter than the input; for example, status -1 gives state 3 and
                        // status 5 gives state 2.
                        BLDNADevice device = this.deviceMap.get(did);
                        if (device != null) {
                            device.setState(state);
                            devices.add(device);
                        }
                    }
                }
                // Still called when the status list is null or no dids matched, in which case the
                // listener gets an empty list.
                DeviceStatusChecker.this.listener.onDevicesStatus(devices);
            }
        }
    }

    /**
     * The thread pool is created right away, and the controller and listener are both used by
     * tasks without null checks.
     */
    public DeviceStatusChecker(DeviceController controller, DeviceStatusListener listener) {
        this.controller = controller;
        this.listener = listener;
        this.executor = Executors.newFixedThreadPool(10);
        this.pendingDids = new HashSet<>();
    }

    /**
     * Submits the whole list as one task and returns at once; results arrive later through
     * onDevicesStatus.
     */
    public void queryDevicesStatus(ArrayList<BLDNADevice> devices) {
        StatusQueryTask task = new StatusQueryTask(devices);
        this.executor.execute(task);
    }

    /**
     * A did repeated within the list, or still in flight from an earlier call, is skipped rather
     * than queued again.
     */
    public void checkDevicesOnline(ArrayList<BLDNADevice> devices) {
        for (final BLDNADevice device : devices) {
            // skip devices whose online check is still running
            synchronized (this.pendingDids) {
                // The check and the add happen under one lock, so two callers cannot both queue a
                // check for the same did.
                if (!this.pendingDids.contains(device.getDid())) {
                    this.pendingDids.add(device.getDid());
                    this.executor.execute(new OnlineCheckTask(device));
                }
            }
        }
    }

    public class OnlineCheckTask implements Runnable {
        private BLDNADevice device;

        public OnlineCheckTask(BLDNADevice device) {
            this.device = device;
        }

        @Override // java.lang.Runnable
        public void run() {
            // Addresses the device by its device id with the "dev_online" command and no extra
            // parameters.
            BLControllerDNAControlResult result = DeviceStatusChecker.this.controller.dnaControl(this.device.getDeviceId(), (String) null, (String) null, "dev_online", (BLConfigParam) null);
            if (result.getStatus() == 0) {
                JSONObject json = result.getData();
                if (json != null) {
                    // A missing or false "online" flag gives state 3 and true gives 2, the same
                    // codes the batch query uses.
                    int state = json.optBoolean("online") ? 2 : 3;
                    DeviceStatusChecker.this.listener.onDeviceStatus(this.device.getDeviceId(), state);
                }
            }
            // Reached whether or not a callback fired, so the did can be checked again; pending
            // entries are keyed by did, while the listener receives the device id.
            synchronized (DeviceStatusChecker.this.pendingDids) {
                DeviceStatusChecker.this.pendingDids.remove(this.device.getDid());
            }
        }
    }
}
