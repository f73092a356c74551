/*
 * Dagger factory that builds a new ClipTimeline on each get or createTimeline call, fetching the
 * Project from the injected Provider at that moment; create is the static entry point.
 */
package com.taobao.taopai.clip;

import com.taobao.taopai.business.project.Project;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClipTimelineFactory implements Factory<ClipTimeline> {
    private final Provider<Project> projectProvider;

    @Override
    public ClipTimeline get() {
        return createTimeline();
    }

    public ClipTimelineFactory(Provider<Project> projectProvider) {
        this.projectProvider = projectProvider;
    }

    public ClipTimeline createTimeline() {
        return new ClipTimeline(projectProvider.get());
    }

    public static ClipTimelineFactory create(Provider<Project> projectProvider) {
        return new ClipTimelineFactory(projectProvider);
    }
}
