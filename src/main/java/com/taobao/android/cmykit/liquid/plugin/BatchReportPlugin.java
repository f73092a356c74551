/*
 * Reports each post or video cell's postId to the state hub only once, the first time its view is
 * mounted. After reporting, the cell gets a tag under home_post_key. A later mount of the same
 * cell object finds that tag and skips the report.
 */
package com.taobao.android.cmykit.liquid.plugin;

import android.view.View;

import com.taobao.android.cmykit.R;
import com.taobao.android.statehub.StateHubManager;
import com.tmall.wireless.tangram3.structure.BaseCell;

import app.support.AbstractCellListener;

public class BatchReportPlugin extends AbstractCellListener {


    public BatchReportPlugin(){

    }

    @Override
    public void beforeMountView(BaseCell cell, View view) {

    }

    @Override
    public void afterMountView(BaseCell cell, View view) {
        try {
            if (cell != null && cell.l != null && cell.l.containsKey("contentTypeName")) {
                String contentType = cell.l.getString("contentTypeName");
                String postID = cell.l.getString("postId");
                // The match ignores case, so "Video" or "POST" also counts. Any other content
                // type, and a cell without contentTypeName, is never reported.
                if ("post".equalsIgnoreCase(contentType) || "video".equalsIgnoreCase(contentType)) {
                    Object object = cell.a(R.id.home_post_key);
                    if (object == null) {
                        // The report is sent before the cell is tagged. If report throws, no tag
                        // is set and the next mount tries again.
                        StateHubManager.getInstance().report("batchReport", (Object) postID);
                        cell.a(R.id.home_post_key, new Object());
                    }
                }
            }
        }catch (Exception e){

        }
    }

    @Override
    public void unMountView(BaseCell cell, View view) {

    }

    @Override
    public void onLongClick(BaseCell cell, View view) {

    }

    @Override
    public void onClick(BaseCell cell, View view) {

    }


}
