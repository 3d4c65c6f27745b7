/*
 * Fills NotificationJob's repository field by asking the provider once for each injectMembers
 * call. A null instance throws NullPointerException before the provider is asked.
 */
package com.vellatia.apphoarder;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationJob_MembersInjector implements MembersInjector<NotificationJob> {
  private final Provider<AppSettings> repositoryProvider;

  public NotificationJob_MembersInjector(Provider<AppSettings> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<NotificationJob> create(
      Provider<AppSettings> repositoryProvider) {
    return new NotificationJob_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(NotificationJob instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.repository = repositoryProvider.get();
  }
}
