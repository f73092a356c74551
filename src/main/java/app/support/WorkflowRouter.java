/*
 * Maps the route names used in workflow descriptions to page URLs and back, and parses a JSON
 * workflow description into WorkflowRoute graphs. The static block and register fill the two
 * static maps, and register adds each pair in both directions. lookupPage and resolveRoute read
 * the name-to-URL map and return an empty string for unknown names. parseWorkflows parses the
 * JSON, then buildGraph turns each workflow's pages and actions into nodes and edges.
 */
package app.support;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.bizrouter.grap.model.WorkFlowData;
import com.taobao.taopai.business.util.RouteUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

public class WorkflowRouter {
    /**
     * Maps a route name to a page URL; start and end map to themselves.
     */
    static private HashMap<String,String> pageIdsByRoute = new HashMap<>(32);
    /**
     * Reverse of pageIdsByRoute, mapping a page URL back to its route name.
     */
    static private HashMap<String,String> routesById = new HashMap<>(32);

    static {
        // 开始
        pageIdsByRoute.put("start", "start");
        // 结束
        pageIdsByRoute.put("end", "end");

        pageIdsByRoute.put("record", RouteUrls.RECORD);
        pageIdsByRoute.put("videoPicker", RouteUrls.VIDEO_PICKER);
        pageIdsByRoute.put("imagePicker", RouteUrls.IMAGE_PICKER);
        pageIdsByRoute.put("videoEdit", RouteUrls.VIDEO_EDIT);
        pageIdsByRoute.put("imageEditOld", RouteUrls.IMAGE_EDIT_OLD);
        pageIdsByRoute.put("videoPreview", RouteUrls.VIDEO_PREVIEW);
        pageIdsByRoute.put("musicChoose", RouteUrls.MUSIC_CHOOSE);
        pageIdsByRoute.put("musicDetail", RouteUrls.MUSIC_DETAIL);
        pageIdsByRoute.put("clipLocal", RouteUrls.CLIP_LOCAL);
        pageIdsByRoute.put("imagePreview", RouteUrls.IMAGE_PREVIEW);
        pageIdsByRoute.put("merge", RouteUrls.MERGE);
        pageIdsByRoute.put("selectMusic",RouteUrls.SELECT_MUSIC);
        pageIdsByRoute.put("musicCategory",RouteUrls.MUSIC_CATEGORY);
        pageIdsByRoute.put("templateLocal",RouteUrls.TEMPLATE_LOCAL);
        pageIdsByRoute.put("templateEdit",RouteUrls.TEMPLATE_EDIT);
        pageIdsByRoute.put("videoCover",RouteUrls.VIDEO_COVER);
        pageIdsByRoute.put("imageClip",RouteUrls.IMAGE_CLIP);
        // 开始
        routesById.put("start", "start");
        // 结束
        routesById.put("end", "end");

        routesById.put(RouteUrls.RECORD, "record");
        routesById.put(RouteUrls.VIDEO_PICKER, "videoPicker");
        routesById.put(RouteUrls.IMAGE_PICKER, "imagePicker");
        routesById.put(RouteUrls.VIDEO_EDIT, "videoEdit");
        routesById.put(RouteUrls.IMAGE_EDIT_OLD, "imageEditOld");
        routesById.put(RouteUrls.VIDEO_PREVIEW, "videoPreview");
        routesById.put(RouteUrls.MUSIC_CHOOSE, "musicChoose");
        routesById.put(RouteUrls.MUSIC_DETAIL, "musicDetail");
        routesById.put(RouteUrls.MUSIC_CATEGORY, "musicCategory");
        routesById.put(RouteUrls.CLIP_LOCAL, "clipLocal");
        routesById.put(RouteUrls.IMAGE_PREVIEW, "imagePreview");
        routesById.put(RouteUrls.MERGE, "merge");
        routesById.put(RouteUrls.SELECT_MUSIC,"selectMusic");
        routesById.put(RouteUrls.TEMPLATE_LOCAL,"templateLocal");
        routesById.put(RouteUrls.TEMPLATE_EDIT,"templateEdit");
        routesById.put(RouteUrls.VIDEO_COVER,"videoCover");
        routesById.put(RouteUrls.IMAGE_CLIP,"imageClip");

        // register can be called here because both static maps are initialized above this block.
        register("templateLocalSingle", RouteUrls.TEMPLATE_LOCAL_SINGLE);

        register("flatRecord", RouteUrls.FLAT_RECORD);
        register("flatAlbum", RouteUrls.FLAT_ALBUM);
        register("relatedGoods", RouteUrls.RELATED_GOODS);
    }

    public static void register(String key, String value) {
        // A null or empty key or value is ignored. A repeated key or value replaces the earlier
        // entry in that map.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        pageIdsByRoute.put(key, value);
        routesById.put(value,key);
    }

    @NonNull
    public static String lookupPage(String route) {
        String page = pageIdsByRoute.get(route);
        // Unknown or null routes give an empty string, never null.
        return page != null?page:"";
    }

    public WorkflowSet parseWorkflows(String data) {
        WorkflowSet workflowSet = new WorkflowSet();
        TaopaiLog.error("tester", "parse------>" + data);
        // fastjson may return null here, and buildGraph treats that as having no workflows.
        WorkFlowData scheme1 = JSON.parseObject(data, WorkFlowData.class);
        buildGraph(scheme1, workflowSet);
        return workflowSet;
    }

    private void buildGraph(WorkFlowData scheme1, WorkflowSet workflowSet) {
        // Nothing is added for a null or empty description, so the caller gets an empty set.
        if (scheme1 == null || workflowSet == null || scheme1.getWorkflows() == null || scheme1.getWorkflows().size() == 0) {
            return;
        }
        List<String[]> stringList;
        for (WorkFlowData.WorkflowsBean workflowsBean : scheme1.getWorkflows()) {
            WorkflowRoute.GraphBuilder graphBuilder = new WorkflowRoute.GraphBuilder();
            // LinkedHashSet keeps nodes in first-seen order and drops repeats, and a page name is
            // added before its action destinations.
            HashSet<String> nodes = new LinkedHashSet<>();
            stringList = new ArrayList<>();
            for (WorkFlowData.WorkflowsBean.PagesBean pagesBean : workflowsBean.getPages()) {
                nodes.add(pagesBean.getName());
                for (WorkFlowData.WorkflowsBean.PagesBean.ActionsBean actionsBean : pagesBean.getActions()) {
                    nodes.add(actionsBean.getDestination());
                    // Each edge is {source page, destination, action name}.
                    stringList.add(new String[]{pagesBean.getName(), actionsBean.getDestination(), actionsBean.getName()});
                }
            }
            graphBuilder.withNodes(nodes);
            graphBuilder.withEdges(stringList);
            WorkflowRoute workflowRoute = graphBuilder.build();
            workflowRoute.setWorkflowData(workflowsBean);
            // A workflow with the same id as an earlier one replaces it.
            workflowSet.workflows.put(workflowsBean.getId(), workflowRoute);
        }
    }

    @NonNull
    public static String resolveRoute(String pgcRoute) {
        if (TextUtils.isEmpty(pgcRoute)) {
            return "";
        }
        String route = pageIdsByRoute.get(pgcRoute);
        return route != null ? route : "";
    }
}
