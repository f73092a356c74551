package com.taobao.taopai.business.request.recordtag;

import java.io.Serializable;

/**
 * One record tag of the record page: a take is filed under the chosen one.
 */
public class TagModel implements Serializable {
    public String id;
    public String name;
    public boolean selected;
}
