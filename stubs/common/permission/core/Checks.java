/*
 * Stand-in for the RxJava permission library (common.permission.core), not served here: its
 * transformer answers true when the permissions are granted, after asking for them if needed, and
 * false when they are refused.
 */
package common.permission.core;

import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

public class Checks {
    public static final Object TRIGGER = new Object();
    public final FragmentActivity activity;

    public Checks(FragmentActivity activity) {
        this.activity = activity;
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
