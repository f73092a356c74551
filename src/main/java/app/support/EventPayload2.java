package app.support;

import java.util.Map;

/**
 * An event sent through the EventDispatcher2: its name and optional parameters.
 */
public class EventPayload2 {

    public String name;

    public Map<String, String> params;
}
