/*
 * Supplies AppFilterSettings with its AppSettings store by assigning prefs from the provider each
 * time injectMembers is called.
 */
package com.vellatia.apphoarder;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class AppFilterSettingsInjector implements MembersInjector<AppFilterSettings> {
    private final Provider<AppSettings> settingsProvider;

    public AppFilterSettingsInjector(Provider<AppSettings> settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public static MembersInjector<AppFilterSettings> create(
            Provider<AppSettings> settingsProvider) {
        return new AppFilterSettingsInjector(settingsProvider);
    }

    @Override
    public void injectMembers(AppFilterSettings instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Must run before reloadSettings or any load helper, since they all read prefs.
        instance.prefs = settingsProvider.get();
    }
}
