/*
 * Copies the headers, status code and body bytes of a network-layer response into a new
 * RVHttpResponse.
 */
package app.support;

import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;

import java.io.ByteArrayInputStream;

public class ResponseConverter {

    public static RVHttpResponse convert(anetwork.channel.h networkError) {
        RVHttpResponse RVHttpResponse = new RVHttpResponse();
        RVHttpResponse.setHeaders(networkError.getConnHeadFields());
        RVHttpResponse.setStatusCode(networkError.getStatusCode());
        // Without body bytes the response stream is left unset rather than set to an empty stream.
        if (networkError.getBytedata() != null) {
            RVHttpResponse.setResStream(new ByteArrayInputStream(networkError.getBytedata()));
        }
        return RVHttpResponse;
    }

}
