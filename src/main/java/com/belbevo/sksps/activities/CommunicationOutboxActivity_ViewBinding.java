/*
 * Runs once when the outbox activity is bound. It calls the base binding, then finds the list
 * views by id and assigns them to the activity's fields. The three menu buttons are each found
 * untyped, cast for their field, and given a debounced listener that calls the matching handler.
 */
package com.belbevo.sksps.activities;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;
import com.belbevo.sksps.utils.fab.FloatingActionButton;
import com.belbevo.sksps.utils.fab.FloatingActionMenu;

/**
 * Binds the outbox screen's views and wires its three menu buttons to the activity.
 */
public class CommunicationOutboxActivity_ViewBinding extends BaseActivity_ViewBinding {

    /**
     * Must run on the main thread, since it touches views.
     */
    @UiThread
    public CommunicationOutboxActivity_ViewBinding(final CommunicationOutboxActivity target, View source) {
        // The inherited fields are bound first.
        super(target, source);

        // Reused for each button, so the field and the listener refer to the same view.
        View view;
        // ButterKnife throws, naming the quoted field, if an id is missing or has another class,
        // so the outbox layout needs all of these.
        target.srl_swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.srl_swipeToRefresh, "field 'srl_swipeToRefresh'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tv_noData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tv_noData'", TextView.class);
        // The layout must declare this custom FloatingActionMenu class for the id, or the typed
        // lookup throws.
        target.fab_menu = Utils.findRequiredViewAsType(source, R.id.fab_menu, "field 'fab_menu'", FloatingActionMenu.class);
        view = Utils.findRequiredView(source, R.id.fab_inbox_outbox, "field 'fab_inbox_outbox' and method 'openInbox'");
        target.fab_inbox_outbox = Utils.castView(view, R.id.fab_inbox_outbox, "field 'fab_inbox_outbox'", FloatingActionButton.class);
        // A debounced listener ignores further taps until the next frame, so one quick double tap
        // opens the inbox only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openInbox();
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_compose, "field 'fab_compose' and method 'openMessageComposer'");
        target.fab_compose = Utils.castView(view, R.id.fab_compose, "field 'fab_compose'", FloatingActionButton.class);
        // The compose button is debounced in the same way, so a double tap does not open two
        // composers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openMessageComposer();
            }
        });
        view = Utils.findRequiredView(source, R.id.fab_sms_history, "field 'fab_sms_history' and method 'openSmsHistory'");
        target.fab_sms_history = Utils.castView(view, R.id.fab_sms_history, "field 'fab_sms_history'", FloatingActionButton.class);
        // The SMS history button gets a listener even where the activity hides it; a hidden view
        // takes no taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openSmsHistory();
            }
        });
    }
}
