package com.alibaba.emas.datalab;

/**
 * The businesses whose stages the datalab keeps.
 */
public enum DatalabBizType {
    zcache
}
