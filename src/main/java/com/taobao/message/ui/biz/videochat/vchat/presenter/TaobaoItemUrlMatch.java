/*
 * Loads URL-matching rules from an XML raw resource and uses them to recognise item URLs, pull an
 * item id out of them, and build a lookup URL from the user's short nick and that id. getInstance
 * hands out a lazily created shared instance. init parses each "items" element into a Rule.
 * matchItemUrl and getItemIDFromUrl return null while no rules are loaded; isTaobaoItemUrl calls
 * init itself when the list is empty. Every lookup lower-cases the input and uses the first rule
 * whose prefix occurs and whose pattern finds a match. It then takes the text after that rule's
 * start marker up to its end marker.
 */
package com.taobao.message.ui.biz.videochat.vchat.presenter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Xml;
import android.widget.TextView;

import com.taobao.message.kit.param.UserContext;
import com.taobao.message.ui.biz.videochat.vchat.utils.LogUtils;
import com.taobao.message.ui.biz.videochat.vchat.utils.Utils;
import com.taobao.tphome.R;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;

public class TaobaoItemUrlMatch {

    private final static String TAG = "TaobaoItemUrlMatch";

    public final static String DUMY_ITEM_URL = "https://item.taobao.com/item.htm?id=";
    public final static String ORDER_DETAIL_URL = "http://tm.m.taobao.com/order/order_detail.htm?payOrderId=";
    public final static String ORDER_DETAIL_URL_TAOBAO = "taobao://tm.m.taobao.com/order/order_detail.htm?payOrderId=";

    /**
     * Base of the built lookup URL; matchItemUrl appends the encoded short nick, "&", the rule's
     * id argument, "=" and the extracted id.
     */
    private String httpRequestUrl = "https://web.ww.taobao.com/tbskip/commodityInfo.do?realm=mobile&unick=";

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile TaobaoItemUrlMatch mTaobaoItemUrlMatch;

    /**
     * Rules in resource order; each lookup stops at the first usable rule, so that order decides
     * precedence.
     */
    private ArrayList<Rule> mRules;

    /**
     * Makes init parse the resource at most once per instance.
     */
    private volatile boolean isInited;

    public TaobaoItemUrlMatch() {
        mRules = new ArrayList<>();
    }

    public static TaobaoItemUrlMatch getInstance() {
        if (mTaobaoItemUrlMatch == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (TAG) {
                if (mTaobaoItemUrlMatch == null) {
                    mTaobaoItemUrlMatch = new TaobaoItemUrlMatch();
                }
            }
        }
        return mTaobaoItemUrlMatch;
    }

