package com.taobao.message.chat.component.expression.oldwangxin.roam;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionPkgManager;

import java.util.List;

/** The user's packages that follow the user (roaming): a package added in the store joins the end of the list. */
public class RoamCenter {
    private static final RoamCenter INSTANCE = new RoamCenter();

    public static RoamCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void addShopToRoam(Account account, ExpressionPkg expressionPkg) {
        List<ExpressionPkg> pkgs = ExpressionPkgManager.getExpressionPkgs(account);
        for (ExpressionPkg pkg : pkgs) {
            if (pkg.getId().equals(expressionPkg.getId())) {
                return;
            }
        }
        pkgs.add(expressionPkg);
        ExpressionPkgManager.saveExpressionPkgs(account, pkgs);
    }
}
