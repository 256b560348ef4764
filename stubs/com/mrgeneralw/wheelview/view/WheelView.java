/*
 * Stand-in for the outside wheel picker, which can't be had here: a scrolling list that shows
 * wheelSize rows with the middle one selected, looping through its data when set. Selections are
 * data indexes; the listener hears every change of selection.
 */
package com.mrgeneralw.wheelview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mrgeneralw.wheelview.adapter.BaseWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends ListView {
    /** Hears each change of the selected data index and its entry. */
    public interface b {
        void a(int position, Object o);
    }

    /** Rows of a looping wheel: far more than anyone scrolls through. */
    private static final int LOOP_ROWS = 1 << 20;

    private final int rowHeight;
    private int wheelSize = 3;
    private boolean loop;
    private List data = new ArrayList();
    private BaseWheelAdapter wheelAdapter;
    private a style;
    private int selection = -1;
    private int selectedRow;
    private b listener;
    private final BaseAdapter rows = new BaseAdapter() {
        @Override
        public int getCount() {
            if (wheelAdapter == null || data.isEmpty()) {
                return 0;
            }
            return loop ? LOOP_ROWS : data.size() + 2 * (wheelSize / 2);
        }

        @Override
        public Object getItem(int row) {
            int index = indexOf(row);
            return index < 0 ? null : data.get(index);
        }

        @Override
        public long getItemId(int row) {
            return row;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int row) {
            return indexOf(row) < 0 ? 1 : 0;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            int index = indexOf(row);
            View view = index < 0
                    ? (convertView != null ? convertView : new View(getContext()))
                    : wheelAdapter.getView(index, convertView, parent);
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight));
            if (style != null && view instanceof TextView) {
                TextView text = (TextView) view;
                boolean selected = row == selectedRow;
                text.setTextColor(selected ? style.d : style.c);
                int size = selected ? style.f : style.e;
                if (size > 0) {
                    text.setTextSize(size);
                }
            }
            return view;
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        setDividerHeight(0);
        setVerticalScrollBarEnabled(false);
        setAdapter(rows);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && getChildCount() > 0) {
                    // Snap to the row nearest the top, so that a whole row sits in the middle.
                    int first = getFirstVisiblePosition();
                    if (-getChildAt(0).getTop() > rowHeight / 2) {
                        first++;
                    }
                    showRow(first + wheelSize / 2);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight * wheelSize, MeasureSpec.EXACTLY));
    }

    /** The data index that a list row shows, or -1 for the blank rows around a wheel that doesn't loop. */
    private int indexOf(int row) {
        if (loop) {
            return row % data.size();
        }
        int index = row - wheelSize / 2;
        return index < data.size() ? index : -1;
    }

    /** Puts the given list row in the middle and selects its entry. */
    private void showRow(int row) {
        selectedRow = row;
        setSelectionFromTop(row - wheelSize / 2, 0);
        rows.notifyDataSetChanged();
        int index = indexOf(row);
        if (index >= 0 && index != selection) {
            selection = index;
            if (listener != null) {
                listener.a(index, data.get(index));
            }
        }
    }

    public void setWheelSize(int wheelSize) {
        this.wheelSize = wheelSize;
        refresh();
    }

    public void setWheelData(List data) {
        this.data = data;
        refresh();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
        refresh();
    }

    public void setWheelAdapter(BaseWheelAdapter adapter) {
        wheelAdapter = adapter;
        refresh();
    }

    public void setStyle(a style) {
        this.style = style;
        setBackgroundColor(style.a);
        rows.notifyDataSetChanged();
    }

    public void setOnWheelItemSelectedListener(b listener) {
        this.listener = listener;
    }

    /** Selects the entry at a data index and scrolls it to the middle. */
    public void setListViewSelection(int index) {
        int row = index + wheelSize / 2;
        if (loop) {
            // The middle of the looping rows, on a row that shows this index.
            row = LOOP_ROWS / 2 - LOOP_ROWS / 2 % data.size() + index;
        }
        showRow(row);
    }

    /** The selected data index. */
    public int getSelection() {
        return selection;
    }

    private void refresh() {
        if (wheelAdapter != null) {
            wheelAdapter.setData(data);
        }
        rows.notifyDataSetChanged();
        if (selection >= 0 && selection < data.size()) {
            setListViewSelection(selection);
        }
    }
}
