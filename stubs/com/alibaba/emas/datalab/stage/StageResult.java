// Stand-in for the EMAS datalab SDK's StageResult: the value of one stage of a business.
package com.alibaba.emas.datalab.stage;

public class StageResult {
    public String value;

    public StageResult(String value) {
        this.value = value;
    }
}
