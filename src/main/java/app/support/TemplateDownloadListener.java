/*
 * Reacts to template download results: it logs finished templates, failed templates and item
 * failures through the monitor adapter, re-parses every registered component whose type equals the
 * render service's name, and asks for a refresh when at least one template finished. It only acts
 * once setServiceLocator and setRefreshCallback have supplied their collaborators and the render
 * service is still held; clear drops the locator and service, after which results are ignored.
 */
package app.support;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collection;

public class TemplateDownloadListener implements DownloadListener {

    public static transient volatile IpChange $ipChange;

    /**
     * Set through setServiceLocator; null until then and after clear.
     */
    private ServiceLocator3 serviceLocator;

    private DownloadRefreshCallback refreshCallback;

    private DinamicXRenderService cellStore;

    public TemplateDownloadListener(DinamicXRenderService cellStore) {
        this.cellStore = cellStore;
    }

    @Override
    public void onNotificationListener(DownloadResult result) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onNotificationListener.(Ltb/byl;)V", new Object[]{this, result});

        } else if (serviceLocator == null || cellStore == null || result == null || refreshCallback == null) {

        } else {

            // The three logging steps each catch their own exceptions, so a logging failure never
            // stops the re-parse and refresh below.
            logTemplates(result);
            logDownloadFailures(result);
            logItemFailures(result);

            // The cast assumes the locator returns an EngineContext for EngineContext.class.
            Collection<ComponentInfo> list = ((EngineContext) serviceLocator.getService(EngineContext.class)).getComponentRegistry().getComponents().values();
            // 更新 cellStore 中类型相同的组件
            for (ComponentInfo contentInfo : list) {
                // E.g. a service named "x" re-parses only components whose type is "x"; a null
                // component type never matches.
                if (cellStore.getServiceName().equals(contentInfo.getType())) {
                    cellStore.parseComponentInfo(contentInfo);
                }
            }

            // Refresh is requested only when at least one template finished, and always with
            // false.
            if (result.finishedTemplates != null && result.finishedTemplates.size() > 0) {
                refreshCallback.onRefresh(false);
            }

        }


    }

    private void logTemplates(DownloadResult result) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ltb/byl;)V", new Object[]{this, result});
        } else {
            try {
                if (result.finishedTemplates != null) {
                    for (com.taobao.android.dinamicx.template.download.f contentInfo : result.finishedTemplates) {
                        Liquid.getInstance().getMonitorAdapter().sendEvent("Template", contentInfo.toString());
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private void logDownloadFailures(DownloadResult result) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Ltb/byl;)V", new Object[]{this, result});
        } else {
            try {
                // Each failed template is sent as its own event with its toString as the value.
                if (result.failedTemplates != null) {
                    for (com.taobao.android.dinamicx.template.download.f contentInfo : result.failedTemplates) {
                        Liquid.getInstance().getMonitorAdapter().sendEventWithValue("Template", "donwload_fail", contentInfo.toString());
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    private void logItemFailures(DownloadResult result) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("c.(Ltb/byl;)V", new Object[]{this, result});
        } else {
            try {
                if (result.failures != null) {
                    for (DownloadFailure contentInfo : result.failures) {
                        // Failures whose error is null are skipped.
                        if (contentInfo.error != null) {
                            Liquid.getInstance().getMonitorAdapter().sendEventWithValue("Template", "donwload_fail", contentInfo.toString());
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public void setRefreshCallback(DownloadRefreshCallback refreshCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ltb/ddl$a;)V", new Object[]{this, refreshCallback});
        } else {
            this.refreshCallback = refreshCallback;
        }
    }

    public void setServiceLocator(ServiceLocator3 serviceLocator) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ltb/fnq;)V", new Object[]{this, serviceLocator});
        } else {
            this.serviceLocator = serviceLocator;
        }
    }

    /**
     * refreshCallback is kept; dropping the locator and render service is enough to disable
     * onNotificationListener.
     */
    public void clear() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
        } else {
            serviceLocator = null;
            cellStore = null;
        }
    }

    /**
     * Called after a notification that finished at least one template; this class always passes
     * false.
     */
    public interface DownloadRefreshCallback {
        void onRefresh(boolean fromRetry);
    }
}
