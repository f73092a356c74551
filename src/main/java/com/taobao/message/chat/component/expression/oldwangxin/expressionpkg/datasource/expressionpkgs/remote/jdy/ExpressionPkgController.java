/*
 * Works out a package's state for the store button from two sources. One is a process-wide set of
 * package numbers now downloading, filled by DownloadUnzipExpressionPkg on the worker thread. The
 * other is the list of the user's packages held by ExpressionPkgManager.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.remote.jdy;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionPkgManager;
import com.taobao.message.chat.component.expression.oldwangxin.Account;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Where a store package stands for its user: 2 not added, 3 added (in the user's packages), 4 downloading.
 */
public class ExpressionPkgController {
    /**
     * Synchronized because the worker thread writes it while other threads may read it.
     */
    private static final Set<Long> DOWNLOADING = Collections.synchronizedSet(new HashSet<Long>());

    public static void setDownloading(long shopId, boolean downloading) {
        if (downloading) {
            DOWNLOADING.add(shopId);
        } else {
            DOWNLOADING.remove(shopId);
        }
    }

    public int getExpressionPkgStatus(ExpressionPkg expressionPkg) {
        // Checked first, so a package being downloaded reports 4 even if it is already in the
        // user's list. getShopId parses the id, so a non-numeric id throws NumberFormatException.
        if (DOWNLOADING.contains(expressionPkg.getShopId())) {
            return 4;
        }
        // Without a user the list cannot be looked up, so the result is 2.
        if (expressionPkg.getUserId() != null) {
            for (ExpressionPkg pkg : ExpressionPkgManager.getExpressionPkgs(new Account(expressionPkg.getUserId()))) {
                // Packages match by their id text, not by object identity.
                if (pkg.getId().equals(expressionPkg.getId())) {
                    return 3;
                }
            }
        }
        return 2;
    }
}
