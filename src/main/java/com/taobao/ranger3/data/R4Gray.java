/*
 * A gray experiment with its bucket, adding nothing to ExperData.
 */
package com.taobao.ranger3.data;

public class R4Gray extends ExperData {
}
