package com.alibaba.triver.ebiz.model;

import java.io.Serializable;

/**
 * One delivery address of the user, by its id.
 */
public class DeliverAddrInfo implements Serializable {

    public String deliverId;
}
