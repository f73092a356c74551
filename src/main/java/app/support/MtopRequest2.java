package app.support;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * An mtop request with the class its response data is read into.
 */
public class MtopRequest2 extends MtopRequest {
    public Class<?> responseClass;
}
