package com.vellatia.apphoarder;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the members of {@link ActivityStopOpeningApps}.
 */
public final class ActivityStopOpeningAppsInjector implements MembersInjector<ActivityStopOpeningApps> {
  private final Provider<DonationHelper> settingsProvider;

  public ActivityStopOpeningAppsInjector(Provider<DonationHelper> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<ActivityStopOpeningApps> create(
      Provider<DonationHelper> settingsProvider) {
    return new ActivityStopOpeningAppsInjector(settingsProvider);
  }

  @Override
  public void injectMembers(ActivityStopOpeningApps instance) {
    // A null target throws before the field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // settingsProvider supplies a DonationHelper, and that value is stored in the settings field.
    instance.settings = settingsProvider.get();
  }
}
