/*
 * A router experiment with its bucket, adding nothing to ExperData.
 */
package com.taobao.ranger3.data;

public class Router extends ExperData {
}
