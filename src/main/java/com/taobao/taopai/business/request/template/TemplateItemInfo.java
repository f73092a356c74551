/*
 * Serializable summary of one template, with the display fields kept as strings.
 */
package com.taobao.taopai.business.request.template;

import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class TemplateItemInfo implements Serializable {

    public static transient volatile IpChange $ipChange;
    public String categoryDesc;
    public String designerNick;
    public String duration;
    public boolean free;
    public String logoUrl;
    public String name;
    public String templateTypeDesc;
    public String tid;

    public void setIsFree(String string) {
    	IpChange change = $ipChange;
    	if (change != null && change instanceof IpChange) {
    		change.ipc$dispatch("setIsFree.(Ljava/lang/String;)V", new Object[]{this, string});
    		return;
    	}
        // free becomes true only for exactly "1"; any other string or null gives false.
        this.free = "1".equals(string);
    }
}
