/*
 * Holds the metadata of one downloadable material: its id, version, name, timestamps, URLs, type,
 * creator and a free-form extension string. It is Serializable and an MTOP data object, so it can
 * be carried as a network response payload or passed between components. copyFrom fills it from a
 * MaterialDetailBean. Equality and hashing depend on eight of the fields.
 */
package com.taobao.taopai.material.bean;

import android.support.annotation.Keep;

import com.taobao.taopai2.material.materialdetail.MaterialDetailBean;

import java.io.Serializable;
import java.util.Objects;

import mtopsdk.mtop.domain.IMTOPDataObject;

@Keep
public class MaterialDetail implements Serializable,IMTOPDataObject  {

    //素材TID
    private int tid;
    //素材版本
    private int version;
    //素材名
    private String name;
    //素材变更时间
    private long modifiedTime;
    //素材Logo
    private String logoUrl;
    //素材URL
    private String resourceUrl;
    //素材类型
    private int materialType;
    //创建者名
    private String creatorName;
    //预留扩展
    private String extend;

    private String frontIdsString;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public int getMaterialType() {
        return materialType;
    }

    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals a MaterialDetail. Neither
        // extend nor frontIdsString takes part in the comparison.
        if (o == null || getClass() != o.getClass()) return false;
        MaterialDetail detail = (MaterialDetail) o;
        return getTid() == detail.getTid() &&
                getVersion() == detail.getVersion() &&
                getModifiedTime() == detail.getModifiedTime() &&
                getMaterialType() == detail.getMaterialType() &&
                Objects.equals(getName(), detail.getName()) &&
                Objects.equals(getLogoUrl(), detail.getLogoUrl()) &&
                Objects.equals(getResourceUrl(), detail.getResourceUrl()) &&
                Objects.equals(getCreatorName(), detail.getCreatorName());
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals, so equal objects always get equal hash codes, even
        // when their extend values differ.
        return Objects.hash(getTid(), getVersion(), getName(), getModifiedTime(), getLogoUrl(), getResourceUrl(), getMaterialType(), getCreatorName());
    }

    @Override
    public String toString() {
        // Includes extend but leaves out frontIdsString.
        return "MaterialDetail{" +
                "tid=" + tid +
                ", version=" + version +
                ", name='" + name + '\'' +
                ", modifiedTime=" + modifiedTime +
                ", logoUrl='" + logoUrl + '\'' +
                ", resourceUrl='" + resourceUrl + '\'' +
                ", materialType=" + materialType +
                ", creatorName='" + creatorName + '\'' +
                ", extend=" + extend +
                '}';
    }

    public void copyFrom(MaterialDetailBean bean) {
        // A null bean leaves every field unchanged.
        if (bean == null)
            return;

        // The bean's id is narrowed to int with a cast, so an id outside the int range does not
        // survive intact.
        setTid((int) bean.id);
        setLogoUrl(bean.logoUrl);
        setMaterialType(bean.materialType);
        setName(bean.name);
        setResourceUrl(bean.resourceUrl);
        setModifiedTime(bean.lastModified);
        setVersion(bean.version);
        // creatorName and frontIdsString are not copied and keep whatever value they held before.
        setExtend(bean.extend);
    }
}
