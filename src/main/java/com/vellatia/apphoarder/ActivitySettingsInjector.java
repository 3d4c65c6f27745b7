package com.vellatia.apphoarder;

import android.content.Context;

/**
 * Injects the members of {@link ActivitySettings}.
 */
public final class ActivitySettingsInjector implements d.b_2<ActivitySettings> {
  private final e.a.a<c.b.a.a.a.c_2> billingProvider;

  private final e.a.a<ApiService> storeProvider;

  private final e.a.a<Context> contextProvider;

  private final e.a.a<Preferences> prefsProvider;

  public ActivitySettingsInjector(
      e.a.a<c.b.a.a.a.c_2> billingProvider,
      e.a.a<ApiService> storeProvider,
      e.a.a<Context> contextProvider,
      e.a.a<Preferences> prefsProvider) {
    this.billingProvider = billingProvider;
    this.storeProvider = storeProvider;
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static d.b_2<ActivitySettings> create(
      e.a.a<c.b.a.a.a.c_2> billingProvider,
      e.a.a<ApiService> storeProvider,
      e.a.a<Context> contextProvider,
      e.a.a<Preferences> prefsProvider) {
    return new ActivitySettingsInjector(billingProvider, storeProvider, contextProvider, prefsProvider);
  }

  @Override
  public void a(ActivitySettings instance) {
    // A null target throws before any field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() on every provider. storeProvider fills state and prefsProvider
    // fills settings, so the field names do not match the provider names.
    instance.billing = billingProvider.get();
    instance.state = storeProvider.get();
    instance.appContext = contextProvider.get();
    instance.settings = prefsProvider.get();
  }
}
