package com.alibaba.triver.kit.favor;

import java.io.Serializable;

/**
 * A mini-app's service account, as the answer's data.result gives it; nothing reads its fields.
 */
public class GetServiceAccountResult implements Serializable {
}
