// Stand-in for the open security guard SDK: the static-data encryption component.
package com.alibaba.wireless.security.open.staticdataencrypt;

public interface IStaticDataEncryptComponent {
    String staticSafeDecrypt(int mode, String keyAlias, String value, String authCode);

    String staticSafeEncrypt(int mode, String keyAlias, String value, String authCode);
}
