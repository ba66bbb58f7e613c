package com.norvidor.ble.fastcon.light.view.calendar.listener;

/** Month paging of the calendar. */
public interface OnPagerChangeListener {
    /** date = {year, month} now shown. */
    void onPagerChanged(int[] date);

    /** Whether paging back / forward is no longer possible. */
    void onPageSelect(boolean isLastPageDisable, boolean isNextPageDisable);
}
