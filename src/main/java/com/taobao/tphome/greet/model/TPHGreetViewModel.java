/*
 * Gathers what the greeting screen needs and publishes it through two LiveData values: a list of
 * pilot cities and a GreetSwitches of three flags. refresh zips three Singles that run on
 * background schedulers: the user's city, the city list and the channel status for a source. Each
 * source reads a cache where one exists, otherwise sends a request, then times out after 3 seconds
 * and resumes with a fixed value, so the zip normally succeeds. Side effects land on the
 * TPHGreetStageController singleton: the matched city and, when the channel is marked, the source.
 * Most methods first hand the call to the static $ipChange hook when it is set.
 */
package com.taobao.tphome.greet.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.network.BaseMtopRequest;
import com.taobao.homeai.liquid_ext.network.api.ResultListener;
import com.taobao.tphome.common.city.bean.TPHPilotCityVO;
import com.taobao.tphome.common.userinfo.UserInfoManager;
import com.taobao.tphome.common.userinfo.bean.TPHDecorationInfo;
import com.taobao.tphome.greet.helper.GreetUtils;
import com.taobao.tphome.greet.helper.TPHGreetStageController;
import com.taobao.tphome.greet.model.data.CityInfo;
import com.taobao.tphome.greet.model.data.GreetSwitches;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.support.AppSchedulers;
import app.support.ColdStartInfoApi;
import io.reactivex.functions.Consumer;
import app.support.DecorationBusiness;
import io.reactivex.functions.Function;
import app.support.PilotCityCache;
import app.support.PilotCityListApi;
import io.reactivex.functions.Function3;

public class TPHGreetViewModel extends ViewModel {
	public static transient volatile IpChange $ipChange;

	/**
	 * Set by refresh before any request starts and never cleared here, so isRequested turns true
	 * on the first refresh call even if every request then fails.
	 */
	private boolean requested;
	/**
	 * Posted from the city-list chain after each refresh. It holds the fetched list, or the
	 * built-in TPHGreetStageController.cities when the fetched list is empty.
	 */
	private MutableLiveData<List<CityInfo>> cityListData = new MutableLiveData<>();
	/**
	 * Holds the zipped switches from refresh, DEFAULT after an error, or the debug-flag values set
	 * by clearState.
	 */
	private MutableLiveData<GreetSwitches> stateData = new MutableLiveData<>();

	/**
	 * Channel result of the cold-start request, which refresh combines into GreetSwitches.
	 */
	public static class ChannelStatus {
		public static transient volatile IpChange $ipChange;

		/**
		 * Fallback used when the response has no data object or the request fails or times out:
		 * not marked, with IM disabled.
		 */
		public static final ChannelStatus DEFAULT = new ChannelStatus(false, true);
		public boolean marked;
		public boolean imDisabled;

		public ChannelStatus(boolean marked, boolean imDisabled) {
			this.marked = marked;
			this.imDisabled = imDisabled;
		}
	}

