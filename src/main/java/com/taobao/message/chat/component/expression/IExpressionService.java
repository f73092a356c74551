package com.taobao.message.chat.component.expression;

/**
 * The expression packages of one identity: syncing a package (by its id and roaming id) into the user's roamed set.
 */
public interface IExpressionService {

    interface IRoamPackageParam {
        Long getPid();

        String getRoamId();

        /** Called when the package's expressions changed, so a panel can redraw. */
        void onNotifyUpdate();
    }

    void syncExpressionPkg(IRoamPackageParam param);
}
