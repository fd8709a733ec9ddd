/*
 * Shows account strings as single-choice rows, each with a checked or unchecked box and a matching
 * text color. init binds the list to an ArrayAdapter and makes the view its own click listener. A
 * click stores the row index and redraws the rows, and getCurrentSelected reads that index back.
 * The scroll methods keep the scrollbar thumb minimal while still letting it travel the full
 * track.
 */
package com.renvanex.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvanex.sdk.scale.ViewScaler;

import java.util.List;

public class AccountListView extends ListView implements AdapterView.OnItemClickListener {

    /**
     * Index of the checked row. It starts at 0, so the first account shows as checked before any
     * click.
     */
    private int selectedIndex;
    private List<String> accounts;
    private ArrayAdapter<String> adapter;

    public AccountListView(Context context) {
        super(context);
    }

    public AccountListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccountListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return 1;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        final int range = super.computeVerticalScrollRange();
        final int extent = super.computeVerticalScrollExtent();
        int maxLength = range - extent;
        if (maxLength == 0) {
            return 0;
        }
        // Maps the real offset from 0..range-extent onto 0..range to suit the extent of 1. For
        // example, range 1000, extent 200 and offset 800 (the bottom) give 1000*800/800 = 1000.
        return (int) (range * super.computeVerticalScrollOffset() * 1.0f / maxLength);
    }

    public String getCurrentSelected() {
        // Needs init to have run with a non-empty list.
        return accounts.get(selectedIndex);
    }

    public void init(Context context, List<String> data) {
        accounts = data;

        adapter = new ArrayAdapter<String>(context, R.layout.bf_item_account, data) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                boolean isNewView = (convertView == null);
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setVisibility(View.VISIBLE);
                if (position == selectedIndex) {
                    view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bf_cbx_checked, 0, 0, 0);
                    view.setTextColor(getResources().getColor(R.color.bf_default_font_light));
                } else {
                    view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bf_cbx_unchecked, 0, 0, 0);
                    view.setTextColor(getResources().getColor(R.color.bf_default_font));
                }
                // Only freshly inflated rows are scaled; recycled convertViews were scaled when
                // they were first created.
                if (isNewView) {
                    ViewScaler.scaleViewTree(view, BfSdk.getScale());
                }
                return view;
            }

        };
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedIndex = position;
        // Re-runs getView for the visible rows so the check box moves to the clicked one.
        adapter.notifyDataSetChanged();
    }
}
