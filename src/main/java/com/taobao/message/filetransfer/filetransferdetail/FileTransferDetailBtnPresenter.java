package com.taobao.message.filetransfer.filetransferdetail;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.taobao.message.datasdk.ext.wx.mimsc.FileTransferMsg;
import com.taobao.message.filetransfer.Injection;
import com.taobao.message.filetransfer.base.domain.model.request.RequestDownloadFile;
import com.taobao.message.filetransfer.base.domain.usecase.UseCaseHandler;
import com.taobao.message.filetransfer.base.domain.usecase.filetransferdetail.DownloadFile;
import com.taobao.message.filetransfer.utils.FileTransferUtils;
import com.taobao.message.kit.param.UserContext;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The download bar of a file's detail page: download, pause, resume and cancel through the download use case, open
 * the downloaded file with another app, and forward (share) it. The bar starts from what is on the device: the
 * file downloaded (3), a part of it (shown as paused) or nothing (2).
 */
public class FileTransferDetailBtnPresenter implements FileTransferDetailContract.IFileTransferBtnPresenter, View.OnClickListener {
    private final FileTransferDetailContract.View mView;
    private final FileTransferMsg mFileTransferMsg;
    private final UserContext mUserContext;
    private final Set<String> mDownloadingSet = new HashSet<>();

    public FileTransferDetailBtnPresenter(FileTransferDetailContract.View view, FileTransferMsg fileTransferMsg, UserContext userContext) {
        mView = view;
        mFileTransferMsg = fileTransferMsg;
        mUserContext = userContext;
        mView.setBtnOnClickListener(this);
        int status = FileTransferUtils.getFileDownloadStatus(fileTransferMsg.getNodeName(), fileTransferMsg.getLongUserId(),
                userContext.getIdentifier());
        long downloaded = status == 2 ? 0 : new File(filePath()).length();
        mView.updateBtnVisibilityStatus(status == 4 ? 5 : status, downloaded, fileTransferMsg.getNodeSize());
    }

    private String filePath() {
        return FileTransferUtils.getFileTransferFilePath(mFileTransferMsg.getNodeName(), mFileTransferMsg.getLongUserId(),
                mUserContext.getIdentifier());
    }

    @Override
    public Set<String> getDownloadingSet() {
        return mDownloadingSet;
    }

    @Override
    public FileTransferMsg getFileTransferMsg() {
        return mFileTransferMsg;
    }

    @Override
    public void updateBtnVisibilityStatus(int downloadStatus, int downloadSize) {
        if (downloadStatus == 3 || downloadStatus == 5 || downloadStatus == 6) {
            mDownloadingSet.remove(mFileTransferMsg.getUnqId());
        }
        mView.updateBtnVisibilityStatus(downloadStatus, downloadSize, mFileTransferMsg.getNodeSize());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.aliwx_download_rela || id == R.id.aliwx_resume) {
            download();
        } else if (id == R.id.aliwx_pause) {
            Injection.provideDownloadFile().pause(mFileTransferMsg, mUserContext.getIdentifier());
        } else if (id == R.id.aliwx_cancel || id == R.id.aliwx_cancel2) {
            Injection.provideDownloadFile().cancel(mFileTransferMsg, mUserContext.getIdentifier());
        } else if (id == R.id.aliwx_open_file) {
            Intent open = new Intent(Intent.ACTION_VIEW);
            open.setDataAndType(Uri.fromFile(new File(filePath())), "*/*");
            open.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            v.getContext().startActivity(Intent.createChooser(open, mFileTransferMsg.getNodeName()));
        } else if (id == R.id.aliwx_forward || id == R.id.aliwx_forward2) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("*/*");
            send.putExtra(Intent.EXTRA_TITLE, mFileTransferMsg.getNodeName());
            if (new File(filePath()).exists()) {
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath())));
            }
            v.getContext().startActivity(Intent.createChooser(send, mFileTransferMsg.getNodeName()));
        }
    }

    private void download() {
        if (FileTransferUtils.noSpace(mView.getFragment().getActivity()) || !mDownloadingSet.add(mFileTransferMsg.getUnqId())) {
            return;
        }
        UseCaseHandler.getInstance().execute(Injection.provideDownloadFile(),
                new DownloadFile.RequestValues(new RequestDownloadFile(mUserContext, mFileTransferMsg, false)), 1,
                new DownloadFileStaticCallback());
    }
}
