/*
 * Wraps the app's MTOP gateway calls as RxJava Singles: each method fills a params object, hands
 * it with a Response subclass to RequestBuilder, picks the API name, version, ecode, session and
 * HTTP method, and usually maps the reply to its data field. Because RequestBuilder creates the
 * Single through Single.create, nothing is sent until a caller subscribes, and each subscription
 * sends the request again. Uploads follow the same lazy pattern through the uploader service and
 * report progress to an Observer. The composite submitVideo chains two uploads into a submit call.
 * Two methods take a RequestListener instead and delegate to business classes, and a static
 * override lets newInstance return a shared instance.
 */
package com.taobao.taopai.business.request;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.taobao.taopai.business.bean.share.TagResultModel;
import com.taobao.taopai.business.module.upload.UploadBizResult;
import com.taobao.taopai.business.module.upload.UploadRequest;
import com.taobao.taopai.business.module.upload.UploadTaskListener;
import com.taobao.taopai.business.music2.request.url.MusicUrlModel;
import com.taobao.taopai.business.music2.request.url.TPMusicUrlParams;
import com.taobao.taopai.business.request.areffects.ArContentModel;
import com.taobao.taopai.business.request.areffects.ArContentRequestParams;
import com.taobao.taopai.business.request.areffects.ArTemplateListModel;
import com.taobao.taopai.business.request.areffects.ArTemplateListRequestParams;
import com.taobao.taopai.business.request.faceswap.AlgorithmInvocation;
import com.taobao.taopai.business.request.faceswap.AlgorithmInvocationStatus;
import com.taobao.taopai.business.request.faceswap.AlgorithmRequest;
import com.taobao.taopai.business.request.faceswap.FaceSwapRequest;
import com.taobao.taopai.business.request.faceswap.InvocationStatusQuery;
import com.taobao.taopai.business.request.faceswap.RemotePath;
import com.taobao.taopai.business.request.inputRecommendTag.InputRecommendTagModel;
import com.taobao.taopai.business.request.inputRecommendTag.InputRecommendTagRequestParams;
import com.taobao.taopai.business.request.kfc.KfcModel;
import com.taobao.taopai.business.request.kfc.KfcRequestParams;
import com.taobao.taopai.business.request.material.data.MaterialDataRequestParam;
import com.taobao.taopai.business.request.material.data.MaterialDataResultModel;
import com.taobao.taopai.business.request.material.data.MaterialListResultModel;
import com.taobao.taopai.business.request.material.type.MaterialCategoryResultModel;
import com.taobao.taopai.business.request.material.type.MaterialTypeRequestParams;
import com.taobao.taopai.business.request.material.type.MaterialTypeResultModel;
import com.taobao.taopai.business.request.mediatype.MaterialStyleRequestParams;
import com.taobao.taopai.business.request.mediatype.MaterialStyleResultModel;
import com.taobao.taopai.business.request.param.MaterialCategoryRequestParams;
import com.taobao.taopai.business.request.param.MaterialListRequestParam;
import com.taobao.taopai.business.request.paster.MaterialContent;
import com.taobao.taopai.business.request.paster.MaterialType;
import com.taobao.taopai.business.request.paster.PasterData;
import com.taobao.taopai.business.request.paster.PasterType;
import com.taobao.taopai.business.request.share.FetchTagsRequestParams;
import com.taobao.taopai.business.request.share.GoodsDetailQueryParams;
import com.taobao.taopai.business.request.share.GoodsDetailQueryResult;
import com.taobao.taopai.business.request.share.PublishResult;
import com.taobao.taopai.business.request.share.SubmitRelationshipParams;
import com.taobao.taopai.business.request.share.VideoRelationshipModel;
import com.taobao.taopai.business.request.share.VideoSaveResult;
import com.taobao.taopai.business.request.share.VideoSubmitRequest;
import com.taobao.taopai.business.request.share.VideoSubmitResult;
import com.taobao.taopai.business.request.tag.TagModel;
import com.taobao.taopai.business.request.tag.TagRequestParams;
import com.taobao.taopai.business.request.base.RequestListener;
import com.taobao.taopai.business.request.weitao.WeitaoRemainBusiness;
import com.taobao.taopai.business.request.weitao.WeitaoRemainModel;
import com.taobao.taopai.business.request.weitao.WeitaoRemainParams;
import com.taobao.taopai.business.share.model.ShareVideoInfo;
import com.uploader.export.c;
import com.uploader.export.e;
import com.uploader.export.i;

