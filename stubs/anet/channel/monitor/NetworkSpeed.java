// Stand-in for the network SDK's speed grade (anet.channel.monitor.NetworkSpeed): how fast data comes in now.
package anet.channel.monitor;

public enum NetworkSpeed {
    Slow,
    Fast
}
