package com.taobao.tixel.nle;

import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.dom.nle.impl.DefaultTixelDocument;
import com.taobao.tixel.dom.v1.TixelDocument;

import java.io.File;

/**
 * A project held in memory, with an optional folder for its files.
 */
public class DefaultProject implements Project {

    private final File projectDir;
    private int cameraState = -1;
    private String videoEncodeQuality;

    private final TixelDocument document = new DefaultTixelDocument();

    public DefaultProject(File projectDir) {
        this.projectDir = projectDir;
    }

    @Override
    public TixelDocument getDocument() {
        return document;
    }

    @Override
    public boolean hasProjectDir() {
        return projectDir != null;
    }

    @Override
    public int getCameraState() {
        return cameraState;
    }

    @Override
    public void setVideoEncodeQuality(String quality) {
        videoEncodeQuality = quality;
    }
}
