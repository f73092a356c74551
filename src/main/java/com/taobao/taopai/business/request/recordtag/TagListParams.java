package com.taobao.taopai.business.request.recordtag;

import java.io.Serializable;

/**
 * The request data of mtop.alibaba.tspeditor.videomaterial.taopai.tag. No screen of this version reads or sets its fields, so it names none.
 */
public class TagListParams implements Serializable {
}
