package tb;

import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.template.mlt.MLTDocumentElement;

/**
 * A topic material as the record page applies it: a template's record settings, its music and its
 * sticker.
 */
public class MaterialBundle {

    public static class Payload {
        public MLTDocumentElement.RecordAttr recordAttr;
        public MusicInfo musicInfo;
        public PasterItemBean pasterItem;
    }
}
