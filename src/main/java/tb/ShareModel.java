package tb;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.module.upload.GoodsListItemModel;
import com.taobao.taopai.business.request.DataService;
import com.taobao.taopai.business.request.weitao.WeitaoRemainModel;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * What the publish form collects besides its text fields: the cover, the linked goods, the Weitao switch and quota,
 * saving to the gallery, and the goods of the link (item_ids) that the goods-detail dialog offers.
 */
public class ShareModel {

    private final DataService dataService;
    private TaopaiParams params;

    private boolean publishToWeitao;
    private boolean saveToLocal;
    private String coverPath;
    private ArrayList<GoodsListItemModel> linkedGoods = new ArrayList<>();
    private WeitaoRemainModel weitaoRemain;
    private ArrayList<GoodsListItemModel> goodsDetails;
    private Disposable goodsDetailJob;
    private boolean paused;

    public ShareModel(Context context, TaopaiParams params, DataService dataService) {
        this.params = params;
        this.dataService = dataService;
        this.saveToLocal = params.isShareSave();
    }

    public void setTaopaiParams(TaopaiParams params) {
        this.params = params;
    }

    public boolean isPublishToWeitao() {
        return publishToWeitao;
    }

    public void setPublishToWeitao(boolean publishToWeitao) {
        this.publishToWeitao = publishToWeitao;
    }

    public boolean isSaveToLocal() {
        return saveToLocal;
    }

    public void setSaveToLocal(boolean saveToLocal) {
        this.saveToLocal = saveToLocal;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public boolean hasCover() {
        return !TextUtils.isEmpty(coverPath);
    }

    // linked goods

    public void setLinkedGoods(ArrayList<GoodsListItemModel> goods) {
        linkedGoods = goods == null ? new ArrayList<>() : goods;
    }

    public ArrayList<GoodsListItemModel> getSelectedGoods() {
        return linkedGoods;
    }

    public int getLinkedGoodsCount() {
        return linkedGoods.size();
    }

    public boolean hasNoLinkedGoods() {
        return linkedGoods.isEmpty();
    }

    /** The linked goods' ids, comma separated, as the publish request carries them; null without goods. */
    public String getLinkedItemIds() {
        if (linkedGoods.isEmpty()) {
            return null;
        }
        ArrayList<String> ids = new ArrayList<>();
        for (GoodsListItemModel goods : linkedGoods) {
            ids.add(goods.itemId);
        }
        return TextUtils.join(",", ids);
    }

    public int getLinkGoodsMaxCount() {
        return params.getLinkGoodsCountMax();
    }

    /** Qianniu sellers bind their own goods (the bind goods page); others link through the IM goods picker. */
    public boolean isQianniuBindGoods() {
        return "qn_seller".equals(params.bizType);
    }

    // goods of the link, shown in the goods-detail dialog

    public boolean isGoodsDetailMode() {
        return !TextUtils.isEmpty(params.itemIds);
    }

    public boolean isGoodsDetailListLoaded() {
        return goodsDetails != null;
    }

    public int getGoodsDetailCount() {
        return goodsDetails == null ? 0 : goodsDetails.size();
    }

    public GoodsListItemModel getGoodsDetail(int index) {
        return goodsDetails.get(index);
    }

    /** Asks the server for the link's goods; the consumer gets null once they are in, else the error. */
    public void loadGoodsDetailList(Consumer<Throwable> done) {
        if (goodsDetailJob != null) {
            goodsDetailJob.dispose();
        }
        goodsDetailJob = dataService.getGoodsDetailList(params.itemIds.split(","))
                .subscribe(result -> {
                    ArrayList<GoodsListItemModel> list = new ArrayList<>();
                    for (int i = 0; result.result != null && i < result.result.size(); i++) {
                        JSONObject item = result.result.getJSONObject(i);
                        list.add(new GoodsListItemModel(item.getString("title"), item.getString("category"),
                                item.getString("picUrl"), item.getString("itemId")));
                    }
                    goodsDetails = list;
                    if (!paused) {
                        done.accept(null);
                    }
                }, error -> {
                    if (!paused) {
                        done.accept(error);
                    }
                });
    }

    // Weitao quota and switches (mtop.media.video.extend)

    public void setWeitaoRemain(WeitaoRemainModel remain) {
        this.weitaoRemain = remain;
        if (!isPublishToWeitaoEnabled()) {
            publishToWeitao = false;
        }
    }

    public boolean isVideoTagEnabled() {
        return weitaoRemain != null && weitaoRemain.videoTagEnabled && !params.videoTagOff;
    }

    public boolean isPublishToWeitaoEnabled() {
        return weitaoRemain != null && weitaoRemain.weitaoEnabled;
    }

    public boolean isWeitaoLimitReached() {
        return weitaoRemain != null && weitaoRemain.weitaoRemain <= 0;
    }

    public void resume() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }
}
