package com.taobao.taopai.business.request.template;

import java.io.Serializable;

/**
 * The data of a template-detail request (mtop.alibaba.tspeditor.videotemplate.get). No screen
 * asks for a template yet, so it names no field.
 */
public class TempDetailParams implements Serializable {
}
