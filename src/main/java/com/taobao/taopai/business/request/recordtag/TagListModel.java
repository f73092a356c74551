package com.taobao.taopai.business.request.recordtag;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The answer of mtop.alibaba.tspeditor.videomaterial.taopai.tag: the record page's tags.
 */
public class TagListModel implements Serializable {
    public ArrayList<TagModel> result;
}
