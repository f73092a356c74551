/*
 * Runs the live camera scanner. Once camera permission is granted, startCamera builds the preview
 * surface, the sound pool, and the PreviewCamera/MaDecoder pair. Preview frames are fed to the
 * decoder, and each recognized MaResult comes back through handleResult, which beeps and passes it
 * to ScanResultHandler on the UI thread. The surface callbacks drive the camera's life:
 * surfaceCreated opens it, sets zoom, configures the decoder and starts the preview, and
 * surfaceDestroyed stops and closes it. Gallery picks take a parallel path, decoding the chosen
 * image on a background task and feeding it into the same handleResult.
 */
package com.taobao.scancode;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.android.nav.Nav;
import com.taobao.android.task.Coordinator;
import com.taobao.homeai.foundation.base.LiteTaoBaseActivity;
import com.taobao.homeai.foundation.utils.DebugBoxLogger;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.permission.PermissionRequester;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.DisplayUtil2;
import com.taobao.ma.analyze.api.MaAnalyzeAPI;
import com.taobao.ma.common.result.MaResult;
import com.taobao.orange.OrangeConfig;
import com.taobao.scancode.ui.ScanWindow;
import com.taobao.scancode.ui.VerticalSeekbar;
import com.taobao.uikit.extend.component.unify.Dialog.DialogAction;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.Dialog.Theme;

import app.support.CameraCallbacks;
import app.support.CameraUtils;
import app.support.MaDecoder;
import app.support.PreviewCamera;
import app.support.ResultListener;
import app.support.ScanResultHandler;
import app.support.UiThread2;

public class ScancodeActivity extends LiteTaoBaseActivity implements SurfaceHolder.Callback {

    //启动参数
    private boolean fromExtra = false;
    /**
     * True only when the launching URI has the query parameter article=true; it switches which
     * bottom hint initViews shows.
     */
    private boolean isArticle = false;

    //UI
    private SurfaceView surfaceView;
    private TextView backButton;
    private TextView historyButton;
    private TextView galleryButton;
    private TextView flashButton;
    private TextView helpButton;

    //seekbar
    private VerticalSeekbar zoomSeekBar;

    //tool
    private SoundPool soundPool;
    /**
     * Stays null until camera permission is granted, which is why surfaceDestroyed checks it.
     */
    private PreviewCamera cameraManager;
    private MaDecoder decoder;

    //setting
    private boolean flashOn;

    /**
     * A SoundPool with up to 10 streams on the system audio stream. If creating it or loading the
     * beep throws, soundPool is left null and playBeep becomes a no-op.
     */
    private void initTools() {
        try {
            soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            soundPool.load(this, R.raw.beep, 1);
        } catch (Exception e) {
            soundPool = null;
        }
    }

    /**
     * Any exception while stopping or releasing, including when the pool was never created, is
     * swallowed and the field is cleared.
     */
    private void releaseSound() {
        try {
            soundPool.stop(1);
            soundPool.release();
        } catch (Exception e) {
            soundPool = null;
        }
    }

    private void playBeep() {
        if (soundPool != null) {
            // Full left and right volume, priority 0, no loop, normal playback rate.
            soundPool.play(1, 1, 1, 0, 0, 1);
        }
    }

