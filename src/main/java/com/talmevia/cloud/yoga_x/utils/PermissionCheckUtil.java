/*
 * Checks a set of runtime permissions for an activity and asks for all the missing ones in a
 * single request.
 */
package com.talmevia.cloud.yoga_x.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionCheckUtil {

    /**
     * The answer arrives in the activity's onRequestPermissionsResult with this request code. A
     * false return means the caller has to wait for that answer.
     */
    private static final int REQUEST_CODE_PERMISSIONS = 100;

    /**
     * True when every permission is granted; otherwise asks the user for the missing ones and
     * returns false.
     */
    public static boolean checkPermissions(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array leaves missing empty, so the method returns true without
        // asking.
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), REQUEST_CODE_PERMISSIONS);
        return false;
    }
}
