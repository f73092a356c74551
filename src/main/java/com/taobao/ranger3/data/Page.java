/*
 * Holds one page's experiment configuration built from deployment data, and fetches the page's AB
 * test detail from a backend when needed. create fills the router, gray, path and R4 experiments
 * from a DeployData. abTestBucket calls tryUpdate, which starts an async reinforce request when
 * the cached detail is stale, then may wait on the Page monitor until the response callback sets
 * detail and calls notifyAll. Router experiments sit in a TreeMap keyed by expId and guarded by
 * routerExpsMonitor, and refreshIndex rebuilds the ParamIndex lookups that routerExper(Uri) uses.
 * expireTime spaces out requests: one second after a request starts, five to ten minutes after a
 * failure.
 */
package com.taobao.ranger3.data;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.ranger.Ranger;
import com.taobao.ranger3.biz.DeployData;
import com.taobao.ranger3.biz.IDataObject;
import com.taobao.ranger3.biz.ReinforceRequest;
import com.taobao.ranger3.biz.ReinforceResponse;
import com.taobao.ranger3.index.ParamIndex;
import com.taobao.ranger3.util.ApiRequester;
import com.taobao.ranger3.util.JsonUtils;
import com.taobao.ranger3.util.ReinforceCallback;
import com.taobao.ranger3.util.RangerLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import tb.GrayBuilder;
import tb.IoUtils;
import tb.PathRouterBuilder;
import tb.R4ABTestBuilder;
import tb.R4GrayBuilder;
import tb.RangerConfig;
import tb.RouterBuilder;
import tb.TaskRunner;

/**
 * 单个页面数据
 */

public class Page implements IDataObject {


	/**
	 * After a failed request the next attempt waits this base time plus a random extra of up to
	 * the same amount.
	 */
	private final static int RETRY_CRITICAL_TIME = 5 * 60 * 1000;//5分钟
	/**
	 * Short block set when a request starts, so calls within one second do not start a second
	 * request.
	 */
	private final static int REENTER_CRITICAL_TIME = 1 * 1000; //1秒钟
	public String pageId;
	public String pageDes;
	public String pageName;
	public List<R4Gray> r4Grays;
	public List<R4ABTest> r4ABTests;
	/**
	 * Time in millis before which expired() reports false; 0 means no block.
	 */
	private long expireTime=0;
	/**
	 * Detail whose updateTime is older than this value counts as stale.
	 */
	public long updateTime;

	public TreeMap<Long,Router> routerExps;
	public ParamIndex<Router> routerIndex; //加速路由请求
	public ParamIndex<R4Gray> r4GrayIndex; //加速路由请求
	public ParamIndex<R4ABTest> r4ABTestIndex; //加速路由请求

	public Gray grayExp;
	public Router routerExp;
	public Router pathExp;
	public PageDetail detail;
	public String token;
	public String url;
	/**
	 * Transient, so Java serialization skips it; it locks lazy creation of routerExps and every
	 * put into it.
	 */
	public final transient Object routerExpsMonitor = new Object();
	/**
	 * Set back to false on a successful response; while true, tryUpdate sends nothing and
	 * abTestBucket returns null.
	 */
	public boolean offline = false;
	public boolean needPreConfig=true;

	/**
	 * Returns null for null input; each experiment kind is built only when its source data is
	 * present, and R4 experiments only when R4 is enabled.
	 */
	public static Page create(DeployData dd){


		if(dd==null){
			return null;
		}
		Page p=new Page();
		p.pageId=dd.pageId;
		p.pageDes=dd.pageDes;
		p.pageName=dd.pageName;
		p.url=dd.url;

		if(dd.grayBucket!=null){
			p.grayExp= GrayBuilder.build(dd);
		}
		if(dd.pageRouter!=null){
			p.routerExp= RouterBuilder.build(dd);
		}

		if(!dd.pageRouters().isEmpty()){
			p.routerExps= RouterBuilder.buildAll(dd);
		}

		if(dd.pathRouter!=null){
			p.pathExp= PathRouterBuilder.build(dd);
		}

		if(RangerConfig.r4Enabled()) {
			if(!dd.r4Abtests().isEmpty()){
				p.r4ABTests= R4ABTestBuilder.build(dd);
			}

			if(!dd.r4Grays().isEmpty()){
				p.r4Grays = R4GrayBuilder.build(dd);
			}
		}

		return p;
	}

	/**
	 * 从另一个页面复制预配置数据，grayExp和detail保持不变。
	 */
	public void cloneFrom(Page other){

		// token, updateTime, offline and the indexes are not copied, and routerExps is shared by
		// reference rather than copied.
		this.pageId=other.pageId;
		this.pageDes=other.pageDes;
		this.pageName=other.pageName;
		this.routerExp=other.routerExp;
		this.routerExps=other.routerExps;
		this.r4Grays=other.r4Grays;
		this.r4ABTests=other.r4ABTests;
		this.pathExp=other.pathExp;
		this.url=other.url;
		this.needPreConfig=other.needPreConfig;
	}


