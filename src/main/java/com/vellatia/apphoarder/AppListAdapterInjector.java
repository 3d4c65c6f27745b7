/*
 * Supplies AppListAdapter with its AppSettings by assigning settings from the provider each time
 * injectMembers is called.
 */
package com.vellatia.apphoarder;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AppListAdapterInjector implements MembersInjector<AppListAdapter> {
    private final Provider<AppSettings> settingsProvider;

    public AppListAdapterInjector(Provider<AppSettings> settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public static MembersInjector<AppListAdapter> create(Provider<AppSettings> settingsProvider) {
        return new AppListAdapterInjector(settingsProvider);
    }

    @Override
    public void injectMembers(AppListAdapter instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Must run before any row is bound, because binding reads settings.localCurrency.
        instance.settings = settingsProvider.get();
    }
}
