/*
 * Marker type for results, with two empty shared instances.
 */
package com.taobao.android.bifrost.event;

public interface ResultType {

    ResultType SUCCESS = new ResultType() {
    };

    ResultType FAILURE = new ResultType() {
    };

}
