/*
 * Dagger members injector for MainActivity: it keeps three providers, and each injectMembers call
 * asks every provider for an instance and writes it into a MainActivity field.
 */
package com.vellatia.apphoarder;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class MainActivityMembersInjector implements MembersInjector<MainActivity> {
    private final Provider<AppSettings> settingsProvider;
    private final Provider<c.b.a.a.a.c_2> trackerProvider;
    private final Provider<DonationHelper> databaseProvider;

    public MainActivityMembersInjector(Provider<AppSettings> settingsProvider, Provider<c.b.a.a.a.c_2> trackerProvider,
                                       Provider<DonationHelper> databaseProvider) {
        this.settingsProvider = settingsProvider;
        this.trackerProvider = trackerProvider;
        this.databaseProvider = databaseProvider;
    }

    public static MembersInjector<MainActivity> create(Provider<AppSettings> settingsProvider, Provider<c.b.a.a.a.c_2> trackerProvider,
                                                       Provider<DonationHelper> databaseProvider) {
        return new MainActivityMembersInjector(settingsProvider, trackerProvider, databaseProvider);
    }

    @Override
    public void injectMembers(MainActivity instance) {
        // A null target fails with NullPointerException before any provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Field and provider names differ: trackerProvider fills billing and databaseProvider
            // fills proState. get() runs on every injection, so whether instances are shared
            // depends on each provider.
            instance.prefs = settingsProvider.get();
            instance.billing = trackerProvider.get();
            instance.proState = databaseProvider.get();
        }
    }
}
