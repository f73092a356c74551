/*
 * Resolves exported component names to their classes for the container; FileMessageView.NAME is
 * the only name it recognizes.
 */
package com.taobao.message.filetransfer.precompile;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.component.ExportComponentService;
import com.taobao.message.filetransfer.message.FileMessageView;

/**
 * 本类为view的对外提供接口
 * 
 */
public class FileTransferExportCService extends ExportComponentService {
    @Override
    public Class<? extends IComponentized> getClassByName(String serviceName) {
        switch (serviceName) {
            case FileMessageView.NAME:
                return FileMessageView.class;
            default:
                ;
        }
        // Any other name yields null.
        return null;
    }
}
