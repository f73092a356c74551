package app.support;

import com.taobao.android.detail.sdk.model.node.TradeNode;
import com.taobao.android.detail.sdk.vmodel.widget.WidgetViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The bottom bar's model (bottom_bar): the hint banner over the bar, an optional countdown to
 * countdownEnd (ms, server time), and the row of widgets, the last roundCount of them in rounded
 * containers.
 */
public class BottomBarWidgetModel extends BaseMainViewModel {
    public TradeNode.HintBanner banner;
    public boolean showCountdown;
    public long countdownEnd;
    public List<WidgetViewModel> widgets = new ArrayList<>();
    public int roundCount;

    @Override
    public int getViewModelType() {
        return ModuleTypes.T_BOTTOM_BAR;
    }
}
