/*
 * Wires AppointmentActivity's views from the inflated source view after the base binding has done
 * its part. The constructor finds each required view, casts it into the activity's field, and
 * keeps the two tab labels so their click listeners can be removed later. unbind reverses this: it
 * nulls the target first so that a second call throws, clears every field, detaches both
 * listeners, and then hands over to the base unbind.
 */
package com.belbevo.sksps.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;

/**
 * Binds the activity's view fields and sends taps on the two tab labels to showOthersTab and
 * showPendingTab.
 */
public class AppointmentActivity_ViewBinding extends BaseActivity_ViewBinding
{
    /**
     * Null after unbind, which is how a repeated unbind is detected.
     */
    private AppointmentActivity target;

    /**
     * othersView and pendingView are kept only so that unbind can remove their click listeners.
     */
    private View othersView;

    private View pendingView;

    @UiThread
    public AppointmentActivity_ViewBinding(final AppointmentActivity target, View source)
    {
        super(target, source);

        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tv_noData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tv_noData'", TextView.class);
        target.et_search = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_others, "field 'tv_others' and method 'showOthersTab'");
        target.tv_others = Utils.castView(view, R.id.tv_others, "field 'tv_others'", TextView.class);
        othersView = view;
        // ButterKnife's debouncing listener ignores further taps until the main thread has handled
        // the current one, so a quick double tap rebuilds the list once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.showOthersTab();
            }
        });
        // The field is named tv_pending, and a tap calls showPendingTab.
        view = Utils.findRequiredView(source, R.id.tv_pending, "field 'tv_pending' and method 'showPendingTab'");
        target.tv_pending = Utils.castView(view, R.id.tv_pending, "field 'tv_pending'", TextView.class);
        pendingView = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.showPendingTab();
            }
        });
    }

    @Override
    public void unbind()
    {
        AppointmentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.tv_noData = null;
        target.et_search = null;
        target.tv_others = null;
        target.tv_pending = null;
        othersView.setOnClickListener(null);
        othersView = null;
        pendingView.setOnClickListener(null);
        pendingView = null;
        super.unbind();
    }
}
