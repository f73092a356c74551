package com.taobao.wopccore.service;

/** Loads the images of the open platform's views (the auth dialog's avatar and logo). */
public interface ImageLoaderService {
}
