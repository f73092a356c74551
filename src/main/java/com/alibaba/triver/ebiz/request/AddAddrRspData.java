package com.alibaba.triver.ebiz.request;


import java.io.Serializable;

/**
 * The address just added: its id.
 */
public class AddAddrRspData implements Serializable {

    public String deliverId;
}
