package com.alibaba.triver.kit.favor;

import java.io.Serializable;

/**
 * A mini-app's service account, as the answer's data.result gives it: the name its messages come under.
 */
public class GetServiceAccountResult implements Serializable {
    public String name;
}
