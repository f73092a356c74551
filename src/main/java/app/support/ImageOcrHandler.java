/*
 * Responds to an image click with a dialog that offers a save option. When the OCR switch is on
 * and the device supports it, the dialog also offers an option that opens an OCR fragment for the
 * image's key. Saving runs on a background thread: it requests storage permissions through the
 * dependency adapter, writes the bitmap as a JPEG to the public pictures directory or, failing
 * that, to the app's own pictures directory, and asks the media scanner to index the file. Results
 * come back as message codes on a handler bound to the constructing thread, and handleMessage
 * turns each code into a toast.
 */
package app.support;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.event.EventResult;
import com.taobao.android.detail.core.event.basic.ImageClickEvent;
import com.taobao.android.detail.core.utils.DetailLogger;
import com.taobao.android.detail.core.utils.ocr.OCRFragment;
import com.taobao.android.detail.core.utils.ocr.OcrSupport;
import com.taobao.android.detail.core.utils.ocr.OcrSwitch;
import com.taobao.android.detail.datasdk.protocol.image.DetailImageView;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageOcrHandler implements Handler.Callback ,Event2{
    private DetailCoreActivity activity;
    private Application application;
    /**
     * The no-looper constructor binds this handler to the looper of the thread that builds the
     * object. Messages sent from the background save are therefore delivered back there, so
     * handleMessage can show toasts off the worker thread.
     */
    private Handler handler = new Handler(this);

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        return handleImageClick((ImageClickEvent)event);
    }


    public ImageOcrHandler(DetailCoreActivity activity) {
        this.activity = activity;
        this.application = activity.getApplication();
    }

    /**
     * Only images whose tag is a String get the dialog, and that tag becomes the key for the OCR
     * fragment and the saved file name. The drawable is cast to BitmapDrawable, so any other
     * drawable type throws ClassCastException here. Success is returned whether or not a dialog
     * was shown.
     */
    public EventOutcome handleImageClick(ImageClickEvent event){

        DetailImageView imageView = event.imageView;

        if (imageView.getTag() instanceof String){
            showOcrDialog((String)imageView.getTag(),(BitmapDrawable)imageView.getDrawable());
        }
        return EventResult.SUCCESS;
    }

    private void showOcrDialog(final String key,final BitmapDrawable drawable){
        final Dialog dialog = new Dialog(activity,R.style.DialogStyleGradual);
        LinearLayout linearLayout = new LinearLayout(activity);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView saveView = createSaveTextView(key,drawable,dialog);
        // Each row is 280 by 60 scaled by the display density; at a density of 2 that is 560 by
        // 120 pixels.
        linearLayout.addView(saveView,new LinearLayout.LayoutParams((int)(280 *DisplayUtils3.density),(int)(60 *DisplayUtils3.density)));


        if (OcrSwitch.isEnabled()){
            if (OcrSupport.isSupported(activity)){
                TextView ocrView = createOcrTextView(key,dialog);
                linearLayout.addView(ocrView,new LinearLayout.LayoutParams((int)(280 *DisplayUtils3.density),(int)(60 *DisplayUtils3.density)));

                if (OcrSupport.isSupported(activity)){
                    saveView.setFocusable(true);
                    ocrView.setFocusable(true);

                }
            }
        }
        dialog.setContentView(linearLayout);
        // Any error from show() is swallowed, so the click handling returns normally even if the
        // dialog cannot appear.
        try {
            dialog.show();
        } catch (Throwable e) {
        }


    }

    private TextView createOcrTextView(final String key,final Dialog dialog){
        TextView ocrView = new TextView(activity);
        ocrView.setText("图片文字识别");
        ocrView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,22);
        ocrView.setTextColor(Color.BLACK);
        ocrView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        ocrView.setPadding(DisplayUtils3.itemPadding,0,0,0);
        ocrView.setBackgroundResource(R.drawable.bg_click_drawable);
        ocrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OCRFragment ocrFragment = new OCRFragment();
                OCRFragment.startOCRFragment(activity,ocrFragment,"ocrFragment",key);

                // Dismissal happens only while the dialog is still showing, which avoids
                // dismissing it twice.
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        return  ocrView;
    }

    private TextView createSaveTextView(final String key,final BitmapDrawable drawable,final Dialog dialog){
        TextView saveView = new TextView(activity);
        saveView.setText("保存");
        saveView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,22);
        saveView.setTextColor(Color.BLACK);
        saveView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        saveView.setPadding(DisplayUtils3.itemPadding,0,0,0);
        saveView.setBackgroundResource(R.drawable.bg_click_drawable);
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission request and the save run through AsyncTask.execute, off the UI
                // thread. The dialog is dismissed right away and does not wait for the save.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        DependAdapter dependAdapter = DependAdapterHolder.getAdapter();
                        if (dependAdapter == null){
                            throw new IllegalArgumentException("IDependAdapter is null");
                        }
                        // Of the two runnables passed here, the first performs the save and the
                        // second does nothing.
                        dependAdapter.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                "当您使用相册时需要用到读取权限", new Runnable() {
                                    @Override
                                    public void run() {
                                        saveBitmap(key,drawable);

                                    }
                                }, new Runnable() {
                                    @Override
                                    public void run() {

                                    }
                                });
                    }
                });
                if (dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        return saveView;
    }

    /**
     * A null drawable or bitmap sends 0x12e and writes nothing. Otherwise the public pictures
     * directory is tried first, under a shopapp subfolder, and the app-specific directory second.
     * 0x12f is sent only when every attempt fails or no directory is available; success is
     * signalled from saveToFile itself.
     */
    private void saveBitmap(String key,BitmapDrawable drawable){
        if (null == drawable){
            handler.sendEmptyMessage(0x12e);
            return;
        }

        Bitmap bitmap = drawable.getBitmap();
        if (null == bitmap){
            handler.sendEmptyMessage(0x12e);
        }else {
            File rootFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // The name depends only on the key's hash, so saving the same key twice overwrites one
            // file. A key that hashes to -42 is saved as -42.jpg.
            String fileName = key.hashCode() + ".jpg";
            boolean result = false;

            if (null != rootFile){
                String path = rootFile.getPath() + File.separator + "shopapp" + File.separator;
                result = saveToFile(path,fileName,bitmap);
            }

            if (!result){
                // fall back to the app-specific pictures directory
                File fileDir = application.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (null != fileDir) {
                    String path = fileDir.getPath() + File.separator;
                    result = saveToFile(path, fileName, bitmap);
                }
            }

            if (!result){
                handler.sendEmptyMessage(0x12f);
            }

        }
    }

    /**
     * Creates any missing parent directories, compresses the bitmap at JPEG quality 100,
     * broadcasts a media scan for the file and sends 0x12d before returning true. Any exception is
     * logged and yields false, which lets the caller try its fallback directory. The stream is
     * closed whenever it was opened.
     */
    private boolean saveToFile(String path,String fileName,Bitmap bitmap) {
        File toSave = new File(path + fileName);
        File parentFile = toSave.getParentFile();

        FileOutputStream fileOutputStream = null;
        try {
            // The result of mkdirs is not checked; if the directory is still missing, the
            // FileOutputStream constructor below throws and the method returns false.
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            DetailLogger.debug("SaveBigImageSubscriber", "save bitmap to " + toSave.getPath());


            fileOutputStream = new FileOutputStream(toSave);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            // ask the media scanner to index the saved file
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri fileUri = Uri.fromFile(new File(toSave.getPath()));
            intent.setData(fileUri);
            application.sendBroadcast(intent);
            handler.sendEmptyMessage(0x12d);
            return true;
        } catch (Exception e2) {
            DetailLogger.error("SaveBigImageSubscriber", "saveToFile exception", e2);
        }finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e3) {
                    DetailLogger.error("SaveBigImageSubscriber", "saveToFile close FileOutputStream", e3);
                }
            }
        }
        return false;
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0x12e:
                DisplayUtils3.showToast("存储失败，无法获取图片");
                break;
            case 0x12f:
                DisplayUtils3.showToast("存储失败，可能存储空间不足");

                break;
            case 0x12d:
                DisplayUtils3.showToast("图片保存到相册成功");
                break;
            default:
        }
        return true;
    }

}
