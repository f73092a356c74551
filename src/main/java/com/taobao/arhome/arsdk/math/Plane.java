/*
 * Plane holds only the PlaneSide enum, which names three cases: BACK, ONPLANE and FRONT.
 */
package com.taobao.arhome.arsdk.math;

public class Plane {
    public enum PlaneSide {
        BACK,
        ONPLANE,
        FRONT
    }

}