	public LiveData<List<CityInfo>> getCityList() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			return (LiveData)ipChange.ipc$dispatch("a.()Landroid/arch/lifecycle/LiveData;",new Object[]{this});
		}

		return cityListData;
	}

	public LiveData<GreetSwitches> getState() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			return (LiveData)ipChange.ipc$dispatch("b.()Landroid/arch/lifecycle/LiveData;",new Object[]{this});
		}

		return stateData;
	}

	@NonNull
	public GreetSwitches getCurrentState() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			return (GreetSwitches)ipChange.ipc$dispatch("c.()Lcom/taobao/tphome/greet/model/data/b;",new Object[]{this});
		}

		// Falls back to DEFAULT before anything is posted, so callers never get null. Because
		// postValue is delivered later on the main thread, a value posted just now may not be
		// visible here yet.
		if (stateData.getValue() != null) {
			return stateData.getValue();
		}
		return GreetSwitches.DEFAULT;
	}

	public boolean isRequested() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			return ((Boolean)ipChange.ipc$dispatch("d.()Z",new Object[]{this})).booleanValue();
		}

		return requested;
	}

	/**
	 * source may be null; it is passed to fetchChannelStatus, which converts it with
	 * GreetUtils.toSafeString. Each call starts a new set of requests, and the observer posts
	 * whatever result that run produces.
	 */
	public void refresh(@Nullable CharSequence source) {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("a.(Ljava/lang/CharSequence;)V",new Object[]{this,source});
			return;
		}

		// Set before subscribing, so it reports that a refresh was started, not that one finished.
		requested = true;
		// zip emits only once all three sources have emitted, so the slowest source, capped by its
		// own 3 s timeout, decides when the switches are posted.
		Single.zip(fetchLocation(), fetchCityList(), fetchChannelStatus(source), new Function3<CityInfo, List<CityInfo>, ChannelStatus, GreetSwitches>() {
			public static transient volatile IpChange $ipChange;

			@Override
			public GreetSwitches apply(CityInfo location, List<CityInfo> cityList, ChannelStatus channelStatus) throws Exception {
				IpChange ipChange = $ipChange;
				if (ipChange!=null&&ipChange instanceof IpChange) {
					return (GreetSwitches)ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/greet/model/data/a;Ljava/util/List;Lcom/taobao/tphome/greet/model/TPHGreetViewModel$a;)Lcom/taobao/tphome/greet/model/data/b;",new Object[]{this,location,cityList,channelStatus});
				}

				// Codes are compared as strings with TextUtils.equals. Example: if the location
				// code is "100" and the list holds a city with code "100", the location is stored
				// on the stage controller and used is true. With no matching code, used stays
				// false and the controller's city is left as it was.
				boolean used = false;
				for (CityInfo cityInfo : cityList) {
					if (TextUtils.equals(cityInfo.getCode(), location.getCode())) {
						TPHGreetStageController.getInstance().setCity(location);
						used = true;
						break;
					}
				}
				// Argument order matters: first whether the location is a listed city, then the
				// channel's marked flag, then its IM-disabled flag.
				return new GreetSwitches(used, channelStatus.marked, channelStatus.imDisabled);
			}
		}).subscribe(new SingleObserver<GreetSwitches>() {
			public static transient volatile IpChange $ipChange;

			// Nothing is kept from the subscription beyond the hook call.
			@Override
			public void onSubscribe(Disposable d) {
				IpChange ipChange = $ipChange;
				if (ipChange!=null&&ipChange instanceof IpChange) {
					ipChange.ipc$dispatch("onSubscribe.(Lio/reactivex/disposables/Disposable;)V",new Object[]{this,d});
				}
			}

			@Override
			public void onSuccess(GreetSwitches greetSwitches) {
				IpChange ipChange = $ipChange;
				if (ipChange!=null&&ipChange instanceof IpChange) {
					ipChange.ipc$dispatch("onSuccess.(Ljava/lang/Object;)V",new Object[]{this,greetSwitches});
					return;
				}

				update(greetSwitches);
			}

			public void update(GreetSwitches greetSwitches) {
				IpChange ipChange = $ipChange;
				if (ipChange!=null&&ipChange instanceof IpChange) {
					ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/greet/model/data/b;)V",new Object[]{this,greetSwitches});
					return;
				}

				// Uses postValue, not setValue, because this runs off the main thread, and
				// LiveData allows setValue only on the main thread.
				stateData.postValue(greetSwitches);
			}

			@Override
			public void onError(Throwable throwable) {
				IpChange ipChange = $ipChange;
				if (ipChange!=null&&ipChange instanceof IpChange) {
					ipChange.ipc$dispatch("onError.(Ljava/lang/Throwable;)V",new Object[]{this,throwable});
					return;
				}

				// Each source already resumes with a fallback, so this mostly covers a failure
				// inside the zip function. The screen then gets DEFAULT instead of keeping an
				// older state.
				stateData.postValue(GreetSwitches.DEFAULT);
			}
		});
	}

	/**
	 * 用户用户信息记录的城市信息
	 */
	private Single<CityInfo> fetchLocation() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			return (Single)ipChange.ipc$dispatch("f.()Lio/reactivex/ac;",new Object[]{this});
		}

		// Deferred so the cached decoration info is read on each subscription, not when refresh
		// builds the chain. The 3 s timeout covers the cache read, the network call and parsing.
		// Any failure there, including the IllegalStateException thrown from map, ends in
		// CityInfo.EMPTY.
		return Single.defer(new Callable<SingleSource<? extends CityInfo>>() {
			public static transient volatile IpChange $ipChange;

			@Override
			public SingleSource<? extends CityInfo> call() throws Exception {
				IpChange ipChange = $ipChange;
				if (ipChange!=null&&ipChange instanceof IpChange) {
					return (SingleSource)ipChange.ipc$dispatch("call.()Ljava/lang/Object;",new Object[]{this});
				}

				return loadLocation();
			}

			public SingleSource<? extends CityInfo> loadLocation() throws Exception {
				IpChange ipChange = $ipChange;
				if (ipChange!=null&&ipChange instanceof IpChange) {
					return (SingleSource)ipChange.ipc$dispatch("a.()Lio/reactivex/ah;",new Object[]{this});
				}

				// The cached decoration info is tried first. It is used only when it has a
				// non-empty city name and a nonzero gbCityCode; otherwise the request below is
				// made.
				TPHDecorationInfo userInfo = UserInfoManager.getInstance().getDecorationInfo();
				if (userInfo != null) {
					TPHDecorationInfo.GeographicVO geographicVO = userInfo.houseInfo.geographic;
					if (!TextUtils.isEmpty(geographicVO.cityName) && geographicVO.gbCityCode != 0) {
						// The integer code is turned into a string because refresh compares
						// CityInfo codes as strings.
						return Single.just(new CityInfo(geographicVO.cityName, String.valueOf(geographicVO.gbCityCode)));
					}
				}
				// Wraps the callback-based decoration request in a Single, so the outer timeout
				// and fallback apply to it.
				return Single.create(new SingleOnSubscribe<String>() {
					public static transient volatile IpChange $ipChange;

					@Override
					public void subscribe(final SingleEmitter<String> emitter) throws Exception {
						IpChange ipChange = $ipChange;
						if (ipChange!=null&&ipChange instanceof IpChange) {
							ipChange.ipc$dispatch("subscribe.(Lio/reactivex/ad;)V",new Object[]{this,emitter});
							return;
						}

						DecorationBusiness.fetchDecorationInfo(new com.taobao.android.cmykit.liquid.network.ResultListener() {
							public static transient volatile IpChange $ipChange;

							@Override
							public void onResultSuccess(BaseMtopRequest request, String s, boolean b) {
								IpChange ipChange = $ipChange;
								if (ipChange!=null&&ipChange instanceof IpChange) {
									ipChange.ipc$dispatch("a.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V",new Object[]{this,request,s,new Boolean(b)});
									return;
								}

								// Once the timeout disposes the chain after 3 s, a late callback
								// is dropped here instead of emitting into a finished chain.
								if (!emitter.isDisposed()) {
									emitter.onSuccess(s);
								}
							}

							@Override
							public void onResultFailure(BaseMtopRequest request, String s, boolean b) {
								IpChange ipChange = $ipChange;
								if (ipChange!=null&&ipChange instanceof IpChange) {
									ipChange.ipc$dispatch("b.(Lcom/taobao/android/cmykit/liquid/network/BaseMtopRequest;Ljava/lang/String;Z)V",new Object[]{this,request,s,new Boolean(b)});
									return;
								}

								if (!emitter.isDisposed()) {
									emitter.onError(new IllegalStateException("<TPHGreetViewModel> fetchMyLocationInfo onMtopFail"));
								}
							}
						});
					}
				}).subscribeOn(AppSchedulers.background()).observeOn(AppSchedulers.background()).map(new Function<String, CityInfo>() {
					public static transient volatile IpChange $ipChange;

					@Override
					public CityInfo apply(String result) throws Exception {
						IpChange ipChange = $ipChange;
						if (ipChange!=null&&ipChange instanceof IpChange) {
							return (CityInfo)ipChange.ipc$dispatch("a.(Ljava/lang/String;)Lcom/taobao/tphome/greet/model/data/a;",new Object[]{this,result});
						}

						// The response's data object is serialized again and bound to
						// TPHDecorationInfo. The same city-name and code check as the cached path
						// then decides the result.
						JSONObject object = JSONObject.parseObject(result);
						JSONObject object2 = object.getJSONObject("data");

						TPHDecorationInfo userInfo = JSONObject.parseObject(object2.toJSONString(), TPHDecorationInfo.class);
						if (userInfo != null) {
							TPHDecorationInfo.GeographicVO geographicVO = userInfo.houseInfo.geographic;
							if (!TextUtils.isEmpty(geographicVO.cityName) && geographicVO.gbCityCode != 0) {
								return new CityInfo(geographicVO.cityName, String.valueOf(geographicVO.gbCityCode));
							}
						}
						// Thrown when the response has no usable city. It becomes an error in the
						// chain, and the outer fallback turns it into CityInfo.EMPTY.
						throw new IllegalStateException("<TPHGreetViewModel> fetchMyLocationInfo map error ; result = " + result);
					}
				});
			}
		}).subscribeOn(AppSchedulers.background()).timeout(3, TimeUnit.SECONDS).onErrorResumeNext(Single.just(CityInfo.EMPTY));
	}

	/**
	 * Emits the cached pilot cities when that list is non-empty, otherwise the list from a
	 * request. On an error or timeout it emits the built-in TPHGreetStageController.cities
	 * instead. The outcome is also posted to cityListData.
	 */
	private Single<List<CityInfo>> fetchCityList() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			return (Single)ipChange.ipc$dispatch("g.()Lio/reactivex/ac;",new Object[]{this});
		}

		return Single.defer(new Callable<SingleSource<? extends List<CityInfo>>>() {
			public static transient volatile IpChange $ipChange;

			@Override
			public SingleSource<? extends List<CityInfo>> call() throws Exception {
				IpChange ipChange = $ipChange;
				if (ipChange!=null&&ipChange instanceof IpChange) {
					return (SingleSource)ipChange.ipc$dispatch("call.()Ljava/lang/Object;",new Object[]{this});
				}

				return loadCities();
			}

			public SingleSource<? extends List<CityInfo>> loadCities() throws Exception {
				IpChange ipChange = $ipChange;
				if (ipChange!=null&&ipChange instanceof IpChange) {
					return (SingleSource)ipChange.ipc$dispatch("a.()Lio/reactivex/ah;",new Object[]{this});
				}

				// A non-empty cache skips the request; an empty one falls through to the network.
				List<TPHPilotCityVO> pilotCities = PilotCityCache.getInstance().getPilotCities();
				if (!pilotCities.isEmpty()) {
					return Single.just(GreetUtils.toCities(pilotCities));
				}

				return Single.create(new SingleOnSubscribe<String>() {
					public static transient volatile IpChange $ipChange;

					@Override
					public void subscribe(final SingleEmitter<String> emitter) throws Exception {
						IpChange ipChange = $ipChange;
						if (ipChange!=null&&ipChange instanceof IpChange) {
							ipChange.ipc$dispatch("subscribe.(Lio/reactivex/ad;)V",new Object[]{this,emitter});
							return;
						}

						// A new API object and listener are made for each subscription, bound to
						// that subscription's emitter.
						PilotCityListApi api = new PilotCityListApi(new ResultListener() {
							public static transient volatile IpChange $ipChange;

							@Override
							public void onResult(com.taobao.homeai.liquid_ext.network.api.BaseMtopRequest request, String s, boolean b) {
								IpChange ipChange = $ipChange;
								if (ipChange!=null&&ipChange instanceof IpChange) {
									ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/liquid_ext/network/api/BaseMtopRequest;Ljava/lang/String;Z)V",new Object[]{this,request,s,new Boolean(b)});
									return;
								}

								if (!emitter.isDisposed()) {
									emitter.onSuccess(s);
								}
							}

							@Override
							public void onFailure(com.taobao.homeai.liquid_ext.network.api.BaseMtopRequest request, String s, boolean b) {
								IpChange ipChange = $ipChange;
								if (ipChange!=null&&ipChange instanceof IpChange) {
									ipChange.ipc$dispatch("b.(Lcom/taobao/homeai/liquid_ext/network/api/BaseMtopRequest;Ljava/lang/String;Z)V",new Object[]{this,request,s,new Boolean(b)});
									return;
								}

								if (!emitter.isDisposed()) {
									emitter.onError(new IllegalStateException("<TPHGreetViewModel> fetchPilotCityList error"));
								}
							}
						});
						// Sent only after the listener is attached, so even a quick response
						// reaches the emitter.
						api.requestPilotCityList();
					}
				}).subscribeOn(AppSchedulers.background()).observeOn(AppSchedulers.background()).map(new Function<String, List<CityInfo>>() {
					public static transient volatile IpChange $ipChange;

					@Override
					public List<CityInfo> apply(String data) throws Exception {
						IpChange ipChange = $ipChange;
						if (ipChange!=null&&ipChange instanceof IpChange) {
							return (List)ipChange.ipc$dispatch("a.(Ljava/lang/String;)Ljava/util/List;",new Object[]{this,data});
						}

						// When the response has no data array, or the array parses to null, the
						// built-in cities are returned instead of an error.
						JSONObject object = JSONObject.parseObject(data);
						JSONArray array = object.getJSONArray("data");
						if (array != null) {
							List<TPHPilotCityVO> pilotCities = JSON.parseArray(array.toJSONString(), TPHPilotCityVO.class);
							if (pilotCities != null) {
								return GreetUtils.toCities(pilotCities);
							}
						}
						// Copied into a new ArrayList on each use, giving a resizable list
						// separate from the shared array.
						return new ArrayList<>(Arrays.asList(TPHGreetStageController.cities));
					}
				});
			}
		}).subscribeOn(AppSchedulers.background()).timeout(3, TimeUnit.SECONDS)
				.onErrorResumeNext(Single.just(new ArrayList<>(Arrays.asList(TPHGreetStageController.cities))))
				.doAfterSuccess(new Consumer<List<CityInfo>>() {
					public static transient volatile IpChange $ipChange;

					// Placed after the fallback, so it also runs when the list came from the
					// built-in cities. It runs after the list has gone on to zip and does not
					// change what zip receives.
					@Override
					public void accept(List<CityInfo> cityInfos) throws Exception {
						IpChange ipChange = $ipChange;
						if (ipChange!=null&&ipChange instanceof IpChange) {
							ipChange.ipc$dispatch("accept.(Ljava/lang/Object;)V",new Object[]{this,cityInfos});
							return;
						}

						update(cityInfos);
					}

					public void update(List<CityInfo> cityInfos) throws Exception {
						IpChange ipChange = $ipChange;
						if (ipChange!=null&&ipChange instanceof IpChange) {
							ipChange.ipc$dispatch("a.(Ljava/util/List;)V",new Object[]{this,cityInfos});
							return;
						}

						// Example: an empty data array yields an empty list. zip still gets that
						// empty list, so no location can match, while cityListData gets the
						// built-in cities.
						if (!cityInfos.isEmpty()) {
							cityListData.postValue(cityInfos);
						} else {
							cityListData.postValue(new ArrayList<CityInfo>(Arrays.asList(TPHGreetStageController.cities)));
						}
					}
				});
	}

	/**
	 * Requests the channel status for source and maps the data object to the marked and IM flags.
	 * Any error, or a 3 s timeout, yields ChannelStatus.DEFAULT. Unlike the other two sources it
	 * reads no cache and is public.
	 */
	public Single<ChannelStatus> fetchChannelStatus(CharSequence source) {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			return (Single)ipChange.ipc$dispatch("b.(Ljava/lang/CharSequence;)Lio/reactivex/ac;",new Object[]{this,source});
		}

		// Converted once when the Single is built, and shared by the request and the mapping
		// below.
		final String safeSource = GreetUtils.toSafeString(source);
		return Single.create(new SingleOnSubscribe<String>() {
			public static transient volatile IpChange $ipChange;

			@Override
			public void subscribe(final SingleEmitter<String> emitter) throws Exception {
				IpChange ipChange = $ipChange;
				if (ipChange!=null&&ipChange instanceof IpChange) {
					ipChange.ipc$dispatch("subscribe.(Lio/reactivex/ad;)V",new Object[]{this,emitter});
					return;
				}

				ColdStartInfoApi api = new ColdStartInfoApi(new ResultListener() {
					public static transient volatile IpChange $ipChange;

					@Override
					public void onResult(com.taobao.homeai.liquid_ext.network.api.BaseMtopRequest request, String s, boolean b) {
						IpChange ipChange = $ipChange;
						if (ipChange!=null&&ipChange instanceof IpChange) {
							ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/liquid_ext/network/api/BaseMtopRequest;Ljava/lang/String;Z)V",new Object[]{this,request,s,new Boolean(b)});
							return;
						}

						if (!emitter.isDisposed()) {
							emitter.onSuccess(s);
						}
					}

					@Override
					public void onFailure(com.taobao.homeai.liquid_ext.network.api.BaseMtopRequest request, String s, boolean b) {
						IpChange ipChange = $ipChange;
						if (ipChange!=null&&ipChange instanceof IpChange) {
							ipChange.ipc$dispatch("b.(Lcom/taobao/homeai/liquid_ext/network/api/BaseMtopRequest;Ljava/lang/String;Z)V",new Object[]{this,request,s,new Boolean(b)});
							return;
						}

						if (!emitter.isDisposed()) {
							emitter.onError(new IllegalStateException("<TPHGreetViewModel> fetchChannelAndIMDowngradeCluster error"));
						}
					}
				});
				// Sent after the listener is attached, with the converted source.
				api.requestColdStartInfo(safeSource);
			}
		}).subscribeOn(AppSchedulers.background()).observeOn(AppSchedulers.background()).map(new Function<String, ChannelStatus>() {
			public static transient volatile IpChange $ipChange;

			@Override
			public ChannelStatus apply(String data) throws Exception {
				IpChange ipChange = $ipChange;
				if (ipChange!=null&&ipChange instanceof IpChange) {
					return (ChannelStatus)ipChange.ipc$dispatch("a.(Ljava/lang/String;)Lcom/taobao/tphome/greet/model/TPHGreetViewModel$a;",new Object[]{this,data});
				}

				JSONObject root = JSON.parseObject(data);
				JSONObject info = root.getJSONObject("data");
				if (info != null) {
					// getBooleanValue gives false for a missing key, so a missing imSwitch counts
					// as IM disabled. Example: data {"marked":true,"imSwitch":true} gives marked
					// true and imDisabled false, while data {} gives marked false and imDisabled
					// true.
					boolean marked = info.getBooleanValue("marked");
					boolean imEnabled = info.getBooleanValue("imSwitch");
					boolean imDisabled = !imEnabled;
					// The source is stored on the stage controller only for a marked channel. This
					// happens as soon as this response is mapped, before zip combines the results.
					if (marked) {
						TPHGreetStageController.getInstance().setSource(safeSource);
					}
					return new ChannelStatus(marked, imDisabled);
				} else {
					// A response without a data object counts as the default, not as an error.
					return ChannelStatus.DEFAULT;
				}
			}
		}).timeout(3, TimeUnit.SECONDS).onErrorResumeNext(Single.just(ChannelStatus.DEFAULT));
	}

	/**
	 * Replaces the state with the values in GreetSwitches.DebugFlags, not with DEFAULT. setValue
	 * is synchronous, so this must run on the main thread, and observers see the new state at
	 * once.
	 */
	public void clearState() {
		IpChange ipChange = $ipChange;
		if (ipChange!=null&&ipChange instanceof IpChange) {
			ipChange.ipc$dispatch("e.()V",new Object[]{this});
			return;
		}

		stateData.setValue(new GreetSwitches(GreetSwitches.DebugFlags.isSelfPilotCity, GreetSwitches.DebugFlags.isMarkCommunityChannel, GreetSwitches.DebugFlags.isIMDowngrade));
	}

	/**
	 * Takes the method name the hook asks for and always throws InstantReloadException with that
	 * name and its hash code, since no superclass method is dispatched here.
	 */
	public static Object ipc$super(TPHGreetViewModel model, String s, Object... os) throws InstantReloadException {
		s.hashCode();
		throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", s,
				Integer.valueOf(s.hashCode()), "com/taobao/tphome/greet/model/TPHGreetViewModel"));
	}
}
