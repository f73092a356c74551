// Stand-in for the network SDK's exception stat event (obfuscated name a): module e, point f,
// detail d, committed to the SDK's monitor.
package anet.channel.statist;

public class a_2 {
    public String d;
    public String e;
    public String f;
}
