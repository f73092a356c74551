// Stand-in for the mtop SDK's request statistics: which API and business a request served, when it
// started and how long the server stand-in took to answer it.
package mtopsdk.mtop.util;

public class MtopStatistics {
    private final String api;
    private final int bizId;
    private final long startTime = System.currentTimeMillis();
    private long totalTime;

    public MtopStatistics(String api, int bizId) {
        this.api = api;
        this.bizId = bizId;
    }

    /** Marks the arrival of the answer. */
    public void end() {
        totalTime = System.currentTimeMillis() - startTime;
    }

    /** The transport's share: the server stand-in answers in-process, so it is the whole round trip. */
    public String getNetworkStats() {
        return "netType=local,oneWayTime=" + totalTime;
    }

    @Override
    public String toString() {
        return "MtopStatistics[api=" + api + ", bizId=" + bizId + ", startTime=" + startTime
                + ", totalTime=" + totalTime + "]";
    }
}
