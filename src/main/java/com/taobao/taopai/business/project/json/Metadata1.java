package com.taobao.taopai.business.project.json;

import com.taobao.tixel.dom.Metadata;

import java.io.Serializable;

/**
 * The document metadata as a draft's project1.json holds it.
 */
public class Metadata1 implements Metadata, Serializable {

    /** The key of the draft the document was restored from; null for a new one. */
    public String draftKey;

    /** The picture taken for the project (a photo's file). */
    public String coverPath;
}
