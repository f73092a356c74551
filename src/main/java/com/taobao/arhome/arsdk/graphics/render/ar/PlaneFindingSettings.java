/*
 * Keeps one plane-finding mode, which is ALL until setFindingMode replaces it; the getter returns
 * whatever was last stored, including null.
 */
package com.taobao.arhome.arsdk.graphics.render.ar;

public class PlaneFindingSettings {

    private ARPlaneFindingMode findingMode = ARPlaneFindingMode.ALL;

    public void setFindingMode(ARPlaneFindingMode findingMode) {
        this.findingMode = findingMode;
    }

    public ARPlaneFindingMode getFindingMode() {
        return this.findingMode;
    }
}
