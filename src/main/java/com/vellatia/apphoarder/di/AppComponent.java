/*
 * Declares the injection entry points, one for each class that receives shared objects. Each class
 * passes itself in, as MainActivity does in onCreate, and its fields are set when the call
 * returns. AppComponentFactory implements it.
 */
package com.vellatia.apphoarder.di;

import com.vellatia.apphoarder.ActivitySettings;
import com.vellatia.apphoarder.ActivityStopOpeningApps;
import com.vellatia.apphoarder.AppFilterSettings;
import com.vellatia.apphoarder.AppHoarder;
import com.vellatia.apphoarder.AppListAdapter;
import com.vellatia.apphoarder.MainActivity;
import com.vellatia.apphoarder.NotificationJob;

/**
 * Fills the injected fields of the app's classes. Made once by ApplicationGlobals through
 * AppComponentFactory.builder().
 */
public interface AppComponent {
    void inject(AppHoarder hoarder);

    void inject(NotificationJob job);

    void inject(ActivitySettings activity);

    void inject(MainActivity activity);

    void injectMembers(ActivityStopOpeningApps activity);

    void injectMembers(AppFilterSettings filterSettings);

    void injectMembers(AppListAdapter adapter);
}
