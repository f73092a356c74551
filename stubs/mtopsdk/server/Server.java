// Stand-in for the app's server behind mtop: answers each API from the handler registered for its
// name, with data files under server/ on the class path and state kept for the run.
package mtopsdk.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

public final class Server {
    private static final Map<String, ApiHandler> handlers = new ConcurrentHashMap<>();
    private static final Map<String, Object> state = new ConcurrentHashMap<>();
    private static final AtomicLong traceIds = new AtomicLong();

    static {
        TacHandler tac = new TacHandler();
        register("mtop.taobao.aihome.tac.execute", tac);
        register("mtop.taobao.tphome.sven.tac.execute", tac);
        TacHandler.register("2020090901", "tpUserInfo", new UserInfoHandler());
        TacHandler.register("2020090901", "lbsUserCityPosition", new CityHandler());
        TacHandler.register("2020090901", "bcMessageCardSend", new AdviserCardHandler());
        TacHandler.register("2018120301", null, new InvitationHandler());
        LiquidPageHandler liquidPages = new LiquidPageHandler();
        TacHandler.register("2020091100", null, liquidPages);
        TacHandler.register("2020101300", null, liquidPages);
        TacHandler.register("2020121000", null, liquidPages);
        LiquidPageHandler.register("mall_home", new MallHandler());
        LiquidPageHandler.register("liquid_mall", new MallHandler());
        LiquidPageHandler.register("category_all_catalogue", new MallHandler());
        LiquidPageHandler.register("category_all_content", new MallHandler());
        LiquidPageHandler.register("category_detail_head", new MallHandler());
        LiquidPageHandler.register("shop_page", new ShopHandler());
        LiquidPageHandler.register("tp_mine_list", new MineHandler());
        LiquidPageHandler.register("liquid_mine_store_list", new StoreListHandler());
        LiquidPageHandler.register("liquid_mine_im_list", new ImLikeHandler());
        LiquidPageHandler.register("author_page_header", new AuthorHandler(false));
        LiquidPageHandler.register("author_page_works", new AuthorHandler(true));
        LiquidPageHandler.register("liquid_mine_collection_tabs", new CollectionHandler(false));
        LiquidPageHandler.register("liquid_mine_collection_feeds", new CollectionHandler(true));
        TacHandler.register("2022051800", null, liquidPages);
        TacHandler.register("2020091000", null, liquidPages);
        TacHandler.register("2020092800", null, new SearchHandler());
        TacHandler.register("2022050900", null, new InspirationHandler());
        register("mtop.taobao.tphome.cattery.needs.add", new NeedsHandler(false));
        register("mtop.taobao.tphome.cattery.needs.bind", new NeedsHandler(true));
        register("mtop.taobao.tphome.cattery.favorite.add", new FavoriteHandler(true));
        register("mtop.taobao.tphome.cattery.favorite.del", new FavoriteHandler(false));
        register("mtop.taobao.aihome.collect.addCollect", new FavoriteHandler(true));
        register("mtop.taobao.aihome.collect.removeCollect", new FavoriteHandler(false));
        register("mtop.taobao.tphome.cattery.channel.report", new ChannelReportHandler());
        register("mtop.taobao.aihome.user.update", new UserUpdateHandler());
        register("mtop.taobao.tphome.cattery.mydecoration.query", new DecorationHandler(false));
        register("mtop.taobao.tphome.cattery.mydecoration.store", new DecorationHandler(true));
        BlackUserHandler blackUsers = new BlackUserHandler();
        TacHandler.register("2019092501", "queryBlackStatus", blackUsers);
        TacHandler.register("2019092501", "putBlack", blackUsers);
        TacHandler.register("2019092501", "cancelBlack", blackUsers);
        TacHandler.register("2022080500", null, liquidPages);
        LiquidPageHandler.register("item_detail", new ItemDetailHandler());
        TacHandler.register("2022083000", null, liquidPages);
        LiquidPageHandler.register("ar_image_sku_data", new ArImageHandler());
        register("mtop.trade.addbag", new AddBagHandler());
        register("mtop.taobao.tphome.cattery.pilot.cities.query", new GreetHandler(true));
        register("mtop.taobao.tphome.cattery.coldstart.info.get", new GreetHandler(false));
        register("mtop.taobao.tphome.cattery.myhome.diy", new MyHouseHandler(MyHouseHandler.HOUSE));
        register("mtop.taobao.tphome.cattery.myhome.template", new MyHouseHandler(MyHouseHandler.TEMPLATE));
        register("mtop.taobao.tphome.cattery.program.get", new MyHouseHandler(MyHouseHandler.CASES));
        TacHandler.register("2020092702", null, liquidPages);
        TacHandler.register("2020092202", null, liquidPages);
        for (String feed : new String[]{"myhouse_tab", "myhouse_community_case", "decoration_tab_shop", "decoration_customize_list", "decoration_designer_list", "decoration_service_page_header"}) {
            LiquidPageHandler.register(feed, new DecorationFeedHandler());
        }
        register("mtop.com.taobao.wireless.amp2.transformcode", new TransformCodeHandler());
        register("mtop.tmall.detail.bundleitem", new DetailBundleHandler(DetailBundleHandler.BUNDLES));
        register("mtop.taobao.diva.extra.relation.query", new DetailBundleHandler(DetailBundleHandler.RELATIONS));
        register("mtop.taobao.diva.rotate.count.get", new RotateCountHandler(false));
        register("mtop.taobao.diva.rotate.count.increase", new RotateCountHandler(true));
        register("mtop.taobao.tphome.cattery.sysconfig.query", new SysConfigHandler(false));
        register("mtop.taobao.tphome.cattery.sysconfig.add", new SysConfigHandler(true));
        TacHandler.register("2020120900", "decorationAdvisorRender", new AdviserRenderHandler());
        register("mtop.taobao.tphome.cattery.call.preCheck", new AdviserCallHandler());
        register("mtop.taobao.cloudvideo.video.query", new CloudVideoHandler());
        LiquidPageHandler.register("item_skuinfo", new SkuInfoHandler());
        LiquidPageHandler.register("detail_auto_claim_coupon", new CouponClaimHandler());
        register("mtop.trade.order.build", new OrderHandler(false));
        register("mtop.trade.order.create", new OrderHandler(true));
        register("mtop.trade.query.bag", new CartHandler(false));
        register("mtop.trade.update.bag", new CartHandler(true));
        TacHandler.register("2019031902", null, new ImageViewerTemplateHandler());
        register("mtop.taobao.aihome.article.userrecommend", new RecommendHandler(true));
        register("mtop.taobao.aihome.article.userdisrecommend", new RecommendHandler(false));
        register("mtop.taobao.aihome.feed.disincline", new DislikeHandler("postId"));
        register("mtop.taobao.aihome.user.portrait.negativeFeedback", new DislikeHandler("targetId"));
        register("mtop.taobao.aihome.feed.delete", new FeedDeleteHandler());
        register("mtop.tmall.tac.gateway.execute", new TacHandler());
        TacHandler.register("2019010302", "union_comment_list", new CommentHandler(CommentHandler.LIST));
        register("mtop.taobao.aihome.comment.publish", new CommentHandler(CommentHandler.PUBLISH));
        // one delete API for both comment stores: the sheet's, else the Weex list's (PostCommentHandler)
        final ApiHandler sheetDelete = new CommentHandler(CommentHandler.DELETE);
        final ApiHandler listDelete = new PostCommentHandler(PostCommentHandler.DELETE);
        register("mtop.taobao.community.comment.del", call -> {
            try {
                return sheetDelete.answer(call);
            } catch (ApiError e) {
                if (!"FAIL_BIZ_COMMENT_NOT_EXIST".equals(e.code)) {
                    throw e;
                }
                return listDelete.answer(call);
            }
        });
        TacHandler.register("2021022000", null, new LueStrategyHandler());
        LiquidPageHandler.register("video_immersion", new VideoImmersionHandler());
        TacHandler.register("2019110601", null, new PostCommentHandler(PostCommentHandler.LIST));
        TacHandler.register("2019092501", "comment_reply_list_native", new PostCommentHandler(PostCommentHandler.REPLIES));
        TacHandler.register("2019072201", null, new LiquidPageHandler());
        LiquidPageHandler.register("liquid_home_content_feeds", new ContentFeedsHandler());
        register("mtop.taobao.social.likev2.add", new LikeHandler(true));
        register("mtop.taobao.social.likev2.remove", new LikeHandler(false));
        TacHandler.register("2019021902", null, new FollowHandler());
        // P17
        register("mtop.taobao.openlink.license.get", new LicenseHandler());
        register("mtop.taobao.openlink.windmill.license.get", new LicenseHandler());
        register("mtop.taobao.media.taopai.item.list", new SellerGoodsHandler());
        register(VideoTagHandler.API, new VideoTagHandler());
        VideoPublishHandler publish = new VideoPublishHandler();
        register(VideoPublishHandler.SAVE, publish);
        register(VideoPublishHandler.SUBMIT, publish);
        register(VideoPublishHandler.EXTEND, publish);
        // music
        MusicHandler music = new MusicHandler();
        register(MusicHandler.LIST, music);
        register(MusicHandler.BY_ID, music);
        register(MusicHandler.LIKE, music);
        register(MusicHandler.UNLIKE, music);
        register(MusicHandler.LIKED, music);
        register(MusicHandler.REPORT, music);
        register(MusicTypeHandler.TYPES, new MusicTypeHandler());
        // materials
        MaterialHandler materials = new MaterialHandler();
        register(MaterialHandler.STYLES, materials);
        register(MaterialHandler.LIST, materials);
        register(MaterialHandler.CONTENT, materials);
        // mine panel
        TacHandler.register("2019092501", "general_my_conf", new MinePanelHandler());
        // photo tags
        PhotoTagHandler photoTags = new PhotoTagHandler();
        register(PhotoTagHandler.HINTS, photoTags);
        register(PhotoTagHandler.VALIDATE, photoTags);
        register(PhotoTagHandler.RECOMMEND, photoTags);
    }

