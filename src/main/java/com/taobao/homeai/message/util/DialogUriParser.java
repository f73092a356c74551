/*
 * Pulls the peer user ID out of a dialog URI for two host formats, returning an empty string when
 * neither format matches or decoding throws.
 */
package com.taobao.homeai.message.util;

import android.net.Uri;
import android.taobao.util.ByteDecoder;

public final class DialogUriParser {
    public static String parseDialogParam(String uriDest) {
        //处理buyerID
        Uri uri = Uri.parse(uriDest);
        String fragment = uri.getFragment();
        String toBuyerId = "";
        // For the first host, the fragment must contain "dialog", and the second hyphen-separated
        // piece is decoded. For example, fragment "dialog-abc" passes "abc".
        if ("h5.m.taobao.com".equals(uri.getHost()) && fragment != null && fragment.indexOf("dialog") >= 0) {
            try {
                String[] params = fragment.split("-");
                if (params != null && params.length >=
                        2 && params[1] != null) {
                    String tempBuyerId = params[1];
                    toBuyerId = IdDecoder.decodeToString(tempBuyerId.getBytes());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("im.m.taobao.com".equals(uri.getHost()) && uri.getPath() != null && uri.getPath().indexOf("ww_dialog") >= 0) {
            // If to_user is absent, getBytes throws a NullPointerException, which the catch
            // swallows, so the result stays empty. Otherwise the decoded bytes are read as GBK
            // text.
            String tempBuyerId = uri.getQueryParameter("to_user");
            try {
                toBuyerId = new String(ByteDecoder.decode(tempBuyerId.getBytes()), "GBK");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return toBuyerId;
    }
}