    public synchronized void init(Context context) {
        if (isInited) {
            return;
        }

        InputStream inputFromRaw = null;
        try {
            inputFromRaw = context.getResources().openRawResource(R.raw.alimp_itemmatch);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputFromRaw, "utf-8");
            int event = parser.getEventType();
            // Holds the rule being built; child elements seen before the first "items" tag are
            // dropped because rule is still null.
            Rule rule = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String item = parser.getName();
                        if (TextUtils.equals(item, "items")) {
                            rule = new Rule();
                        } else if (TextUtils.equals(item, "querytype")) {
                            if (rule != null) {
                                // nextText returns the element's text and moves the parser to its
                                // end tag.
                                rule.setQueryType(parser.nextText());
                            }
                        } else if (TextUtils.equals(item, "prefix")) {
                            if (rule != null) {
                                rule.setPrefix(parser.nextText());
                            }
                        } else if (TextUtils.equals(item, "start")) {
                            if (rule != null) {
                                rule.setStart(parser.nextText());
                            }
                        } else if (TextUtils.equals(item, "end")) {
                            if (rule != null) {
                                rule.setEnd(parser.nextText());
                            }
                        } else if (TextUtils.equals(item, "idargument")) {
                            if (rule != null) {
                                rule.setIdArgument(parser.nextText());
                            }
                        } else if (TextUtils.equals(item, "regular")) {
                            if (rule != null) {
                                rule.setRegular(parser.nextText());
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (TextUtils.equals(parser.getName(), "items")) {
                            if (rule != null) {
                                // A rule is only added when its closing "items" tag is reached.
                                mRules.add(rule);
                            }

                        }
                        break;
                }
                event = parser.next();
            }
        } catch (Throwable e) {
            // Any resource or parse error is logged and swallowed; rules added before the error
            // stay in the list.
            LogUtils.w(TAG, "init", e);
        } finally {
            if (inputFromRaw != null) {
                try {
                    inputFromRaw.close();
                } catch (Exception e) {}
            }
        }
        // Set even after a caught failure, so a partial or empty rule list is final for this
        // instance and later init calls return at once.
        isInited = true;
    }

    public synchronized String matchItemUrl(UserContext userContext, String orginUrl) {

        // This method never calls init, so it returns null until rules are loaded.
        if (TextUtils.isEmpty(orginUrl) || mRules.size() == 0) {
            return null;
        }

        // Rules are matched against a lower-cased copy, so a prefix or marker containing
        // upper-case letters never matches, and the returned id is lower-case.
        String urlCopy = orginUrl.toLowerCase(Locale.getDefault());

        StringBuilder result = new StringBuilder();

        for (int i = 0, size = mRules.size(); i < size; i++) {
            Rule rule = mRules.get(i);

            int idx = urlCopy.indexOf(rule.getPrefix());

            if (idx != -1) {
                // The pattern is compiled on each call and searched over the whole URL, not only
                // after the prefix; if it finds nothing the next rule is tried.
                Pattern pattern = Pattern.compile(rule.getRegular());
                Matcher matcher = pattern.matcher(urlCopy);
                if (!matcher.find()) {
                    continue;
                }
                // Example: prefix "item.htm", start "id=", end "&" and URL
                // ".../item.htm?id=123&x=1". The start marker is found after the prefix, and the
                // id becomes "123".
                int idxStart = urlCopy.indexOf(rule.getStart(),
                    idx + rule.getPrefix().length());
                if (idxStart == -1) {
                    continue;
                } else {
                    String targtUrl = urlCopy.substring(idxStart + rule.getStart().length());
                    int idxEnd = targtUrl.indexOf(rule.getEnd());
                    // With no end marker the id runs to the end of the URL.
                    if (idxEnd != -1) {
                        targtUrl = targtUrl.substring(0, idxEnd);
                    }

                    String shortNick = "";
                    // Any exception here, including one from a null userContext, leaves shortNick
                    // empty, and the URL is still built.
                    try {
                        shortNick = URLEncoder.encode(Utils.getShortNick(userContext.getLongNick()), "GBK");
                    } catch (Exception e) {}

                    result.append(httpRequestUrl)
                        .append(shortNick)
                        .append("&")
                        .append(rule.getIdArgument())
                        .append("=")
                        .append(targtUrl);
                    // Returns on the first rule that yields an id; later rules are not tried.
                    return result.toString();
                }
            }
        }
        return null;
    }

    /**
     * Checks only prefix and pattern, not the start marker, so it can return true for a URL from
     * which getItemIDFromUrl returns null.
     */
    public boolean isTaobaoItemUrl(String orginUrl, Context context) {

        if (mRules.size() == 0) {
            // Loads rules on demand; after a failed or empty parse init returns at once and the
            // result is false.
            init(context);
        }

        if (TextUtils.isEmpty(orginUrl) || mRules.size() == 0) {
            return false;
        }

        String urlCopy = orginUrl.toLowerCase(Locale.getDefault());

        for (int i = 0, size = mRules.size(); i < size; i++) {
            Rule rule = mRules.get(i);
            if (urlCopy.indexOf(rule.getPrefix()) != -1) {
                Pattern pattern = Pattern.compile(rule.getRegular());
                Matcher matcher = pattern.matcher(urlCopy);
                if (!matcher.find()) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Same extraction as matchItemUrl, but it returns the bare lower-cased id and does not load
     * rules itself.
     */
    public String getItemIDFromUrl(String orginUrl) {

        if (TextUtils.isEmpty(orginUrl) || mRules.size() == 0) {
            return null;
        }

        String urlCopy = orginUrl.toLowerCase(Locale.getDefault());

        for (int i = 0, size = mRules.size(); i < size; i++) {
            Rule rule = mRules.get(i);

            int idx = urlCopy.indexOf(rule.getPrefix());

            if (idx != -1) {
                Pattern pattern = Pattern.compile(rule.getRegular());
                Matcher matcher = pattern.matcher(urlCopy);
                if (!matcher.find()) {
                    continue;
                }
                int idxStart = urlCopy.indexOf(rule.getStart(),
                    idx + rule.getPrefix().length());
                if (idxStart == -1) {
                    continue;
                } else {
                    String targtUrl = urlCopy.substring(idxStart + rule.getStart().length());
                    int idxEnd = targtUrl.indexOf(rule.getEnd());
                    if (idxEnd != -1) {
                        targtUrl = targtUrl.substring(0, idxEnd);
                    }
                    return targtUrl;
                }
            }
        }
        return null;
    }

    public String getAllTaobaoItemUrl(TextView tv, Context context) {
        CharSequence text = tv.getText();

        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = new SpannableStringBuilder(tv.getText());
            // All URL spans over the full text length are collected from a copy of the view's
            // text.
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);

            if (urlSpans.length == 0) {
                return null;
            }

            StringBuilder sb = new StringBuilder();

            for (URLSpan urlSpan : urlSpans) {
                String itemUrl = urlSpan.getURL();
                // Only URLs containing "http:" are tested, so "https:" links are skipped.
                if (itemUrl.contains("http:")) {
                    if (isTaobaoItemUrl(itemUrl, context)) {
                        sb.append(itemUrl);
                        sb.append(" ");
                    }
                }
            }
            // Matching URLs are joined by single spaces. The result is empty when spans exist but
            // none match, and null when the text is not Spannable or has no URL spans.
            return sb.toString().trim();
        }
        return null;
    }

    /**
     * One rule per "items" element; each field is filled from the text of the child element with
     * the matching lower-case name.
     */
    public class Rule {
        private String queryType;//查询类型
        private String prefix;//URI前缀RUL中的判断条件
        private String start;//提取ID的起始位置
        private String end;//提取ID的结束标志
        private String idArgument;//识别商品id所所传递的参数
        /**
         * Regular expression that must find a match somewhere in the lower-cased URL before the
         * rule is used.
         */
        private String regular;

        public String getQueryType() {
            return queryType;
        }

        public void setQueryType(String queryType) {
            this.queryType = queryType;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }

        public String getStart() {
            return start;
        }

        public void setStart(String start) {
            this.start = start;
        }

        public String getEnd() {
            return end;
        }

        public void setEnd(String end) {
            this.end = end;
        }

        public String getIdArgument() {
            return idArgument;
        }

        public void setIdArgument(String idArgument) {
            this.idArgument = idArgument;
        }

        public String getRegular() {
            return regular;
        }

        public void setRegular(String regular) {
            this.regular = regular;
        }
    }
}
