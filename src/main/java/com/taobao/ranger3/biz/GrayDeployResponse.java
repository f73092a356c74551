/*
 * Declares no fields, so parsing keeps nothing from the reply body.
 */
package com.taobao.ranger3.biz;

public class GrayDeployResponse implements IDataObject {
}
