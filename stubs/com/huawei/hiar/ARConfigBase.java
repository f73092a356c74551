// Stand-in for the HiAR engine's session configuration base.
package com.huawei.hiar;

public class ARConfigBase {
    public enum FocusMode {
        AUTO_FOCUS, FIXED_FOCUS
    }

    public enum PlaneFindingMode {
        DISABLED, ENABLE, HORIZONTAL_ONLY, VERTICAL_ONLY
    }

    private FocusMode focusMode = FocusMode.FIXED_FOCUS;
    private PlaneFindingMode planeFindingMode = PlaneFindingMode.ENABLE;

    public void setFocusMode(FocusMode focusMode) {
        this.focusMode = focusMode;
    }

    public void setPlaneFindingMode(PlaneFindingMode planeFindingMode) {
        this.planeFindingMode = planeFindingMode;
    }

    public PlaneFindingMode getPlaneFindingMode() {
        return planeFindingMode;
    }
}
