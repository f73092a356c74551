// Stand-in for the PopLayer popup SDK: one pre-processed config index of an event.
package com.alibaba.poplayer.trigger.config.model.predeal;

public class PreDealIndexContent {
}
