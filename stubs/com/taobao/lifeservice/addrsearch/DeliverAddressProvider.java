// Stand-in for the life-service SDK's address search: only the address the location page hands back
// (extra "deliverSearch"), with the name and address the publish form shows.
package com.taobao.lifeservice.addrsearch;

import java.io.Serializable;

public class DeliverAddressProvider {

    public static class ArriveAddressInfo implements Serializable {
        public String name;
        public String address;
    }
}
