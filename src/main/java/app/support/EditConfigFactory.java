/*
 * Turns the current edits of an EditorController into an ImageEditor.Builder. It takes the first
 * filter, beauty and beauty-shape request from the effect editor and the first paster decoration
 * from the decoration editor. Any missing edit stays null, and ImageEditor drops null edits when
 * it is built.
 */
package app.support;

import com.taobao.taopai.beautysdk.BeautyData;
import com.taobao.taopai.beautysdk.ShapeData;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.tixel.dom.v1.StickerTrack;

import java.util.List;

public class EditConfigFactory {
    public static ImageEditor.Builder createEditConfig(EditorController controller){
        EffectEditor effectEditor = controller.getEditController();
        DecorationEditor decorationEditor = controller.getTrackController();

        FilterRes1 res = null;
        List<EffectEditor.EditRequest> requests = effectEditor.getRequests("type_filter");
        if(requests != null && requests.size() > 0){
            // Only the first request of each type is used. The data is cast, so a request of this
            // type that holds another class throws ClassCastException.
            res = (FilterRes1) requests.get(0).data;
        }

        BeautyData data = null;
        requests = effectEditor.getRequests("type_beauty");
        if(requests != null && requests.size() > 0){
            data = (BeautyData) requests.get(0).data;
        }

        ShapeData shapeData = null;
        requests = effectEditor.getRequests("type_beautyshape");
        if(requests != null && requests.size() > 0){
            shapeData = (ShapeData) requests.get(0).data;
        }

        List<DecorationEditor.DecorationItem> items = decorationEditor.getDecorations("type_paster");
        StickerTrack stickerTrack = null;
        if(items != null && items.size() > 0){
            // Cloned, so a project that later takes this sticker gets a copy and not the track the
            // decoration editor holds.
            stickerTrack = (StickerTrack) items.get(0).track.cloneNode(true);
        }

        ImageEditor.Builder builder = new ImageEditor.Builder().withFilter(res)
                .withBeauty(data)
                .withBeautyShape(shapeData)
                .withSticker(stickerTrack);

        return builder;
    }
}
