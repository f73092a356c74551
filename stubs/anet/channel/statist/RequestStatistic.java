// Stand-in for the network SDK's statistics of one request, handed to a call factory.
package anet.channel.statist;

public class RequestStatistic {
}
