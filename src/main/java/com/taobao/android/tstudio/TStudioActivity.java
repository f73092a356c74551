/*
 * Opens a connection from the shared TStudioClient to a backend named in the launch URI and shows
 * what that backend sends. onCreate reads the URI query parameters into a map and passes it to
 * connect, which registers a socket listener under the key "default" and starts the connection.
 * The listener callbacks may arrive off the UI thread. They flip the client's enabled flag, show
 * toasts through runOnUiThread, and pass formatted message text to MessageHandler, which puts it
 * in the content view. onPause and onResume remove and re-add the same listener.
 */
package com.taobao.android.tstudio;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.tphome.R;

import java.util.HashMap;
import java.util.Map;

import tb.TStudioClient;
import tb.TStudioLog;

public class TStudioActivity extends Activity {

    private Button backButton;
    private TextView contentView;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and can safely touch contentView.
     */
    private Handler messageHandler = new MessageHandler();

    private TStudioClient client;
    /**
     * Kept in a field so onResume can register the same instance again after onPause removed it.
     */
    private StudioSocket.Listener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tstudio_main);
        initViews();

        connect(parseIntentParams());
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.back);
        contentView = (TextView) findViewById(R.id.content);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns an empty map when there is no intent or no data URI. Otherwise the map holds all
     * five keys, with a null value for each parameter missing from the query.
     */
    private Map<String, String> parseIntentParams() {
        Map<String, String> params = new HashMap<>();
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                // backend, env, domainCode, changeCode, mtop
                params.put("backend", uri.getQueryParameter("backend"));
                params.put("env", uri.getQueryParameter("env"));
                params.put("domainCode", uri.getQueryParameter("domainCode"));
                params.put("changeCode", uri.getQueryParameter("changeCode"));
                params.put("mtop", uri.getQueryParameter("mtop"));
            }
        }
        return params;
    }

    private void connect(Map<String, String> params) {
        String backend = params.get("backend");
        // Without a backend nothing connects, and client and listener stay null, so onResume and
        // onPause skip their work.
        if (TextUtils.isEmpty(backend)) {
            return;
        }
        TStudioLog.log("TStudioActivity", "get backend = " + backend);
        client = TStudioClient.getInstance();
        // The client is a shared instance, so a connection left over from an earlier launch is
        // closed before the new params are applied.
        if (client.isConnected()) {
            client.disconnect();
        }
        client.setParams(params);
        listener = new StudioSocket.Listener() {
            @Override
            public void onStateChanged(boolean registered) {
                if (!isFinishing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(TStudioActivity.this, "T-studio 功能" +
                                (client.isEnabled() ? "开" : "关"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onMessage(String msg) {
                // Any received message marks the feature as on; onFailure and onClosed turn it off
                // again.
                client.setEnabled(true);
                Message message = new Message();
                message.what = 1000;
                // formatJson runs on the callback's thread, and only the finished string is handed
                // to the UI thread through the handler.
                message.obj = formatJson(msg);
                messageHandler.sendMessage(message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TStudioActivity.this, "连接成功！", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onFailure(Throwable cause) {
                client.setEnabled(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TStudioActivity.this, "连接失败！", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onClosed(int closeCode, String closeReason) {
                client.setEnabled(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TStudioActivity.this, "连接关闭！", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };
        client.addListener("default", listener);
        if (backend != null) {
            client.setChannel("channel_mds_websocket");
            client.connect(backend);
        }
    }

    // Lists each top-level key of the JSON object as "key:value" on its own line
    private String formatJson(String jsonObject) {
        StringBuilder value = new StringBuilder();
        // Null or empty input yields an empty string. For example, {"a":1,"b":"x"} gives
        // "a:1\nb:x\n", with the lines in the key set's iteration order.
        if (!TextUtils.isEmpty(jsonObject)) {
            com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(jsonObject);
            for (String key : json.keySet()) {
                value.append(key).append(":").append(json.getString(key)).append('\n');
            }
        }
        return value.toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (client != null && listener != null) {
            // Uses the same "default" key that onPause removes, so callbacks reach this activity
            // only while it is in the foreground.
            client.addListener("default", listener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (client != null) {
            client.removeListener("default");
        }
    }

    public class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages tagged 1000, as posted by onMessage, update the text; all others are
            // ignored.
            if (msg.what == 1000) {
                contentView.setText((String) msg.obj);
            }
        }
    }
}
