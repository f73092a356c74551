/*
 * Drives a form screen where the user edits decoration details: house type, decoration template,
 * budget, and an optional house-unit image. In onCreate it seeds its model from UserInfoManager,
 * registers two local broadcast receivers and may start a login. Lazy init asks the presenter to
 * load the data, and the presenter calls back render, which converts it into the editable
 * decorInfoStoreVO and snapshots the starting values. Dialogs, navigation and the home-info
 * broadcast change that working copy and call refresh to redraw it. Submitting validates it, may
 * ask for confirmation, and has the presenter save it; onInfoCommited then caches the result and
 * closes the activity, while back navigation compares against the snapshots to warn about unsaved
 * edits.
 */
package com.taobao.tphome.mine.editinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.AppContext2;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.ErrorViewFactory;
import com.taobao.homeai.view.HPAnimationView;
import com.taobao.homeai.view.HomeToast;
import com.taobao.homeai.view.LoadingViewFactory;
import com.taobao.liquid.baseui.BaseFragment;
import com.taobao.tphome.common.userinfo.UserInfoManager;
import com.taobao.tphome.common.userinfo.bean.TPHDecorInfoStoreVO;
import com.taobao.tphome.common.userinfo.bean.TPHDecorationInfo;
import com.taobao.tphome.common.userinfo.bean.TPHHouseInfoVO;
import com.taobao.tphome.mine.editinfo.view.TPHSelectBudgetDialog;
import com.taobao.tphome.mine.editinfo.view.TPHSelectTemplateDialog;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.Map;

import app.support.ConfirmDialog;
import app.support.DecorInfoFormatter;
import app.support.AppUrls;
import app.support.DecorationInfoConverter;
import app.support.IntCallback;
import app.support.PriceRanges;

public class TPHDecorInfoFragment extends BaseFragment<TPHDecorInfoPresenter, TPHDecorInfoPresenter.TPHDecorInfoView> implements View.OnClickListener, TPHDecorInfoPresenter.TPHDecorInfoView {

      /**
       * Hot-patch hook: when an IpChange is installed here, each method below passes its signature
       * string and arguments to ipc$dispatch and returns that result instead of running its own
       * body; while it is null, the instanceof test fails and the normal body runs.
       */
      public static transient volatile IpChange $ipChange;

      /**
       * The super$ helpers expose the superclass implementations so the static ipc$super router
       * can invoke them on a given instance.
       */
      private boolean super$onBackPressedSupport() {
            return super.onBackPressedSupport();
      }

      private void super$onSupportVisible() {
            super.onSupportVisible();
      }

      private void super$onDestroy() {
            super.onDestroy();
      }

