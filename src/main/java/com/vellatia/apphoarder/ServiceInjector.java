package com.vellatia.apphoarder;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Member injector for AppHoarder. Each injection fills prefs and apiService with a fresh
 * provider get(), and whether those are shared instances depends on the providers.
 */
public final class ServiceInjector implements MembersInjector<AppHoarder> {
    private final Provider<AppSettings> settingsProvider;
    private final Provider<DonationHelper> serviceProvider;

    public ServiceInjector(Provider<AppSettings> settingsProvider, Provider<DonationHelper> serviceProvider) {
        this.settingsProvider = settingsProvider;
        this.serviceProvider = serviceProvider;
    }

    public static MembersInjector<AppHoarder> create(Provider<AppSettings> settingsProvider, Provider<DonationHelper> serviceProvider) {
        return new ServiceInjector(settingsProvider, serviceProvider);
    }

    @Override
    public void injectMembers(AppHoarder instance) {
        // A null instance is rejected before any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.prefs = settingsProvider.get();
        instance.apiService = serviceProvider.get();
    }
}
