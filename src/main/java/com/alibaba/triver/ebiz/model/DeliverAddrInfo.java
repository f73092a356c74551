package com.alibaba.triver.ebiz.model;

import java.io.Serializable;

/**
 * One delivery address of the user, by its id: who receives it, their phone and where.
 */
public class DeliverAddrInfo implements Serializable {

    public String deliverId;
    public String fullName;
    public String mobile;
    public String addressDetail;
}
