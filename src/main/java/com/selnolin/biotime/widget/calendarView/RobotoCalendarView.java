/*
 * Month calendar built in code: a header with previous and next arrows around a month title, a row
 * of weekday names starting on Sunday, and 42 day cells in six rows of seven. currentCalendar
 * holds the shown month. updateView recomputes firstDayOffset from it and refills every cell.
 * dayOf and cellOf convert between a cell index and a day with that same offset, so they match the
 * month last drawn. Subclasses change cell content and height by overriding createDayCell and
 * cellHeight, which this constructor calls before a subclass constructor body runs.
 */
package com.selnolin.biotime.widget.calendarView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 月历：标题栏（上月 / 年月 / 下月）、星期栏和 6 x 7 的日期格
 */
public class RobotoCalendarView extends LinearLayout {

    public interface RobotoCalendarListener {
        void onDayClick(Calendar calendar);

        void onDayLongClick(Calendar calendar);

        void onRightButtonClick();

        void onLeftButtonClick();
    }

    /**
     * Protected so subclasses can reuse it; also the colour of today's number.
     */
    protected static final int COLOR_MAIN = Color.parseColor("#2196F3");
    /**
     * Same hue as COLOR_MAIN with low alpha, so a selected cell is only tinted.
     */
    private static final int COLOR_SELECTED = Color.parseColor("#332196F3");

    private RobotoCalendarListener listener;
    private final Calendar currentCalendar = Calendar.getInstance();
    /**
     * Read by updateView, so a change shows at the next redraw.
     */
    private boolean shortWeekDays = true;
    private final TextView dateTitle;
    private final TextView[] weekDayViews = new TextView[7];
    /**
     * Cell for row r and column c is at index r * 7 + c; the array is filled once in the
     * constructor and reused for every month.
     */
    protected final ViewGroup[] dayCells = new ViewGroup[42];
    /**
     * Blank cells before day 1: 0 when the month starts on Sunday, up to 6 for Saturday.
     */
    private int firstDayOffset;
    /**
     * At most one cell is highlighted; updateView clears this reference.
     */
    private View selectedCell;
    protected final float density;

