/*
 * Extends the month calendar so each day cell also holds a note line and a row of five coloured
 * dots. Every updateView empties the notes and hides the dots. Callers fill them per day after a
 * redraw through ShowDayofMonthNote and the markCircleImage methods, which find the cell with
 * cellOf and do nothing for days outside the shown month; changing month clears them again.
 */
package com.selnolin.biotime.widget.calendarView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 排班月历：每个日期格下面显示班次文字和 5 个异常圆点（迟到、早退、缺勤、请假、加班）
 */
public class RobotoCalendarViewNew extends RobotoCalendarView {

    /**
     * Dot colours in the order of the markCircleImage1 to 5 methods, which use indexes 0 to 4.
     */
    private static final int[] MARK_COLORS = {
            Color.parseColor("#ff3366"), Color.parseColor("#a2cb3c"), Color.parseColor("#0494e3"),
            Color.parseColor("#f6b621"), Color.parseColor("#5bd7a3")};

    public RobotoCalendarViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 日期格：0 日期数字，1 班次文字，2 异常圆点行 */
    @Override
    protected ViewGroup createDayCell(Context context) {
        // The parent cell supplies child 0, the day number; the note and the dot row are added
        // after it, so they are children 1 and 2 as updateView and mark expect.
        ViewGroup cell = super.createDayCell(context);
        TextView note = new TextView(context);
        note.setTextSize(9);
        note.setSingleLine(true);
        note.setGravity(Gravity.CENTER);
        note.setTextColor(COLOR_MAIN);
        cell.addView(note);
        LinearLayout marks = new LinearLayout(context);
        marks.setGravity(Gravity.CENTER);
        // Dots are 5 dp with a quarter of that as margin on each side.
        int size = (int) (5 * density);
        for (int color : MARK_COLORS) {
            View dot = new View(context);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            dot.setBackground(circle);
            // GONE hides a dot and takes no room until it is marked.
            dot.setVisibility(GONE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 4, 0, size / 4, 0);
            marks.addView(dot, lp);
        }
        cell.addView(marks);
        return cell;
    }

    @Override
    protected int cellHeight() {
        // Taller than the parent's cells to fit the note and the dot row under the number.
        return (int) (56 * density);
    }

    @Override
    public void updateView() {
        // The parent redraws first; then every cell is cleared, including cells outside the month.
        super.updateView();
        for (ViewGroup cell : dayCells) {
            ((TextView) cell.getChildAt(1)).setText("");
            ViewGroup marks = (ViewGroup) cell.getChildAt(2);
            for (int i = 0; i < marks.getChildCount(); i++) {
                marks.getChildAt(i).setVisibility(GONE);
            }
        }
    }

    public void ShowDayofMonthNote(Calendar day, String note) {
        ViewGroup cell = cellOf(day);
        // A day outside the shown month gives null and the note is dropped.
        if (cell != null) ((TextView) cell.getChildAt(1)).setText(note);
    }

    private void mark(Calendar day, int index) {
        ViewGroup cell = cellOf(day);
        // index selects the dot in MARK_COLORS order; a day outside the shown month is ignored.
        if (cell != null) ((ViewGroup) cell.getChildAt(2)).getChildAt(index).setVisibility(VISIBLE);
    }

    public void markCircleImage1(Calendar day) {
        mark(day, 0);
    }

    public void markCircleImage2(Calendar day) {
        mark(day, 1);
    }

    public void markCircleImage3(Calendar day) {
        mark(day, 2);
    }

    public void markCircleImage4(Calendar day) {
        mark(day, 3);
    }

    public void markCircleImage5(Calendar day) {
        mark(day, 4);
    }
}
