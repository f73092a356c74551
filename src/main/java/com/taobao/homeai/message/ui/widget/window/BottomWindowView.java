/*
 * Hosts a Tangram-rendered card list and a cart button at the bottom of a screen, and routes their
 * taps outward. Cart taps and close actions go to the UiCaller, while send actions go to the
 * CardAction with the tapped payload. Content comes in through setData, and removeCard empties it
 * again.
 */
package com.taobao.homeai.message.ui.widget.window;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.List;

import app.support.CellData;
import app.support.ClickListenerHolder;
import app.support.ConversationTracker;
import app.support.TangramContainer;

public class BottomWindowView extends FrameLayout {
    /**
     * Action names expected in args[0] of an item click; they are matched ignoring case.
     */
    private static final String ACTION_GOOD_CARD_MSG_SEND = "sendGoodCardMsg";
    private static final String ACTION_STORE_CARD_MSG_SEND = "sendShopCardMsg";
    private static final String ACTION_MSG_SEND = "sendMsg";
    private static final String ACTION_CLOSE_CARD = "closeCard";
    private RecyclerView mContainerRv;
    private TangramContainer mLayoutContainer;
    private ImageView mCartBtn;
    private CardActionCallback.CardAction mCardAction;

    public void setUiCaller(UiCaller uiCaller) {
        mUiCaller = uiCaller;
    }

    private UiCaller mUiCaller;

    public void setCardAction(CardActionCallback.CardAction cardAction) {
        mCardAction = cardAction;
    }

    public BottomWindowView(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this frame as root attaches the layout directly to it, so the returned
        // view is the frame itself.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom_window, this);
        mContainerRv = (RecyclerView) view.findViewById(R.id.bottom_rv);
        mCartBtn = (ImageView) view.findViewById(R.id.bottom_to_card);
        mCartBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cart taps are ignored until setUiCaller has been called.
                if (null != mUiCaller) {
                    mUiCaller.onCartClick();
                }
            }
        });
        mLayoutContainer = new TangramContainer.Builder(getContext(), "liquid_test")
                .setRecyclerView(mContainerRv)
                .setItemClickListener(new ClickListenerHolder.ItemClickListener() {

                    @Override
                    public void onItemClick(@NonNull View view, @NonNull Object[] args, @Nullable BaseCell baseCell) {

                        // With no CardAction set, every item click is dropped, closeCard included.
                        if (mCardAction == null) return;

                        // args[0] holds the action name and args[1] the payload handed on to the
                        // CardAction.
                        String action = (String) args[0];

                        if (ACTION_GOOD_CARD_MSG_SEND.equalsIgnoreCase(action)) {
                            mCardAction.sendGoodCard(args[1], baseCell);
                        } else if (ACTION_STORE_CARD_MSG_SEND.equalsIgnoreCase(action)) {
                            mCardAction.sendShopCard(args[1], baseCell);
                        } else if (ACTION_CLOSE_CARD.equalsIgnoreCase(action)) {
                            mUiCaller.onCloseCard();
                        } else if (ACTION_MSG_SEND.equalsIgnoreCase(action)) {
                            mCardAction.sendMessage(args[1], baseCell);
                            // For plain messages the payload must also be a String, since the
                            // tracking call casts it.
                            ConversationTracker.trackAdviserService((String) args[1]);
                        }
                    }
                }).build();
    }

    public void setCartBtnVisibility(int visibility) {
        mCartBtn.setVisibility(visibility);
    }

    public void setData(JSONArray data) {
        mLayoutContainer.setCardsFromArray(data);
    }

    public void removeCard() {
        // Does nothing when the container holds no cards.
        List<CellData> cellDatas = mLayoutContainer.getCards();
        if (cellDatas != null && !cellDatas.isEmpty()) {
            // walk a copy: each removal takes the card out of the list being walked
            for (CellData cellData : new java.util.ArrayList<>(cellDatas)) {
                mLayoutContainer.removeCard(cellData);
            }
        }
    }

    /**
     * Callbacks the owning controller implements; with no modifier the interface is
     * package-private, so only classes in this package can implement it.
     */
    interface UiCaller {
        void onCloseCard();

        void onCartClick();
    }
}
