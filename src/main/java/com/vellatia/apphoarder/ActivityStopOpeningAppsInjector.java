package com.vellatia.apphoarder;

/**
 * Injects the members of {@link ActivityStopOpeningApps}.
 */
public final class ActivityStopOpeningAppsInjector implements d.b_2<ActivityStopOpeningApps> {
  private final e.a.a<ApiService> settingsProvider;

  public ActivityStopOpeningAppsInjector(e.a.a<ApiService> settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  public static d.b_2<ActivityStopOpeningApps> create(
      e.a.a<ApiService> settingsProvider) {
    return new ActivityStopOpeningAppsInjector(settingsProvider);
  }

  @Override
  public void a(ActivityStopOpeningApps instance) {
    // A null target throws before the field is assigned.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // settingsProvider supplies an ApiService, and that value is stored in the settings field.
    instance.settings = settingsProvider.get();
  }
}
