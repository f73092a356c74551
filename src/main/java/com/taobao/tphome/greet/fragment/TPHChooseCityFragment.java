/*
 * Shows the city picker step of the greet flow and hands the chosen city on to the hosting
 * activity. newInstance stores in the arguments whether the step indicator is visible. onAttach
 * takes the activity-scoped TPHGreetViewModel. onViewCreated then observes its city list, or uses
 * TPHGreetStageController.cities when there is no view model, and binds it to the selection group,
 * preselecting the city already held by the stage controller. A tap stores that city in the
 * controller and calls routeAfterData. The "other city" link opens a detain dialog that lists the
 * served cities. Its negative action closes every activity in ActivityStack and kills the process,
 * while its positive action is only tracked.
 */
package com.taobao.tphome.greet.fragment;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.support.ActivityStack;
import com.taobao.tphome.greet.TPHGreetActivity;
import com.taobao.tphome.greet.helper.GreetTracker;
import com.taobao.tphome.greet.helper.GreetUtils;
import com.taobao.tphome.greet.helper.TPHGreetStageController;
import com.taobao.tphome.greet.helper.TransitionFactory;
import com.taobao.tphome.greet.model.TPHGreetViewModel;
import com.taobao.tphome.greet.model.data.CityInfo;
import com.taobao.tphome.greet.model.data.GreetSwitches;
import com.taobao.tphome.greet.widget.TPHGreetSelectionGroup;
import com.taobao.tphome.greet.widget.dialog.TPHGreetDetainDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 选择城市界面.
 */
public class TPHChooseCityFragment extends Fragment implements TPHGreetDetainDialogFragment.DetainActionListener {

    /**
     * Argument key read back in onViewCreated; because the default there is false, a missing key
     * hides the step view.
     */
    private static final String KEY_SHOW_STEP = "__KEY_SHOW_STEP";

    public static TPHChooseCityFragment newInstance(GreetSwitches switches) {
        TPHChooseCityFragment fragment = new TPHChooseCityFragment();
        Bundle args = new Bundle();
        // The step indicator is shown only when IM is not downgraded.
        args.putBoolean(KEY_SHOW_STEP, !switches.isIMDowngrade);
        fragment.setArguments(args);
        if (TransitionFactory.isLollipopOrLater()) {
            fragment.setEnterTransition(TransitionFactory.createEndSlide());
            fragment.setExitTransition(TransitionFactory.createStartSlide());
        }
        return fragment;
    }

    /**
     * Shared with the hosting activity through ViewModelProviders.of(activity); stays null when
     * the context is not a FragmentActivity, and every later use then falls back to the static
     * city list.
     */
    private TPHGreetViewModel viewModel;
    public TPHGreetSelectionGroup citySelector;
    public View tvStep;
    public View tvOtherCity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            viewModel = ViewModelProviders.of((FragmentActivity) context).get(TPHGreetViewModel.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(2131494204, container, false);
        citySelector = (TPHGreetSelectionGroup) view.findViewById(2131365529);
        tvStep = view.findViewById(2131366452);
        tvOtherCity = view.findViewById(2131366462);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            tvStep.setVisibility(args.getBoolean(KEY_SHOW_STEP, false) ? View.VISIBLE : View.GONE);
        }
        if (viewModel != null) {
            // onViewCreated can run again for the same fragment instance, and observers are bound
            // to the fragment's lifecycle, so old ones are removed first to keep bindCityList from
            // running once per extra observer.
            viewModel.getCityList().removeObservers(this);
            viewModel.getCityList().observe(this, new Observer<java.util.List<CityInfo>>() {
                @Override
                public void onChanged(@Nullable java.util.List<CityInfo> cityList) {
                    // A null value leaves the current binding as it is; an empty list still
                    // reaches bindCityList, which fills it with the defaults.
                    if (cityList != null) {
                        bindCityList(cityList);
                    }
                }
            });
        } else {
            // Without a view model the static default cities are used, copied into a new
            // ArrayList.
            bindCityList(new ArrayList<>(Arrays.asList(TPHGreetStageController.cities)));
        }

        tvOtherCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GreetTracker.trackOtherCity();
                showLeaveDialog();
            }
        });
        // Records the current step in the shared stage controller singleton; page tracking is
        // opened here and closed with false in onDestroyView.
        TPHGreetStageController.getInstance().setStep(TPHGreetStageController.Step.ChooseCity);
        GreetTracker.trackCityChoicePage(getActivity(), true);
    }

    @Override
    public void onDestroyView() {
        GreetTracker.trackCityChoicePage(getActivity(), false);
        super.onDestroyView();
    }

    /**
     * An empty list is filled in place rather than replaced, so the click listener below indexes
     * the same list the items were built from; when the list came from the view model, that stored
     * value gains the defaults too.
     */
    private void bindCityList(final java.util.List<CityInfo> cityList) {
        if (cityList.isEmpty()) {
            cityList.addAll(Arrays.asList(TPHGreetStageController.cities));
        }
        com.taobao.tphome.greet.model.CityInfo[] items = GreetUtils.toCityItems(cityList);

        // The clicked position is used directly as an index into cityList, so the items must
        // follow cityList's order.
        citySelector.bindSelection(items, new TPHGreetSelectionGroup.ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                onCitySelected(cityList.get(position));
            }
        });
        // Reselects a city chosen earlier by matching non-empty codes, first match winning: for
        // codes [A, B] and a current code of B, pos becomes 1. A null current city or no match
        // leaves nothing selected.
        CityInfo current = TPHGreetStageController.getInstance().getCity();
        if (current != null) {
            int pos = -1;
            int i = 0;
            for (int size = cityList.size(); i < size; i++) {
                CityInfo info = cityList.get(i);
                if (!TextUtils.isEmpty(info.getCode()) && TextUtils.equals(info.getCode(), current.getCode())) {
                    pos = i;
                    break;
                }
            }
            if (pos >= 0) {
                citySelector.selectItem(pos);
            }
        }
    }

    private void onCitySelected(final CityInfo city) {
        GreetTracker.trackCityChosen(city);
        // Stored before routing; bindCityList reads it back to preselect the item on a later bind.
        TPHGreetStageController.getInstance().setCity(city);
        if (getActivity() instanceof TPHGreetActivity) {
            ((TPHGreetActivity) getActivity()).routeAfterData();
        }
    }

    /**
     * Builds the dialog text from the served city names, using the view model's current value or
     * else the defaults; for names [X, Y] the prefix is followed by "X、Y".
     */
    private void showLeaveDialog() {
        java.util.List<CityInfo> cityList = null;
        if (viewModel != null) {
            cityList = viewModel.getCityList().getValue();
            if (cityList == null) {
                cityList = new ArrayList<>(Arrays.asList(TPHGreetStageController.cities));
            }
        } else {
            cityList = new ArrayList<>(Arrays.asList(TPHGreetStageController.cities));
        }
        java.util.List<String> names = new ArrayList<>();
        for (CityInfo city : cityList) {
            names.add(city.getName());
        }
        String desc = "抱歉我们暂时只服务" + TextUtils.join("、", names);
        TPHGreetDetainDialogFragment.show(getChildFragmentManager(), desc,
                "更多城市敬请期待", "退出应用", "重新选择");
    }

    /**
     * Exit path: finishAll closes the activities held by ActivityStack, then the process is killed
     * 100 ms later on the main looper.
     */
    @Override
    public void onNegativeClick() {
        GreetTracker.trackOtherCityExit();
        ActivityStack.getInstance().finishAll();
        // Leave the app shortly after the activities are closed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 100);
    }

    /**
     * Only records the event; the picker stays as it is, so the user can choose again.
     */
    @Override
    public void onPositiveClick() {
        GreetTracker.trackOtherCityBack();
    }
}
