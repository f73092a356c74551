package com.taobao.message.chat.component.expression.oldwangxin.custom;

import android.content.Context;
import android.content.Intent;

import com.taobao.message.chat.component.expression.oldwangxin.Account;

/**
 * What an app sets for its expression pages: the colours and images of the store and manager, the page that manages
 * the user's own stickers, the client name and whether an account is a seller's.
 */
public interface IExpressionPkgCustomizer {
    int getDownloadButtonBackgroundColorResId();

    int getCustomExpressionManageTextColorResId();

    int getSelectedCheckboxResId();

    int getManageActivityEmptyImageResId();

    int getStoreActivityEmptyImageResId();

    Intent getCustomExpressionManageActivityIntent(Context ctx, Account account, long identity);

    String getExpressionClientName();

    boolean isSeller(Account account);
}