    public RobotoCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Set before headerButton and cellHeight run, since both scale by it.
        density = getResources().getDisplayMetrics().density;

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        // The two arrows are angle-quote characters drawn as text.
        TextView left = headerButton(context, "\u2039");
        dateTitle = new TextView(context);
        dateTitle.setGravity(Gravity.CENTER);
        dateTitle.setTextSize(17);
        dateTitle.setTypeface(Typeface.DEFAULT_BOLD);
        TextView right = headerButton(context, "\u203A");
        header.addView(left);
        // Weight 1 with width 0 lets the title take all the space between the arrows.
        header.addView(dateTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(right);
        addView(header);
        left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add moves into the previous year from January and clamps a day that is
                // past the end of the new month.
                currentCalendar.add(Calendar.MONTH, -1);
                // The view is redrawn before the listener runs, so the listener sees the new month
                // through getCurrentCalendar.
                updateView();
                if (listener != null) listener.onLeftButtonClick();
            }
        });
        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentCalendar.add(Calendar.MONTH, 1);
                updateView();
                if (listener != null) listener.onRightButtonClick();
            }
        });

        LinearLayout weekRow = new LinearLayout(context);
        for (int i = 0; i < 7; i++) {
            weekDayViews[i] = new TextView(context);
            weekDayViews[i].setGravity(Gravity.CENTER);
            weekDayViews[i].setSingleLine(true);
            weekDayViews[i].setPadding(0, (int) (6 * density), 0, (int) (6 * density));
            weekRow.addView(weekDayViews[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekRow);

        for (int row = 0; row < 6; row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                final ViewGroup cell = createDayCell(context);
                dayCells[row * 7 + col] = cell;
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectCell(cell);
                        // The day comes from the cell's index at click time, using the offset of
                        // the month currently shown.
                        if (listener != null) listener.onDayClick(dayOf(cell));
                    }
                });
                cell.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) listener.onDayLongClick(dayOf(cell));
                        // Returning true consumes the long press, so no click follows it.
                        return true;
                    }
                });
                // Every cell in the grid gets the same height from cellHeight, which a subclass
                // may override.
                rowLayout.addView(cell, new LayoutParams(0, cellHeight(), 1));
            }
            addView(rowLayout);
        }
        // First draw of the month current at construction.
        updateView();
    }

    private TextView headerButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(24);
        button.setGravity(Gravity.CENTER);
        button.setPadding((int) (16 * density), (int) (4 * density), (int) (16 * density), (int) (4 * density));
        return button;
    }

    /** 一个日期格：第 0 个子 View 是日期数字 */
    protected ViewGroup createDayCell(Context context) {
        LinearLayout cell = new LinearLayout(context);
        cell.setOrientation(VERTICAL);
        cell.setGravity(Gravity.CENTER);
        TextView day = new TextView(context);
        day.setGravity(Gravity.CENTER);
        cell.addView(day);
        return cell;
    }

    protected int cellHeight() {
        return (int) (40 * density);
    }

    public void setRobotoCalendarListener(RobotoCalendarListener listener) {
        this.listener = listener;
    }

    public void setShortWeekDays(boolean shortWeekDays) {
        this.shortWeekDays = shortWeekDays;
    }

    public void showDateTitle(boolean show) {
        dateTitle.setVisibility(show ? VISIBLE : GONE);
    }

    /** 当前显示的月份（副本） */
    public Calendar getCurrentCalendar() {
        return (Calendar) currentCalendar.clone();
    }

    /** 按当前月份重画标题、星期和日期格 */
    public void updateView() {
        Locale locale = Locale.getDefault();
        // The title uses the device locale for the month name, for example the full month name and
        // a four-digit year.
        dateTitle.setText(new SimpleDateFormat("MMMM yyyy", locale).format(currentCalendar.getTime()));
        DateFormatSymbols symbols = DateFormatSymbols.getInstance(locale);
        String[] names = shortWeekDays ? symbols.getShortWeekdays() : symbols.getWeekdays();
        for (int i = 0; i < 7; i++) {
            // The weekday arrays are indexed by Calendar constants with SUNDAY = 1, so the row
            // always starts on Sunday whatever the locale.
            weekDayViews[i].setText(names[Calendar.SUNDAY + i]);
        }

        Calendar first = (Calendar) currentCalendar.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // For example a month whose first day is Wednesday (DAY_OF_WEEK 4) gives an offset of 3.
        firstDayOffset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == first.get(Calendar.YEAR)
                && today.get(Calendar.MONTH) == first.get(Calendar.MONTH);

        // A new month drops the highlight; the loop below also clears every cell's background.
        selectedCell = null;
        for (int i = 0; i < dayCells.length; i++) {
            ViewGroup cell = dayCells[i];
            // With offset 3, cell 3 holds day 1 and cell 0 would be day -2, so it is hidden.
            int day = i - firstDayOffset + 1;
            cell.setBackgroundColor(Color.TRANSPARENT);
            if (day < 1 || day > days) {
                // INVISIBLE rather than GONE keeps the cell's space, so the columns stay aligned.
                cell.setVisibility(INVISIBLE);
                continue;
            }
            cell.setVisibility(VISIBLE);
            TextView dayView = (TextView) cell.getChildAt(0);
            dayView.setText(String.valueOf(day));
            boolean isToday = thisMonth && today.get(Calendar.DAY_OF_MONTH) == day;
            dayView.setTextColor(isToday ? COLOR_MAIN : Color.DKGRAY);
            dayView.setTypeface(isToday ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
    }

    private void selectCell(View cell) {
        if (selectedCell != null) selectedCell.setBackgroundColor(Color.TRANSPARENT);
        selectedCell = cell;
        cell.setBackgroundColor(COLOR_SELECTED);
    }

    private Calendar dayOf(ViewGroup cell) {
        Calendar day = (Calendar) currentCalendar.clone();
        // Scans for the cell's index; exactly one cell matches because each cell appears once in
        // the array.
        for (int i = 0; i < dayCells.length; i++) {
            if (dayCells[i] == cell) {
                day.set(Calendar.DAY_OF_MONTH, i - firstDayOffset + 1);
            }
        }
        return day;
    }

    /** 当前显示月份里某一天的日期格；不在本月时为 null */
    protected ViewGroup cellOf(Calendar day) {
        // Both year and month must match, so the same month in another year returns null.
        if (day.get(Calendar.YEAR) != currentCalendar.get(Calendar.YEAR)
                || day.get(Calendar.MONTH) != currentCalendar.get(Calendar.MONTH)) {
            return null;
        }
        // With offset 3, day 10 is index 12, which is row 1, column 5.
        return dayCells[firstDayOffset + day.get(Calendar.DAY_OF_MONTH) - 1];
    }
}
