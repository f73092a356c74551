// Stand-in for the mtop SDK's network settings of one request: the HTTP method it goes with.
package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MethodEnum;

public class MtopNetworkProp {
    public MethodEnum method = MethodEnum.GET;
}