import dagger.Reusable;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import mtopsdk.mtop.domain.MethodEnum;

import app.support.Mapper;

@Reusable
public class DataService {

    /**
     * Process-wide override read by newInstance(). It is set through setInstance and stays null
     * otherwise, in which case newInstance builds a fresh service on each call.
     */
    private static DataService sInstance;

    /**
     * Holds no per-instance state, so instances built by injection, by the factory or by
     * newInstance all behave the same.
     */
    @Inject
    public DataService() { }

    /**
     * Each Response subclass in this class fixes the generic argument in a concrete class.
     * RequestBuilder passes that class to the request layer as the type to parse the reply into,
     * which a plain Response class literal could not express because of erasure.
     */
    public static class MaterialCategoryResponse extends Response<MaterialCategoryResultModel> {
    }

    public static class MaterialTypeResponse extends Response<MaterialTypeResultModel> {
    }

    public static class MaterialStyleResponse extends Response<MaterialStyleResultModel> {

    }

    public Single<List<MaterialType>> getMaterialCategorys(String appCode,
                                                       String sceneCode,
                                                       int parentResourceId,
                                                       long fileType,
                                                       int offset,
                                                       long count) {
        // RequestBuilder's constructor serializes these params to JSON at once, so the object is
        // not read again after this call.
        MaterialCategoryRequestParams params = new MaterialCategoryRequestParams(appCode, sceneCode, parentResourceId, fileType, offset, count);
        return new RequestBuilder<>(params, MaterialCategoryResponse.class)
                .setTarget("mtop.alibaba.tspeditor.material.category.list", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> {
                    // response.data must be present. A null or empty result list gives an empty
                    // list rather than an error. Only the id and name of each category are copied,
                    // in server order: two entries give two MaterialType objects with categoryId
                    // and name set and no other fields filled here.
                    ArrayList<MaterialCategoryResultModel.MaterialCategoryInfo> result = response.data.result;
                    List<MaterialType> list = new ArrayList<>();
                    if (result != null && !result.isEmpty()) {
                        for (MaterialCategoryResultModel.MaterialCategoryInfo materialCategoryInfo : result) {
                            MaterialType type = new MaterialType();
                            type.categoryId = materialCategoryInfo.id;
                            type.name = materialCategoryInfo.name;
                            list.add(type);
                        }
                    }
                    return list;
                });
    }

    /**
     * Older category endpoint. Unlike getMaterialCategorys, the server's model list is returned as
     * is, with no conversion.
     */
    public Single<List<MaterialType>> getMaterialTypes(int page,
                                                   String scene,
                                                   Long resourceId, int count) {
        MaterialTypeRequestParams params = new MaterialTypeRequestParams(scene, page, resourceId, count);
        return new RequestBuilder<>(params, MaterialTypeResponse.class)
                .setTarget("mtop.acp.taopai.material.category.list", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data.model);
    }

