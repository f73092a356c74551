// Stand-in for the Pissarro photo editor SDK's entry: only the mixture-mode switch the message kit sets.
package com.taobao.android.pissarro;

public class Pissarro {
    private static final Pissarro INSTANCE = new Pissarro();
    private boolean mixtureMode;

    public static Pissarro instance() {
        return INSTANCE;
    }

    public void setMixtureMode(boolean mixtureMode) {
        this.mixtureMode = mixtureMode;
    }

    public boolean isMixtureMode() {
        return mixtureMode;
    }
}
