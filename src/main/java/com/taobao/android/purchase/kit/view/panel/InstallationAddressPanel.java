/*
 * Shows installation addresses in a panel with an action bar. A list header holds image grids with
 * four cells per row, and below it an adapter-backed list shows the same component. bindAddress
 * stores the component, computes the cell size, attaches the header once and sets the adapter.
 * refresh then rebuilds the header and redraws the list. show goes through showAndListen, which
 * registers an EventCenter handler for event 1002 that calls refresh, and dismiss unregisters it.
 * The action bar's right text posts a ComponentEvent with code 1001 that carries the current
 * component.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.purchase.kit.R;
import com.taobao.android.purchase.kit.view.adapter.InstallationAddressAdapter;
import com.taobao.android.purchase.protocol.event.AbstractEventHandler;
import com.taobao.android.purchase.protocol.event.ComponentEvent;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallationAddressComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.InstallationAddress;

import java.util.List;

import app.support.ImageLoader4;

public class InstallationAddressPanel extends ActionBarPanel {
    private ListView listView;
    private RelativeLayout headerLayout;
    private TextView tvAddAddress;
    private InstallationAddressComponent address;
    private int cellSize;

    private InstallationAddressAdapter addressAdapter;

    public InstallationAddressPanel(Activity activity) {
        super(activity);
    }

    @Override
    public View inflate() {
        View view = View.inflate(activity, R.layout.tpl_installation_address, null);
        listView = (ListView) view.findViewById(R.id.list_installation_address);
        // The header is inflated once here and reused on every bind. updateHeader only clears and
        // refills its contents.
        headerLayout = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.tpl_installation_header, null);
        return view;
    }

    @Override
    public void addActionBar(View view) {
        super.addActionBar(view);
        tvAddAddress = (TextView) view.findViewById(R.id.tv_right);
        tvAddAddress.setVisibility(View.VISIBLE);
        tvAddAddress.setText(R.string.add_address);
        tvAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventCenter eventCenter = EventCenter.getInstance(activity);
                // The component sent is whatever bindAddress last stored, and it is null if no
                // data has been bound yet.
                ComponentEvent componentEvent = new ComponentEvent(activity, address, 1001);
                eventCenter.postEvent(componentEvent);
            }
        });
    }

    @Override
    public void fillData(Object data) {
        bindAddress((InstallationAddressComponent)data);
    }

    @Override
    public void show(Object data) {
        // The stock show is replaced, so every show also registers the refresh handler.
        showAndListen((InstallationAddressComponent) data);
    }

    public void bindAddress(InstallationAddressComponent address) {
        this.address = address;

        // 1.标题
        setTitle(activity.getString(R.string.installation_address));

        // 2.头部
        DisplayMetrics metric = activity.getResources().getDisplayMetrics();

        int screenWidth = metric.widthPixels;     // 屏幕宽度（像素）
        int screenHeight = metric.heightPixels;   // 屏幕高度（像素）

        // The cell side is a quarter of the screen width in portrait and of the screen height
        // otherwise. For example, 1080 px wide in portrait gives 270 px cells.
        cellSize = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                ? (screenWidth/4)
                : (screenHeight /4);

        // The count check keeps repeated binds from adding the header twice. The header is added
        // before setAdapter, which older ListView versions require.
        if (listView.getHeaderViewsCount() == 0) {
            listView.addHeaderView(headerLayout);
        }

        // 4. 地址列表
        addressAdapter = new InstallationAddressAdapter(activity, this.address);
        listView.setAdapter(addressAdapter);

        // 5. 刷新
        refresh();
    }

    public void refresh() {
        updateHeader();
        // refresh needs bindAddress to have run first, since it reads address and addressAdapter.
        addressAdapter.notifyDataSetChanged();
    }

    public void showAndListen(InstallationAddressComponent address) {
        super.show(address);
        // Registration happens after super.show, so data binding is done before the 1002 handler
        // can call refresh.
        EventCenter.getInstance(activity).register(1002, new AbstractEventHandler() {
            @Override
            public EventOutcome handleEvent(Event event) {
                return dispatch((ComponentEvent)event);
            }

            @Override
            public EventOutcome dispatch(ComponentEvent event) {
                refresh();
                return EventOutcome.SUCCESS;
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Unregistering 1002 undoes the registration from showAndListen, so a closed panel no
        // longer refreshes.
        EventCenter.getInstance(activity).unregister(1002);
    }

    private void updateHeader() {
        LinearLayout headerContent = (LinearLayout) headerLayout.findViewById(R.id.header_content);
        TextView tvTitle = (TextView) headerLayout.findViewById(R.id.title);
        TextView tvAction = (TextView) headerLayout.findViewById(R.id.action);

        tvTitle.setText(activity.getString(R.string.delivery_method_title));

        // 1. Update right action.
        List<InstallationAddress> dynamicAddresses = address.getDynamicAddresses();
        List<InstallationAddress> normalAddresses = address.getNormalAddresses();
        // A null list counts as zero, so the action text appears only when at least one address of
        // either kind exists.
        int combined = 0;
        combined += dynamicAddresses  != null ? dynamicAddresses.size() : 0;
        combined += normalAddresses != null ? normalAddresses.size() : 0;

        if (combined > 0) {
            String addAddress = activity.getString(R.string.add_install_address);
            String express = activity.getString(R.string.express);
            // Any normal address switches the text to the express label. With only dynamic
            // addresses, the add-install-address label is used.
            tvAction.setText((normalAddresses != null && normalAddresses.size() > 0) ? express : addAddress);
            tvAction.setVisibility(View.VISIBLE);
        } else {
            tvAction.setVisibility(View.GONE);
        }

        // 2. Update address section
        headerContent.removeAllViews();

        addSection(headerContent, dynamicAddresses, activity.getString(R.string.recommended_installation));
        addSection(headerContent, normalAddresses, activity.getString(R.string.installation));
    }

    private void addSection(LinearLayout headerContent, List<InstallationAddress> addresses, String title) {
        // Null or empty lists add no section title and no rows.
        if (addresses == null || addresses.size() <= 0) return;

        View titleLayout = LayoutInflater.from(activity).inflate(R.layout.template_installation_title, null);
        TextView tvTitle = (TextView)titleLayout.findViewById(R.id.section_title);
        tvTitle.setText(title);
        headerContent.addView(titleLayout);

        // Four cells fill a row, so 6 addresses give ceil(1.5) = 2 rows.
        int rowCount = (int) Math.ceil(addresses.size() / 4f);

        for (int line = 0; line < rowCount; line++) {

            View lineView = LayoutInflater.from(activity).inflate(R.layout.template_installation_line, null);

            // Each row is cellSize tall, so cells come out square when the width is split four
            // ways.
            headerContent.addView(lineView, new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, cellSize));

            int[] cellIds = new int[] {R.id.cell_0, R.id.cell_1, R.id.cell_2, R.id.cell_3};

            for (int cell = 0; cell < 4; cell++) {
                // line << 2 is line * 4. Row 1, cell 1 maps to index 5, and in a 6-item list cells
                // 2 and 3 of that row fall past the end.
                int pos = (line << 2) + cell;
                InstallationAddress address = pos < addresses.size()
                        ? addresses.get(pos)
                        : null;

                AliImageView vCell = (AliImageView) lineView.findViewById(cellIds[cell]);
                if (address != null && !TextUtils.isEmpty(address.getImageUrl())) {
                    ImageLoader4.load(address.getImageUrl(), vCell);
                    vCell.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps empty or imageless cells in their slot, so
                    // the grid stays aligned.
                    vCell.setVisibility(View.INVISIBLE);
                }
            }

        }
    }
}
