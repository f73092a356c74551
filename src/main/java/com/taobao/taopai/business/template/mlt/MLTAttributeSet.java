package com.taobao.taopai.business.template.mlt;

import android.support.annotation.Keep;

/**
 * A producer's "attr" block in the template: cover, tag, description and guide image the
 * producer's getters read, and the track type and resource id a music track is given.
 */
@Keep
public class MLTAttributeSet {
    public String cover;
    public String tag;
    public String desc;
    public String guide;
    public int type;
    public String resourceId;
}