      private void super$onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
      }

      private void super$onLazyInitView(@Nullable Bundle savedInstanceState) {
            super.onLazyInitView(savedInstanceState);
      }

      private void super$onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
      }

      private void super$onSupportInvisible() {
            super.onSupportInvisible();
      }

      // Routes super calls requested by a hot patch to the matching super$ method.
      public static Object ipc$super(TPHDecorInfoFragment fragment, String name, Object... args) throws InstantReloadException {
            // Each case matches the hash of one requested method name and calls the matching
            // super$ helper; only onBackPressedSupport yields a value, boxed as a Boolean, and all
            // others return null. A name whose hash is not listed throws InstantReloadException
            // carrying the name and its hash.
            switch (name.hashCode()) {
                  case -1542694236:
                        fragment.super$onSupportInvisible();
                        return null;
                  case -1504501726:
                        fragment.super$onDestroy();
                        return null;
                  case -641568046:
                        fragment.super$onCreate((Bundle) args[0]);
                        return null;
                  case -252457723:
                        fragment.super$onLazyInitView((Bundle) args[0]);
                        return null;
                  case 1002290867:
                        fragment.super$onActivityCreated((Bundle) args[0]);
                        return null;
                  case 1615357278:
                        return Boolean.valueOf(fragment.super$onBackPressedSupport());
                  case 1950489833:
                        fragment.super$onSupportVisible();
                        return null;
                  default:
                        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                                name, Integer.valueOf(name.hashCode()), "com/taobao/tphome/mine/editinfo/TPHDecorInfoFragment"));
            }
      }

      /**
       * container hosts the loading animation added in initLoadingView, and mErrorView hosts the
       * network-error view built in showErrorView.
       */
      private FrameLayout container;
      private HPAnimationView loadingView;
      private FrameLayout mErrorView;

    /**
     * The intent argument is not read, so the fragment is created without arguments and gets all
     * its data from the presenter and UserInfoManager.
     */
    public static TPHDecorInfoFragment newInstance(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (TPHDecorInfoFragment) ipChange.ipc$dispatch("newInstance.(Landroid/content/Intent;)Lcom/taobao/tphome/mine/editinfo/TPHDecorInfoFragment;", new Object[]{intent});
        }
        TPHDecorInfoFragment frag = new TPHDecorInfoFragment();
        return frag;
    }

    /**
     * Paired with getUi, which returns this fragment as the view the presenter reports to.
     */
    @Override
    public TPHDecorInfoPresenter createPresenter() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (TPHDecorInfoPresenter) ipChange.ipc$dispatch("createPresenter.()Lcom/taobao/tphome/mine/editinfo/a;", new Object[]{this});
        }
        return new TPHDecorInfoPresenter();
    }

    private TextView tvDecorationTemplate = null;
    private TextView tvHouseInfo = null;
    private TextView tvBudget = null;
    private TextView tvHouseUnit = null;
    private View areaHouseUnit = null;
    private TUrlImageView imgHouseUnit = null;
    /**
     * Maps template keys to display labels; it is filled in onActivityCreated, so lookups made
     * before that return null and the template row shows its placeholder text.
     */
    private Map<String, String> templateDescMap = new HashMap<String, String>();
    /**
     * Editable working copy of the form: dialog callbacks, the home-info receiver and onCommit all
     * read or change it, and render replaces it with freshly converted data.
     */
    private TPHDecorInfoStoreVO decorInfoStoreVO = new TPHDecorInfoStoreVO();
    /**
     * Full decoration model: seeded from the cache in onCreate, replaced by render, and updated
     * from the working copy in onInfoCommited before it is cached again.
     */
    private TPHDecorationInfo decorationInfo = new TPHDecorationInfo();
    /**
     * The mPrevious fields are the snapshot taken in render that hasChanged compares against;
     * until render runs they keep these initial empty strings and -1.
     */
    private String mPreviousHouseType = "";
    private String mPreviousTemplate = "";
    private int mPreviousBudgetIndex = -1;
      /**
       * True while a login started in onCreate is pending; any of the three login broadcasts
       * clears it, and doLoginStatusCheck will not start a second login while it is set.
       */
      private boolean loginInProgress = false;

    @Nullable
    @Override
      public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState});
        }
        // Inflated without a parent, so the root is not attached here; the fragment framework
        // attaches the returned view itself.
        View rootView = inflater.inflate(2131493588, (ViewGroup) null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityCreated.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Registers labels for exactly the three keys that getTemplateIndex and the template
        // dialog callback use; any other key renders the placeholder text.
        this.templateDescMap.put("ROUGH_HOUSE", getString(2131758350));
        this.templateDescMap.put("DELUXE_ROOM", getString(2131758349));
        this.templateDescMap.put("SECOND_HAND_HOUSE", getString(2131758351));
    }

    @Override
      public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onLazyInitView.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onLazyInitView(savedInstanceState);
        // Requested here, after onCreateView has built the loading, error and form views that the
        // presenter's callbacks update.
        getPresenter().loadDecorInfo();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // When nothing is cached, the default empty TPHDecorationInfo is kept, so decorationInfo
        // is never null.
        if (UserInfoManager.getInstance().getDecorationInfo() != null) {
            this.decorationInfo = UserInfoManager.getInstance().getDecorationInfo();
        }
        // Both receivers are registered with the application-wide LocalBroadcastManager here and
        // unregistered in onDestroy, so they stay active for the fragment's whole lifetime, not
        // only while it is visible.
        LocalBroadcastManager.getInstance(AppContext2.getApplication()).registerReceiver(this.mHomeInfoChangedReceiver, new IntentFilter("action_home_info_changed"));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ihome.login.success.action");
        intentFilter.addAction("ihome.login.fail.action");
        intentFilter.addAction("ihome.login.cancel.action");
        LocalBroadcastManager.getInstance(AppContext2.getApplication()).registerReceiver(this.mLoginReceiver, intentFilter);
        // Starts a login when the session is invalid and marks it pending; mLoginReceiver clears
        // the mark and, on success, reloads the data.
        if (!LoginHelper.getInstance().isSessionValid()) {
            this.loginInProgress = true;
            LoginHelper.getInstance().loginWithDefaults(true);
        }
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        // Unregistered before super.onDestroy so no further broadcast reaches this fragment once
        // it is torn down.
        LocalBroadcastManager.getInstance(AppContext2.getApplication()).unregisterReceiver(this.mLoginReceiver);
        LocalBroadcastManager.getInstance(AppContext2.getApplication()).unregisterReceiver(this.mHomeInfoChangedReceiver);
        super.onDestroy();
    }

    @Override
    public void onSupportVisible() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSupportVisible.()V", new Object[]{this});
            return;
        }
        super.onSupportVisible();
        // Paired with onSupportInvisible: the same page name and id are tracked with true on show
        // and false on hide.
        EventTrackUtils.trackPageEvent(getActivity(), "Page_decorationInfo", true, "b69070523");
    }

    @Override
    public void onSupportInvisible() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onSupportInvisible.()V", new Object[]{this});
            return;
        }
        super.onSupportInvisible();
        EventTrackUtils.trackPageEvent(getActivity(), "Page_decorationInfo", false, "b69070523");
    }

    private void initViews(View rootView) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initViews.(Landroid/view/View;)V", new Object[]{this, rootView});
            return;
        }
        // Each child lookup below is null-checked, so a layout missing one of these views just
        // skips that listener or field.
        if (rootView != null) {
            this.container = (FrameLayout) rootView.findViewById(R.id.hp_about_title_layout);
            View leftBtn = rootView.findViewById(R.id.hp_about_container_back);
            if (leftBtn != null) {
                // Back button handler: same rule as onBackPressedSupport, asking for confirmation
                // when hasChanged reports edits and otherwise closing at once; nothing happens if
                // the activity is gone or already finishing.
                leftBtn.setOnClickListener(new View.OnClickListener() {
                      public static transient volatile IpChange $ipChange;

                      @Override
                      public void onClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                        } else if (TPHDecorInfoFragment.this.getActivity() != null && !TPHDecorInfoFragment.this.getActivity().isFinishing()) {
                            if (TPHDecorInfoFragment.this.hasChanged()) {
                                ConfirmDialog.showConfirmDialog(TPHDecorInfoFragment.this.getActivity(), TPHDecorInfoFragment.this.getString(2131755821), TPHDecorInfoFragment.this.getString(2131755816), TPHDecorInfoFragment.this.getString(2131755817), null, new ConfirmDialog.ConfirmListener() {
                                      public static transient volatile IpChange $ipChange;

                                      @Override // app.support.ConfirmDialog.ConfirmListener
                                    public void onAction() {
                                        IpChange ipChange = $ipChange;
                                        if (ipChange instanceof IpChange) {
                                            ipChange.ipc$dispatch("a.()V", new Object[]{this});
                                            return;
                                        }
                                        TPHDecorInfoFragment.this.closePage();
                                    }
                                });
                            } else {
                                TPHDecorInfoFragment.this.closePage();
                            }
                        }
                    }
                });
            }
            TextView titleText = (TextView) rootView.findViewById(R.id.text);
            if (titleText != null) {
                titleText.setText(2131758590);
            }
            this.mErrorView = (FrameLayout) rootView.findViewById(R.id.error_view);
            this.tvHouseInfo = (TextView) rootView.findViewById(R.id.hp_about_house_type);
            View areaHouseType = rootView.findViewById(R.id.area_form_type);
            if (areaHouseType != null) {
                // The four form areas and the submit button all share this fragment as click
                // listener, and onClick tells them apart by view id.
                areaHouseType.setOnClickListener(this);
            }
            this.tvDecorationTemplate = (TextView) rootView.findViewById(R.id.hp_about_decoration_style);
            View areaDecorationStyle = rootView.findViewById(R.id.area_decoration_style);
            if (areaDecorationStyle != null) {
                areaDecorationStyle.setOnClickListener(this);
            }
            this.tvBudget = (TextView) rootView.findViewById(R.id.hp_about_budget);
            View areaBudget = rootView.findViewById(R.id.area_form_budget);
            if (areaBudget != null) {
                areaBudget.setOnClickListener(this);
            }
            // Kept as a field because refreshHouseUnit shows or hides this whole row depending on
            // whether a house image exists.
            this.areaHouseUnit = rootView.findViewById(R.id.area_house_unit);
            View view = this.areaHouseUnit;
            if (view != null) {
                view.setOnClickListener(this);
            }
            this.tvHouseUnit = (TextView) rootView.findViewById(R.id.hp_about_house_unit_text);
            this.imgHouseUnit = (TUrlImageView) rootView.findViewById(R.id.hp_about_house_unit_img);
            TextView sumbitText = (TextView) rootView.findViewById(R.id.bnt_submit_form);
            if (sumbitText != null) {
                sumbitText.setOnClickListener(this);
            }
            initLoadingView();
        }
    }

    private void initLoadingView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("initLoadingView.()V", new Object[]{this});
            return;
        }
        // Created once per view; -2 is WRAP_CONTENT and gravity 17 is Gravity.CENTER, so the
        // animation sits at its natural size in the middle of the container.
        this.loadingView = LoadingViewFactory.createLoadingAnimation(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
        layoutParams.gravity = 17;
        this.container.addView(this.loadingView, layoutParams);
    }

    @Override // com.taobao.tphome.mine.editinfo.TPHDecorInfoPresenter.TPHDecorInfoView
    public void showErrorView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showErrorView.()V", new Object[]{this});
        } else if (this.mErrorView != null) {
            // Children are cleared first so repeated calls do not stack several error views; the
            // retry button simply calls loadDecorInfo again, and -1 (MATCH_PARENT) makes the error
            // view fill its frame.
            this.mErrorView.setVisibility(View.VISIBLE);
            this.mErrorView.removeAllViews();
            this.mErrorView.addView(ErrorViewFactory.createNetworkErrorView(getContext(), new View.OnClickListener() {
                  public static transient volatile IpChange $ipChange;

                  @Override
                  public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    } else {
                        TPHDecorInfoFragment.this.getPresenter().loadDecorInfo();
                    }
                }
            }, ""), new FrameLayout.LayoutParams(-1, -1));
        }
    }

    @Override // com.taobao.tphome.mine.editinfo.TPHDecorInfoPresenter.TPHDecorInfoView
    public void hideErrorView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hideErrorView.()V", new Object[]{this});
        } else if (this.mErrorView != null) {
            this.mErrorView.setVisibility(View.GONE);
        }
    }

    @Override // com.taobao.tphome.mine.editinfo.TPHDecorInfoPresenter.TPHDecorInfoView
    public void showLoadingView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showLoadingView.()V", new Object[]{this});
        } else if (this.loadingView != null) {
            this.loadingView.setVisibility(View.VISIBLE);
            // The animation start is posted, so it runs on the view's UI thread after the current
            // message, once the visibility change has taken effect.
            this.loadingView.post(new Runnable() {
                  public static transient volatile IpChange $ipChange;

                  @Override
                  public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    } else {
                        TPHDecorInfoFragment.this.loadingView.playAnimation();
                    }
                }
            });
        }
    }

    @Override // com.taobao.tphome.mine.editinfo.TPHDecorInfoPresenter.TPHDecorInfoView
    public void hideLoadingView() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("hideLoadingView.()V", new Object[]{this});
        } else if (this.loadingView != null) {
            // Only the animation stop is posted; the visibility change below happens right away,
            // so the view disappears before the animation is cancelled.
            this.loadingView.post(new Runnable() {
                  public static transient volatile IpChange $ipChange;

                  @Override
                  public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    } else {
                        TPHDecorInfoFragment.this.loadingView.cancelAnimation();
                    }
                }
            });
            this.loadingView.setVisibility(View.GONE);
        }
    }

    @Override // com.taobao.tphome.mine.editinfo.TPHDecorInfoPresenter.TPHDecorInfoView
    public void showToast(String text) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showToast.(Ljava/lang/String;)V", new Object[]{this, text});
        } else {
            HomeToast.makeToast(AppContext2.getApplication(), text, 0).show();
        }
    }

    @Override // com.taobao.tphome.mine.editinfo.TPHDecorInfoPresenter.TPHDecorInfoView
    public void render(TPHDecorationInfo data) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("render.(Lcom/taobao/tphome/common/userinfo/bean/TPHDecorationInfo;)V", new Object[]{this, data});
            return;
        }
        // A null result keeps the current data and snapshots, but refresh still runs and redraws
        // whatever the working copy holds.
        if (data != null) {
            this.decorationInfo = data;
            // The snapshots are taken from the converted working copy, so hasChanged later
            // compares values in the same form: the formatted house description, the raw template
            // key and the budget range index.
            this.decorInfoStoreVO = DecorationInfoConverter.toStoreVO(data);
            if (this.decorInfoStoreVO != null) {
                this.mPreviousHouseType = DecorInfoFormatter.formatDescription(this.decorInfoStoreVO);
                this.mPreviousTemplate = this.decorInfoStoreVO.decorationDemand;
                // The budget is remembered as a range index, not an amount, so a new minBudget
                // that falls in the same range counts as unchanged; -1 means it matched no range.
                this.mPreviousBudgetIndex = PriceRanges.findRangeIndex(this.decorInfoStoreVO.minBudget);
            }
        }
        refresh();
    }

    @Override // com.taobao.tphome.mine.editinfo.TPHDecorInfoPresenter.TPHDecorInfoView
    public void onInfoCommited() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onInfoCommited.()V", new Object[]{this});
            return;
        }
        // The edited working copy is merged into the full model and cached globally before the
        // page closes, so other readers of UserInfoManager see the saved values.
        DecorationInfoConverter.applyStoreInfo(this.decorationInfo, this.decorInfoStoreVO);
        UserInfoManager.getInstance().setDecorationInfo(this.decorationInfo);
        // Closing is posted, so it runs after the presenter's callback has returned rather than
        // inside it.
        post(new Runnable() {
              public static transient volatile IpChange $ipChange;

              @Override
              public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                } else {
                    TPHDecorInfoFragment.this.closePage();
                }
            }
        });
    }

      @Override
      public TPHDecorInfoPresenter.TPHDecorInfoView getUi() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (TPHDecorInfoPresenter.TPHDecorInfoView) ipChange.ipc$dispatch("getUi.()Lcom/taobao/tphome/mine/editinfo/a$a;", new Object[]{this});
        }
        return this;
    }

    @Override // com.taobao.tphome.mine.editinfo.TPHDecorInfoPresenter.TPHDecorInfoView
    public void doLoginStatusCheck() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("doLoginStatusCheck.()V", new Object[]{this});
        } else if (!this.loginInProgress && !LoginHelper.getInstance().isSessionValid()) {
            LoginHelper.getInstance().loginWithDefaults(true);
        }
    }

    private void refresh() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("refresh.()V", new Object[]{this});
        } else if (this.decorInfoStoreVO != null) {
            // All four rows are redrawn together in one posted task; when there is no working copy
            // nothing is scheduled and the views keep their current text.
            post(new Runnable() {
                  public static transient volatile IpChange $ipChange;

                  @Override
                  public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    TPHDecorInfoFragment.this.refreshHouseType();
                    TPHDecorInfoFragment.this.refreshTemplate();
                    TPHDecorInfoFragment.this.refreshBudget();
                    TPHDecorInfoFragment.this.refreshHouseUnit();
                }
            });
        }
    }

    private void refreshHouseType() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("refreshHouseType.()V", new Object[]{this});
        } else if (this.decorInfoStoreVO != null && this.tvHouseInfo != null) {
            // An empty formatted description shows the same placeholder resource that
            // refreshTemplate uses.
            String text = DecorInfoFormatter.formatDescription(this.decorInfoStoreVO);
            if (!TextUtils.isEmpty(text)) {
                this.tvHouseInfo.setText(text);
            } else {
                this.tvHouseInfo.setText(2131756978);
            }
        }
    }

    private void refreshTemplate() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("refreshTemplate.()V", new Object[]{this});
        } else if (this.decorInfoStoreVO != null && this.tvDecorationTemplate != null) {
            String desc = null;
            String template = this.decorInfoStoreVO.decorationDemand;
            if (!TextUtils.isEmpty(template)) {
                // Example: "DELUXE_ROOM" shows its label from templateDescMap, while an empty or
                // unregistered key leaves desc null and the placeholder is shown.
                desc = getDescByTemplate(template);
            }
            if (!TextUtils.isEmpty(desc)) {
                this.tvDecorationTemplate.setText(desc);
            } else {
                this.tvDecorationTemplate.setText(2131756978);
            }
        }
    }

    private void refreshBudget() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("refreshBudget.()V", new Object[]{this});
        } else if (this.decorInfoStoreVO != null && this.tvBudget != null) {
            // -1 means minBudget falls in no known price range, so a prompt resource is shown;
            // otherwise the label comes from PriceRanges for that amount.
            if (PriceRanges.findRangeIndex(this.decorInfoStoreVO.minBudget) == -1) {
                this.tvBudget.setText(2131756977);
            } else {
                this.tvBudget.setText(PriceRanges.getPriceLabel(this.decorInfoStoreVO.minBudget));
            }
        }
    }

    private void refreshHouseUnit() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("refreshHouseUnit.()V", new Object[]{this});
        } else if (this.areaHouseUnit != null) {
            // The house-unit row appears only when the working copy has a non-empty house image
            // URL; in that case the room-count text and the image are both filled from the working
            // copy.
            if (this.decorInfoStoreVO == null) {
                this.areaHouseUnit.setVisibility(View.GONE);
                return;
            }
            String url = this.decorInfoStoreVO.houseImage;
            if (TextUtils.isEmpty(url)) {
                this.areaHouseUnit.setVisibility(View.GONE);
                return;
            }
            this.areaHouseUnit.setVisibility(View.VISIBLE);
            TextView textView = this.tvHouseUnit;
            if (textView != null) {
                textView.setText(DecorInfoFormatter.formatRoomCount(this.decorInfoStoreVO));
            }
            if (this.imgHouseUnit != null) {
                this.imgHouseUnit.setImageUrl(this.decorInfoStoreVO.houseImage);
            }
        }
    }

    private String getDescByTemplate(String template) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getDescByTemplate.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, template});
        }
        // Returns null for unregistered keys, and for every key before onActivityCreated has
        // filled the map.
        return this.templateDescMap.get(template);
    }

    private void toSelectDecorTemplate() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("toSelectDecorTemplate.()V", new Object[]{this});
        } else {
            // The dialog opens with the current template preselected, or -1 when none matches; the
            // callback maps index 0, 1 and 2 to the same keys in the same order as
            // getTemplateIndex, and any other index leaves the value unchanged but still
            // refreshes.
            new TPHSelectTemplateDialog(getTemplateIndex(), new IntCallback() {
                  public static transient volatile IpChange $ipChange;

                  @Override // app.support.IntCallback
                public void onIndexSelected(int index) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.(I)V", new Object[]{this, Integer.valueOf(index)});
                        return;
                    }
                    switch (index) {
                        case 0:
                            if (TPHDecorInfoFragment.this.decorInfoStoreVO != null) {
                                TPHDecorInfoFragment.this.decorInfoStoreVO.decorationDemand = "ROUGH_HOUSE";
                                break;
                            }
                            break;
                        case 1:
                            if (TPHDecorInfoFragment.this.decorInfoStoreVO != null) {
                                TPHDecorInfoFragment.this.decorInfoStoreVO.decorationDemand = "DELUXE_ROOM";
                                break;
                            }
                            break;
                        case 2:
                            if (TPHDecorInfoFragment.this.decorInfoStoreVO != null) {
                                TPHDecorInfoFragment.this.decorInfoStoreVO.decorationDemand = "SECOND_HAND_HOUSE";
                                break;
                            }
                            break;
                    }
                    TPHDecorInfoFragment.this.refresh();
                }
            }).show(getActivity().getSupportFragmentManager(), "select_template");
        }
    }

    private int getTemplateIndex() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getTemplateIndex.()I", new Object[]{this})).intValue();
        }
        TPHDecorInfoStoreVO tPHDecorInfoStoreVO = this.decorInfoStoreVO;
        if (tPHDecorInfoStoreVO != null) {
            String template = tPHDecorInfoStoreVO.decorationDemand;
            if (template != null) {
                int c = -1;
                int hashCode = template.hashCode();
                // The hashCode comparisons only pick which string to test; the equals call decides
                // the result. Example: "ROUGH_HOUSE" gives 0, "DELUXE_ROOM" gives 1,
                // "SECOND_HAND_HOUSE" gives 2, and null or any other key falls through to -1.
                if (hashCode != -1864120861) {
                    if (hashCode != -1525656614) {
                        if (hashCode == -683694117 && template.equals("SECOND_HAND_HOUSE")) {
                            c = 2;
                        }
                    } else if (template.equals("ROUGH_HOUSE")) {
                        c = 0;
                    }
                } else if (template.equals("DELUXE_ROOM")) {
                    c = 1;
                }
                if (c == 0) {
                    return 0;
                }
                if (c == 1) {
                    return 1;
                }
                if (c == 2) {
                    return 2;
                }
            }
        }
        return -1;
    }

    private void toSelectHouseInfo() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("toSelectHouseInfo.()V", new Object[]{this});
            return;
        }
        // Builds the selector address from the base URL plus "&saveToServer=0" and, when a city
        // code is set, "&cityCode=" and that code; example: city code C gives base +
        // "&saveToServer=0&cityCode=C".
        StringBuffer urlBuffer = new StringBuffer(AppUrls.getCommunitySelectorUrl());
        urlBuffer.append("&");
        urlBuffer.append("saveToServer");
        urlBuffer.append("=");
        urlBuffer.append(0);
        if (this.decorInfoStoreVO.gbCityCode != null) {
            urlBuffer.append("&");
            urlBuffer.append("cityCode");
            urlBuffer.append("=");
            urlBuffer.append(this.decorInfoStoreVO.gbCityCode);
        }
        // Leaves this page through Nav; this method does not change the working copy, and the
        // home-info receiver is where incoming house data is applied.
        Nav.from(getContext()).toUri(urlBuffer.toString());
    }

    private void toSelectBudget() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("toSelectBudget.()V", new Object[]{this});
        } else {
            new TPHSelectBudgetDialog(getBudgetIndex(), new IntCallback() {
                  public static transient volatile IpChange $ipChange;

                  @Override // app.support.IntCallback
                public void onIndexSelected(int index) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.(I)V", new Object[]{this, Integer.valueOf(index)});
                        return;
                    }
                    // Both bounds come from the same chosen range, so min and max always describe
                    // one entry; an index outside the list leaves the budget as it was, but the
                    // page is still refreshed.
                    if (index >= 0 && index < PriceRanges.getPriceRanges().size()) {
                        TPHDecorInfoFragment.this.decorInfoStoreVO.minBudget = ((PriceRanges.PriceRange) PriceRanges.getPriceRanges().get(index)).min;
                        TPHDecorInfoFragment.this.decorInfoStoreVO.maxBudget = ((PriceRanges.PriceRange) PriceRanges.getPriceRanges().get(index)).max;
                    }
                    TPHDecorInfoFragment.this.refresh();
                }
            }).show(getActivity().getSupportFragmentManager(), "select_budget");
        }
    }

    private int getBudgetIndex() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("getBudgetIndex.()I", new Object[]{this})).intValue();
        }
        TPHDecorInfoStoreVO tPHDecorInfoStoreVO = this.decorInfoStoreVO;
        if (tPHDecorInfoStoreVO != null) {
            // The preselected index is derived from minBudget alone, using the same lookup as
            // refreshBudget and budgetChanged.
            return PriceRanges.findRangeIndex(tPHDecorInfoStoreVO.minBudget);
        }
        return -1;
    }

    private void onCommit() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCommit.()V", new Object[]{this});
        } else if (this.decorInfoStoreVO != null) {
            // Order of checks: invalid input only shows a toast; a changed house type asks for
            // confirmation before saving; otherwise it saves at once. A successful save comes back
            // through onInfoCommited.
            if (!isValidInput()) {
                showToast(getString(2131756992));
            } else if (needShowConfirm()) {
                showFrameChangeConfirmDialog(new ConfirmDialog.ConfirmListener() {
                      public static transient volatile IpChange $ipChange;

                      @Override // app.support.ConfirmDialog.ConfirmListener
                    public void onAction() {
                        IpChange ipChange = $ipChange;
                        if (ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("a.()V", new Object[]{this});
                            return;
                        }
                        TPHDecorInfoFragment.this.getPresenter().saveDecorInfo(TPHDecorInfoFragment.this.decorInfoStoreVO);
                    }
                });
            } else {
                getPresenter().saveDecorInfo(this.decorInfoStoreVO);
            }
        }
    }

    private boolean isValidInput() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isValidInput.()Z", new Object[]{this})).booleanValue();
        }
        TPHDecorInfoStoreVO tPHDecorInfoStoreVO = this.decorInfoStoreVO;
        if (tPHDecorInfoStoreVO == null) {
            return false;
        }
        // The form is valid when both the formatted house description and the template key are
        // non-empty; the budget is optional.
        String textHouseInfo = DecorInfoFormatter.formatDescription(tPHDecorInfoStoreVO);
        String textDecorTemplate = this.decorInfoStoreVO.decorationDemand;
        if (TextUtils.isEmpty(textHouseInfo) || TextUtils.isEmpty(textDecorTemplate)) {
            return false;
        }
        return true;
    }

    private void showFrameChangeConfirmDialog(ConfirmDialog.ConfirmListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showFrameChangeConfirmDialog.(Ltb/fbx$a;)V", new Object[]{this, listener});
        } else {
            // Uses a different title resource from the exit dialog but the same two button texts;
            // the listener runs only when the user confirms.
            ConfirmDialog.showConfirmDialog(getContext(), getString(2131755818), getString(2131755816), getString(2131755817), null, listener);
        }
    }

    private boolean hasChanged() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("hasChanged.()Z", new Object[]{this})).booleanValue();
        }
        // The checks run in this order and stop at the first change found.
        return houseTypeChanged() || templateChanged() || budgetChanged();
    }

    private boolean houseTypeChanged() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("houseTypeChanged.()Z", new Object[]{this})).booleanValue();
        }
        TPHDecorInfoStoreVO tPHDecorInfoStoreVO = this.decorInfoStoreVO;
        if (tPHDecorInfoStoreVO == null) {
            return false;
        }
        String housInfo = DecorInfoFormatter.formatDescription(tPHDecorInfoStoreVO);
        String str = this.mPreviousHouseType;
        // A null snapshot counts as unchanged; otherwise the formatted strings are compared, so
        // any change in the formatted description counts as an edit.
        if (str == null || str.equals(housInfo)) {
            return false;
        }
        return true;
    }

    private boolean templateChanged() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("templateChanged.()Z", new Object[]{this})).booleanValue();
        }
        TPHDecorInfoStoreVO tPHDecorInfoStoreVO = this.decorInfoStoreVO;
        if (tPHDecorInfoStoreVO == null) {
            return false;
        }
        // A null template is treated as "", so an unset template matches the initial empty
        // snapshot and is not reported as an edit.
        String decorTemplate = tPHDecorInfoStoreVO.decorationDemand == null ? "" : this.decorInfoStoreVO.decorationDemand;
        String str = this.mPreviousTemplate;
        if (str == null || str.equals(decorTemplate)) {
            return false;
        }
        return true;
    }

    private boolean budgetChanged() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("budgetChanged.()Z", new Object[]{this})).booleanValue();
        }
        TPHDecorInfoStoreVO tPHDecorInfoStoreVO = this.decorInfoStoreVO;
        if (tPHDecorInfoStoreVO == null) {
            return false;
        }
        // Example: a snapshot of -1 (no budget) and a newly picked budget whose minBudget falls in
        // range 2 differ, so this returns true.
        if (this.mPreviousBudgetIndex != PriceRanges.findRangeIndex(tPHDecorInfoStoreVO.minBudget)) {
            return true;
        }
        return false;
    }

    private boolean needShowConfirm() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("needShowConfirm.()Z", new Object[]{this})).booleanValue();
        }
        // Only a house-type change asks for confirmation on submit; template or budget edits are
        // saved without it.
        return houseTypeChanged();
    }

    @Override
    public boolean onBackPressedSupport() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("onBackPressedSupport.()Z", new Object[]{this})).booleanValue();
        }
        // When something changed, returning true consumes the back press and the dialog closes the
        // page only on confirm; with no changes the superclass handles back as usual.
        if (hasChanged()) {
            ConfirmDialog.showConfirmDialog(getActivity(), getString(2131755821), getString(2131755816), getString(2131755817), null, new ConfirmDialog.ConfirmListener() {
                  public static transient volatile IpChange $ipChange;

                  @Override // app.support.ConfirmDialog.ConfirmListener
                public void onAction() {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.()V", new Object[]{this});
                        return;
                    }
                    TPHDecorInfoFragment.this.closePage();
                }
            });
            return true;
        }
        return super.onBackPressedSupport();
    }

    private void closePage() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("closePage.()V", new Object[]{this});
        } else if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
        } else if (v != null) {
            int id = v.getId();
            if (id == R.id.area_decoration_style) {
                toSelectDecorTemplate();
            } else if (id == R.id.area_form_budget) {
                toSelectBudget();
            } else if (id == R.id.area_form_type) {
                toSelectHouseInfo();
            } else if (id == R.id.bnt_submit_form) {
                onCommit();
                // The save click is tracked after onCommit whatever the outcome, including failed
                // validation or a pending confirmation.
                EventTrackUtils.trackClickEvent("Page_decorationInfo", "saveDecoinfo", null);
            }
        }
    }

    /**
     * Reads a serialized TPHHouseInfoVO under "home_info", merges it into the working copy and
     * redraws; any exception, such as a wrong extra type, is caught and printed so one bad
     * broadcast cannot crash the page.
     */
    private BroadcastReceiver mHomeInfoChangedReceiver = new BroadcastReceiver() {
        public static transient volatile IpChange $ipChange;

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
            } else if (intent != null) {
                try {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        TPHHouseInfoVO houseInfoVO = (TPHHouseInfoVO) bundle.getSerializable("home_info");
                        if (houseInfoVO != null) {
                            DecorationInfoConverter.fillStoreFromHouse(TPHDecorInfoFragment.this.decorInfoStoreVO, houseInfoVO);
                            TPHDecorInfoFragment.this.refresh();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
      public BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {
          public static transient volatile IpChange $ipChange;

          @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("onReceive.(Landroid/content/Context;Landroid/content/Intent;)V", new Object[]{this, context, intent});
            } else if ("ihome.login.success.action".equals(intent.getAction())) {
                TPHDecorInfoFragment.this.loginInProgress = false;
                if (TPHDecorInfoFragment.this.getActivity() != null && TPHDecorInfoFragment.this.getPresenter() != null) {
                    TPHDecorInfoFragment.this.getPresenter().loadDecorInfo();
                }
            } else if ("ihome.login.fail.action".equals(intent.getAction())) {
                TPHDecorInfoFragment.this.loginInProgress = false;
            } else if ("ihome.login.cancel.action".equals(intent.getAction())) {
                TPHDecorInfoFragment.this.loginInProgress = false;
            }
        }
    };
}
