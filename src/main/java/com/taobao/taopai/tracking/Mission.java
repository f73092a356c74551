package com.taobao.taopai.tracking;

/**
 * A capture or edit mission as the tracking reports it: its id (from the server or made on the
 * device) and the sequence of its sub-missions.
 */
public class Mission {

    public final String id;

    private final int sequence;

    public Mission(String id, int sequence) {
        this.id = id;
        this.sequence = sequence;
    }

    public int getSubMissionId() {
        return sequence;
    }
}
