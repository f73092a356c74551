package com.taobao.taopai.business.session;

import android.content.Context;

import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.tracking.Mission;
import com.taobao.tixel.api.session.SessionUsage;

import java.util.Map;

/**
 * One capture or edit mission of the app, in its context: the mission it reports under, the
 * page's step in it and what the page uses the session for.
 */
public abstract class MissionSession {

    private final Context context;

    private Mission mission;

    private SubMission subMission;

    private SessionUsage usage;

    public MissionSession(Context context, Mission mission) {
        this.context = context;
        this.mission = mission;
    }

    public Context getContext() {
        return context;
    }

    public Mission getMission() {
        return mission;
    }

    public SubMission getSubMission() {
        return subMission;
    }

    public void setSubMission(SubMission subMission) {
        this.subMission = subMission;
    }

    public SessionUsage getUsage() {
        return usage;
    }

    public void setUsage(SessionUsage usage) {
        this.usage = usage;
    }

    public abstract Project getProject();

    /**
     * The business the mission runs for (scene, code, type), as the link gave it.
     */
    public abstract Map<String, String> getBizInfo();

    public abstract FaceCollector getFaceCollector();

    public abstract CompositorCollector getCompositorCollector();
}
