// Stands in for RxPermissions (RxJava 2): asks the Activity for runtime permissions through a headless
// support Fragment and emits one Permission per name.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            // Names that are already granted are emitted at once and the rest only after the
            // answer, so the emission order can differ from the argument order, which the library
            // keeps.
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(activity, name) == PackageManager.PERMISSION_GRANTED) {
                    emitter.onNext(new Permission(name, true, false));
                } else {
                    missing.add(name);
                }
            }
            if (missing.isEmpty()) {
                emitter.onComplete();
                return;
            }
            fragment().request(missing.toArray(new String[0]), (names, results) -> {
                for (int i = 0; i < names.length; i++) {
                    boolean granted = i < results.length && results[i] == PackageManager.PERMISSION_GRANTED;
                    emitter.onNext(new Permission(names[i], granted,
                            !granted && ActivityCompat.shouldShowRequestPermissionRationale(activity, names[i])));
                }
                emitter.onComplete();
            });
        });
    }

    private RxPermissionsFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        return fragment;
    }
}
