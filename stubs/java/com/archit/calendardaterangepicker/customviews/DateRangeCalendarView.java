// Stand-in for the date range picker library's DateRangeCalendarView (not the real library).
// Draws one month as a 7-column grid under a title line ("<  May 2023  2023-05-01 – 2023-05-10  >").
// Tapping a day starts a range, the next tap ends it; tapping the title edges changes month.
package com.archit.calendardaterangepicker.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Draws one month on a single canvas: a title row holding the month name and the chosen range,
 * then day rows that start at the locale's first weekday. A tap in the first or last cell of the
 * title row moves the view back or forward a month. Taps on days start a range and then close it,
 * and the listener receives copies of the dates. The library's view also changes month by swiping,
 * which this stub does not.
 */
public class DateRangeCalendarView extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    private final Calendar shownMonth = Calendar.getInstance();
    private Calendar startDate;
    private Calendar endDate;
    private CalendarListener listener;

    public DateRangeCalendarView(Context context) {
        this(context, null);
    }

    public DateRangeCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rowHeight = 40 * density;
        textPaint.setTextSize(14 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(Color.rgb(33, 150, 243));
        shownMonth.setTime(dayOf(Calendar.getInstance()).getTime());
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
    }

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    public Calendar getStartDate() {
        return startDate == null ? null : (Calendar) startDate.clone();
    }

    public Calendar getEndDate() {
        return endDate == null ? null : (Calendar) endDate.clone();
    }

    /** Selects the range (in either order) and shows its first month; the listener is not told. */
    public void setSelectedDateRange(Calendar start, Calendar end) {
        setRange(dayOf(start), dayOf(end));
        shownMonth.setTime(startDate.getTime());
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        invalidate();
    }

    public void resetAllSelectedViews() {
        startDate = null;
        endDate = null;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (7 * rowHeight) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, resolveSize((int) (7 * rowHeight), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = getWidth() / 7f;
        float textOffset = (rowHeight - textPaint.descent() - textPaint.ascent()) / 2f;
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String title = new SimpleDateFormat("LLLL yyyy", Locale.getDefault()).format(shownMonth.getTime());
        if (startDate != null) {
            title += "  " + dayFormat.format(startDate.getTime())
                    + " – " + (endDate == null ? "…" : dayFormat.format(endDate.getTime()));
        }
        textPaint.setColor(Color.BLACK);
        canvas.drawText("<", cellWidth / 2f, textOffset, textPaint);
        canvas.drawText(">", getWidth() - cellWidth / 2f, textOffset, textPaint);
        float textSize = textPaint.getTextSize();
        float titleWidth = textPaint.measureText(title);
        if (titleWidth > 5 * cellWidth) {
            textPaint.setTextSize(textSize * 5 * cellWidth / titleWidth);
        }
        canvas.drawText(title, getWidth() / 2f, textOffset, textPaint);
        textPaint.setTextSize(textSize);
        Calendar cell = (Calendar) shownMonth.clone();
        int offset = firstDayOffset();
        int days = shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= days; d++) {
            cell.set(Calendar.DAY_OF_MONTH, d);
            float left = ((offset + d - 1) % 7) * cellWidth;
            float top = (1 + (offset + d - 1) / 7) * rowHeight;
            boolean selected = isSelected(cell);
            if (selected) {
                canvas.drawRect(left + 1, top + 1, left + cellWidth - 1, top + rowHeight - 1, selectedPaint);
            }
            textPaint.setColor(selected ? Color.WHITE : Color.DKGRAY);
            canvas.drawText(String.valueOf(d), left + cellWidth / 2f, top + textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        performClick();
        int column = Math.max(0, Math.min(6, (int) (event.getX() / (getWidth() / 7f))));
        int row = (int) (event.getY() / rowHeight);
        if (row == 0) {
            if (column == 0 || column == 6) {
                shownMonth.add(Calendar.MONTH, column == 0 ? -1 : 1);
                invalidate();
            }
            return true;
        }
        int dayOfMonth = (row - 1) * 7 + column - firstDayOffset() + 1;
        if (dayOfMonth >= 1 && dayOfMonth <= shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            Calendar tapped = (Calendar) shownMonth.clone();
            tapped.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            onDayTapped(tapped);
        }
        return true;
    }

    private void onDayTapped(Calendar day) {
        if (startDate == null || endDate != null) {
            startDate = day;
            endDate = null;
            invalidate();
            if (listener != null) {
                listener.onFirstDateSelected(getStartDate());
            }
        } else {
            setRange(startDate, day);
            invalidate();
            if (listener != null) {
                listener.onDateRangeSelected(getStartDate(), getEndDate());
            }
        }
    }

    private void setRange(Calendar first, Calendar second) {
        startDate = first.after(second) ? second : first;
        endDate = first.after(second) ? first : second;
    }

    private boolean isSelected(Calendar day) {
        if (startDate == null) {
            return false;
        }
        Calendar last = endDate == null ? startDate : endDate;
        return !day.before(startDate) && !day.after(last);
    }

    /** Empty cells before day 1 in the first week row. */
    private int firstDayOffset() {
        return (shownMonth.get(Calendar.DAY_OF_WEEK) - shownMonth.getFirstDayOfWeek() + 7) % 7;
    }

    /** A copy of the date at midnight, so days compare by date only. */
    private static Calendar dayOf(Calendar date) {
        Calendar day = (Calendar) date.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }
}