    private Server() {
    }

    public static void register(String api, ApiHandler handler) {
        handlers.put(api, handler);
    }

    /**
     * Answers one request. The body is {"api","v","ret":["CODE::message"],"data":{...}}: SUCCESS
     * with the handler's data, a business error from the handler, or a system error for an unknown
     * API or a request that needs a session while nobody is signed in.
     */
    public static MtopResponse call(MtopRequest request) {
        String api = request.getApiName();
        Mtop mtop = Mtop.instance(null);
        Map<String, String> headers = new HashMap<>(mtop.b().H);
        ApiCall call = new ApiCall(api, request.getVersion(), request.dataParams, mtop.getUserId(), headers);
        ApiHandler handler = api == null ? null : handlers.get(api);
        String retCode = MtopResponse.SUCCESS;
        String retMsg = "调用成功";
        Object data = null;
        int status = 200;
        if (handler == null) {
            retCode = "FAIL_SYS_API_NOT_FOUNDED";
            retMsg = "API不存在";
            status = 404;
        } else if (request.isNeedSession() && call.userId == null) {
            retCode = "FAIL_SYS_SESSION_EXPIRED";
            retMsg = "Session过期";
            status = 401;
        } else {
            try {
                data = handler.answer(call);
            } catch (ApiError e) {
                retCode = e.code;
                retMsg = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                retCode = "FAIL_SYS_SERVICE_INNER_FAULT";
                retMsg = "服务竟然出错了";
                status = 500;
            }
        }
        JSONObject body = new JSONObject();
        try {
            body.put("api", api);
            body.put("v", request.getVersion());
            body.put("ret", new JSONArray().put(retCode + "::" + retMsg));
            body.put("data", data == null ? new JSONObject() : data);
        } catch (Exception ignored) {
        }
        MtopResponse response = new MtopResponse(api, request.getVersion(), retCode, retMsg);
        response.setResponseCode(status);
        Map<String, List<String>> responseHeaders = new HashMap<>();
        List<String> traceId = new ArrayList<>();
        traceId.add("local-" + traceIds.incrementAndGet());
        responseHeaders.put("server-trace-id", traceId);
        response.setHeaderFields(responseHeaders);
        response.setBytedata(body.toString().getBytes(StandardCharsets.UTF_8));
        return response;
    }

    public static boolean isSystemError(String retCode) {
        return retCode != null && (retCode.startsWith("FAIL_SYS_") || retCode.startsWith("ANDROID_SYS_"));
    }

    /**
     * A data file server/NAME.json from the class path, parsed anew on each read; null when there
     * is none.
     */
    public static JSONObject readData(String name) {
        InputStream in = Server.class.getClassLoader().getResourceAsStream("server/" + name + ".json");
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * State kept for the run under a key, made by the handler on first use.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T state(String key, Class<T> type) {
        Object value = state.get(key);
        if (value == null) {
            try {
                value = type.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            state.put(key, value);
        }
        return (T) value;
    }
}
