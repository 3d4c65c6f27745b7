package com.vellatia.apphoarder;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Member injector for AppHoarder. Each injection fills settings and apiService with a fresh
 * provider get(), and whether those are shared instances depends on the providers.
 */
public final class ServiceInjector implements MembersInjector<AppHoarder> {
    private final Provider<Preferences> settingsProvider;
    private final Provider<ApiService> serviceProvider;

    public ServiceInjector(Provider<Preferences> settingsProvider, Provider<ApiService> serviceProvider) {
        this.settingsProvider = settingsProvider;
        this.serviceProvider = serviceProvider;
    }

    public static MembersInjector<AppHoarder> create(Provider<Preferences> settingsProvider, Provider<ApiService> serviceProvider) {
        return new ServiceInjector(settingsProvider, serviceProvider);
    }

    @Override
    public void injectMembers(AppHoarder instance) {
        // A null instance is rejected before any provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.settings = settingsProvider.get();
        instance.apiService = serviceProvider.get();
    }
}
