/*
 * Holds one experiment bucket and checks it before use. The setters keep the raw JSON strings,
 * parse the match rule and the operation into objects once, and run a hash check when the last of
 * matchRule, operation and secure arrives. match() refuses every URI unless that check passed and
 * otherwise defers to the parsed MatchRule. operate() and operate2() rewrite a URI through
 * Operation. track() reports an experiment's exposure through a per-experiment expiry map shared
 * via RangerData.GetPages(), holding further reports for one minute while the request runs and
 * until the next day after it succeeds.
 */
package com.taobao.ranger3.data;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.ranger3.biz.GrayDeployRequest;
import com.taobao.ranger3.biz.GrayDeployResponse;
import com.taobao.ranger3.biz.IDataObject;
import com.taobao.ranger3.util.ApiRequester;
import com.taobao.ranger3.util.JsonUtils;
import com.taobao.ranger3.util.RangerLogger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import tb.RangerConfig;
import tb.TaskRunner;

public class Bucket implements IDataObject {

    /**
     * Mixed between matchRule and operation when valid() recomputes the signature.
     */
    private static final String SALT = "YOUR_SALT_HERE";

    public String bucketId;
    public String name;
    public String operation;
    public String limitRule;
    public String secure;
    public Long expId;
    public String expName;
    public Long expireTime;
    public Long version;
    private String matchRule;
    private Operation operationObject;
    private MatchRule matchRuleObject;
    /**
     * Tri-state cache: null means not yet checked. Once set, it never changes, so editing secure,
     * matchRule or operation afterwards does not redo the check.
     */
    private Boolean valid = null;

    public Bucket() {
    }

    /**
     * Hashes matchRule + SALT + operation with JsonUtils.hash and compares the result
     * case-insensitively to secure; a null part is concatenated as the text "null". A missing
     * secure or a mismatch is reported through commitFailure, and because of the cache that
     * happens once per instance.
     */
    private boolean valid() {
        if (valid != null) {
            return valid;
        }
        if (secure == null) {
            ApiRequester.commitFailure("ranger_exp_secure_failed", bucketId);
            valid = false;
            return valid;
        }
        String key = matchRule + SALT + operation;
        key = JsonUtils.hash(key);
        valid = secure.equalsIgnoreCase(key);
        if (!valid) {
            ApiRequester.commitFailure("ranger_exp_secure_failed", bucketId);
        }
        return valid;
    }

    /**
     * Only the first parse counts, since later calls skip parsing once matchRuleObject is set. A
     * null rule or a parse or init failure leaves an empty MatchRule in its place.
     */
    public void setMatchRule(String matchRule) {
        this.matchRule = matchRule;
        if (matchRule == null) {
            this.matchRuleObject = new MatchRule();
        }
        if (this.matchRuleObject == null) {
            try {
                this.matchRuleObject = JSON.parseObject(matchRule, MatchRule.class);
                this.matchRuleObject.init();
            } catch (Throwable e) {
                this.matchRuleObject = new MatchRule();
                ApiRequester.trackError("setMatchRule", String.valueOf(bucketId), e);
            }
        }
        // Whichever of the three setters runs last triggers the signature check.
        if (this.operation != null && this.secure != null) {
            valid();
        }
    }

    public String getMatchRule() {
        return matchRule;
    }

    /**
     * Null until setMatchRule has run.
     */
    public MatchRule matchRule() {
        return matchRuleObject;
    }

    /**
     * Parsed only on the first call; a parse failure leaves an empty Operation and tracks the
     * error.
     */
    public void setOperation(String operation) {
        this.operation = operation;
        if (this.operationObject == null) {
            try {
                this.operationObject = JSON.parseObject(operation, Operation.class);
            } catch (Throwable e) {
                this.operationObject = new Operation();
                ApiRequester.trackError("setOperation", String.valueOf(bucketId), e);
            }
        }
        if (this.matchRule != null && this.secure != null) {
            valid();
        }
    }

    public void setSecure(String secure) {
        this.secure = secure;
        if (this.matchRule != null && this.operation != null) {
            valid();
        }
    }

    /**
     * Match uri
     */
    public boolean match(Uri uri) {
        // A bucket with a rejected signature matches nothing.
        if (!valid()) {
            return false;
        }
        // Reached only when setMatchRule never ran; such a bucket matches every URI.
        if (matchRuleObject == null) {
            return true;
        }
        return matchRuleObject.match(uri);
    }

    /**
     * Operate uri
     */
    public Uri operate(ExperData exper, Uri uri) {
        if (operation == null) {
            return uri;
        }
        // The operation field is public, so it can be assigned without setOperation; in that case
        // the object is parsed here.
        if (operationObject == null) {
            operationObject = JSON.parseObject(operation, Operation.class);
        }
        return operationObject.operate(exper, bucketId, uri);
    }

