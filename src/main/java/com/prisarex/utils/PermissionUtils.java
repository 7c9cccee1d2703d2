/*
 * Checks runtime permissions and, when any are missing, asks the system for them; the result is
 * true only when everything is already granted. False means a request was made or a toast was
 * shown instead. Any outcome arrives later in the activity's or fragment's permission callback
 * under the given requestCode.
 */
package com.prisarex.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

//权限申请
public class PermissionUtils {
    /**
     * 拥有多个权限时申请权限
     */
    public static boolean checkPermission(Activity mActivity, String[] permissions, int requestCode) {
        List<String> needRequestPermissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (ContextCompat.checkSelfPermission(mActivity, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissionList.add(permission);
            }
        }
        // The request passes the whole permissions array, granted ones included; the list only
        // decides whether to ask at all.
        if (needRequestPermissionList.size() > 0) {
            ActivityCompat.requestPermissions(mActivity, permissions, requestCode);
            return false;
        }
        return true;
    }

    public static boolean checkPermission(Fragment mFragment, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(mFragment.requireContext(), permission)
                != PackageManager.PERMISSION_GRANTED) {
            // When the user has denied before, a toast replaces a new request, and false is still
            // returned.
            if (mFragment.shouldShowRequestPermissionRationale(permission)) {
                NativeJavaClass.Toast("已经拒绝该权限");
            } else {
                mFragment.requestPermissions(new String[]{permission}, requestCode);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * @return true 全部授权, false 部分未授权
     */
    public static boolean checkPermission(Fragment mFragment, int requestCode, String... permissions) {
        List<String> needRequestPermissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mFragment.requireContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                needRequestPermissionList.add(permission);
            }
        }

        if (needRequestPermissionList.size() == 0) {
            return true;
        }

        // If any missing permission was denied before, a toast names the first such permission and
        // nothing is requested.
        for (String permission : needRequestPermissionList) {
            if (mFragment.shouldShowRequestPermissionRationale(permission)) {
                NativeJavaClass.Toast("您已经拒绝该权限,请在系统设置中打开" + permission + "权限");
                return false;
            }
        }

        // Only the missing permissions are requested. For example, asking for camera and storage
        // with camera already granted requests storage alone.
        mFragment.requestPermissions(needRequestPermissionList.toArray(new String[needRequestPermissionList.size()]), requestCode);

        return false;
    }

}
