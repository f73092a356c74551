package com.taobao.homeai.view.animateImageView.data;

/**
 * One entry of the card's image list, as parsed from its JSON: the image URL.
 */
public class RemoteImageData {
    public String image;
}
