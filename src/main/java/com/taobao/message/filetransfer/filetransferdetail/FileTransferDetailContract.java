package com.taobao.message.filetransfer.filetransferdetail;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.taobao.message.datasdk.ext.wx.mimsc.FileTransferMsg;
import com.taobao.message.kit.param.UserContext;

import java.util.Set;

/**
 * The file detail page: its view (preview and download bar), its presenter and the download bar's presenter.
 * Download statuses: 2 not downloaded, 4 downloading, 5 paused, 3 downloaded, 6 cancelled, 7 virus warning.
 */
public interface FileTransferDetailContract {

    interface View {
        void setPresenter(Presenter presenter);

        void showNoNetWork();

        void showNotOnLine();

        void loadPreview(String url);

        void setBtnOnClickListener(android.view.View.OnClickListener onClickListener);

        void updateBtnVisibilityStatus(int downloadStatus, long downloadSize, long maxSize);

        UserContext getUserContext();

        Fragment getFragment();
    }

    interface Presenter {
        void getFileTransferDetail();

        FileTransferMsg getFileTransferMsg();

        void start();

        void stop();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onDestroy();

        String getAccount();

        void result(int requestCode, int resultCode);
    }

    interface IFileTransferBtnPresenter {
        /** The ids of the files being downloaded from this page. */
        Set<String> getDownloadingSet();

        FileTransferMsg getFileTransferMsg();

        void updateBtnVisibilityStatus(int downloadStatus, int downloadSize);
    }
}
