/*
 * Implements AppComponent by holding one member injector per class, each made once in the
 * constructor from method references to the module's provide methods. Each inject call hands the
 * object to its injector. The Builder must be given an AppModule before build, because the
 * constructor reads the module to create those references.
 */
package com.vellatia.apphoarder.di;

import com.vellatia.apphoarder.ActivitySettings;
import com.vellatia.apphoarder.ActivitySettingsInjector;
import com.vellatia.apphoarder.ActivityStopOpeningApps;
import com.vellatia.apphoarder.ActivityStopOpeningAppsInjector;
import com.vellatia.apphoarder.AppFilterSettings;
import com.vellatia.apphoarder.AppFilterSettingsInjector;
import com.vellatia.apphoarder.AppHoarder;
import com.vellatia.apphoarder.AppListAdapter;
import com.vellatia.apphoarder.AppListAdapterInjector;
import com.vellatia.apphoarder.MainActivity;
import com.vellatia.apphoarder.MainActivityMembersInjector;
import com.vellatia.apphoarder.NotificationJob;
import com.vellatia.apphoarder.NotificationJob_MembersInjector;
import com.vellatia.apphoarder.ServiceInjector;

import dagger.MembersInjector;

/**
 * The AppComponent, joining each class to its member injector, which takes its values from the
 * AppModule given to the builder.
 */
public final class AppComponentFactory implements AppComponent {
    /**
     * Built once per component and reused for every inject call on that class.
     */
    private final MembersInjector<AppHoarder> appHoarderInjector;
    private final MembersInjector<NotificationJob> notificationJobInjector;
    private final MembersInjector<ActivitySettings> activitySettingsInjector;
    private final MembersInjector<MainActivity> mainActivityInjector;
    private final MembersInjector<ActivityStopOpeningApps> stopOpeningAppsInjector;
    private final MembersInjector<AppFilterSettings> filterSettingsInjector;
    private final MembersInjector<AppListAdapter> listAdapterInjector;

    /**
     * The references are bound to module here. A null module makes the first one throw
     * NullPointerException, so build fails if appModule was never set.
     */
    private AppComponentFactory(AppModule module) {
        // AppHoarder's injector is made by ServiceInjector and takes the settings and
        // DonationHelper providers.
        appHoarderInjector = ServiceInjector.create(module::provideAppSettings, module::provideDonationHelper);
        notificationJobInjector = NotificationJob_MembersInjector.create(module::provideAppSettings);
        activitySettingsInjector = ActivitySettingsInjector.create(module::provideBillingProcessor,
                module::provideDonationHelper, module::provideContext, module::provideAppSettings);
        // MainActivity gets the settings, the billing processor and the DonationHelper, which are
        // the types of its prefs, billing and proState fields.
        mainActivityInjector = MainActivityMembersInjector.create(module::provideAppSettings,
                module::provideBillingProcessor, module::provideDonationHelper);
        stopOpeningAppsInjector = ActivityStopOpeningAppsInjector.create(module::provideDonationHelper);
        filterSettingsInjector = AppFilterSettingsInjector.create(module::provideAppSettings);
        listAdapterInjector = AppListAdapterInjector.create(module::provideAppSettings);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(AppHoarder hoarder) {
        appHoarderInjector.injectMembers(hoarder);
    }

    @Override
    public void inject(NotificationJob job) {
        notificationJobInjector.injectMembers(job);
    }

    @Override
    public void inject(ActivitySettings activity) {
        activitySettingsInjector.injectMembers(activity);
    }

    @Override
    public void inject(MainActivity activity) {
        mainActivityInjector.injectMembers(activity);
    }

    @Override
    public void injectMembers(ActivityStopOpeningApps activity) {
        stopOpeningAppsInjector.injectMembers(activity);
    }

    @Override
    public void injectMembers(AppFilterSettings filterSettings) {
        filterSettingsInjector.injectMembers(filterSettings);
    }

    @Override
    public void injectMembers(AppListAdapter adapter) {
        listAdapterInjector.injectMembers(adapter);
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public Builder appModule(AppModule appModule) {
            this.appModule = appModule;
            return this;
        }

        /**
         * Each build makes a new component over the module set on this Builder.
         */
        public AppComponent build() {
            return new AppComponentFactory(appModule);
        }
    }
}
