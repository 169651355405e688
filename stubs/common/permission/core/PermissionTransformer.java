/*
 * Stand-in for the RxJava permission library (common.permission.core), not served here: its
 * transformer answers true when the permissions are granted, after asking for them if needed, and
 * false when they are refused.
 */
package common.permission.core;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

public class PermissionTransformer implements ObservableTransformer<Object, Boolean> {
    public final Checks checks;
    public final String[] permissions;

    public PermissionTransformer(Checks checks, String[] permissions) {
        this.checks = checks;
        this.permissions = permissions;
    }

    @Override
    public ObservableSource<Boolean> apply(Observable<Object> upstream) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                boolean granted = true;
                for (String permission : permissions) {
                    granted &= checks.isGranted(permission);
                }
                if (granted) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                RequestFragment fragment = new RequestFragment();
                fragment.emitter = emitter;
                fragment.permissions = permissions;
                checks.activity.getSupportFragmentManager().beginTransaction().add(fragment, "permission_request").commitNow();
            }
        });
    }

    /**
     * Asks for the permissions and answers the observer with the user's choice.
     */
    public static class RequestFragment extends Fragment {
        public ObservableEmitter<Boolean> emitter;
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
            emitter.onNext(granted);
            emitter.onComplete();
            getFragmentManager().beginTransaction().remove(this).commit();
        }
    }
}
