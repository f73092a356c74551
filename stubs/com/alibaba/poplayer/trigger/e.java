// Stand-in for the PopLayer popup SDK: the request to show one page pop (its config and the event that asked).
package com.alibaba.poplayer.trigger;

public class e {

    private final BaseConfigItem config;
    private final Event event;

    public e(BaseConfigItem config, Event event) {
        this.config = config;
        this.event = event;
    }

    public BaseConfigItem u() {
        return config;
    }

    public Event getEvent() {
        return event;
    }
}
