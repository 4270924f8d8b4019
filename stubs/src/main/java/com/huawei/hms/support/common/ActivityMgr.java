// Stand-in for the Huawei HMS SDK's activity tracker: the real SDK cannot be had; this lets the app's code run.
// It follows activity lifecycles from init(Application), or from its first use (then it only knows activities
// resumed after that); when the process's application changes (a host starting the app again) it starts over.
package com.huawei.hms.support.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public enum ActivityMgr implements Application.ActivityLifecycleCallbacks {
    INST;

    private Application application;
    private WeakReference<Activity> current = new WeakReference<>(null);

    public synchronized void init(Application application) {
        if (this.application == null && application != null) {
            this.application = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /** The activity resumed last and not yet destroyed, or null. */
    public synchronized Activity getCurrentActivity() {
        try {
            Application now = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (now != application) {
                // A new process (a host may start the app again): forget the old one's activities.
                application = null;
                current = new WeakReference<>(null);
                init(now);
            }
        } catch (ReflectiveOperationException e) {
            return null;
        }
        return current.get();
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
