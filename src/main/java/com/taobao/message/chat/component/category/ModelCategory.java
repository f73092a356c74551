package com.taobao.message.chat.component.category;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.taobao.message.chat.component.category.model.CategoryModel;
import com.taobao.message.chat.util.DynamicTimeSampleTransformer;
import com.taobao.message.chat.util.ObjectUtil;
import com.taobao.message.chat.util.QuickHandlerScheduler;
import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;
import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.support.conversation.task.FollowData;
import com.taobao.message.support.conversation.task.ReadData;
import com.taobao.message.support.conversation.task.RemindData;
import com.taobao.message.support.conversation.task.StickData;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.facade.NodeDataProvider;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.facade.TreeOpFacadeInterface;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.Task;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ModelCategory implements IModelCategory, IOpCategory {

    private Pipe<SectionEvent> mPipe;

    private Map<String, NodeDataProvider<CategoryModel>> mProviders;
    private Map<String, Boolean> mListen2Event;
    private CompositeDisposable mDisposables;
    private QuickHandlerScheduler mMainScheduler;

    public static final String TREE_ID = "1";

    private static final String FAIL_MSG = "操作失败，请重试";

    public static long sTimeSpan = 300;
    public static long sRebaseTimeSpan = 1500;

    private static final String TAG = "ModelCategory";

    public static class SectionEvent extends ListChangedEvent<CategoryModel> {
        public int section = -1;

        public SectionEvent(List<CategoryModel> models, int type, int offset, int count, int section) {
            super(models, type, offset, count, -1);
            this.section = section;
        }

        public SectionEvent(List<CategoryModel> models, int type, int offset, int count) {
            this(models, type, offset, count, -1);
        }
    }

    public static class IndicatorData {
        public String content;
        public int index = -1;//在分组下的index
    }

    public ModelCategory() {
        mProviders = new ConcurrentHashMap<>(4);
        mListen2Event = new ConcurrentHashMap<>(2);
        mPipe = new Pipe<>();
        mDisposables = new CompositeDisposable();
        mMainScheduler = new QuickHandlerScheduler(new Handler(Looper.getMainLooper()));
    }

    /**
     * 监听各类节点变化事件 & 暴露外部使用
     */
    @Override
    public Observable<SectionEvent> modelPipe() {
        return mPipe.getObservable();
    }

    /**
     * 外部获得sectionEventObservable后主动注册事件
     */
    @Override
    @SuppressLint("CheckResult")
    public void refresh(String identifier, String parentNodeId) {
        GlobalContainer.getInstance().get(DataRecevieStateTracer.class);
        TreeOpFacadeInterface facade = TreeOpFacade.identifier(identifier);
        //注册事件
        if(mListen2Event.get(parentNodeId) == null){
            mListen2Event.put(parentNodeId, true);
            facade.eventBus(TREE_ID, parentNodeId, 2)
                    .compose(new DynamicTimeSampleTransformer<TreeEvent>(sTimeSpan))
                    .flatMap(treeEvent -> {
                        //重新进行拉取
                        return fetchFullModels(identifier, facade, parentNodeId);
                    }).subscribeWith(mPipe);
        }
        //首次进行fetch  后续更新使用event
        Observable<SectionEvent> first = fetchFullModels(identifier, facade, parentNodeId);
        first.subscribeWith(mPipe);
    }

    /**
     * 删除节点·
     */
    @Override
    public void remove(String identifier, CategoryModel categoryModel) {
        Object obj = categoryModel.context;
        if (obj instanceof ContentNode) {
            final String nodeId = ((ContentNode) obj).getNodeId();
            if (!TextUtils.isEmpty(nodeId)) {
                Task<BaseTreeData> task = new Task<>(10002, new BaseTreeData(TREE_ID, nodeId));
                mDisposables.add(TreeOpFacade.identifier(identifier).customTask(task)
                        .observeOn(mMainScheduler)
                        .subscribe(result -> {
                        }, throwable -> toast(FAIL_MSG)));
            }
        }
    }

    @Override
    public void setRead(String identifier, List<CategoryModel> categoryModels) {
        for (CategoryModel model : categoryModels) {
            Object obj = model.context;
            if (obj instanceof ContentNode) {
                final String nodeId = ((ContentNode) obj).getNodeId();
                if (!TextUtils.isEmpty(nodeId)) {
                    Task<BaseTreeData> task = new Task<>(10001, new ReadData(TREE_ID, nodeId));
                    mDisposables.add(TreeOpFacade.identifier(identifier).customTask(task).subscribe(result -> {
                    }, throwable -> MessageLog.e(TAG, "setRead failed", nodeId)));
                }
            }
        }
    }

    @Override
    public void setRead(String identifier, CategoryModel categoryModel) {
        Object obj = categoryModel.context;
        if (obj instanceof ContentNode) {
            final String nodeId = ((ContentNode) obj).getNodeId();
            if (!TextUtils.isEmpty(nodeId)) {
                Task<BaseTreeData> task = new Task<>(10001, new ReadData(TREE_ID, nodeId));
                mDisposables.add(TreeOpFacade.identifier(identifier).customTask(task).observeOn(mMainScheduler).subscribe(result -> {
                }, throwable -> toast(FAIL_MSG)));
            }
        }
    }

    @Override
    public void pin(String identifier, CategoryModel categoryModel, boolean needPin) {
        Object obj = categoryModel.context;
        if (obj instanceof ContentNode) {
            final String nodeId = ((ContentNode) obj).getNodeId();
            if (!TextUtils.isEmpty(nodeId)) {
                Task<BaseTreeData> task = new Task<>(10004, new StickData(TREE_ID, nodeId, needPin));
                mDisposables.add(TreeOpFacade.identifier(identifier).customTask(task)
                        .observeOn(mMainScheduler)
                        .subscribe(result -> {
                        }, throwable -> toast(FAIL_MSG)));
            }
        }
    }

    public void follow(String identifier, CategoryModel categoryModel, boolean needFollow) {
        Object obj = categoryModel.context;
        if (obj instanceof ContentNode) {
            final String nodeId = ((ContentNode) obj).getNodeId();
            if (!TextUtils.isEmpty(nodeId)) {
                Task<BaseTreeData> task = new Task<>(10005, new FollowData(TREE_ID, nodeId, needFollow));
                mDisposables.add(TreeOpFacade.identifier(identifier).customTask(task)
                        .observeOn(mMainScheduler)
                        .subscribe(result -> {
                        }, throwable -> toast(FAIL_MSG)));
            }
        }
    }

    @Override
    public void remind(String identifier, CategoryModel categoryModel, int remind) {
        Object obj = categoryModel.context;
        if (obj instanceof ContentNode) {
            final String nodeId = ((ContentNode) obj).getNodeId();
            if (!TextUtils.isEmpty(nodeId)) {
                Task<BaseTreeData> task = new Task<>(10006, new RemindData(TREE_ID, nodeId, remind));
                mDisposables.add(TreeOpFacade.identifier(identifier).customTask(task)
                        .observeOn(mMainScheduler)
                        .subscribe(result -> {
                        }, throwable -> toast(FAIL_MSG)));
            }
        }
    }

    public void exit(final String identifier, CategoryModel categoryModel) {
        if (categoryModel != null && categoryModel.getContentNode().getObject() instanceof Conversation) {
            String cType = ((Conversation) categoryModel.getContentNode().getObject()).getChannelType();
            Target target = ((Conversation) categoryModel.getContentNode().getObject())
                    .getConversationIdentifier().getTarget();
            IDataSDKServiceFacade dataSdkServiceFacade = GlobalContainer.getInstance()
                    .get(IDataSDKServiceFacade.class, identifier, cType);

            if(dataSdkServiceFacade != null){
                dataSdkServiceFacade.getGroupMemberService().exitFromGroup(target, new DataCallback<Boolean>() {
                    @Override
                    public void onData(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(String s, String s1, Object o) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
    }

    public Observable<Map<String, Object>> getModelData(String identifier, String nodeId) {
        TreeOpFacadeInterface facade = TreeOpFacade.identifier(identifier);
        return facade.eventBus(TREE_ID, nodeId, 1)
                .map(event -> {
                    List<ContentNode> nodeList = event.getNodeList();
                    if (nodeList != null && nodeList.size() > 0) {
                        ContentNode findNode = nodeList.get(0);
                        return findNode.getViewMap();
                    }
                    return new HashMap<String, Object>();
                }).startWith(facade.fetch(TREE_ID, nodeId).map(contentNode -> contentNode.getViewMap()));
    }

    /**
     * 监听节点的未读数，先返回当前值，之后随事件更新
     */
    public Observable<Integer> getUnreadNum(String identifier, String nodeId) {
        TreeOpFacadeInterface facade = TreeOpFacade.identifier(identifier);
        return facade.eventBus(TREE_ID, nodeId, 1)
                .map(event -> {
                    List<ContentNode> nodeList = event.getNodeList();
                    if (nodeList != null && nodeList.size() > 0) {
                        ContentNode findNode = nodeList.get(0);
                        return processContentNum(findNode.getViewMap());
                    }
                    return 0;
                }).startWith(facade.fetch(TREE_ID, nodeId).map(node -> processContentNum(node.getViewMap())));
    }

    /**
     * 对于未读数·的显示
     */
    public static int processContentNum(Map<String, Object> viewMap) {
        int number = ObjectUtil.toInt(viewMap.get("view.tipNumber"));
        int type = ObjectUtil.toInt(viewMap.get("view.tipType"));
        //显示数字
        if (type == 0) {
            return number;
        } else {
            //如果未读数显示区用红点表示，则用-1表示，因为数字永远不会为负
            return number > 0 ? -1 : 0;
        }
    }


    /**
     * 节点数据转换至model
     */
    protected Observable<List<CategoryModel>> convert(List<ContentNode> contentNodes, String identifier, TreeOpFacadeInterface facade, String moduleId) {
        final List<CategoryModel> eventNodes = new ArrayList<>();
        final List<Observable<List<CategoryModel>>> sectionObs = new ArrayList<>();
        for (ContentNode contentNode : contentNodes) {
            final CategoryModel model = tran2Model(contentNode);
            if (model != null) {
                model.context = contentNode;
                eventNodes.add(model);
                if ("component.message.category.section".equals(model.component)) {
                    Observable<List<CategoryModel>> sectionOb = processSectionContent(identifier, model, contentNode, facade, moduleId);
                    sectionObs.add(sectionOb);
                }
            }
        }
        sectionObs.add(Observable.just(eventNodes));
        return Observable.zip(sectionObs, objects -> eventNodes);
    }

    @SuppressLint("CheckResult")
    private Observable<List<CategoryModel>> processSectionContent(String identifier, final CategoryModel sectionModel, ContentNode contentNode, TreeOpFacadeInterface facade, String moduleId) {
        return fetchFullContentModels(identifier, sectionModel, contentNode, facade);
    }

    /**
     * 获取全量数据·
     */
    private Observable<SectionEvent> fetchFullModels(final String identifier, final TreeOpFacadeInterface facade, final String moduleId) {
        return facade.list(TREE_ID, moduleId).flatMap(nodes -> convert(nodes, identifier, facade, moduleId))
                .observeOn(mMainScheduler)
                .map(categoryModels -> new SectionEvent(categoryModels, 2, 0, categoryModels.size()));
    }


    private Observable<List<CategoryModel>> fetchFullContentModels(final String identifier, CategoryModel sectionModel, final ContentNode sectionNode, final TreeOpFacadeInterface facade) {
        return Observable.just(sectionModel).flatMap(categoryModel ->
                facade.list(TREE_ID, sectionNode.getNodeId()).observeOn(mMainScheduler).map(contentNodes -> {
                    NodeDataProvider<CategoryModel> provider = getProvider(identifier, sectionNode.getNodeId());
                    provider.clearData();
                    provider.addData(tran2Model(contentNodes), FetchType.FetchTypeOld);
                    categoryModel.categoryModels = provider.getListData();
                    return categoryModel.categoryModels;
                }));
    }

    public void release() {
        mDisposables.dispose();
        mPipe.dispose();
    }

    public static CategoryModel tran2Model(ContentNode node) {
        CategoryModel eventNode = new CategoryModel(node.getViewMap());
        eventNode.context = node;
        return eventNode;
    }

    public static List<CategoryModel> tran2Model(List<ContentNode> nodes) {
        List<CategoryModel> result = new ArrayList<>();
        for (ContentNode node : nodes) {
            result.add(tran2Model(node));
        }
        return result;
    }

    /**
     * 保存 节点ID 与provider的对应 避免频繁创建对象
     */
    private NodeDataProvider<CategoryModel> getProvider(String identifier, String nodeId) {
        NodeDataProvider<CategoryModel> provider = mProviders.get(nodeId);
        if (provider == null) {
            provider = new NodeDataProvider<>(identifier);
            provider.reverse(true);//反向排序
            mProviders.put(nodeId, provider);
        }
        return provider;
    }

    private void toast(String msg) {
        Toast.makeText(Env.getApplication(), msg, Toast.LENGTH_SHORT).show();
    }
}
