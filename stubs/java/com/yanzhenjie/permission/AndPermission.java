// Replacement for AndPermission (com.yanzhenjie.permission) at the API the app calls: send() asks through the
// support Fragment's own requestPermissions; onRequestPermissionsResult reports onSucceed when every
// permission was granted, else onFailed.
package com.yanzhenjie.permission;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

public class AndPermission {
    public static Request with(Fragment fragment) {
        return new Request(fragment);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions,
                                                  int[] grantResults, PermissionListener listener) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onSucceed(requestCode);
        } else {
            listener.onFailed(requestCode);
        }
    }

    public static class Request {
        private final Fragment mFragment;
        private int mRequestCode;
        private String[] mPermissions;

        Request(Fragment fragment) {
            mFragment = fragment;
        }

        public Request requestCode(int requestCode) {
            mRequestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            mPermissions = permissions;
            return this;
        }

        public void send() {
            mFragment.requestPermissions(mPermissions, mRequestCode);
        }
    }
}
