/*
 * Holds two bindable visibility flags that are always opposite, so exactly one of the empty text
 * and the list shows. Both are set once, from the adapter's item count, when the model is built.
 */
package com.belbevo.sksps.mvvm;

import android.databinding.ObservableInt;
import android.view.View;

/** What the RFID attendance list shows: its rows, or the empty text while there are none. */
public class RFIDAttendanceViewModel {
    public final ObservableInt noDataVisibility = new ObservableInt(View.VISIBLE);
    public final ObservableInt recyclerVisibility = new ObservableInt(View.GONE);
    private final RFIDAttendanceAdapter adapter;

    public RFIDAttendanceViewModel(RFIDAttendanceAdapter adapter) {
        this.adapter = adapter;
        // Checked only here: nothing in this class updates the flags when the adapter's count
        // changes later. A count of 0 gives noData VISIBLE and recycler GONE.
        boolean empty = adapter.getItemCount() == 0;
        noDataVisibility.set(empty ? View.VISIBLE : View.GONE);
        recyclerVisibility.set(empty ? View.GONE : View.VISIBLE);
    }

    public RFIDAttendanceAdapter getAdapter() {
        return adapter;
    }
}
