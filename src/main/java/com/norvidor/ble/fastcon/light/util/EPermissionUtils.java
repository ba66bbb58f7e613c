package com.norvidor.ble.fastcon.light.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Runtime permissions: names may be permissions or permission groups (a group stands for its permissions).
 * request() asks through a headless fragment on the top activity. A refusal starts a deny cooldown
 * during which callers show the settings shortcut instead of asking again.
 */
public final class EPermissionUtils {
    private static final String PREF = "perm_deny_time";
    private static final long DENY_COOLDOWN_MS = 48L * 3600 * 1000;
    private static final String FRAGMENT_TAG = "EPermissionUtils";

    public interface SimpleCallback {
        void onGranted();

        void onDenied();
    }

    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied);
    }

    private final String[] mNames;
    private SimpleCallback mSimpleCallback;
    private FullCallback mFullCallback;

    private EPermissionUtils(String... names) {
        mNames = names;
    }

    public static EPermissionUtils permission(String... permissions) {
        return new EPermissionUtils(permissions);
    }

    public EPermissionUtils callback(SimpleCallback callback) {
        mSimpleCallback = callback;
        return this;
    }

    public EPermissionUtils callback(FullCallback callback) {
        mFullCallback = callback;
        return this;
    }

    static List<String> expand(String... names) {
        Set<String> set = new LinkedHashSet<>();
        for (String name : names) {
            if (name == null) {
                continue;
            }
            switch (name) {
                case Manifest.permission_group.MICROPHONE:
                    set.add(Manifest.permission.RECORD_AUDIO);
                    break;
                case Manifest.permission_group.CAMERA:
                    set.add(Manifest.permission.CAMERA);
                    break;
                case Manifest.permission_group.STORAGE:
                    set.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    set.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;
                case Manifest.permission_group.LOCATION:
                    set.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    set.add(Manifest.permission.ACCESS_COARSE_LOCATION);
                    break;
                case Manifest.permission_group.PHONE:
                    set.add(Manifest.permission.READ_PHONE_STATE);
                    break;
                default:
                    set.add(name);
            }
        }
        return new ArrayList<>(set);
    }

    public static boolean isGranted(String... permissions) {
        Context context = EAppUtils.getApp();
        for (String permission : expand(permissions)) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static SharedPreferences prefs() {
        return EAppUtils.getApp().getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    /** Records that the user refused the given permissions (or groups) now. */
    public static void markDenied(String... permissions) {
        SharedPreferences.Editor editor = prefs().edit();
        long now = System.currentTimeMillis();
        for (String name : permissions) {
            editor.putLong(name, now);
        }
        editor.apply();
    }

    /** True when any of the names was refused less than the cooldown ago. */
    public static boolean isInDenyCooldown(String... permissions) {
        long now = System.currentTimeMillis();
        for (String name : permissions) {
            long time = prefs().getLong(name, 0);
            if (time > 0 && now - time < DENY_COOLDOWN_MS) {
                return true;
            }
        }
        return false;
    }

    public static void launchAppDetailsSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", EAppUtils.getAppPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        EAppUtils.getApp().startActivity(intent);
    }

    public void request() {
        final List<String> all = expand(mNames);
        List<String> toAsk = new ArrayList<>();
        for (String permission : all) {
            if (!isGranted(permission)) {
                toAsk.add(permission);
            }
        }
        Activity top = EAppUtils.getTopActivity();
        if (toAsk.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !(top instanceof FragmentActivity)) {
            onResult(top);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.mRequest = this;
        fragment.mPermissions = toAsk.toArray(new String[0]);
        fragment.setRetainInstance(true); // a screen turned during the dialog hands the answer to this same instance
        ((FragmentActivity) top).getSupportFragmentManager().beginTransaction()
                .add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    private void onResult(Activity activity) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        List<String> deniedForever = new ArrayList<>();
        for (String permission : expand(mNames)) {
            if (isGranted(permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && !activity.shouldShowRequestPermissionRationale(permission)) {
                    deniedForever.add(permission);
                }
            }
        }
        if (!denied.isEmpty()) {
            markDenied(mNames);
        }
        if (mSimpleCallback != null) {
            if (denied.isEmpty()) {
                mSimpleCallback.onGranted();
            } else {
                mSimpleCallback.onDenied();
            }
        }
        if (mFullCallback != null) {
            if (denied.isEmpty()) {
                mFullCallback.onGranted(granted);
            } else {
                mFullCallback.onDenied(deniedForever, denied);
            }
        }
    }

    /** Asks for the permissions when attached and hands the answer back, then removes itself. */
    public static class RequestFragment extends Fragment {
        EPermissionUtils mRequest;
        String[] mPermissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (mRequest == null || mPermissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(mPermissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            Activity activity = getActivity();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (mRequest != null) {
                mRequest.onResult(activity);
                mRequest = null;
            }
        }
    }
}
