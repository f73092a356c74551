package com.taobao.taopai.business.bean.tracker;

import com.taobao.tixel.dom.v1.TixelDocument;

import java.util.Map;

/**
 * One report of the mission tracker: the action's usability, the mission it belongs to, what the
 * session works on and, in the debounced re-send, performance and render statistics.
 */
public class TrackerModel {

    public Usability usability;

    public Map<String, String> bizInfo;

    public String fileSource;

    public String mediaType;

    public String missionId;

    public String missionType;

    public String subMissionId;

    public int deviceLevel;

    public TixelDocument document;

    public Performance performance;

    public Render render;
}
