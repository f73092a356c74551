/*
 * Result holding an int code, 0 for success and 1 for failure, with one shared instance of each.
 * Its SUCCESS and FAILURE hide those of ResultType.
 */
package com.taobao.android.bifrost.event;

public class Result implements ResultType {

    public static final int RESULT_FAILURE = 1;

    public static final int RESULT_SUCCESS = 0;

    public static final Result SUCCESS = new Result(RESULT_SUCCESS);

    public static final Result FAILURE = new Result(RESULT_FAILURE);

    public int code;

    public Result(int code) {
        this.code = code;
    }

}
