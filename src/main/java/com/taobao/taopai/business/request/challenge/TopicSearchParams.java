package com.taobao.taopai.business.request.challenge;

import java.io.Serializable;

/**
 * The request data of mtop.gohigh.topic.searchTopic. No screen of this version reads or sets its fields, so it names none.
 */
public class TopicSearchParams implements Serializable {
}
