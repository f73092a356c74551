package com.taobao.android.detail.core.request;

import java.io.Serializable;

/**
 * Base of the detail requests' parameters: the request client sends each field as a request parameter.
 */
public class BaseRequestParams implements Serializable {
}
