// Stand-in for AndPermission (com.yanzhenjie.permission): the answer to a permission request.
package com.yanzhenjie.permission;

public interface PermissionListener {
    void onSucceed(int requestCode);

    void onFailed(int requestCode);
}
