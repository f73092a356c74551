/*
 * Serializable holder for one image string, which lets a Category that references it serialize
 * too.
 */
package com.taobao.tphome.mall.model;

import java.io.Serializable;

public class Image implements Serializable {
    public String image;
}
