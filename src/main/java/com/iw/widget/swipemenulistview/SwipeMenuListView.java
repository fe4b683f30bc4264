/*
 * MenuAdapter wraps each adapter view in a Row that lays the menu just past the content's right
 * edge, so raising the Row's scrollX up to the menu width slides the menu in. dispatchTouchEvent
 * settles once per gesture whether the list scrolls, a row is dragged, or the touch only closes
 * openRow, and getView resets recycled rows.
 */
package com.iw.widget.swipemenulistview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * A ListView whose rows slide left under a finger to uncover the menu the SwipeMenuCreator made for them.
 * A tap on a menu item calls the OnMenuItemClickListener with the row's position and the item's index;
 * the row closes again unless the listener returns true. One row is open at a time.
 */
public class SwipeMenuListView extends ListView {
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * Pixels a finger must travel before a move counts as a vertical scroll or a horizontal drag.
     */
    private final int touchSlop;
    /**
     * The Row under the finger at ACTION_DOWN; null off the rows or on a header or footer, which
     * are not Rows.
     */
    private Row touchRow;
    private Row openRow;
    private float downX;
    private float downY;
    private int startScroll;
    /**
     * swiping means a horizontal drag owns the gesture, scrolling means vertical motion handed the
     * gesture to the list, and swallowing means the gesture only closes openRow.
     */
    private boolean swiping;
    private boolean scrolling;
    private boolean swallowing;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                swiping = false;
                scrolling = false;
                // Off the rows, pointToPosition gives -1, so the child index is negative and
                // getChildAt returns null.
                View child = getChildAt(pointToPosition((int) x, (int) y) - getFirstVisiblePosition());
                touchRow = child instanceof Row ? (Row) child : null;
                // A touch anywhere but on the open row's menu only closes that menu.
                swallowing = openRow != null && (touchRow != openRow || x < openRow.getWidth() - openRow.getScrollX());
                // The menu starts on screen at width minus scrollX: a 1080 px row open by 300 px
                // shows its menu from x 780, so a touch at x 500 on that row also closes it.
                if (swallowing) {
                    openRow.slideTo(0);
                    openRow = null;
                    // Not calling super keeps the down event from the list and its rows, so this
                    // gesture starts no click or scroll.
                    return true;
                }
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (swallowing) {
                    return true;
                }
                float dx = x - downX;
                // The direction is fixed once, by the first axis past touchSlop; vertical is
                // tested first, so a move past slop on both axes becomes a list scroll.
                if (!swiping && !scrolling && touchRow != null) {
                    if (Math.abs(y - downY) > touchSlop) {
                        scrolling = true;
                    } else if (Math.abs(dx) > touchSlop) {
                        swiping = true;
                        startScroll = touchRow.getScrollX();
                        // The drag is measured from here, so the slop distance already travelled
                        // does not make the row jump.
                        downX = x;
                        dx = 0;
                        // The cancel makes ListView drop the pressed row and any pending click or
                        // long press it began on the down event.
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.dispatchTouchEvent(cancel);
                        cancel.recycle();
                        if (getParent() != null) {
                            // Stops an enclosing scroll view or pager from taking the rest of the
                            // gesture.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                if (swiping) {
                    int menuWidth = touchRow.menuView.getWidth();
                    // Left drags raise scrollX, clamped to 0 to menuWidth: starting from 0 with a
                    // 200 px menu, 80 px to the left gives 80, and 300 px to the left stops at
                    // 200.
                    touchRow.scrollTo(Math.max(0, Math.min(menuWidth, (int) (startScroll - dx))), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swallowing) {
                    swallowing = false;
                    return true;
                }
                if (swiping) {
                    swiping = false;
                    // The row opens only past half the menu: with a 200 px menu, a release at 101
                    // opens it to 200, and at 100 it closes.
                    boolean open = touchRow.getScrollX() > touchRow.menuView.getWidth() / 2;
                    touchRow.slideTo(open ? touchRow.menuView.getWidth() : 0);
                    // While a row is open, any other down is swallowed, so a drag here only ever
                    // starts on openRow or when no row is open.
                    openRow = open ? touchRow : null;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Return true to keep the row open; position is the adapter position the row was last bound
     * to.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** A list row: the adapter's view, with the menu laid out just past its right edge. */
    private class Row extends ViewGroup {
        final View content;
        final LinearLayout menuView;
        /**
         * The creator is called once per Row, with no position, so a recycled row keeps the menu
         * it was built with.
         */
        final SwipeMenu menu = new SwipeMenu();
        /**
         * Set in every getView and read at click time, so a click reports the row's current
         * position.
         */
        int position;

        Row(View content) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            addView(content);
            menuView = new LinearLayout(getContext());
            // With no creator the menu is empty and 0 px wide, so drags clamp to 0 and nothing
            // opens.
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            for (int i = 0; i < menu.items.size(); i++) {
                menuView.addView(itemView(menu.items.get(i), i),
                        new LinearLayout.LayoutParams(menu.items.get(i).width, LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
        }

        private View itemView(SwipeMenuItem item, final int index) {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setBackground(item.background);
            view.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
            view.setText(item.title);
            view.setTextSize(item.titleSize);
            view.setTextColor(item.titleColor);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean keepOpen = onMenuItemClickListener != null
                            && onMenuItemClickListener.onMenuItemClick(position, menu, index);
                    if (!keepOpen) {
                        slideTo(0);
                        if (openRow == Row.this) {
                            openRow = null;
                        }
                    }
                }
            });
            return view;
        }

        void slideTo(int x) {
            ObjectAnimator.ofInt(this, "scrollX", x).setDuration(200).start();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            LayoutParams lp = content.getLayoutParams();
            // Fixed layout heights are kept exactly; match_parent and wrap_content are negative,
            // so the content is measured unbounded to its natural height.
            content.measure(widthMeasureSpec, lp != null && lp.height >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // The Row claims only the list width, so the menu lies outside it until scrollX brings
            // it in.
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            content.layout(0, 0, width, content.getMeasuredHeight());
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), content.getMeasuredHeight());
        }
    }

    /** Hands the app's adapter on, wrapping each of its views in a Row. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Row row = (Row) convertView;
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            // A new Row is needed when nothing is reused or when the adapter returned a different
            // view than the old content.
            if (row == null || row.content != content) {
                row = new Row(content);
            } else if (row != openRow || row.position != position) {
                row.scrollTo(0, 0);
                if (row == openRow) {
                    openRow = null;
                }
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
