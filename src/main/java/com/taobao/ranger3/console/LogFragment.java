/*
 * Shows the in-memory log kept by RangerLogger as a scrolling list under a fixed "CONSOLE" header,
 * with a menu action that clears it and long-press copying of any line. onCreateView builds the
 * list view, then onActivityCreated attaches the adapter, takes the list from
 * RangerLogger.getLogs() and registers a listener so each log change redraws the list; onDestroy
 * unregisters it. The adapter reads that shared list at bind time, puts the header at position 0
 * and each entry one position later, and colours the tag and the message of every line separately.
 */
package com.taobao.ranger3.console;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.ranger3.util.RangerLogger;
import com.taobao.tphome.R;

import java.util.List;

/**
 * 日志Fragment
 */
public class LogFragment extends Fragment {

    /**
     * List handed out by RangerLogger.getLogs() and indexed on every bind, so the rows show
     * whatever it holds when they are redrawn; it stays null until onActivityCreated runs.
     */
    private List<RangerLogger.LogEntry> data;

    /**
     * Created in onActivityCreated, so it is null before then; update() checks for that case.
     */
    private LogAdapter mMyAdapter;

    private RecyclerView rv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called at all, which is where the clear action is
        // added.
        setHasOptionsMenu(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ranger_log_layout, container, false);
        rv = (RecyclerView) view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so rv is already set here.
        mMyAdapter = new LogAdapter();
        rv.setAdapter(mMyAdapter);
        data = RangerLogger.getLogs();
        // Every change to the log triggers a full redraw of the list; the listener is removed
        // again in onDestroy.
        RangerLogger.setListener(new RangerLogger.LogListener() {


            @Override
            public void onLogChanged() {
                mMyAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // 111 is the id that onOptionsItemSelected matches to clear the log.
        menu.add(0, 111, 0, "clear").setShowAsAction(
                MenuItem.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Clears the logger's store, redraws, and confirms with a toast; the result of super is
        // still returned, so the click is not reported as consumed here.
        if (item.getItemId() == 111) {
            RangerLogger.clear();
            mMyAdapter.notifyDataSetChanged();
            Toast.makeText(getActivity(), "已清除日志信息", Toast.LENGTH_SHORT).show();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This callback can arrive before onActivityCreated, when no adapter exists yet; update()
        // skips that case.
        if (isVisibleToUser) {
            update();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws on resume only when this page is the one the user is looking at.
        if (getUserVisibleHint()) {
            update();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the logger from calling a listener that refers to this fragment's adapter after
        // the fragment is gone.
        RangerLogger.removeListener();
    }

    private void update() {
        if (mMyAdapter != null) {
            mMyAdapter.notifyDataSetChanged();
        }
    }

    public class LogAdapter extends RecyclerView.Adapter {

        private LogAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 from getItemViewType marks the header row; every other position is a log
            // line.
            if (viewType == 0) {
                return new HeaderViewHolder(parent);
            } else {
                return new LogViewHolder(parent);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Position 0 is the header, which needs no binding; list entry i sits at position i +
            // 1, so position 2 shows data.get(1).
            if (position > 0) {
                final RangerLogger.LogEntry item = data.get(position - 1);
                final LogViewHolder viewHolder = (LogViewHolder) holder;
                // The tag length marks where the spans split: for tag "Net" and message "ok" the
                // text is "Net ok", the tag span covers 0 to 3 and the message span 4 to 6,
                // skipping the space at 3.
                final int lev = item.tag.length();
                final SpannableString spannableString = new SpannableString(
                        item.tag + " " + item.message);
                spannableString.setSpan(new ForegroundColorSpan(0xffe6b425), 0, lev,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // message color depends on the log level
                switch (item.level) {
                    // Levels other than these four, such as VERBOSE, match no case, so their
                    // message keeps the TextView's default colour.
                    case android.util.Log.DEBUG:
                        spannableString.setSpan(new ForegroundColorSpan(0xff879496),
                                lev + 1, spannableString.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case android.util.Log.INFO:
                        spannableString.setSpan(new ForegroundColorSpan(0xff54b91c),
                                lev + 1, spannableString.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case android.util.Log.WARN:
                        spannableString.setSpan(new ForegroundColorSpan(0xffe6b425),
                                lev + 1, spannableString.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                    case android.util.Log.ERROR:
                        spannableString.setSpan(new ForegroundColorSpan(0xffb6261f),
                                lev + 1, spannableString.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        break;
                }
                viewHolder.itemText.setText(spannableString);
            }
        }

        @Override
        public int getItemCount() {
            // One row for the header even without a list; otherwise, for example, 3 entries give 4
            // rows.
            if (data == null)
                return 1;
            return data.size()+1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 0 : 1;
        }
    }


    public class LogViewHolder extends RecyclerView.ViewHolder {


        public TextView itemText;

        public LogViewHolder(ViewGroup parent) {
            // The item layout's root is used directly as the TextView, and long-pressing it copies
            // its text.
            super(LayoutInflater.from(getActivity()).inflate(R.layout.ranger_log_item,
                    parent, false));
            itemText = (TextView) itemView;
            itemText.setOnLongClickListener(onItemLongClicked);
        }

    }

    public class HeaderViewHolder extends  RecyclerView.ViewHolder{

        public HeaderViewHolder(ViewGroup parent){
            // Gives each of the seven letters of "CONSOLE" its own colour, with span i covering
            // the single character from i to i + 1.
            super(LayoutInflater.from(getActivity()).inflate(R.layout.ranger_console_header,parent,false));
            TextView textView = (TextView) itemView.findViewById(R.id.console_tv);
            SpannableString spannableString = new SpannableString("CONSOLE");
            spannableString.setSpan(new ForegroundColorSpan(0xFF44A88A),0,1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(0xFF3585D3),1,2,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(0xFFE6B425),2,3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(0xFFBE6E26),3,4,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(0xFF7A4CA3),4,5,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(0xFF859494),5,6,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(0xFFE03FFA),6,7,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableString);
        }
    }

    /**
     * Shared by all log rows: copies the pressed TextView's full text, tag included, to the
     * clipboard as plain text and echoes it in a toast. Returning true consumes the long press; a
     * view that is not a TextView is left unhandled.
     */
    public View.OnLongClickListener onItemLongClicked = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (v instanceof TextView) {
                ClipboardManager cm = (ClipboardManager) getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                CharSequence label = ((TextView) v).getText();
                ClipData clip = ClipData.newPlainText(null, label);
                cm.setPrimaryClip(clip);
                Toast.makeText(getActivity(), "已成功复制“" + label + "”到剪贴板",
                        Toast.LENGTH_LONG).show();
                return true;
            }
            return false;
        }
    };
}
