// Stand-in for the RxPermissions library (RxJava 1 flavour): no registry serves it; this small replacement lets the
// app's code run. request emits, when subscribed, true only if every permission is granted (checked with
// ContextCompat.checkSelfPermission); when some are missing it emits false and asks the system for them, so a later
// request can succeed.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class RxPermissions {
    public static final int REQUEST_CODE = 4242;

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(() -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (!missing.isEmpty() && !activity.isFinishing()) {
                ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
            }
            return missing.isEmpty();
        });
    }
}
