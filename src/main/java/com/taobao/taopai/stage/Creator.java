/*
 * Single-method factory that builds a result of type R from one argument of type A.
 */
package com.taobao.taopai.stage;

public
interface Creator<A, R> {
    R create(A arg);
}
