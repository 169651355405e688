/*
 * Stand-in for the reactive permission library (stream.core, common.permission.core), not served
 * here: it answers true when the permissions are granted, after asking for them if needed, and
 * false when they are refused.
 */
package common.permission.core;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import stream.core.ResultObserver;

public class PermissionTransformer {
    public final Checks checks;
    public final String[] permissions;

    public PermissionTransformer(Checks checks, String[] permissions) {
        this.checks = checks;
        this.permissions = permissions;
    }

    public void apply(ResultObserver observer) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= checks.isGranted(permission);
        }
        if (granted) {
            observer.onNext(true);
            observer.onComplete();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.observer = observer;
        fragment.permissions = permissions;
        checks.activity.getSupportFragmentManager().beginTransaction().add(fragment, "permission_request").commitNow();
    }

    /**
     * Asks for the permissions and answers the observer with the user's choice.
     */
    public static class RequestFragment extends Fragment {
        public ResultObserver observer;
        public String[] permissions;

        @Override
        public void onStart() {
            super.onStart();
            if (permissions != null) {
                requestPermissions(permissions, 42);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] requested, int[] results) {
            boolean granted = results.length > 0;
            for (int result : results) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            permissions = null;
            observer.onNext(granted);
            observer.onComplete();
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
