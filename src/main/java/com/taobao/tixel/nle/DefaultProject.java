package com.taobao.tixel.nle;

import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.dom.nle.impl.DefaultTixelDocument;
import com.taobao.tixel.dom.v1.TixelDocument;

import java.io.File;
import java.util.HashMap;

/**
 * A project held in memory, with an optional folder for its files.
 */
public class DefaultProject implements Project {

    private final File projectDir;
    private int cameraState = -1;
    private final HashMap<String, Integer> settings = new HashMap<>();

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
    public File getProjectDir() {
        return projectDir != null ? projectDir : new File(System.getProperty("java.io.tmpdir"));
    }

    @Override
    public int getSetting(String key, int defaultValue) {
        Integer value = settings.get(key);
        return value != null ? value : defaultValue;
    }

    @Override
    public void setSetting(String key, int value) {
        settings.put(key, value);
    }
}