    /**
     * Style list for paster panels. pageIndex and pageSize go straight into the request, and the
     * result list is passed through unchanged.
     */
    public Single<List<PasterType>> getMaterialTypes(String scene, int pageIndex, int pageSize) {
        final MaterialStyleRequestParams materialTypeRequestParams = new MaterialStyleRequestParams(pageIndex, scene, pageSize);
        return new RequestBuilder<>(materialTypeRequestParams, MaterialStyleResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.style.list", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data.result);
    }

    /**
     * The sticker and filter lists are getMaterialByTypeId with a fixed material type id string,
     * so callers choose the list by method rather than by id.
     */
    public Single<PasterData> getStickerList(int page, int pageSize, int pageCode, PasterType pasterType) {
        return getMaterialByTypeId(page, pageSize, pageCode, "9", pasterType);
    }

    public Single<PasterData> getFilterList(int page, int pageSize, int pageCode, PasterType pasterType) {
        return getMaterialByTypeId(page, pageSize, pageCode, "14", pasterType);
    }

    /**
     * pasterType is dereferenced when this method runs, before any subscription, so a null
     * pasterType throws at once instead of failing the Single. The reply's module is paired with
     * pasterType, so the resulting PasterData carries the type it was loaded for.
     */
    public Single<PasterData> getMaterialByTypeId(int page, int pageSize, int pageCode, String materialTypeId, final PasterType pasterType) {
        return getVideoMaterialList(page, pageSize, pageCode, materialTypeId,pasterType.videoMaterialCode).map(new Mapper<Response<ArTemplateListModel>, PasterData>() {
            @Override
            public PasterData apply(Response<ArTemplateListModel> arTemplateListModelResponse) {
                return PasterData.newInstance(pasterType, arTemplateListModelResponse.data.module);
            }
        });
    }

    public static final class VideoMaterialListResponse extends Response<ArTemplateListModel> {

    }

    /**
     * Returns the whole Response rather than its data, so callers can inspect the envelope.
     * materialCode may be null and is serialized as given.
     */
    public Single<Response<ArTemplateListModel>> getVideoMaterialList(int page, int pageSize, int pageCode, String materialTypeId, @Nullable String materialCode) {
        ArTemplateListRequestParams listRequestParams = new ArTemplateListRequestParams(page, pageSize, pageCode, materialTypeId, materialCode);
        return new RequestBuilder<>(listRequestParams, VideoMaterialListResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.list", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle();
    }


    public static final class MaterialDataResponse extends Response<MaterialDataResultModel> {
    }

    public Single<PasterData> getMaterialDatas(String sceneCode, int parentResourceId, int offset, int count, Long startId, Long endId, int searchType) {
        // startId and endId are boxed, may be null and are serialized as given. The result model
        // is wrapped into PasterData without a paster type.
        MaterialDataRequestParam param = new MaterialDataRequestParam(count, startId, endId, sceneCode, parentResourceId, offset, searchType);
        return new RequestBuilder<>(param, MaterialDataResponse.class)
                .setTarget("mtop.acp.taopai.template.material.list", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> PasterData.newInstance(response.data.model));
    }

    public static final class MaterialListResponse extends Response<MaterialListResultModel> {
    }

    /**
     * Overload with a different endpoint and parameter set. count goes both into the request and
     * into PasterData.newInstance together with the result list.
     */
    public Single<PasterData> getMaterialDatas(String appCode,
                                                      String sceneCode,
                                                      int parentId,
                                                      long timeStamp,
                                                      int count,
                                                      long tenantId,
                                                      int dataSource,
                                                      int mapping) {
        MaterialListRequestParam param = new MaterialListRequestParam(appCode, sceneCode, parentId, timeStamp, count, tenantId, dataSource, mapping);
        return new RequestBuilder<>(param, MaterialListResponse.class)
                .setTarget("mtop.alibaba.tspeditor.material.list", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> PasterData.newInstance(count, response.data.result));
    }

    public static final class VideoMaterialContentResponse extends Response<ArContentModel> {

    }

    /**
     * Returns the raw Response; getVideoMaterialContentParsed builds on it.
     */
    public Single<Response<ArContentModel>> getVideoMaterialContent(String materialId){
        ArContentRequestParams requestParams = new ArContentRequestParams(materialId);
        return new RequestBuilder<>(requestParams, VideoMaterialContentResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.content", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle();
    }

    public Single<MaterialContent> getVideoMaterialContentParsed(String materialId){
        return getVideoMaterialContent(materialId).map(new Mapper<Response<ArContentModel>, MaterialContent>() {
            @Override
            public MaterialContent apply(Response<ArContentModel> arContentModelResponse) {
                // The content field carries a JSON document as a string, so it is parsed a second
                // time into MaterialContent.
                return JSON.parseObject(arContentModelResponse.data.content,MaterialContent.class);
            }
        });
    }

    public static class MusicUrlResponse extends Response<MusicUrlModel> {
    }

    public Single<MusicUrlModel> getMusicUrl(String musicId, int musicType) {
        TPMusicUrlParams musicUrlParam = new TPMusicUrlParams(musicId, musicType);
        // No ecode or session call is made here, so those two flags keep the values a new
        // MtopRequest starts with.
        return new RequestBuilder<>(musicUrlParam, MusicUrlResponse.class)
                .setTarget("mtop.alibaba.tspeditor.videomaterial.music.getByIdAndType", "1.0")
                .toSingle()
                .map(response -> response.data);
    }

    public static final class TagResponse extends Response<TagModel> {
    }

    public Single<TagModel> getTags(String scenario, String forwardId) {
        TagRequestParams params = new TagRequestParams(scenario, forwardId);
        return new RequestBuilder<>(params, TagResponse.class)
                .setTarget("mtop.taobao.onion.tag.get", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data);
    }

    public static final class InputRecommendTagResponse extends Response<InputRecommendTagModel> {
    }

    public Single<InputRecommendTagModel> getRecommendTags(String inputText) {
        InputRecommendTagRequestParams params = new InputRecommendTagRequestParams(inputText);
        return new RequestBuilder<>(params, InputRecommendTagResponse.class)
                .setTarget("mtop.taobao.wlpublish.plugin.tag.recommend", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(response -> response.data);
    }

    public static final class KfcResponse extends Response<KfcModel> {

    }
    /**
     * Sends the file id and the text list with a session over POST, with the list serialized into
     * the request body as part of the params.
     */
    public Single<KfcModel> getKfc(String fileId, ArrayList<String> texts) {
        KfcRequestParams params = new KfcRequestParams(fileId, texts);
        return new RequestBuilder<>(params, KfcResponse.class)
                .setTarget("mtop.media.video.subtitle.validate", "1.0")
                .withoutECode()
                .withSession()
                .useMethod(MethodEnum.POST)
                .toSingle()
                .map(response -> response.data);
    }


    public static class AlgorithmInvocationResponse extends Response<AlgorithmInvocation> {

    }

    /**
     * The face-swap parameters are serialized to a JSON string and stored in
     * AlgorithmRequest.params, which RequestBuilder serializes again, so the body holds JSON
     * nested as a string. The two public wrappers below differ only in the serviceId they pass.
     */
    protected Single<Response<AlgorithmInvocation>> requestFaceSwap(String videoId, String remotePath, String src, String serviceId) {
        FaceSwapRequest faceSwapRequest = new FaceSwapRequest();
        faceSwapRequest.videoId = videoId;
        faceSwapRequest.image = new RemotePath();
        faceSwapRequest.image.remotePath = remotePath;

        AlgorithmRequest request = new AlgorithmRequest();
        request.serviceId = serviceId;
        request.params = JSON.toJSONString(faceSwapRequest);
        request.src = src;
        return new RequestBuilder<>(request, AlgorithmInvocationResponse.class)
                .setTarget("mtop.taobao.tmap.gateway.TmapService.asyncCallAlgorithm", "1.0")
                .useMethod(MethodEnum.POST)
                .withSession()
                .withECode()
                .toSingle();
    }

    /**
     * imageId travels in FaceSwapRequest's videoId field, because requestFaceSwap has a single id
     * slot.
     */
    public final Single<Response<AlgorithmInvocation>> requestFaceSwapImage(String imageId, String remotePath, String src) {
        return requestFaceSwap(imageId, remotePath, src, "2");
    }

    public final Single<Response<AlgorithmInvocation>> requestFaceSwapVideo(String videoId, String remotePath, String src) {
        return requestFaceSwap(videoId, remotePath, src, "1");
    }

    public static final class AlgorithmInvocationStatusResponse extends Response<AlgorithmInvocationStatus<String>> {
    }

    /**
     * Raw form: algoData stays as the JSON string the gateway returns. The typed overload below
     * parses it.
     */
    protected Single<Response<AlgorithmInvocationStatus<String>>> getAlgorithmInvocationStatus(String requestId, String src) {
        InvocationStatusQuery query = new InvocationStatusQuery();
        query.requestId = requestId;
        query.src = src;
        return new RequestBuilder<>(query, AlgorithmInvocationStatusResponse.class)
                .setTarget("mtop.taobao.tmap.gateway.TmapService.getDataByRequestId", "1.0")
                .withSession()
                .withECode()
                .useMethod(MethodEnum.POST)
                .toSingle();
    }

    /**
     * Rebuilds the reply level by level and stops at the first null level, so answer is filled
     * exactly as far as response is. For example, if response.data is set but response.data.data
     * is null, answer.data carries only errCode and answer.data.data stays null. algoData is
     * parsed into T only when it is non-null.
     */
    public final <T> Single<Response<AlgorithmInvocationStatus<T>>> getAlgorithmInvocationStatus(String requestId, String src, TypeReference<T> type) {
        return getAlgorithmInvocationStatus(requestId, src)
                .map(new Mapper<Response<AlgorithmInvocationStatus<String>>,
                        Response<AlgorithmInvocationStatus<T>>>() {
                    @Override
                    public Response<AlgorithmInvocationStatus<T>>
                    apply(Response<AlgorithmInvocationStatus<String>> response) {

                        Response<AlgorithmInvocationStatus<T>> answer = new Response<>();
                        /*mtop output*/
                        answer.from(response);

                        if (response.data == null) {
                            return answer;
                        }

                        /*tmap output*/
                        answer.data = new AlgorithmInvocationStatus<>();
                        answer.data.errCode = response.data.errCode;

                        if (response.data.data == null) {
                            return answer;
                        }

                        /*tmap output data*/
                        answer.data.data = new AlgorithmInvocationStatus.Data<>();
                        answer.data.data.algoErrCode = response.data.data.algoErrCode;
                        answer.data.data.algoErrMsg = response.data.data.algoErrMsg;

                        if (response.data.data.algoData == null) {
                            return answer;
                        }

                        // type carries the full generic type, so a T such as a list of beans is
                        // parsed with its element type rather than as raw maps.
                        answer.data.data.algoData =
                                JSON.parseObject(response.data.data.algoData, type);

                        return answer;
                    }
                });
    }

    /**
     * Uses a default biz code for image uploads.
     */
    public Single<c> sendImage(String filePath, Observer<Integer> observer) {
        return sendImage(filePath, "m_tb_svideo_preimg", observer);
    }

    public Single<c> sendImage(String filePath, String bizCode, Observer<Integer> observer) {
        UploadRequest request = UploadRequest.createImageRequest().setFilePath(filePath).setBizType(bizCode).build();
        // The last argument is the file type code handed to UploadTaskListener; sendVideo passes a
        // different one.
        return upload(request, observer, 1);
    }

    public Single<c> sendVideo(String filePath, String bizCode, Observer<Integer> observer) {
        UploadRequest request = UploadRequest.createVideoRequest().setFilePath(filePath).setBizType(bizCode).build();
        return upload(request, observer, 0);
    }

    /**
     * The upload service is fetched when upload() is called, but uploadAsync only runs on
     * subscription, and each subscription starts a new upload. new Handler() is created on the
     * subscribing thread, so that thread must have a Looper or Android throws before the upload
     * starts. The emitter and the progress observer go to UploadTaskListener, which decides how
     * the Single ends.
     */
    public Single<c> upload(UploadRequest request, Observer<Integer> observer, int fileType) {
        e uploadService = i.a();

        return Single.create(e -> uploadService.uploadAsync(request, new UploadTaskListener(uploadService, request, e, observer, fileType), new Handler()));
    }

    public static class GoodsDetailQueryResponse extends Response<GoodsDetailQueryResult> {
    }

    /**
     * The varargs ids are passed on as given, and calling with no ids sends an empty id list.
     */
    public Single<GoodsDetailQueryResult> getGoodsDetailList(String... numIds) {
        GoodsDetailQueryParams params = new GoodsDetailQueryParams();
        params.setItemIdList(numIds);
        return new RequestBuilder<>(params, GoodsDetailQueryResponse.class)
                .setTarget("mtop.taobao.media.taopai.item.query", "1.0")
                .withoutECode()
                .withoutSession()
                .toSingle()
                .map(new Mapper<Response<GoodsDetailQueryResult>, GoodsDetailQueryResult>() {
                    @Override
                    public GoodsDetailQueryResult apply(Response<GoodsDetailQueryResult> listResponse) {
                        return listResponse.data;
                    }
                });
    }

    public static class GetVideoTagResponse extends Response<TagResultModel> {
    }

    /**
     * tagJson is sent only when itemTemplateIds or urlParams is set, and is null when both are
     * null. For example, fetchShopTag passes neither and sends no tagJson, while fetchWeitaoTag
     * passes urlParams and gets a TagJson built with a null template id plus those urlParams.
     */
    public Single<TagResultModel> getVideoTag(String bizType, @Nullable String scenario, @Nullable String itemTemplateIds, @Nullable String qnCategoryId, @Nullable Map<String, String> urlParams) {
        FetchTagsRequestParams.TagJson tagJson;
        if (itemTemplateIds != null || urlParams != null) {
            tagJson = new FetchTagsRequestParams.TagJson(itemTemplateIds);
            tagJson.urlParams = urlParams;
        } else {
            tagJson = null;
        }
        FetchTagsRequestParams params = new FetchTagsRequestParams(bizType, scenario, tagJson, qnCategoryId);
        return new RequestBuilder<>(params, GetVideoTagResponse.class)
                .setTarget("mtop.media.video.tag.get", "2.0")
                .useMethod(MethodEnum.POST)
                .withECode()
                .withSession()
                .toSingle()
                .map(response -> response.data);
    }

    /**
     * The four helpers below fix bizType and scenario for getVideoTag. Three of them fill one
     * optional argument each; fetchShopTag fills none.
     */
    public Single<TagResultModel> fetchWeitaoTag(Map<String, String> urlParams) {
        return getVideoTag("weitao", null, null, null, urlParams);
    }

    public Single<TagResultModel> fetchShopTag() {
        return getVideoTag("qn_seller", "shopAlbum", null, null, null);
    }

    public Single<TagResultModel> fetchQnItemTemplateTag(String itemTemplateId) {
        return getVideoTag("qn_seller", "headAnchor", itemTemplateId, null, null);
    }

    public Single<TagResultModel> fetchQnDetailRecordTag(String categoryId) {
        return getVideoTag("qn_seller", "categoryTag", null, categoryId, null);
    }

    /**
     * The user's Weitao publish quota and the video tag switch (mtop.media.video.extend); the answer goes to the
     * listener, which the request holds weakly.
     */
    public void getWeitaoRemain(String needWeitaoRemain, String needVideoTag, RequestListener<WeitaoRemainModel> listener) {
        new WeitaoRemainBusiness().execute(new WeitaoRemainParams(needWeitaoRemain, needVideoTag), listener);
    }

    public static class VideoSaveResponse extends Response<VideoSaveResult> {
    }

    /**
     * Copies the share info into a VideoRelationshipModel, serializes it to a JSON string and
     * sends it with bizType and fileId. fileId therefore appears both in the params and inside the
     * JSON.
     */
    public Single<VideoSaveResult> saveVideo(ShareVideoInfo shareVideoInfo) {

        VideoRelationshipModel model = new VideoRelationshipModel.VideoRelationshipBuilder()
                .fileId(shareVideoInfo.fileId)
                .fileUrl(shareVideoInfo.fileUrl)
                .duration(shareVideoInfo.mDuration)
                .coverUrl(shareVideoInfo.coverUrl)
                .title(shareVideoInfo.mTitle)
                .content(shareVideoInfo.mContent)
                .tags(shareVideoInfo.mTags)
                .itemIds(shareVideoInfo.itemIds)
                .aspect(shareVideoInfo.getAspect())
                .extendParams(shareVideoInfo.extendParams)
                .topicParam(new VideoRelationshipModel.TopicParam(shareVideoInfo.topicBizId, shareVideoInfo.topicBizType))
                .bizScene(shareVideoInfo.bizScene)
                .rippleType(shareVideoInfo.rippleType)
                .tagName(shareVideoInfo.tagName)
                .excludeWeitao(!shareVideoInfo.publishWeitao)
                .recommendIds(shareVideoInfo.recommondIds)
                .cpcItemIds(shareVideoInfo.cpcItemIds)
                .aiRecommend(shareVideoInfo.aiRecommend)
                .templateId(shareVideoInfo.templateId)
                .topicId(shareVideoInfo.topicId)
                .build();
        // These three fields are set on the built model directly because the builder chain above
        // does not take them.
        model.activityId = shareVideoInfo.activityId;
        model.srcScene = shareVideoInfo.srcScene;
        model.urlParams = shareVideoInfo.urlParams;
        SubmitRelationshipParams params = new SubmitRelationshipParams(shareVideoInfo.mBizType, shareVideoInfo.fileId, JSON.toJSONString(model));

        return new RequestBuilder<>(params, VideoSaveResponse.class)
                .setTarget("mtop.media.item.video.save", "1.0")
                .useMethod(MethodEnum.POST)
                .withECode()
                .withSession()
                .toSingle()
                .map(videoSaveResultResponse -> videoSaveResultResponse.data);
    }

    public static class SubmitVideoResponse extends Response<VideoSubmitResult> {
    }

    /**
     * Returns the whole Response, so the composite submitVideo can check data and videoId itself.
     */
    public Single<Response<VideoSubmitResult>> submitVideo(VideoSubmitRequest request) {
        return new RequestBuilder<>(request, SubmitVideoResponse.class)
                .setTarget("mtop.taobao.content.publish.wireless.video.submit", "1.0")
                .useMethod(MethodEnum.POST)
                .withSession()
                .withECode()
                .toSingle();
    }

    /**
     * Uploads the video and the cover image, then submits the video record and returns a
     * PublishResult filled from both uploads plus the new videoId. The uploads are zipped, so both
     * must succeed: either one failing fails the whole Single, and the submit starts only after
     * both are done.
     */
    public <T> Single<PublishResult> submitVideo(String title, String videoPath, String imagePath,
                                             String videoBizCode, String imageBizCode, String subTitle,
                                             @Nullable Observer<Integer> videoProgressListener,
                                             @Nullable Observer<Integer> imageProgressListener,
                                             @Nullable Mapper<Single<PublishResult>, ? extends SingleSource<PublishResult>> submitPreviewTransformer) {
        Single<c> videoUpload = sendVideo(videoPath, videoBizCode, videoProgressListener);
        Single<c> imageUpload = sendImage(imagePath, imageBizCode, imageProgressListener);
        // cache() makes each upload run once. If the returned Single is subscribed again, for
        // example by a retry, the cached upload results or errors are replayed, and only the
        // zipper and the submit request run again.
        Single<SingleSource<PublishResult>> publishResult = Single.zip(videoUpload.cache(), imageUpload.cache(), (uploadResult1, uploadResult2) -> {
            UploadBizResult result = JSON.parseObject(uploadResult1.a(), UploadBizResult.class);
            PublishResult item = new PublishResult();
            item.imageFileId = uploadResult2.getFileId();
            item.mediaCloudFileId = result.mediaCloudFileId;
            item.videoFileId = uploadResult1.getFileId();
            // fileId and mediaCloudFileId both take the media cloud id parsed from the video
            // upload's result.
            item.fileId = result.mediaCloudFileId;
            item.fileUrl = uploadResult1.b();
            item.coverUrl = uploadResult2.b();

            VideoSubmitRequest request = new VideoSubmitRequest();
            request.imageFileId = uploadResult2.getFileId();
            request.title = title;
            request.subTitle = subTitle;
            request.mediaCloudFileId = result.mediaCloudFileId;

            Single<PublishResult> single = submitVideo(request)
                    .map(submitResult -> {
                        // A reply without data or videoId becomes an error rather than a
                        // PublishResult with a null videoId.
                        if (isSubmitDataNull(submitResult)) {
                            throw new NullPointerException("submitResult data is null");
                        }
                        item.videoId = submitResult.data.videoId;
                        return item;
                    });
            // The caller may wrap the submit stage through this mapper; without one, the plain
            // submit Single is used.
            if (submitPreviewTransformer != null) {
                return submitPreviewTransformer.apply(single);
            }
            return single;
        });
        // The zipper returns the submit stage unsubscribed. flatMap subscribes to it, so the
        // submit request starts only after both uploads finish.
        return publishResult.flatMap(single -> single);
    }

    /**
     * True when the response, its data or its videoId is missing.
     */
    private boolean isSubmitDataNull(Response<VideoSubmitResult> submitResult) {
        if (submitResult == null || submitResult.data == null || submitResult.data.videoId == null) {
            return true;
        }
        return false;
    }

    /**
     * Sets the instance newInstance() returns; passing null goes back to creating a fresh
     * DataService on each call.
     */
    public static void setInstance(DataService instance) {
        sInstance = instance;
    }

    /** The record page's tags (mtop.alibaba.tspeditor.videomaterial.taopai.tag). */
    public void getRecordMaterialTagList(com.taobao.taopai.business.request.base.RequestListener<com.taobao.taopai.business.request.recordtag.TagListModel> listener) {
        new com.taobao.taopai.business.request.recordtag.TagListBusiness().execute(new com.taobao.taopai.business.request.recordtag.TagListParams(), listener);
    }

    public static DataService newInstance(Context context) {
        return newInstance();
    }

    /**
     * Returns the override if one is set, otherwise builds a new DataService on each call without
     * storing it.
     */
    public static DataService newInstance() {
        if (null != sInstance) {
            return sInstance;
        }

        return new DataService();
    }
}
