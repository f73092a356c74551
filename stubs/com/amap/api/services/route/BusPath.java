// Stand-in for the AMap search SDK's bus path: its steps in order.
package com.amap.api.services.route;

import java.util.ArrayList;
import java.util.List;

public class BusPath extends Path {

    private final List<BusStep> steps = new ArrayList<>();

    public List<BusStep> getSteps() {
        return steps;
    }
}
