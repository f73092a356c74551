/*
 * Immutable holder for a DNS request outcome: a code, success or failure, plus payload data.
 */
package app.support;

public class DnsResult {

    public final int code;

    public final Object data;

    /**
     * dns请求失败.
     */
    public static final int DNSFAIL = 0;
    public static final int DNSSUCCESS = 1;


    public DnsResult(int resultCode, Object datas) {
        code = resultCode;
        data = datas;
    }
}
