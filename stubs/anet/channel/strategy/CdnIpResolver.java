// Stand-in for the network SDK's CDN address lookup: it holds no CDN address table, so no host has
// a CDN IP and callers keep the host name.
package anet.channel.strategy;

public class CdnIpResolver {

    public static String getCdnIp(String host) {
        return null;
    }
}
