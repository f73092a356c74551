// Stand-in for the uploader SDK's upload task: the file and how the server should file it.
package com.uploader.export;

import java.util.Map;

public interface g {
    String getFilePath();

    String getBizType();

    String getFileType();

    Map<String, String> getMetaInfo();
}
