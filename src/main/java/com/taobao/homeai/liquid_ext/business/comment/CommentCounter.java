/*
 * Holds a single mutable static integer counter, starting at zero.
 */
package com.taobao.homeai.liquid_ext.business.comment;

public class CommentCounter {
    public  static int count = 0;
}
