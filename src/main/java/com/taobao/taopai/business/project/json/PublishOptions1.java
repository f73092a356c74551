package com.taobao.taopai.business.project.json;

import java.io.Serializable;

/**
 * What the publish form does besides publishing: keep a copy in the gallery, and the topic the
 * video joins.
 */
public class PublishOptions1 implements Serializable {

    public boolean saveToDCIM;

    public String topicId;

    public String topicName;
}
