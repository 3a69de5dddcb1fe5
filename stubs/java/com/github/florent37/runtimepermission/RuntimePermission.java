// Stand-in for com.github.florent37.runtimepermission.RuntimePermission (RuntimePermission library): asks Android for permissions through a headless fragment.
package com.github.florent37.runtimepermission;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RuntimePermission {

    public interface ResponseCallback {
        void onResponse(PermissionResult result);
    }

    private static final String TAG = "runtime_permission_fragment";
    private static final int REQUEST_CODE = 23;

    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();
    private ResponseCallback onAccepted;
    private ResponseCallback onDenied;
    private ResponseCallback onForeverDenied;

    private RuntimePermission(FragmentActivity activity) {
        this.activity = activity;
    }

    public static RuntimePermission askPermission(FragmentActivity activity) {
        return new RuntimePermission(activity);
    }

    FragmentActivity getActivity() {
        return activity;
    }

    public RuntimePermission request(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public RuntimePermission onAccepted(ResponseCallback callback) {
        this.onAccepted = callback;
        return this;
    }

    public RuntimePermission onDenied(ResponseCallback callback) {
        this.onDenied = callback;
        return this;
    }

    public RuntimePermission onForeverDenied(ResponseCallback callback) {
        this.onForeverDenied = callback;
        return this;
    }

    public void ask() {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            onResult(new ArrayList<>(permissions), new ArrayList<>(), new ArrayList<>());
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.runtimePermission = this;
        fragment.toAsk = missing.toArray(new String[0]);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
    }

    void onResult(List<String> accepted, List<String> denied, List<String> foreverDenied) {
        PermissionResult result = new PermissionResult(this);
        if (denied.isEmpty() && foreverDenied.isEmpty()) {
            if (onAccepted != null) {
                onAccepted.onResponse(result);
            }
        } else if (!foreverDenied.isEmpty()) {
            if (onForeverDenied != null) {
                onForeverDenied.onResponse(result);
            }
        } else if (onDenied != null) {
            onDenied.onResponse(result);
        }
    }

    /** Receives the system's answer to the request. */
    public static class PermissionFragment extends Fragment {
        RuntimePermission runtimePermission;
        String[] toAsk;

        @Override
        public void onResume() {
            super.onResume();
            if (toAsk != null) {
                requestPermissions(toAsk, REQUEST_CODE);
                toAsk = null;
            } else if (runtimePermission == null) {
                // recreated by the system without its request: nothing to answer
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> accepted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            List<String> foreverDenied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    accepted.add(permissions[i]);
                } else if (shouldShowRequestPermissionRationale(permissions[i])) {
                    denied.add(permissions[i]);
                } else {
                    foreverDenied.add(permissions[i]);
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            RuntimePermission permission = runtimePermission;
            runtimePermission = null;
            permission.onResult(accepted, denied, foreverDenied);
        }
    }
}
