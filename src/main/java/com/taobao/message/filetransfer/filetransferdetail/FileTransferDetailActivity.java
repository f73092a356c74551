package com.taobao.message.filetransfer.filetransferdetail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.taobao.message.datasdk.ext.wx.mimsc.FileTransferMsg;
import com.taobao.message.filetransfer.Injection;
import com.taobao.message.kit.param.UserContext;

/**
 * The file detail page a tap on a file message opens (XFileTransferKitImpl): the file of ACKEY_CONTENT_FILEMETA
 * for the account of user_context, in conversation ACKEY_CONVERSATIONID, shown by FileTransferDetailFragment with
 * its presenter.
 */
public class FileTransferDetailActivity extends AppCompatActivity {
    private FileTransferDetailPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.aliwx_file_transfer_detail_content);
        setContentView(content);
        UserContext userContext = getIntent().getParcelableExtra("user_context");
        if (userContext == null) {
            finish();
            return;
        }
        FileTransferMsg fileTransferMsg = new FileTransferMsg(getIntent().getStringExtra("ACKEY_CONTENT_FILEMETA"), userContext.getLongNick());
        FileTransferDetailFragment fragment = (FileTransferDetailFragment) getSupportFragmentManager()
                .findFragmentById(R.id.aliwx_file_transfer_detail_content);
        boolean restored = fragment != null;
        if (!restored) {
            fragment = FileTransferDetailFragment.newInstance();
        }
        mPresenter = new FileTransferDetailPresenter(Injection.provideUseCaseHandler(), this, fragment, Injection.provideGetPreviewUrl(),
                userContext, fileTransferMsg, getIntent().getStringExtra("ACKEY_CONVERSATIONID"));
        if (!restored) {
            getSupportFragmentManager().beginTransaction().add(R.id.aliwx_file_transfer_detail_content, fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
