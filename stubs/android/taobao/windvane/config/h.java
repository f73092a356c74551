// Stand-in for the WindVane hybrid web container SDK: start parameters (ttid, imsi, imei, utdid, app key, secret, tag, version, UC keys).
package android.taobao.windvane.config;

public class h {

    /** ttid */
    public String a;
    /** imsi */
    public String b;
    /** imei */
    public String c;
    /** utdid */
    public String d;
    /** app key */
    public String e;
    /** app secret */
    public String f;
    /** app tag */
    public String g;
    /** app version */
    public String h;
    /** UC kernel keys */
    public String[] i;
}
