/*
 * Renders file messages in the chat flow as a component registered under NAME. componentWillMount
 * creates the presenter and MessageViewHelper once. onCreateContentHolder inflates the row, and
 * onBindContentHolder fills in the title, the size text and the extension badge from the File
 * content, then attaches the helper's listeners. Because helper is first set in componentWillMount
 * and is used in every bind, mount must run before any row is bound.
 */
package com.taobao.message.filetransfer.message;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

import java.util.regex.Pattern;

@ExportComponent(name = FileMessageView.NAME, preload = true, register = true)
public class FileMessageView extends BizMessageView<File, FileMessageView.FileMessageViewHolder> {

    public static final String NAME = "component.message.flowItem.file";

    private MessageViewHelper helper;

    private FilePresenter mFilePresenter;
    private String TAG = "FileMessageView";

    public FileMessageView(){
        super();
        // Automatic read marking is turned off for this view.
        this.setMarkReadAuto(false);
    }

    @Override
    protected FileMessageViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_chat_view_holder_file, parent, false);
        return new FileMessageViewHolder(view);
    }

    @Override
    protected void onBindContentHolder(FileMessageViewHolder holder, MessageVO<File> data, int index) {
        // The row carries its MessageVO as the default tag and its adapter index under
        // key_chat_view_holder, so listeners on the row can read both later.
        holder.itemView.setTag(data);
        holder.itemView.setTag(R.id.key_chat_view_holder, index);
        File file = data.content;
        holder.fileTitle.setText(file.getNodeName());
        // Sizes keep one decimal at every unit; for example, 1536 bytes gives "1.5KB".
        holder.fileSize.setText(FileTransferViewHelper.bytes2KOrM(file.getNodeSize(), 1, 1, 1));
        String extension = "";
        String nodeName = file.getNodeName();
        if (!TextUtils.isEmpty(nodeName) && nodeName.contains(".")) {
            // split takes a regex, so the dot is quoted; unquoted, it would match every character.
            // The last token is taken: "report.final.PDF" gives "PDF", and "name." gives "name"
            // because trailing empty tokens are dropped. A name of "." gives no tokens at all,
            // which the length check covers by leaving extension as "".
            String[] tokenName = nodeName.split(Pattern.quote("."));
            if (tokenName.length > 0) {
                extension = tokenName[tokenName.length - 1];
            }
        }
        // A name without a dot keeps "" and gets the default badge.
        FileTransferViewHelper.setItemLogo(holder, extension);
        helper.initEventListener(holder.itemView);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    public static class FileMessageViewHolder extends RecyclerView.ViewHolder{

        /**
         * fileThumb is a TextView whose background and text are both set by setItemLogo.
         */
        public TextView fileThumb;
        public TextView fileTitle;
        public TextView fileSize;

        public FileMessageViewHolder(View itemView) {
            super(itemView);
            this.fileThumb = itemView.findViewById(R.id.fileThumb);
            this.fileTitle = itemView.findViewById(R.id.fileTitle);
            this.fileSize = itemView.findViewById(R.id.fileSize);
        }
    }

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        // Both objects are built only on the first mount, so later mounts keep the presenter made
        // with the first props.
        if (mFilePresenter == null) {
            mFilePresenter = new FilePresenter(props, getRuntimeContext(), getModelImpl());
        }
        if (helper == null){
            helper = new MessageViewHelper(this);
        }
    }

    @Nullable
    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        return null;
    }

    @Nullable
    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        // Null until componentWillMount has run.
        return mFilePresenter;
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        return null;
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
