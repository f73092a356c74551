/*
 * Plain mutable holder for one 3D model's identity and media: its type, item and sku ids, model id
 * and model path url, plus image, apng and video urls. All eight fields are strings that start
 * null and are read and written only through their getters and setters, with no checks, defaults
 * or derived values.
 */
package com.taobao.arhome.sdk.acetiny.model;

/**
 * The model a 3D view shows: the prefab to load and its placeholder images.
 */
public class ARHome3DModel {

    private String modelType;
    private String itemId;
    private String skuId;
    private String imageUrl;
    private String apngUrl;
    private String videoUrl;
    private String modelPathUrl;
    private String modelId;

    public String getModelType() {
        return modelType;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getApngUrl() {
        return apngUrl;
    }

    public void setApngUrl(String apngUrl) {
        this.apngUrl = apngUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getModelPathUrl() {
        return modelPathUrl;
    }

    public void setModelPathUrl(String modelPathUrl) {
        this.modelPathUrl = modelPathUrl;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }
}
