/*
 * Filter entry that can be serialized both to JSON and as a Java object, with its location kept
 * twice: a transient File and that File's absolute path string. Only the string survives
 * serialization.
 */
package com.taobao.taopai.business.beautysticker.json;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.File;
import java.io.Serializable;

public class FilterData1 implements Serializable {
    static final FilterData1[] ARRAY = new FilterData1[0];
    public String img;
    public boolean skipFace;
    public int[] params;
    public String pathStr;
    @JSONField(serialize = false)
    public transient File path;

    public String getRes() {
        if (getPath() != null) return getPath().getAbsolutePath();
        return null;
    }

    public int[] getParams() {
        return params;
    }

    public boolean isSkipFace() {
        return skipFace;
    }

    @JSONField(serialize = false)
    public File getPath() {
        // After deserialization only pathStr is set, so every call builds a new File from it and
        // never stores it back into path.
        if (path == null && !TextUtils.isEmpty(pathStr)) {
            return new File(pathStr);
        }
        return path;
    }

    @Keep
    @JSONField(serialize = false)
    public void setPath(File path) {
        this.path = path;
        // A null path leaves pathStr as it was, so getPath keeps returning the earlier location.
        if(path != null) {
            this.pathStr = path.getAbsolutePath();
        }
    }
}
