// Stand-in for the network SDK's listener kinds; anetwork.channel.d inherits the response-code
// listener from here, so callers name it d.d.
package anetwork.channel;

import java.util.List;
import java.util.Map;

public interface ListenerTypes {

    interface d extends anetwork.channel.d {

        /**
         * The status and headers, before the body; the return value is not used here.
         */
        boolean onResponseCode(int code, Map<String, List<String>> headers, Object context);
    }
}
