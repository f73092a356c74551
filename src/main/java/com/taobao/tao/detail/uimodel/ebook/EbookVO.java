/*
 * Serializable e-book view object holding support and purchase flags, the author and a raw size
 * string, which the getter returns formatted as megabytes.
 */
package com.taobao.tao.detail.uimodel.ebook;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.DecimalFormat;

public class EbookVO implements Serializable {

	public boolean isSupported, hasBuy;
	public String author;
	private String size;

	public String getSize() {
		// 文件字节转换为M
		return formatSize(size);
	}

	public void setSize(String size) {
		this.size = size;
	}
	
	/**
	 * Returns "" for null or empty input and treats unparseable text as 0, giving "0.00". For
	 * example, "3145728" / 1024 / 1024 = 3.0 is formatted as "3.00"; the separator follows the
	 * default locale.
	 */
	private String formatSize(String sizeString) {
	    if( TextUtils.isEmpty(sizeString) ) return "";
	    
	    double s;
	    try {
	        s = Double.parseDouble(sizeString);
	    } catch (Exception e) {
	        s = 0;
	    }
	    
	    double m = s / 1024 / 1024;
	    
	    DecimalFormat format = new DecimalFormat("0.00");
	    
	    return format.format(m);
	}

}
