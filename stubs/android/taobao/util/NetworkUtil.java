// Stand-in for the platform's network helper under its older name (android.taobao.util.NetworkUtil): the same checks
// as NetworkUtils.
package android.taobao.util;

public class NetworkUtil extends NetworkUtils {
}
