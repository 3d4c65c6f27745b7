/*
 * Holds the objects handed out by injection. The constructor makes one AppSettings, one
 * DonationHelper and one c.b.a.a.a.c_2 from the application, and each provide method returns that
 * same object on every call.
 */
package com.vellatia.apphoarder.di;

import android.content.Context;

import com.vellatia.apphoarder.AppSettings;
import com.vellatia.apphoarder.ApplicationGlobals;
import com.vellatia.apphoarder.DonationHelper;

/**
 * What the injected fields get: the application as their Context, and one AppSettings, one
 * DonationHelper and one billing processor, made here once and shared by every injection (flags
 * such as ApplicationGlobals.ready and DonationHelper's pass between screens through them).
 */
public class AppModule {
    private final ApplicationGlobals application;
    private final AppSettings settings;
    private final DonationHelper donationHelper;
    private final c.b.a.a.a.c_2 billing;

    /**
     * The three objects are built here, before any injection, each given the application.
     */
    public AppModule(ApplicationGlobals application) {
        this.application = application;
        settings = new AppSettings(application);
        donationHelper = new DonationHelper(application);
        billing = new c.b.a.a.a.c_2(application);
    }

    Context provideContext() {
        return application;
    }

    AppSettings provideAppSettings() {
        return settings;
    }

    DonationHelper provideDonationHelper() {
        return donationHelper;
    }

    c.b.a.a.a.c_2 provideBillingProcessor() {
        return billing;
    }
}
