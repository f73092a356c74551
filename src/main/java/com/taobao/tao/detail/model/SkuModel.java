/*
 * Extends ReservedTypeTwo and declares an empty CallBack interface.
 */
package com.taobao.tao.detail.model;

import app.support.ReservedTypeTwo;

public class SkuModel extends ReservedTypeTwo  {


    public static interface CallBack{
    }

}