	/**
	 * 当前的缓存是否已经过期
	 */
	private boolean expired(){
		//连续两次失败，之间至少相隔5分钟。

		if(System.currentTimeMillis() < expireTime) return false;

		//当前没有内容, 或者内容早于updateTime
		return detail==null || detail.updateTime<updateTime ;
	}

	public void resetExpireTime(){
		this.expireTime=0;
	}


	/**
	 * 用后台更新；
	 * @return 返回true表示发现需要{预配置}的更新
	 */
	private boolean tryUpdate(final ReinforceCallback callback){

		// Returns false without scheduling anything when the cache is fresh, the page is offline,
		// or no preconfig is needed.
		if(!expired() || offline){
			return false;
		}

		if(!needPreConfig){
			return false;
		}


		//防止短时间内重复请求
		expireTime= System.currentTimeMillis() + REENTER_CRITICAL_TIME;

		// expireTime was set just above, before the task runs, so a caller within the next second
		// sees expired() as false.
		TaskRunner.execute(new TaskRunner.AsyncTask2("full update") {
			@Override
			public Object run() {
				reinforceRequest(callback);
				return null;
			}
		});
		return true;
	}

	/**
	 * Uses the detail's token when the page has none; config is "debug" in debug mode, otherwise a
	 * JSON object holding the callback's uri.
	 */
	private void reinforceRequest( final ReinforceCallback callback) {
		ReinforceRequest req=new ReinforceRequest();
		req.pageId=pageId;

		req.token=token;
		if(TextUtils.isEmpty(req.token)) {
			if(detail!=null){
				req.token=detail.token;
			}
		}
		if(Ranger.debug){
			req.config="debug";
		}else{
			JSONObject jo=new JSONObject();
			jo.put("url",callback.uri() .toString());
			req.config=jo.toJSONString();
		}

		RangerLogger.debug("开始请求ABTest实验详情-%s[%s]",pageName,pageId);
		ApiRequester.Callback<ReinforceResponse> callback2 = new ApiRequester.Callback<ReinforceResponse>(){
			@Override
			public void onSuccess() {

				// Locks the Page monitor because abTestBucket waits on it; notifyAll wakes that
				// waiter once detail is set.
				synchronized (Page.this) {
					detail=this.response.getData();

					if(detail!=null) {
						// Stamped with local time, so the detail stays fresh until updateTime is
						// raised past this moment.
						detail.updateTime = System.currentTimeMillis();
						if(!TextUtils.isEmpty(detail.token)){
							token=detail.token;
						}
					}
					offline=false;
					Page.this.notifyAll(); //唤醒在abTestBucket中等待的线程
				}

				// Saving runs as a separate task so the response callback does not block on
				// storage.
				TaskRunner.execute(new TaskRunner.AsyncTask2("update page"){

					@Override
					public Object run() throws Exception {
						save();
						RangerLogger.info("更新ABTest实验详情成功: %s[%s]", pageName,pageId);
						return null;
					}
				});
			}

			@Override
			public void onFailure() {

				// Example: with a random value of 120000 the block is 300000 + 120000 = 420000 ms,
				// so the next retry comes about seven minutes later.
				long extern=RETRY_CRITICAL_TIME+ JsonUtils.randomInt(0, RETRY_CRITICAL_TIME);


				expireTime=System.currentTimeMillis()+extern;
				RangerLogger.error("更新ABTest实验详情失败: %s",response.getRetMsg());
				synchronized (Page.this) {
					Page.this.notifyAll(); //唤醒在abTestBucket中等待的线程
				}

			}
		};

		// The last argument is true exactly when abTestBucket would wait for the result, that is,
		// when syncTimeout is positive.
		ApiRequester.request(req,ReinforceResponse.class,callback2,RangerConfig.syncTimeout() > 0);
	}

	/**
	 * 保存本数据到本地存储中
	 */
	public void save(){
		RangerData.GetPages().save();
	}

