package com.taobao.taopai.business.draft;

/**
 * Has no fields or methods, so instances carry no data.
 */
public class DraftPlaceholder {
}
