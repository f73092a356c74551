/*
 * Shows the demand (service) picker step of the greet flow. newInstance reads GreetSwitches and
 * stores two values in the arguments: the list type (three items, or four with HouseDesign first)
 * and whether the step text and back arrow are shown. onViewCreated applies that visibility, wires
 * the back arrow and skip link, and binds the demand list. A chosen demand, a skip and a back
 * press are each forwarded to TPHGreetActivity only when it hosts the fragment; otherwise they do
 * nothing.
 */
package com.taobao.tphome.greet.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.tphome.greet.TPHGreetActivity;
import com.taobao.tphome.greet.helper.GreetTracker;
import com.taobao.tphome.greet.helper.GreetUtils;
import com.taobao.tphome.greet.helper.TPHGreetStageController;
import com.taobao.tphome.greet.helper.TransitionFactory;
import com.taobao.tphome.greet.model.data.GreetSwitches;
import com.taobao.tphome.greet.model.data.TPHGreetDemand;
import com.taobao.tphome.greet.widget.TPHGreetSelectionGroup;

import java.util.ArrayList;

/**
 * 选择需求界面.
 */

public class TPHChooseDemandFragment extends Fragment {

    /**
     * Holds TYPE_THREE_SELECTION or TYPE_FOUR_SELECTION; initDemandSelection reads it with a
     * default of 0, the three-item list.
     */
    private static final String KEY_CHOOSE_DEMAND_TYPE = "__KEY_CHOOSE_DEMAND_TYPE";
    /**
     * Same literal as the city fragment's key, but each fragment reads only its own arguments
     * bundle.
     */
    private static final String KEY_SHOW_STEP = "__KEY_SHOW_STEP";

    public static TPHChooseDemandFragment newInstance(GreetSwitches switches) {
        TPHChooseDemandFragment fragment = new TPHChooseDemandFragment();
        Bundle args = new Bundle();
        // isMarkCommunityChannel chooses the four-item list, which puts HouseDesign first.
        if (switches.isMarkCommunityChannel) {
            args.putInt(KEY_CHOOSE_DEMAND_TYPE, TYPE_FOUR_SELECTION);
        } else {
            args.putInt(KEY_CHOOSE_DEMAND_TYPE, TYPE_THREE_SELECTION);
        }
        // The step text and the back arrow are shown only when switches.isSelfPilotCity is false.
        args.putBoolean(KEY_SHOW_STEP, !switches.isSelfPilotCity);
        fragment.setArguments(args);

        if (TransitionFactory.isLollipopOrLater()) {
            fragment.setEnterTransition(TransitionFactory.createEndSlide());
            fragment.setExitTransition(TransitionFactory.createStartSlide());
        }
        return fragment;
    }

    /**
     * 0 doubles as the default, so a missing argument or bundle gives the three-item list.
     */
    private static final int TYPE_THREE_SELECTION = 0;
    private static final int TYPE_FOUR_SELECTION = 1;

    public TPHGreetSelectionGroup selectionGroup;
    public View tvSkip;
    public View tvStep;
    public View ivLastStep;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(2131494205, container, false);
        selectionGroup = (TPHGreetSelectionGroup) view.findViewById(2131365530);
        tvSkip = view.findViewById(2131366455);
        tvStep = view.findViewById(2131366456);
        ivLastStep = view.findViewById(2131364093);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The step text and back arrow share one flag; with no arguments neither visibility is
            // changed, leaving the layout's own values.
            boolean visible = args.getBoolean(KEY_SHOW_STEP, false);
            tvStep.setVisibility(visible ? View.VISIBLE : View.GONE);
            ivLastStep.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        ivLastStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lastStep();
            }
        });
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GreetTracker.trackSkipService();
                skip();
            }
        });

        // Runs on every view creation, so returning to this page rebuilds the list from the
        // arguments.
        initDemandSelection();
        TPHGreetStageController.getInstance().setStep(TPHGreetStageController.Step.ChooseDemand);
        GreetTracker.trackServiceChoicePage();
    }

    private void initDemandSelection() {
        Bundle args = getArguments();
        if (args != null) {
            showDemandSelection(args.getInt(KEY_CHOOSE_DEMAND_TYPE, 0));
        } else {
            showDemandSelection(0);
        }
    }

    private void showDemandSelection(int type) {
        final java.util.List<TPHGreetDemand> demands = new ArrayList<>();
        // The HouseDesign tracking call fires when the four-item list is shown, not when it is
        // tapped; taps are tracked in onDemandSelected.
        if (type == TYPE_FOUR_SELECTION) {
            GreetTracker.trackHomeDesignChosen();
            demands.add(TPHGreetDemand.HouseDesign);
        }
        // Gives [SoftOutfit, SameStyleFurniture, LocalDiscount], or [HouseDesign, SoftOutfit,
        // SameStyleFurniture, LocalDiscount] in four-item mode, so position 0 stands for a
        // different demand in each mode.
        demands.add(TPHGreetDemand.SoftOutfit);
        demands.add(TPHGreetDemand.SameStyleFurniture);
        demands.add(TPHGreetDemand.LocalDiscount);

        // The demand items are built as the same item type the city picker uses, so one selection
        // group widget serves both pages.
        com.taobao.tphome.greet.model.CityInfo[] items = GreetUtils.toDemandItems(demands);

        selectionGroup.bindSelection(items, new TPHGreetSelectionGroup.ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                // The final demands list is captured, so the clicked position indexes the list the
                // items were built from.
                onDemandSelected(demands.get(position));
            }
        });
    }

    private void onDemandSelected(TPHGreetDemand demand) {
        GreetTracker.trackDemandChosen(demand);
        if (getActivity() instanceof TPHGreetActivity) {
            ((TPHGreetActivity) getActivity()).onDemandSelected(demand);
        }
    }

    /**
     * Leaves the flow without a demand by routing straight to the main page.
     */
    private void skip() {
        if (getActivity() instanceof TPHGreetActivity) {
            ((TPHGreetActivity) getActivity()).routeToMain();
        }
    }

    /**
     * The back arrow delegates to the activity's callSuperOnBackPressed; the arrow is hidden
     * together with tvStep when the step flag is false.
     */
    private void lastStep() {
        if (getActivity() instanceof TPHGreetActivity) {
            ((TPHGreetActivity) getActivity()).callSuperOnBackPressed();
        }
    }
}
