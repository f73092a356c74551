// Stand-in for the analytics LogField: the names of the standard fields of a tracking record.
package com.alibaba.analytics.core.model;

public enum LogField {
    PAGE,
    EVENTID,
    ARG1,
    ARG2,
    ARG3,
    ARGS,
    IMEI
}
