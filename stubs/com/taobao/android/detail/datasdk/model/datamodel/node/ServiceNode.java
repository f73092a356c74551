// Stand-in for the detail SDK's service node (com.taobao.android.detail.datasdk.model.datamodel.node): an item's
// services, each with its options, and the service items with their sub-items.
package com.taobao.android.detail.datasdk.model.datamodel.node;

import java.util.List;

public class ServiceNode {
    public List<Service> services;
    public List<ServiceItem> serviceItems;

    public static class Service {
        public String serviceId;
        public List<Option> options;

        public static class Option {
            public String optionId;
        }
    }

    public static class ServiceItem {
        public List<SubItem> subItems;

        public static class SubItem {
            public String name;
        }
    }
}