    private void setupWindow() {
        // On Lollipop and later the layout extends under a transparent status bar, so the custom
        // action bar is pushed down by the status bar height to stay visible; older versions use a
        // plain fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);

            View v = findViewById(R.id.action_bar);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
            lp.topMargin = DisplayUtils2.getStatusBarHeight(this);
            v.setLayoutParams(lp);

        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //禁止自动锁屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_scancode);

        // Must follow setContentView because it looks up R.id.action_bar in the inflated layout.
        setupWindow();

        // fromExtra is only passed on to ScanResultHandler.handleResult.
        fromExtra = getIntent().getBooleanExtra("", false);
        if (getIntent().getData() != null) {
            isArticle = "true".equals(getIntent().getData().getQueryParameter("article"));
        }

        // The scanner needs the camera. On grant, the hint is hidden and startCamera runs; on
        // denial, a toast is shown and the screen closes.
        PermissionRequester.request(this, new String[]{Manifest.permission.CAMERA}).setMessage("当您使用扫码时需要用到摄像头权限").onGranted(
                new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.checkPermissionHint).setVisibility(View.GONE);
                        startCamera();
                    }
                }
        ).onDenied(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ScancodeActivity.this, "请去设置里开启摄像头权限", Toast.LENGTH_LONG).show();
                finish();
            }
        }).start();
    }

    private void startCamera() {
        initViews();
        initTools();
        initCameraAndDecoder();
    }

    /**
     * The preview callback refers to decoder, which is assigned just below; frames only arrive
     * after startPreview in surfaceCreated, and by then decoder.configure has also run.
     */
    private void initCameraAndDecoder() {
        cameraManager = new PreviewCamera();
        cameraManager.setPreviewCallback(new Camera.PreviewCallback() {

            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                decoder.submit(data);
                // Hands the same byte array back to the camera so it can be filled with a later
                // frame.
                camera.addCallbackBuffer(data);
            }

        });
        decoder = new MaDecoder();
        decoder.setResultListener(new ResultListener<MaResult>() {
            @Override
            public void onResult(MaResult maResult) {
                String.format("recognize success result = %s", maResult.toString());
                handleResult(maResult);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Checks decoder for null because it is never created when camera permission is denied.
        super.onDestroy();
        if (decoder != null) {
            decoder.release();
        }
        releaseSound();
    }

    private void initViews() {
        //surface
        surfaceView = new SurfaceView(this);
        // Registering the holder callback ties camera open and close to this surface's creation
        // and destruction.
        surfaceView.getHolder().addCallback(this);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        FrameLayout preview = (FrameLayout) findViewById(R.id.preview);
        preview.addView(surfaceView);

        backButton = (TextView) findViewById(R.id.back_btn);
        historyButton = (TextView) findViewById(R.id.tv_history);
        galleryButton = (TextView) findViewById(R.id.tv_gallery);
        flashButton = (TextView) findViewById(R.id.tv_flash);
        helpButton = (TextView) findViewById(R.id.tv_help);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                EventTrackUtils.trackClickEvent("Page_iHomeAPP_Scan", "Button-Back", null);
            }
        });
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips flashOn and sets TORCH or OFF. A failed setParameters is only logged, and
                // the whole handler is guarded so a missing camera or manager cannot crash the
                // tap.
                try {
                    Camera camera = cameraManager.getCamera();
                    if (camera != null) {
                        Camera.Parameters parameters = camera.getParameters();
                        try {
                            flashOn = !flashOn;
                            parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                            camera.setParameters(parameters);
                        } catch (Throwable e) {
                            Log.e("ScancodeActivity", " switchLight error");
                        }
                    }
                    // The label shows the next action: while the flash is on, it offers the off
                    // string.
                    flashButton.setText(flashOn ? R.string.scancode_tool_off : R.string.scancode_tool_on);
                    EventTrackUtils.trackClickEvent("Page_iHomeAPP_Scan", "Button-Flash", null);
                } catch (Throwable ignored) {
                }
            }
        });
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking from the gallery needs read-storage permission; openGallery runs only
                // when it is granted.
                PermissionRequester.request(ScancodeActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}).setMessage("当您使用相册时需要用到读取权限").onGranted(
                        new Runnable() {
                            @Override
                            public void run() {
                                openGallery();
                            }
                        }
                ).onDenied(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ScancodeActivity.this, "", Toast.LENGTH_LONG)
                                .show();
                    }
                }).start();
                EventTrackUtils.trackClickEvent("Page_iHomeAPP_Scan", "Button-Gallery", null);
            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "";
                Nav.from(ScancodeActivity.this).toUri(Uri.parse(url));
                EventTrackUtils.trackClickEvent("Page_iHomeAPP_Scan", "Button-Help", null);
            }
        });
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://m.scanapp.example/scanhistory");
                Nav.from(ScancodeActivity.this).toUri(uri);
                EventTrackUtils.trackClickEvent("Page_iHomeAPP_Scan", "Button-History", null);
            }
        });
        zoomSeekBar = (VerticalSeekbar) findViewById(R.id.seekBar);
        zoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Maps the bar's progress onto the camera's zoom range: zoom = maxZoom × progress /
            // max, truncated to an int. For example, maxZoom 30, max 100 and progress 55 give
            // 16.5, which becomes 16.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    Camera camera = cameraManager.getCamera();
                    if (camera != null) {
                        int maxZoom = camera.getParameters().getMaxZoom();
                        float zoomValue = maxZoom * ((progress * 1.0f) / zoomSeekBar.getMax());
                        int zoom = (int) (zoomValue);
                        Camera.Parameters parameters = camera.getParameters();
                        parameters.setZoom(zoom);
                        camera.setParameters(parameters);
                    }
                } catch (Throwable e) {
                }
            }

        });
        // bottom hint
        if (isArticle) {
            // The hint's left margin is the screen width minus 266dp, converted back to dp. For
            // example, a width of 1080 px at density 3 gives 1080 − 798 = 282 px, which becomes 94
            // by pxToDp.
            int width = getWindowManager().getDefaultDisplay().getWidth();
            int left = DisplayUtil2.pxToDp((width - DisplayUtil2.dpToPx(266)));
            DebugBoxLogger.logError("ScancodeActivity", "width:" + width + " left:" + left);
            // Title and description come from OrangeConfig under the ihome_scancode group, with
            // the given defaults used when no value is configured.
            String title = OrangeConfig.getInstance().getConfig("ihome_scancode", "bottom_title", "如何发文章：");
            String content = OrangeConfig.getInstance().getConfig("ihome_scancode", "bottom_desc", "");
            findViewById(R.id.layout_bottom).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.scan_bottom_text_title)).setText(title);
            TextView textView = (TextView) findViewById(R.id.scan_bottom_text_title);
            TextView textContent = (TextView) findViewById(R.id.scan_bottom_text_desc);
            textView.setText(title);
            textContent.setText(content);
            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) textView.getLayoutParams();
            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) textContent.getLayoutParams();
            // Both text views get the same margin so their left edges line up; the alternate hint
            // below is hidden while this block is shown.
            lp1.leftMargin = left;
            lp2.leftMargin = left;
            findViewById(R.id.scan_bottom_text_b).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layout_bottom).setVisibility(View.GONE);
            findViewById(R.id.scan_bottom_text_b).setVisibility(View.VISIBLE);
        }

        ScanWindow scanWindow = (ScanWindow) findViewById(R.id.scan_window);
        // Links the scan window to the zoom bar and to the surrounding frame.
        scanWindow.setRelationView(zoomSeekBar, (FrameLayout) findViewById(R.id.relative_module_context));
    }

    /**
     * Opens the image picker with request code 1, which onActivityResult checks for; an exception
     * from starting the activity is swallowed.
     */
    public void openGallery() {
        try {
            //调用相册
            Intent intent = new Intent(
                    Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Only a successful pick with request code 1 is decoded; a cancel or any other request is
        // ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            decodeGalleryImage(ScancodeActivity.this, data);
        }
    }

    /**
     * 解析相册中条码
     */
    public void decodeGalleryImage(final Activity activity, final Intent data) {
        // Decoding runs on a background task. A null result opens the no-code dialog; otherwise
        // the result goes to handleResult, which itself switches to the UI thread. Any error is
        // only logged.
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MaResult result = MaAnalyzeAPI.decode(CameraUtils.loadBitmapFromIntent(activity, data), 33280);
                    if (result == null) {
                        showNoQrDialog();
                        return;
                    }
                    handleResult(result);
                } catch (Throwable throwable) {
                    DebugBoxLogger.logError("ScancodeActivity", "error when handleGetAlbum4Decode throwable = " + Log.getStackTraceString(throwable));
                }
            }
        });
    }

    private void showNoQrDialog() {
        // Posted to the UI thread because it is called from the background decode task.
        UiThread2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    new TBMaterialDialog.Builder(ScancodeActivity.this)
                            .title("照片中未识别到二维码")
                            .theme(Theme.LIGHT)
                            .cancelable(false)
                            .positiveText(android.R.string.ok)
                            .onPositive(new TBMaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(TBMaterialDialog materialDialog, DialogAction dialogAction) {
                                    materialDialog.dismiss();
                                }
                            })
                            .show();
                } catch (Throwable throwable) {

                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        EventTrackUtils.trackPageEvent(this, "Page_iHomeAPP_Scan", true, "");
    }

    @Override
    public void onPause() {
        super.onPause();
        EventTrackUtils.trackPageEvent(this, "Page_iHomeAPP_Scan", false, "");
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // Opens the camera only once the surface exists, since setPreviewDisplay needs this
        // holder.
        cameraManager.open(new CameraCallbacks.OpenCallback() {

            @Override
            public void onOpened(Camera camera) {
                //设置预览参数
                try {
                    Camera.Parameters parameters = camera.getParameters();
                    Camera.Size cameraSize = parameters.getPreviewSize();
                    // Initial zoom is 10% of the maximum, and the bar is set to 10 of 100 to match
                    // it under the progress mapping: with maxZoom 30, the initial zoom is 3, and
                    // 30 × 10 / 100 is also 3.
                    int targetZoom = (int) (camera.getParameters().getMaxZoom() * 0.1f);
                    UiThread2.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            zoomSeekBar.setMax(100);
                            zoomSeekBar.setProgress(10);
                        }
                    });
                    parameters.setZoom(targetZoom);
                    camera.setParameters(parameters);
                    // The framing rect comes from the actual preview size, and the decoder is
                    // configured with that size, the preview format and the rect before preview
                    // starts, so the first frames it gets are cropped correctly.
                    Rect frameRect = CameraUtils.calculateFramingRect(ScancodeActivity.this, cameraSize.width, cameraSize.height);
                    decoder.configure(new MaDecoder.DecodeConfig(camera.getParameters().getPreviewFormat(), cameraSize.width, cameraSize.height, frameRect));

                    camera.setPreviewDisplay(holder);

                    cameraManager.startPreview();
                } catch (Throwable throwable) {
                    DebugBoxLogger.logError("ScancodeActivity", String.format("camera init error throwable = %s", Log.getStackTraceString(throwable)));
                }
            }

            @Override
            public void onFailure() {
                // The error toast runs on whatever thread PreviewCamera uses to report failure.
                Toast.makeText(ScancodeActivity.this, "", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    /**
     * Called both from the decoder's listener and from the gallery background task. A null result
     * is dropped; otherwise the beep plays on the calling thread and result handling is posted to
     * the UI thread.
     */
    public void handleResult(final MaResult result) {
        if (result == null) {
            return;
        }
        playBeep();
        UiThread2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ScanResultHandler.handleResult(ScancodeActivity.this, fromExtra, result);
            }
        });
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // cameraManager is null if the permission was never granted. Preview is stopped before the
        // camera is closed.
        if (cameraManager != null) {
            cameraManager.stopPreview();
            cameraManager.close();
        }
    }

}
