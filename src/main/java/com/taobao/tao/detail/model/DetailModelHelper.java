/*
 * An empty subclass whose behaviour all comes from ReservedTypeThree.
 */
package com.taobao.tao.detail.model;

import app.support.ReservedTypeThree;

public class DetailModelHelper extends ReservedTypeThree {
}
