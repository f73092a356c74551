/*
 * A debug console screen that shows a list of switches and actions and runs the matching one when
 * an entry is tapped. The list entries are built once, when the fields are initialised.
 * onCreateView creates the ListView, and onActivityCreated then binds the adapter and click
 * listener, so it depends on lv already being set. Each tap first sends a test bucket assignment
 * and an analytics hit, then switches on the position. Stateful entries are ControlItem objects:
 * after a setting changes, the code rewrites their status text and calls notifyDataSetChanged so
 * the list redraws.
 */
package com.taobao.ranger3.console;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.taobao.ranger.Ranger;
import com.taobao.ranger.api.RangerApi;
import com.taobao.ranger.api.RangerOptions;
import com.taobao.ranger3.CacheFiles;
import com.taobao.ranger3.data.Pages;
import com.taobao.ranger3.data.RangerData;
import com.taobao.ranger3.util.RangerLogger;
import com.taobao.tphome.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import tb.IoUtils;
import tb.PatchTracker;
import tb.RangerConfig;

public class ControlFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ArrayAdapter<Object> adapter;
    private ListView lv;

    private Integer pageToken;
    private Integer experToken;

    /**
     * One list row made of a fixed label plus a status suffix; the status changes in place when
     * the related setting is toggled.
     */
    public class ControlItem {
        public String label, status;

        public ControlItem(String label, boolean status) {
            this.label = label;
            setStatus(status);
        }

        public ControlItem(String label, String status) {
            this.label = label;
            setStatus(status);
        }

        /**
         * Turns a flag into the opened or closed suffix, so rows backed by a boolean read alike.
         */
        public void setStatus(boolean v) {
            if (v) {
                status = "(已开启)";
            } else {
                status = "(已关闭)";
            }
        }

        public void setStatus(String v) {
            status = v;
        }

        /**
         * ArrayAdapter displays non-text items through toString, so this is the text the row
         * shows; with a null status only the label appears.
         */
        @Override
        public String toString() {
            return label + (status == null ? "" : status);
        }
    }

    private ControlItem itemDebugMode;
    private ControlItem itemIgnoreLimitRule;
    private ControlItem itemRangerVersion;
    private ControlItem itemDisableAutoUpdate;
    private ControlItem itemFastReinforce;

    /**
     * Formats the expiry timestamps that the "bt" and "gt" console commands print.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Array order fixes the click positions handled in onItemClick: 0 debug mode, 1 to 4 the
     * update, expire and clear actions, 5 tokens, 6 Ranger switch, 7 auto update, 8 fast
     * reinforce, 9 to 11 jump, command and environment info. dispatchToken runs here while both
     * tokens are still null, so the row starts as 页面:自动,实验:自动. envInfo is assigned inside this
     * initializer; its later declaration has no initializer, so that value is kept.
     */
    private Object[] items = {
            itemDebugMode = new ControlItem("调试模式", Ranger.debugMode),
            "更新前置实验",
            "更新Orange配置实验",
            "强制过期",
            "清除缓存",
            itemIgnoreLimitRule = new ControlItem("分桶token:", dispatchToken()),
            itemRangerVersion = new ControlItem("Ranger开关", rangerVersion()),
            itemDisableAutoUpdate = new ControlItem("自动更新", RangerConfig.isAutoUpdate() ? "(已启用)" : "(已禁用)"),
            itemFastReinforce = new ControlItem("快速部署后置实验", reinforceType()),
            "跳转到页面",
            "输入指令",
            envInfo = "当前App版本号: " + Ranger.getAppVersion() + "\n当前utdid: " + Ranger.getUtdid()
                    + "\n当前utdid hash值: " + utdidHashCode(Ranger.getUtdid())
                    + "\n当前Orange patch值：" + RangerConfig.getOrangePatch()
                    + "\n当前Orange update值：" + RangerConfig.getOrangeUpdate()
    };

    private String envInfo;

    /**
     * Builds the list view in code instead of from a layout, and keeps it in lv for
     * onActivityCreated.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return lv = new ListView(inflater.getContext());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(this);
    }

    /**
     * Each time the screen resumes, it sends a custom analytics event for the console list and
     * sets fixed bucket page properties on the hosting activity.
     */
    @Override
    public void onResume() {
        super.onResume();

        HashMap<String, String> elementLabel = new HashMap<>();
        elementLabel.put("Ctrl", "ControlList");
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().send(
                new UTOriginalCustomHitBuilder("RangerConsole", 2201, "ConsoleList", null, null, elementLabel).build()
        );

        HashMap<String, String> propMap = new HashMap<String, String>();
        propMap.put("ranger_buckets_native","123245565_43557778");
        com.ut.mini.UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), propMap);
    }

    /**
     * Maps the stored control state to a label: 0 and 2 both show disabled, 3 shows enabled, and
     * any other value (such as -1) shows the default together with the current isRangerDisabled
     * result.
     */
    private static String rangerVersion() {
        int state = RangerConfig.getControlState();
        switch (state) {
            case 0:
                return "(禁用Ranger)";
            case 2:
                return "(禁用ranger)";
            case 3:
                return "(启用Ranger)";
            default:
                return "(默认，当前为：" + (RangerConfig.isRangerDisabled() ? "禁用Ranger" : "启用Ranger") + ")";
        }
    }

    /**
     * Shows 自动 for a token that is still null, otherwise its number; for example pageToken 7 with
     * experToken null gives 页面:7,实验:自动.
     */
    private String dispatchToken() {
        return "页面:" + (pageToken == null ? "自动" : pageToken) + ",实验:" + (experToken == null ? "自动" : experToken);
    }

    /**
     * Gives four possible labels: when fastReinforce is null the label carries a 默认 prefix, and in
     * either case enabled versus disabled depends on whether getReinforceValue is positive.
     */
    public String reinforceType() {
        if (RangerConfig.fastReinforce == null) {
            if (RangerConfig.getReinforceValue() > 0l) {
                return "(默认,已启用)";
            }
            return "(默认,已禁用)";
        }
        if (RangerConfig.getReinforceValue() > 0l) {
            return "(已启用)";
        }
        return "(已禁用)";
    }

    // Sum of the utdid's characters, reduced to 0..99
    private static int utdidHashCode(String utdid) {
        // A null utdid would throw here and stop the fragment from being built. Worked example:
        // "ab" sums to 97+98=195, giving 95.
        char[] cs = utdid.toCharArray();
        int sum = 0;
        for (char c : cs) {
            sum += c;
        }
        return sum % 100;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every click applies a test bucket assignment and reports the clicked position
        RangerOptions options = new RangerOptions();
        // Positions 0 to 3 send an alias and no track group, positions 4 to 7 send bizName and
        // trackGroup test8 without an alias, and positions 8 and up send both an alias and
        // trackGroup test12. The bucket suffix is 100000 plus the position, so tapping position 5
        // sends 3442_4411_100005.
        if(position < 4) {
            JSONObject bucketInfo = JSON.parseObject(
                    "{\"ranger_buckets\":\"3442_4411_" + (100000 + position) + "\"," +
                            "\"apm\":{\"1751#大陆版2018新版FINAL\":\"3442#默认桶\"},\"rangerBucketsAlias\":\"ranger_buckets_alias\"}");
            RangerApi.setPageBuckets(getActivity(), bucketInfo, options);

            UTAnalytics.getInstance().getDefaultTracker().send(new UTHitBuilders.UTControlHitBuilder("RangerConsole", "ControlList")
                    .setProperty("pos", ""+position)
                    .build());
        } else if(position < 8) {
            JSONObject bucketInfo = JSON.parseObject(
                    "{\"ranger_buckets\":\"3442_4411_" + (100000 + position) + "\"," +
                            "\"apm\":{\"1751#大陆版2018新版FINAL\":\"3442#默认桶\"}," +
                            "\"bizName\":\"myBizName\"," +
                            "\"trackGroup\":\"test8\"}");
            RangerApi.setPageBuckets(getActivity(), bucketInfo, options);

            UTAnalytics.getInstance().getDefaultTracker().send(new UTHitBuilders.UTControlHitBuilder("RangerConsole", "ControlList")
                    .setProperty("pos", ""+position)
                    .build());

        } else {
            JSONObject bucketInfo = JSON.parseObject(
                    "{\"ranger_buckets\":\"3442_4411_" + (100000 + position) + "\"," +
                            "\"apm\":{\"1751#大陆版2018新版FINAL\":\"3442#默认桶\"},\"rangerBucketsAlias\":\"ranger_buckets_alias\",\"trackGroup\":\"test12\"}");
            RangerApi.setPageBuckets(getActivity(), bucketInfo, options);

            UTAnalytics.getInstance().getDefaultTracker().send(new UTHitBuilders.UTControlHitBuilder("RangerConsole", "ControlList")
                    .setProperty("pos", ""+position)
                    .build());
        }

        switch (position) {
            case 0:
                // Toggles the global flag and then copies it into the row, so the label always
                // matches the live value.
                Ranger.debugMode = !Ranger.debugMode;
                itemDebugMode.setStatus(Ranger.debugMode);
                adapter.notifyDataSetChanged();
                break;
            case 1:
                Pages pages = RangerData.GetPages();
                // The pages are marked expired before tryUpdate is called with the current time.
                pages.expire();
                pages.tryUpdate(System.currentTimeMillis());
                break;
            case 2:
                PatchTracker.update();
                break;
            case 3:
                RangerData.GetPages().expire();
                RangerLogger.toast("已设置所有实验过期！");
                break;
            case 4:
                // In control state 2 every cache file is cleared; in any other state only the
                // pages file and the in-memory pages are removed. RangerConfig is cleared in both
                // cases.
                if (RangerConfig.getControlState() == 2) {
                    CacheFiles.clearAll();
                } else {
                    File pages_data = CacheFiles.getFile("pages");
                    if (pages_data.exists()) {
                        pages_data.delete();
                    }
                    RangerData.GetPages().clear();
                }
                RangerConfig.clear();
                RangerLogger.toast("已清除缓存数据！");
                break;
            case 5:
                // Opens a dialog prefilled with the current tokens. The fields change only when
                // the user confirms, and cancelling leaves them as they were.
                View vEdit = LayoutInflater.from(getActivity()).inflate(R.layout.ranger_edit_token_dlg, null);
                final EditText pageTokenEdit = (EditText) vEdit.findViewById(R.id.et_page_token);
                pageTokenEdit.setText(TypeUtils.castToString(pageToken));
                final EditText experTokenEdit = (EditText) vEdit.findViewById(R.id.et_exper_token);
                experTokenEdit.setText(TypeUtils.castToString(experToken));
                new AlertDialog.Builder(getActivity())
                        .setView(vEdit)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Reads both inputs back as integers; a null result makes that
                                // token show as 自动 again.
                                pageToken = TypeUtils.castToInt(TypeUtils.castToString(pageTokenEdit.getText()));
                                experToken = TypeUtils.castToInt(TypeUtils.castToString(experTokenEdit.getText()));
                                itemIgnoreLimitRule.setStatus(dispatchToken());
                                dialog.dismiss();
                                adapter.notifyDataSetChanged();
                                // Stores the chosen hash values as a JSON string in
                                // RangerConfig.requestDebugString, the same field the "rds"
                                // console command prints or overwrites.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("pageHashCode", pageToken);
                                jsonObject.put("expHashCode",experToken);
                                RangerConfig.requestDebugString = jsonObject.toJSONString();
                            }
                        }).show();
                break;
            case 6:
                // Cycles the control state: 0 -> 3, 2 -> 0, 3 -> -1, anything else -> 0
                int state = RangerConfig.getControlState();
                switch (state) {
                    case 0:
                        RangerConfig.setControlState(3);
                        break;
                    case 2:
                        RangerConfig.setControlState(0);
                        break;
                    case 3:
                        RangerConfig.setControlState(-1);
                        break;
                    default:
                        RangerConfig.setControlState(0);
                        break;
                }
                // The label is recomputed from the stored state, so after 3 -> -1 it takes the
                // default branch of rangerVersion.
                itemRangerVersion.setStatus(rangerVersion());
                adapter.notifyDataSetChanged();
                break;
            case 7:
                // The status is read back from RangerConfig after the toggle instead of negating a
                // local copy, so the row shows what was actually stored.
                RangerConfig.setAutoUpdate(!RangerConfig.isAutoUpdate());
                itemDisableAutoUpdate.setStatus(RangerConfig.isAutoUpdate() ? "(已启用)" : "(已禁用)");
                adapter.notifyDataSetChanged();
                break;
            case 8:
                // Cycles default (null) -> enabled -> disabled -> default
                if(RangerConfig.fastReinforce == null) {
                    RangerConfig.fastReinforce = true;
                } else if(RangerConfig.fastReinforce) {
                    RangerConfig.fastReinforce = false;
                } else {
                    RangerConfig.fastReinforce = null;
                }
                // reinforceType reads the new tri-state value, so null shows the 默认 labels again.
                itemFastReinforce.setStatus(reinforceType());
                adapter.notifyDataSetChanged();
                break;
            case 9:
                // The typed text is passed unchanged to the navigator as a URL in the context of
                // the current activity.
                InputDialog.create(getActivity(), "", new InputDialog.InputListener() {
                    @Override
                    public void onInput(String input) {
                        Ranger.getNavigator().openUrl(getActivity(), input);
                    }
                }).setTitle("输入跳转url").show();
                break;
            case 10:
                InputDialog.create(getActivity(), "", new InputDialog.InputListener() {
                    @Override
                    public void onInput(String input) {
                        // The input is trimmed first, so "dc", "bt" and "gt" match in any letter
                        // case. "rds" compares case-sensitively. Any other input is ignored
                        // without a message.
                        String c = input.trim();
                        if("dc".equalsIgnoreCase(c)) {
                            // Dumps the raw pages cache file to the error log; any failure, such
                            // as a missing file, is logged as a stack trace instead of escaping
                            // the dialog callback.
                            try {
                                RangerLogger.error(IoUtils.readFile(CacheFiles.getFile("pages")));
                            } catch (Throwable e) {
                                RangerLogger.error(IoUtils.getStackTrace(e));
                            }
                        } else if("bt".equalsIgnoreCase(c)) {
                            // Prints each experiment track key together with its expiry time.
                            for(Map.Entry en : RangerData.GetPages()._getExperTrackExpireTime().entrySet()) {
                                RangerLogger.info(en.getKey() + "[" + dateFormat.format(en.getValue()) + "]");
                            }
                        } else if("gt".equalsIgnoreCase(c)) {
                            RangerLogger.info("[" + dateFormat.format(RangerData.GetPages().expireTime) + "]");
                        } else if("rds".equals(c)) {
                            RangerLogger.info("requestDebugString:" + RangerConfig.requestDebugString);
                        } else if(c.startsWith("rds ")) {
                            RangerConfig.requestDebugString = c.substring(4).trim();
                            RangerLogger.info("set requestDebugString:" + RangerConfig.requestDebugString);
                        }
                    }
                }).setTitle("输入命令").show();
                break;
            case 11: {
                // Copies the environment summary built at construction, so later changes to the
                // Orange values do not show up here until the fragment is recreated.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText(null, envInfo);
                cm.setPrimaryClip(mClipData);
                Toast.makeText(getActivity(), "已成功复制到剪贴板", Toast.LENGTH_LONG).show();
            } break;
        }
    }
}
