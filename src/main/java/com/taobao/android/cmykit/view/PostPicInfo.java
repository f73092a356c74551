/*
 * Holds one picture picked for a post: its pixel size, type, blur result, upload state and
 * progress, file size and business code, with the paths and URL kept in a separate ImageInfo
 * object. getPicPath prefers the thumbnail over the image path, while setPicPath writes only the
 * image path. The URL accessors tolerate a null imageInfoDO. SelectedPicList reads the size, path
 * and state, and writes size, state and URL during upload.
 */
package com.taobao.android.cmykit.view;

import android.text.TextUtils;

import java.io.Serializable;

public class PostPicInfo implements Serializable{

    /**
     * A fixed id keeps serialized instances readable across builds while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = -8834116142245095690L;

    /**
     * image标识
     */
    public static final String IMAGE_TYPE_LONG = "long";
    public static final String IMAGE_TYPE_GIF = "gif";

    /**
     * image宽高
     */
    private int width;
    private int height;
    /**
     * 图片类型
     */
    private String imageType;

    /**
     * Boxed Integer, so it is null until setId is called; toString prints it as "null".
     */
    private Integer id;
    /**
     * 业务编码
     */
    private String bizCode = "fleamarket";
    /**
     * 0:ready;1:uploading;2:upload_success;4:upload_fail;
     */
    private int state = -1;
    /**
     * 进度条的当前值
     */
    private int currProgressValue = 0;

    /**
     * 图片的文件大小
     */
    private String fileSize;
    /**
     * 图片模糊检测类型：1: 未知; 2 非模糊；3 模糊
     */
    public static final int BLUR_TYPE_UNKNOW = 1;
    public static final int BLUR_TYPE_NO = 2;
    public static final int BLUR_TYPE_YES = 3;
    /**
     * Starts at BLUR_TYPE_UNKNOW until setBlurType stores one of the three blur constants; other
     * values are not rejected.
     */
    private int blurType = BLUR_TYPE_UNKNOW;

    /**
     * ImageInfo
     * 图片地址
     */
    public ImageInfo imageInfoDO = new ImageInfo();

    /**
     * 是否是上传前剪裁产生的图片
     */
    private boolean hasPreTransfer;
    /**
     * 是否在上传成功后删除该图片
     */
    public boolean isDeleteAfterUploadSuccess = true;


    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * A non-empty thumbnail wins over imgPath, so after setPicPath the old thumbnail is still
     * returned if one is set. The result may be null when neither is set.
     */
    public String getPicPath() {
        if(!TextUtils.isEmpty(imageInfoDO.thumbnail)){
            return imageInfoDO.thumbnail;
        }else {
            return imageInfoDO.imgPath;
        }

    }

    /**
     * Writes imgPath only; if a thumbnail is present, getPicPath will not return this value.
     */
    public void setPicPath(String picPath) {
        imageInfoDO.imgPath = picPath;
    }

    /**
     * Returns null instead of failing when imageInfoDO has been set to null.
     */
    public String getUrl() {
        return imageInfoDO != null ? imageInfoDO.url : null;
    }

    public void setUrl(String url) {
        // Does nothing when imageInfoDO is null, so the URL is dropped without any error.
        if(imageInfoDO == null)return;
        imageInfoDO.url = url;
    }

    public int getState() {
        return state;
    }

    /**
     * Starts at -1, before any upload attempt; SelectedPicList then moves it through its READY,
     * UPLOADING, COMPLETE and FAILED codes.
     */
    public void setState(int state) {
        this.state = state;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public int getCurrProgressValue() {
        return currProgressValue;
    }

    public void setCurrProgressValue(int currProgressValue) {
        this.currProgressValue = currProgressValue;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public void setBlurType(int blurType) {
        this.blurType = blurType;
    }

    public int getBlurType() {
        return blurType;
    }

    public boolean hasPreTransfer() {
        return hasPreTransfer;
    }

    public void setHasPreTransfer(boolean hasPreTransfer) {
        this.hasPreTransfer = hasPreTransfer;
    }

    /**
     * Pulls path, URL, video and filter fields from imageInfoDO, printing "null" for them when it
     * is absent, so it can be logged at any stage.
     */
    @Override
    public String toString() {
        return "PostPicInfo{" +
                "id=" + id +
                ", picUrl='" + (imageInfoDO != null ? imageInfoDO.url : "null") + '\'' +
                ", picPath='" +  (imageInfoDO != null ? imageInfoDO.imgPath : "null") + '\'' +
                ", bizCode='" + bizCode + '\'' +
                ", state=" + state +
                ", currProgressValue=" + currProgressValue +
                ", fileSize='" + fileSize + '\'' +
                ", major=" + (imageInfoDO != null ? imageInfoDO.major :  "null") +
                ", filterName='" + (imageInfoDO != null ? imageInfoDO.filterName :  "null") + '\'' +
                ", videoPath='" + (imageInfoDO != null ? imageInfoDO.videoPath :  "null") + '\'' +
                ", videoOriginPath='" + (imageInfoDO != null ? imageInfoDO.videoOriginPath :  "null") + '\'' +
                ", videoObject='" + (imageInfoDO != null ? imageInfoDO.videoObject :  "null") + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", blurType=" + blurType +
                ", hasPreTransfer=" + hasPreTransfer +
                ", isDeleteAfterUploadSuccess=" + isDeleteAfterUploadSuccess +
                '}';
    }
}
