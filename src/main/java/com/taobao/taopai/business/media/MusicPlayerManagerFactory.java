/*
 * Dagger factory for MusicPlayerManager. Both get() and newInstance() build a new manager from the
 * Project the provider returns at that call, and create() is a static shortcut for the
 * constructor.
 */
package com.taobao.taopai.business.media;

import com.taobao.taopai.business.project.Project;

public final class MusicPlayerManagerFactory implements dagger.internal.Factory {

  private final javax.inject.Provider<Project> projectProvider;

  @Override
  public Object get() {
    return newInstance();
  }

  public MusicPlayerManagerFactory(javax.inject.Provider<Project> projectProvider) {
    this.projectProvider = projectProvider;
  }

  public MusicPlayerManager newInstance() {
    return new MusicPlayerManager(projectProvider.get());
  }

  public static MusicPlayerManagerFactory create(javax.inject.Provider<Project> projectProvider) {
    return new MusicPlayerManagerFactory(projectProvider);
  }
}
