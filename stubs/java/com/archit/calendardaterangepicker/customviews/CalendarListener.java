// Stand-in for the date range picker library's CalendarListener (not the real library).
// Told when the first day of a range is tapped and when the range is complete.
package com.archit.calendardaterangepicker.customviews;

import java.util.Calendar;

public interface CalendarListener {

    void onFirstDateSelected(Calendar startDate);

    void onDateRangeSelected(Calendar startDate, Calendar endDate);
}
