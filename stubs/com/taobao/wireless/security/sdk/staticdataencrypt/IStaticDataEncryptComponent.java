// Stand-in for the security guard SDK: the static-data decryption component.
package com.taobao.wireless.security.sdk.staticdataencrypt;

public interface IStaticDataEncryptComponent {
    String staticSafeDecrypt(int mode, String keyAlias, String value);

    String staticSafeEncrypt(int mode, String keyAlias, String value);
}