	/**
	 * ABTEST流量分配模式
	 */
	public synchronized PageDetail abTestBucket(ReinforceCallback callback)  {

		// The method is synchronized, and wait() releases the monitor, which lets the response
		// callback enter its synchronized block.
		tryUpdate(callback);

		if(detail==null && RangerConfig.syncTimeout() > 0){ //当前没有详情，同步等待请求结果

			try {
				// A single wait with no loop; it returns after a notify from success or failure,
				// or once the timeout passes.
				wait(RangerConfig.syncTimeout());
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}

		// Hands out the detail only when it has a bucket and the page is online; every other case
		// yields null.
		if(detail!=null && detail.bucket!=null && !offline){
			return detail;
		}


		return null;

	}

	/**
	 * logic exper data
	 * @return exper data
	 */
	public Gray grayExper(){

		if(grayExp == null){
			return null;
		}
		// An expired gray experiment is cleared, so later calls return null at once.
		if(grayExp.expired(false)){
			grayExp = null;
			return null;
		}
		return (grayExp != null && grayExp.bucket != null) ? grayExp : null;
	}

	@Deprecated
	public Router routerExper(){

		return (routerExp != null && routerExp.bucket != null) ? routerExp : null;
	}


	/**
	 * 获取超链指定的
	 * @return exper data
	 */
	public Router routerExper(Uri uri){

		// The index narrows the candidates, but each one is still checked with match and the first
		// match wins; without the index, routerExps is scanned in ascending expId order.
		if(routerIndex!=null && RangerConfig.useParamIndex()){
			List<Router> tmp = routerIndex.get(uri);
			for(Router e: tmp){
				if(e != null && e.bucket != null && e.bucket.match(uri)){
					return e;
				}
			}

		}else {
			for (Router e : routerExps()) {
				if (e != null && e.bucket != null && e.bucket.match(uri)) {
					return e;
				}
			}
		}
		return null;
	}

	public  Router pathBucket(){

		return (pathExp != null && pathExp.bucket != null) ? pathExp : null;
	}


	/**
	 * 是否没有有效的路由实验
	 */

	public boolean routersIsEmpty(){
		// True when no router carries an expId, including when the map is empty.
		for(Router e : routerExps()) {
			if(e!=null && e.exp!=null && e.exp.expId!=null) return false;
		}
		return true;
	}


	public <T  extends ExperData> T find(Iterable<T> ll, Long expId) {
		if(ll==null || expId==null) return null;
		for(T e : ll) {
			if(e!=null && e.is(expId)) return e;
		}
		return null;
	}

	/**
	 * Removes the first element of the list that equals the match; logs and returns null if
	 * removal fails.
	 */
	public <T  extends ExperData> T findAndRemove(List<T> ll, Long expId) {
		if(ll==null) return null;
		T e=find(ll,expId);
		if(e==null) return null;
		if(ll.remove(e)) return e;
		RangerLogger.error("找到实验"+e+"但是移除失败");
		return null;
	}

	/**
	 * With force, an entry with the same expId is removed and the new one appended at the end;
	 * without force, only new expIds are added. Entries with no exp or expId are skipped, and the
	 * result tells whether anything was added.
	 */
	public <T  extends ExperData> boolean add(List<T> addTo, List<T> addFrom, boolean force) {
		if(addTo == null) {
			RangerLogger.error("system error,addTo is null");
			return false;
		}

		boolean flag = false;

		for(T e1 : addFrom) {
			if(e1.exp==null || e1.exp.expId==null){
				RangerLogger.error("无效的实验："+e1);
				continue;
			}

			if(force){
				T old=findAndRemove(addTo,e1.exp.expId);
				addTo.add(e1);
				if(old!=null) {
					RangerLogger.info("已更新本地实验："+e1);
				}else{
					RangerLogger.info("已添加本地实验："+e1);
				}

				flag = true;
			}else if(find(addTo,e1.exp.expId) == null) {
				addTo.add(e1);
				flag = true;
				RangerLogger.info("已添加本地实验："+e1);

			}else{
				RangerLogger.debug("已存在本地实验："+e1);
			}

		}

		return flag;

	}


	@NonNull
	public ArrayList<Router> routerExps() {
		// The map is created on first use and seeded with routerExp; a copied list is returned, so
		// callers iterate without holding the lock.
		synchronized (routerExpsMonitor) {
			if(routerExps==null){
				routerExps =new TreeMap<Long, Router>();
				addRouter(routerExp);
			}
			return new ArrayList<Router>(routerExps.values());
		}
	}

	public void addRouter(Router router1) {
		synchronized (routerExpsMonitor) {
			if(router1!=null && router1.exp!=null && router1.exp.expId!=null ) {
				if(routerExps==null){
					routerExps =new TreeMap<Long, Router>();
				}
				// A router with an expId already present replaces the earlier entry.
				routerExps.put(router1.exp.expId ,router1);
			}
		}
		// Assigned outside the lock, even when router1 is null or has no expId.
		this.routerExp=router1; //兼容而已
	}

	public Router findRouter(Long expId) {
		// Returns null while the map is unbuilt, even in single-router mode.
		if(expId==null || routerExps==null)return null;
		if(RangerConfig.useSingleRouter()){
			return this.routerExp;
		}

		return this.routerExps.get(expId);
	}


	/**
	 * Any failure is tracked and logged; indexes built before the failure keep their new values.
	 */
	public synchronized void refreshIndex(){
		try {
			this.routerIndex = ParamIndex.build(this, routerExps());
			this.r4GrayIndex=ParamIndex.build(this,r4Grays);
			this.r4ABTestIndex=ParamIndex.build(this,r4ABTests);
		}catch (Throwable e){
			ApiRequester.trackError("Page.refreshIndex","",e);
			RangerLogger.error(IoUtils.getStackTrace(e));

		}
	}
}
