/*
 * Applies a deploy response's operations to the stored pages, one update per operation, then saves
 * once.
 */
package tb;

import com.taobao.ranger3.biz.DeployResponse;
import com.taobao.ranger3.data.OperationData;
import com.taobao.ranger3.data.Pages;
import com.taobao.ranger3.data.RangerData;

import java.util.List;

/**
 * 应用实验操作：页面前置配置已更新，实验失效；全部应用后保存一次
 */
public class DataApplier {

    public void apply(DeployResponse.Data data) {
        if (data != null && data.operations != null) {
            applyAll(data.operations);
        }
    }

    public void applyAll(List<OperationData> operations) {
        Pages pages = RangerData.GetPages();
        for (OperationData op : operations) {
            if (op != null) {
                // Null entries are skipped; each update passes false with the operation's page and
                // experiment ids.
                pages.update(false, op.pageId, op.expId);
            }
        }
        // An empty list saves nothing, while a list of only nulls still saves.
        if (!operations.isEmpty()) {
            pages.save();
        }
    }
}
