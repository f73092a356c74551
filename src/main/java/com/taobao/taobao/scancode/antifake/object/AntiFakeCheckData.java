/*
 * Holds the data part of an anti-fake check result and maps its trust code to an AntiFakeTrust
 * value. getDefaultFakeData builds a result marked as fake, with a resource text in place of the
 * certifier line.
 */
package com.taobao.taobao.scancode.antifake.object;

import android.text.TextUtils;

import com.taobao.tao.Globals;
import com.taobao.taobao.R;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 兼容扫码防伪查询 返回结果的data
 */
public class AntiFakeCheckData implements IMTOPDataObject {
    /**可信*/
    private static final String TRUST_VALUE_AUTHENIC = "1";
    /**不可信*/
    private static final String TRUST_VALUE_FAKE = "2";

    public String placeOrigin;
    public String waterMarkUrl;
    public String compatibleLink;
    public String serialNum;
    public String itemName;
    public String paltformLogo;
    public String brandLogo;
    public String trust;//是否可信，1=可信，2＝不可信
    public String scanCount;//验证通过的次数
    public String certificationInfo;//鉴定商和版权方
    public String isvUrl;
    public String productionDate;

    /**
     * TextUtils.equals accepts null, so a null trust yields null rather than throwing. Any code
     * other than "1" or "2", such as "3", also yields null, so callers must handle null.
     */
    public AntiFakeTrust getAntiFakeTrustType() {
        if (TextUtils.equals(TRUST_VALUE_AUTHENIC, trust)) {
            return AntiFakeTrust.AUTHENTIC;
        } else if (TextUtils.equals(TRUST_VALUE_FAKE, trust)) {
            return AntiFakeTrust.FAKE;
        } else {
            return null;
        }
    }
    
    /**
     * Resolved from the application's resources when the class is first loaded, so
     * Globals.getApplication() must already return the application by then.
     */
    private static final String DEFAULT_FAKE_LINE1 = Globals.getApplication().getString(
    	R.string.scancode_antifake_check_data_default_fake_line1);
    private static final String DEFAULT_FAKE_LINE2 = Globals.getApplication().getString(
    	R.string.scancode_antifake_check_data_default_fake_line2);

    /**
     * 默认的用于显示的fake情况。
     */
    public static AntiFakeCheckData getDefaultFakeData() {
        AntiFakeCheckData antiFakeCheckData = new AntiFakeCheckData();
        antiFakeCheckData.trust = TRUST_VALUE_FAKE;
        antiFakeCheckData.certificationInfo = DEFAULT_FAKE_LINE2;
        return antiFakeCheckData;
    }
}
