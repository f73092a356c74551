/*
 * Small helpers for parsing URLs on Android: they read the host or the seller_nick query parameter
 * and strip the query, returning a fallback instead of throwing on empty or unparsable input.
 */
package app.support;

import android.net.Uri;
import android.text.TextUtils;

public class UriUtils3 {

    /**
     * 获取url的host
     * @param url String
     * @return String 返回host
     */
    public static String getHost(String url) {
        Uri u = parseUri(url);

        // Null, empty or host-less URLs all give "", e.g. "/path/only" gives "".
        return u == null || u.getHost() == null || "".equals(u.getHost()) ? "" : u.getHost();
    }


    /**
     * 获取url的seller_nick
     * @param url String
     * @return String 返回seller_nick
     */
    public static String getSellerNick(String url) {
        Uri u = parseUri(url);
        String sellerNick = "";

        if(u == null) {
            return sellerNick;
        }

        try {
            // Opaque URIs such as "mailto:a" have no query parameters, so they are skipped and
            // fall back to the default.
            if(u.isHierarchical()) {
                sellerNick = u.getQueryParameter("seller_nick");
            }

        } catch(Exception e) {
            e.printStackTrace();
        }

        // A missing or empty seller_nick yields the fixed value "test_seller", never null.
        return  TextUtils.isEmpty(sellerNick) ? "test_seller" : sellerNick ;
    }


    /**
     * 安全的转换成URI对象
     * @param url String
     * @return Uri
     */
    public static Uri parseUri(String url) {
        Uri u = null;

        if(TextUtils.isEmpty(url)) {
            return u;
        }

        try {

            u = Uri.parse(url);

        } catch(Exception e) {

            e.printStackTrace();

        }

        return u;
    }

    /**
     * 对于?后面包含参数的url去除后面的参数
     * @param urlWithQuery String 包含参数
     * @return String 返回不包含参数的Url
     */
    public static String stripQuery(String urlWithQuery) {
        if (TextUtils.isEmpty(urlWithQuery)) {
            return urlWithQuery;
        }

        Uri u = Uri.parse(urlWithQuery);
        if (u == null) {
            return urlWithQuery;
        }

        String query = u.getQuery();
        if (!TextUtils.isEmpty(query)) {
            //这里需要注意的是query和?之间不能有空格，否则就无法拼接成功！
            return urlWithQuery.replace("?" + query, "");
        }

        return urlWithQuery;
    }

}
