/*
 * Dagger members injector for ActivitySettings. It fills four fields of the instance, each from
 * its own Provider, by calling get() on that provider at injection time. create only forwards to
 * the constructor. injectMembers throws NullPointerException on a null instance before it touches
 * any provider.
 */
package com.vellatia.apphoarder;

import android.content.Context;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Injects the members of {@link ActivitySettings}.
 */
public final class ActivitySettingsInjector implements MembersInjector<ActivitySettings> {
  private final Provider<c.b.a.a.a.c_2> billingProvider;

  private final Provider<DonationHelper> storeProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AppSettings> prefsProvider;

  public ActivitySettingsInjector(
      Provider<c.b.a.a.a.c_2> billingProvider,
      Provider<DonationHelper> storeProvider,
      Provider<Context> contextProvider,
      Provider<AppSettings> prefsProvider) {
    this.billingProvider = billingProvider;
    this.storeProvider = storeProvider;
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
  }

  public static MembersInjector<ActivitySettings> create(
      Provider<c.b.a.a.a.c_2> billingProvider,
      Provider<DonationHelper> storeProvider,
      Provider<Context> contextProvider,
      Provider<AppSettings> prefsProvider) {
    return new ActivitySettingsInjector(billingProvider, storeProvider, contextProvider, prefsProvider);
  }

  @Override
  public void injectMembers(ActivitySettings instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are queried in this order, so if one get() throws, the fields after it stay unset.
    instance.billing = billingProvider.get();
    instance.state = storeProvider.get();
    instance.appContext = contextProvider.get();
    instance.settings = prefsProvider.get();
  }
}