    /**
     * Operate uri
     */
    public Uri operate2(ExperData exper, String originUrl, Uri uri) {
        if (operation == null) {
            return uri;
        }
        if (operationObject == null) {
            operationObject = JSON.parseObject(operation, Operation.class);
        }
        return operationObject.operate2(exper, bucketId, originUrl, uri);
    }

    /**
     * A null or empty rule means no restriction, and a rule that fails to parse counts as not met.
     */
    public boolean isLimitRuleValid() {
        if (TextUtils.isEmpty(limitRule)) {
            return true;
        }
        try {
            LimitRule rule = JSON.parseObject(limitRule, LimitRule.class);
            return rule.isValid();
        } catch (Throwable e) {
            ApiRequester.trackError("isLimitRuleValid", "", e);
            return false;
        }
    }

    //获取下一次该实验失效的时间
    private long newExpireTime(long now) {
        // Takes the moment 24 hours after now and moves it to midnight in the default time zone,
        // keeping the millisecond field from now. For example, 15:30 on one day gives 00:00 of the
        // next day, plus the offset.
        long nextDay = now + 24 * 3600 * 1000;
        Calendar nextDayCal = Calendar.getInstance();
        nextDayCal.setTime(new Date(nextDay));
        nextDayCal.set(Calendar.HOUR_OF_DAY, 0);
        nextDayCal.set(Calendar.MINUTE, 0);
        nextDayCal.set(Calendar.SECOND, 0);

        long offset = RangerConfig.trackExpireOffset();

        long target = nextDayCal.getTimeInMillis() + offset;
        // If a negative offset pushes the target back to now or earlier, now is returned, so the
        // hold ends at once.
        if (target > now) {
            return target;
        }

        return now;
    }

    //获取某个实验埋点的失效时间
    public long _getTrackExpireTime(Long expId) {
        // The map is shared by all buckets and keyed by experiment id.
        Map<Long, Long> map = RangerData.GetPages()._getExperTrackExpireTime();
        if (expId == null) {
            RangerLogger.error("experId为空，无法获取埋点时间戳");
            // Long.MAX_VALUE makes a caller treat the experiment as still held.
            return Long.MAX_VALUE;
        }

        Long time = map.get(expId);
        if (time == null) {
            // No entry yet, so any current time passes the check in track().
            return 0;
        }

        return time;
    }

    //设置某个实验埋点的失效时间
    public void _setTrackExpireTime(Long expId, long time) {
        Map<Long, Long> map = RangerData.GetPages()._getExperTrackExpireTime();
        if (expId == null) {
            RangerLogger.error("experId为空，无法设置埋点时间戳");
            return;
        }

        map.put(expId, time);
    }

    //跟踪埋点
    public void track(final Page page, final ExperData exper) {
        if (exper == null || exper.exp == null || exper.exp.expId == null) {
            return;
        }
        if (bucketId == null) {
            return;
        }

        final long now = System.currentTimeMillis();
        final Exper e = exper.exp;
        // The stored time is either the one-minute hold or the next-day expiry.
        if (now <= _getTrackExpireTime(e.expId)) {
            RangerLogger.debug("实验" + e.expId + "当天已经埋过点");
            return;
        }

        //避免重复上报埋点，设置在1分钟之后重新尝试上报
        _setTrackExpireTime(e.expId, now + 60 * 1000);

        // The request runs off the calling thread.
        TaskRunner.execute(new TaskRunner.AsyncTask2("track " + this.getClass().getSimpleName()) {
            @Override
            public Object call() {

                if (e == null || e.expId == null) {
                    return null;
                }
                final GrayDeployRequest request = new GrayDeployRequest();
                Date nowDate = new Date();

                // The id is the local date as eight digits, then the experiment id and "_android",
                // for example <yyyyMMdd>_42_android for experiment 42.
                request.expId = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(nowDate)
                        + "_" + e.expId + "_android";
                // Only success is handled. On failure the one-minute hold lapses, so a later
                // track() call tries again.
                ApiRequester.request(request, GrayDeployResponse.class, new ApiRequester.Callback<GrayDeployResponse>() {
                    @Override
                    public void onSuccess() {
                        TaskRunner.execute(new TaskRunner.AsyncTask2("save after track") {
                            @Override
                            public Object call() throws Exception {
                                if (page != null) {
                                    page.save();
                                }
                                RangerLogger.info("生效埋点：" + request.expId);

                                //设置当日该实验已经跟踪过了
                                _setTrackExpireTime(e.expId, newExpireTime(now));
                                // The next-day expiry is computed from the time captured before
                                // the request, not from when the request completes.
                                return null;
                            }
                        });
                    }
                });
                return null;
            }
        });
    }

}
