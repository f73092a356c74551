/*
 * Sends tracking events for cells. beforeMountView reports an exposure once per cell, tags the
 * cell under EXPOSE_KEY, and passes a 1-based position of the cell within a list taken from the
 * cell. onClick reads the cell's "clickParam" object and sends a click through ErrorReporter2.
 * Valid exposures that arrive while visible is false are queued in pendingTasks and run in order
 * when onVisibleChanged(true) arrives. ContainerConfig parses the event fields, and any error
 * during reporting is swallowed, so a failed report sends nothing.
 */
package app.support;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExposureTracker3 extends AbstractCellListener {
    public static transient volatile IpChange $ipChange;

    /**
     * An int tag key taken from the string's hash code. A cell carrying a tag under it has already
     * been exposed.
     */
    private static final int EXPOSE_KEY = "expose".hashCode();

    private ContainerParser.ContainerConfig config;
    private ErrorReporter2 reporter;
    /**
     * Starts true, so exposures are sent at once until onVisibleChanged(false) arrives.
     */
    private boolean visible = true;
    // Exposures seen while invisible, replayed once visible again.
    private List<Runnable> pendingTasks;

    public ExposureTracker3(final ContainerParser.ContainerConfig config, ErrorReporter2 reporter) {
        this.config = config;
        this.reporter = reporter;
        pendingTasks = new ArrayList<Runnable>();
    }

    @Override
    public void beforeMountView(final BaseCell cell, final View view) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("beforeMountView.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Landroid/view/View;)V", new Object[]{this, cell, view});
            return;
        }
        if (cell != null && cell.l != null && view != null) {
            // A tagged cell is skipped, so mounting it again does not report twice. The tag is set
            // after reportExpose even if that call swallowed an error, so a failed exposure is not
            // retried.
            if (cell.a(EXPOSE_KEY) == null) {
                int localIndex = 0;
                try {
                    // The index stays 0 when no container is attached, when the list is null, or
                    // when the lookup throws.
                    if (this.getLayoutContainer() != null) {
                        final List<BaseCell> cells = cell.d.c();
                        // Gives a 1-based index: the third cell gives 3. A cell missing from the
                        // list gives -1 + 1 = 0.
                        localIndex = cells != null ? cells.indexOf(cell) + 1 : 0;
                    }
                } catch (Exception ignore) {
                }
                reportExpose(cell.l, view, localIndex);
                cell.a(EXPOSE_KEY, new Object());
            }
        }
    }

    @Override
    public void onClick(final BaseCell cell, final View view) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onClick.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Landroid/view/View;)V", new Object[]{this, cell, view});
            return;
        }
        // Reports from the JSON held in cell.l.
        reportClick(cell.l, view);
    }

    private void reportExpose(final JSONObject cell, final View view, final int index) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;Landroid/view/View;I)V", new Object[]{this, cell, view, new Integer(index)});
            return;
        }
        if (cell != null) {
            try {
                // Parses the whole cell JSON, whereas clicks parse only its "clickParam". If this
                // returns null, the next access throws and the catch below ends the report
                // silently.
                final ClickParams params = this.config.parseClickParams(cell);

                if (cell.containsKey("utParams")) {
                    if (params.utParams != null) {
                        // Keys from the cell's own utParams are merged over the parsed ones, so on
                        // a conflict the cell's value wins.
                        params.utParams.putAll(cell.getObject("utParams", Map.class));
                    } else {
                        params.utParams = cell.getObject("utParams", Map.class);
                    }

                    // Also writes localIndex into the cell's JSON itself. When the cell has no
                    // utParams, a new object holding only localIndex is added, so the change stays
                    // in the cell data.
                    JSONObject jsonObject = cell.getJSONObject("utParams");
                    jsonObject.put("localIndex", String.valueOf(index));
                } else {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("localIndex", String.valueOf(index));
                    cell.put("utParams", jsonObject);
                }
                if (params.utParams == null) {
                    params.utParams = new HashMap<String, String>();
                }
                // index is set only if absent, while localIndex is always overwritten. For example
                // utParams {"index":"7"} at position 3 sends index "7" and localIndex "3".
                if (!params.utParams.containsKey("index")) {
                    params.utParams.put("index", String.valueOf(index));
                }
                params.utParams.put("localIndex", String.valueOf(index));

                if (params.isValid()) {
                    if (visible) {
                        // Visible: the event goes straight to Liquid's monitor adapter. Hidden: a
                        // task holding the same params object is queued instead.
                        Liquid.getInstance().getMonitorAdapter().sendEventWithParams(params.eventName, params.eventArg, params.utParams);
                    } else {
                        Runnable task = new Runnable() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void run() {
                                if ($ipChange != null && $ipChange instanceof IpChange) {
                                    $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                    return;
                                }
                                Liquid.getInstance().getMonitorAdapter().sendEventWithParams(params.eventName, params.eventArg, params.utParams);
                            }
                        };
                        pendingTasks.add(task);
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

    private void reportClick(final JSONObject cell, final View view) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;Landroid/view/View;)V", new Object[]{this, cell, view});
            return;
        }
        try {
            // Nothing is reported unless the cell has a "clickParam" entry. Unlike exposures,
            // isValid is not checked here.
            if (cell != null && cell.containsKey("clickParam")) {
                final JSONObject clickParams = cell.getJSONObject("clickParam");
                ClickParams params = this.config.parseClickParams(clickParams);
                if (cell.containsKey("utParams")) {
                    if (params.utParams != null) {
                        params.utParams.putAll(cell.getObject("utParams", Map.class));
                    } else {
                        params.utParams = cell.getObject("utParams", Map.class);
                    }

                }
                // eventIdText must parse as an int. A null or non-numeric value throws, the catch
                // swallows it, and no click is sent.
                reporter.report(params.eventName, Integer.parseInt(params.eventIdText), params.eventArg, params.utParams);
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onVisibleChanged(final boolean visible) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onVisibleChanged.(Z)V", new Object[]{this, new Boolean(visible)});
            return;
        }
        // The flag is stored before the replay, so exposures that arrive after this call are sent
        // directly instead of queued.
        this.visible = visible;
        if (visible) {
            try {
                // Queued tasks run in the order they were added, and the queue is cleared after
                // all of them have run.
                if (pendingTasks.size() > 0) {
                    for (Runnable task : pendingTasks) {
                        task.run();
                    }
                    pendingTasks.clear();
                }
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * No superclass method is routed, so every name reaches the throw.
     */
    public static Object ipc$super(ExposureTracker3 tracker, String methodName, Object... args) throws InstantReloadException {
        methodName.hashCode();
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName,
                Integer.valueOf(methodName.hashCode()), "tb/dcx"));
    }

    /**
     * This override, like onLongClick and unMountView below, does nothing beyond the forwarding
     * check.
     */
    @Override
    public void afterMountView(final BaseCell cell, final View view) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("afterMountView.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Landroid/view/View;)V", new Object[]{this, cell, view});
        }
    }

    @Override
    public void onLongClick(final BaseCell cell, final View view) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onLongClick.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Landroid/view/View;)V", new Object[]{this, cell, view});
        }
    }

    @Override
    public void unMountView(final BaseCell cell, final View view) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("unMountView.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Landroid/view/View;)V", new Object[]{this, cell, view});
        }
    }
}
