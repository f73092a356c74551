/*
 * Builds URLs by appending UTF-8 encoded key=value pairs and picks the separator from the text
 * already present; addParams merges a URL's existing query into a parameter map and rebuilds the
 * URL from that map.
 */
package app.support;

import java.net.URLEncoder;
import java.util.Map;

/**
 *  构建支持 query 参数的字符串
 */

public class UrlBuilder2 {

   private StringBuilder builder;

   public UrlBuilder2(String str) {
        builder = new StringBuilder(str);
   }

   public UrlBuilder2 append(String key, String value) {
        builder.append(getSeparator());
        try {
            builder.append(URLEncoder.encode(key, "UTF-8"));
            builder.append("=");
            builder.append(URLEncoder.encode(value, "UTF-8"));
        } catch (Exception ignore) {
        }
        return this;
   }

   @Override
   public String toString() {
       return builder.toString();
   }

    /**
     * Returns nothing after a trailing '?' or '&', '&' once any '?' exists, otherwise '?'; for
     * example "p" followed by a=1 and b="x y" gives "p?a=1&b=x+y".
     */
    private String getSeparator() {
        char c = lastChar(builder);
        if ('?' == c || '&' == c) {
            return "";
        } else {
            int index = builder.indexOf("?");
            if (index >=0) {
                return "&";
            } else {
                return "?";
            }
        }
    }

    private char lastChar(StringBuilder builder) {
        return  builder.charAt(builder.length()-1);
    }


    public static String addParams(String source, Map<String, String>params) {
        if (params == null || params.size()==0) {
            return source;
        }
        String query = null;
        String path = null;
        // Exactly one '?' yields a path and a query; with none or more than one, only the text
        // before the first '?' is kept as the path.
        String[] parts = source.split("\\?");
        if (parts.length==2) {
            path = parts[0];
            query = parts[1];
        } else {
            path = parts[0];
        }

        if (!EmptyUtils2.isEmpty(query)) {
            String [] plist = query.split("&");
            for (String pitem : plist) {
                if (EmptyUtils2.isEmpty(pitem)) {
                    continue;
                }
                String [] pset = pitem.split("=");
                if (pset != null && pset.length == 2
                        && !EmptyUtils2.isEmpty(pset[0])
                        && !EmptyUtils2.isEmpty(pset[1])) {
                    // Only pairs with a single '=' and non-empty sides are kept, and they
                    // overwrite the caller's map entries for the same key; the output order
                    // follows the map's key iteration.
                    params.put(pset[0], pset[1]);
                }
            }
        }
        UrlBuilder2 builder = new UrlBuilder2(path);
        for (String key : params.keySet()) {
            builder.append(key, params.get(key));
        }
        return builder.toString();
    }
}
