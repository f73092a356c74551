/*
 * Data holder for device details, serialized by fastjson under the @JSONField names, plus constant
 * keys of Android read-only system properties. The three arrays hold plain strings with no
 * key/value structure of their own, so whatever fills them decides each entry's format.
 */
package com.taobao.tixel.tracking.model.android;

import com.alibaba.fastjson.annotation.JSONField;

public class SystemInfo {
    /**
     * Property keys identifying the boot loader, hardware, OpenGL ES version and build
     * identifiers.
     */
    public static final String RO_BOOTLOADER = "ro.bootloader";
    public static final String RO_HARDWARE = "ro.hardware";
    public static final String RO_OPENGLES_VERSION = "ro.opengles.version";
    public static final String RO_BUILD_ID = "ro.build.id";
    public static final String RO_BUILD_DISPLAY_ID = "ro.build.display.id";
    public static final String RO_BUILD_VERSION_INCREMENTAL = "ro.build.version.incremental";

    /**
     * Property keys describing the Android version the build runs.
     */
    public static final String RO_BUILD_VERSION_SDK = "ro.build.version.sdk";
    public static final String RO_BUILD_VERSION_CODENAME = "ro.build.version.codename";
    public static final String RO_BUILD_VERSION_RELEASE = "ro.build.version.release";
    public static final String RO_BUILD_VERSION_SECURITY_PATCH = "ro.build.version.security_patch";
    public static final String RO_BUILD_VERSION_BASE_OS = "ro.build.version.base_os";

    /**
     * Property keys identifying the product, its maker and its board.
     */
    public static final String RO_PRODUCT_BRAND = "ro.product.brand";
    public static final String RO_PRODUCT_MANUFACTURER = "ro.product.manufacturer";
    public static final String RO_PRODUCT_NAME = "ro.product.name";
    public static final String RO_PRODUCT_DEVICE = "ro.product.device";
    public static final String RO_PRODUCT_MODEL = "ro.product.model";
    public static final String RO_PRODUCT_BOARD = "ro.product.board";

    /**
     * Public no-argument constructor that fastjson can use to create an instance before setting
     * fields while deserializing.
     */
    public SystemInfo() {
    }

    @JSONField(
        name = "systemProperties"
    )
    public String[] systemProperties;

    @JSONField(
        name = "systemBuildProperties"
    )
    public String[] systemBuildProperties;

    @JSONField(
        name = "systemAvailableFeatures"
    )
    public String[] systemAvailableFeatures;
}
