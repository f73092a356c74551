// Stand-in for the user SDK's login page customisation (com.ali.user.mobile.common.api.LoginApprearanceExtensions): the app's own login fragments and dialog helper.
package com.ali.user.mobile.common.api;

public class LoginApprearanceExtensions {

    private Class fullyCustomizeLoginFragment;
    private Class fullyCustomizeMobileLoginFragment;
    private Class dialogHelper;
    private boolean needHelp = true;

    public boolean needHelp() {
        return needHelp;
    }

    public void setNeedHelp(boolean needHelp) {
        this.needHelp = needHelp;
    }

    public boolean isNeedToolbar() {
        return true;
    }

    public boolean needLoginBackButton() {
        return true;
    }

    public boolean needCountryModule() {
        return true;
    }

    public boolean needRegister() {
        return true;
    }

    public Class getFullyCustomizeLoginFragment() {
        return fullyCustomizeLoginFragment;
    }

    public void setFullyCustomizeLoginFragment(Class fragment) {
        this.fullyCustomizeLoginFragment = fragment;
    }

    public Class getFullyCustomizeMobileLoginFragment() {
        return fullyCustomizeMobileLoginFragment;
    }

    public void setFullyCustomizeMobileLoginFragment(Class fragment) {
        this.fullyCustomizeMobileLoginFragment = fragment;
    }

    public Class getDialogHelper() {
        return dialogHelper;
    }

    public void setDialogHelper(Class dialogHelper) {
        this.dialogHelper = dialogHelper;
    }
}
