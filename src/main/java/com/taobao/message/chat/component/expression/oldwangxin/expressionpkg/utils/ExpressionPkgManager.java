/*
 * Stores each user's package list as a JSON array string under one key, in a SharedPreferences
 * file named after the user id. getExpressionPkgs parses it back into ExpressionPkg objects in
 * stored order, and saveExpressionPkgs writes the full list over it. Both are static and open the
 * preferences on each call. The singleton instance only serves the customizer.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.custom.IExpressionPkgCustomizer;
import com.taobao.message.chat.component.expression.oldwangxin.custom.YWExpressionPkgCustomizer;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.kit.util.Env;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The expression packages a user has, in the user's order, kept in SharedPreferences per user.
 */
public class ExpressionPkgManager {
    private static final String KEY = "pkgs";
    private static final ExpressionPkgManager INSTANCE = new ExpressionPkgManager();

    private final IExpressionPkgCustomizer customizer = new YWExpressionPkgCustomizer();

    public static ExpressionPkgManager getInstance() {
        return INSTANCE;
    }

    /** The app's look of the expression pages. */
    public IExpressionPkgCustomizer getExpressionPkgCustomizer() {
        return customizer;
    }

    private static SharedPreferences prefs(Account account) {
        // The user id is part of the file name, so each account has its own list.
        return Env.getApplication().getSharedPreferences("ExpressionPkgs_" + account.getUserId(), Context.MODE_PRIVATE);
    }

    public static List<ExpressionPkg> getExpressionPkgs(Account account) {
        List<ExpressionPkg> pkgs = new ArrayList<>();
        try {
            // A missing key reads as an empty array, so a user with nothing saved gets an empty
            // list.
            JSONArray array = new JSONArray(prefs(account).getString(KEY, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject pkg = array.getJSONObject(i);
                // getString throws when id is missing, while optString gives name and logoUrl a
                // default instead of failing.
                pkgs.add(new ExpressionPkg(pkg.getString("id"), pkg.optString("name"), pkg.optString("logoUrl")));
            }
        } catch (JSONException e) {
            android.util.Log.e("ExpressionPkgManager", "bad package list", e);
        }
        return pkgs;
    }

    /** Keeps these packages, in this order, as the user's. */
    public static void saveExpressionPkgs(Account account, List<ExpressionPkg> pkgs) {
        JSONArray array = new JSONArray();
        try {
            for (ExpressionPkg pkg : pkgs) {
                array.put(new JSONObject().put("id", pkg.getId()).put("name", pkg.getName()).put("logoUrl", pkg.getLogoUrl()));
            }
        } catch (JSONException e) {
            // A JSON error becomes an unchecked exception, so the method declares none.
            throw new IllegalStateException(e);
        }
        // apply updates the preferences in memory at once and writes to disk later; the whole
        // stored list is replaced.
        prefs(account).edit().putString(KEY, array.toString()).apply();
    }
}
