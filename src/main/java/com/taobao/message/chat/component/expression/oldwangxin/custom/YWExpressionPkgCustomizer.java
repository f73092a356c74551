/*
 * Supplies the fixed resource ids, client name and seller flag that the expression package screens
 * ask an IExpressionPkgCustomizer for. It also builds the intent that opens
 * CustomExpressionManageActivity, carrying the account and a package identity as extras.
 */
package com.taobao.message.chat.component.expression.oldwangxin.custom;

import android.content.Context;
import android.content.Intent;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.customexpression.CustomExpressionManageActivity;

public class YWExpressionPkgCustomizer implements IExpressionPkgCustomizer {

    /**
     * Extra key under which getCustomExpressionManageActivityIntent stores the package identity.
     */
    static public final String PACKAGEID = "packageId";

    @Override
    public int getDownloadButtonBackgroundColorResId() {
        // Shares one resource id with getCustomExpressionManageTextColorResId, so both report the
        // same colour.
        return 2131100035;
    }

    @Override
    public int getCustomExpressionManageTextColorResId() {
        return 2131100035;
    }

    @Override
    public int getSelectedCheckboxResId() {
        return 2131231188;
    }

    @Override
    public int getManageActivityEmptyImageResId() {
        return 2131231192;
    }

    @Override
    public int getStoreActivityEmptyImageResId() {
        return 2131231193;
    }

    @Override
    public Intent getCustomExpressionManageActivityIntent(Context ctx,
                                                          Account account, long identity) {
        Intent intent = new Intent(ctx, CustomExpressionManageActivity.class);
        // The account and identity travel as intent extras, so whatever reads them must use these
        // exact keys.
        intent.putExtra("EXTRA_USER_CONTEXT_KEY", account);
        intent.putExtra(PACKAGEID, identity);
        return intent;
    }

    @Override
    public String getExpressionClientName() {
        return "ShouTao";
    }

    @Override
    public boolean isSeller(Account account) {
        // Answers false for every account, including null.
        return false;
    }
}
