/*
 * Sets up process-wide state when the application starts, before any screen is created: the
 * dependency component that screens inject from, the job manager with its notification job
 * creator, the default HTTPS socket factory, and a count of started screens kept up to date by
 * lifecycle callbacks.
 */
package com.vellatia.apphoarder;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evernote.android.job.JobManager;

import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class ApplicationGlobals extends Application {

    /**
     * Null until onCreate builds it; screens such as ActivityStopOpeningApps reach it through
     * getAppComponent() to inject their members.
     */
    private com.vellatia.apphoarder.di.AppComponent appComponent;

    boolean ready = true;

    // screens started and not yet stopped: the background run ends the process only when there are none
    volatile int startedScreens;

    // installs an SSL context backed by the platform's default trust managers
    public static void useDefaultSslSocketFactory() {
        try {
            SSLContext sc = SSLContext.getInstance("SSL");
            // Null key and trust managers make the context use the platform defaults; if anything
            // throws, the catch swallows it and the previous default factory stays in place.
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
        }
    }

    public com.vellatia.apphoarder.di.AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        com.vellatia.apphoarder.di.AppComponentFactory.Builder builder = com.vellatia.apphoarder.di.AppComponentFactory.builder();
        builder.appModule(new com.vellatia.apphoarder.di.AppModule(this));
        appComponent = builder.build();
        JobManager manager = JobManager.create(this);
        manager.addJobCreator(new NotificationJobCreator());
        useDefaultSslSocketFactory();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {}
            // Each start adds one and each stop removes one, so the count falls back to zero once
            // every started screen has stopped.
            public void onActivityStarted(Activity activity) { startedScreens++; }
            public void onActivityResumed(Activity activity) {}
            public void onActivityPaused(Activity activity) {}
            public void onActivityStopped(Activity activity) { startedScreens--; }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            public void onActivityDestroyed(Activity activity) {}
        });
    }
}
