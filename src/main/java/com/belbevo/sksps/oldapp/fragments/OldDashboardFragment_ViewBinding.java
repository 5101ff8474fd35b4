/*
 * Finds each view of the staff dashboard fragment in the inflated layout and stores it in the
 * matching fragment field, then clears them all again in unbind. The constructor must run once the
 * fragment's layout exists. unbind must run once, when that view tree is dropped, and a second
 * call throws. Only the Start trip button gets a listener, and it passes each click on to the
 * fragment's startTrip.
 */
package com.belbevo.sksps.oldapp.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;

/**
 * Binds the staff dashboard's views and sends taps on Start trip to startTrip.
 */
public class OldDashboardFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. It is set to null by unbind, which is how a second unbind is
     * detected.
     */
    private OldDashboardFragment target;

    /**
     * The Start trip button, kept as a plain View so unbind can still remove its click listener
     * after the fragment's field is cleared.
     */
    private View startTripView;

    @UiThread
    public OldDashboardFragment_ViewBinding(final OldDashboardFragment target, View source) {
        // Kept so unbind can later clear the same fragment's fields.
        this.target = target;

        // findRequiredViewAsType throws when source lacks the id or the view is not of the given
        // class; the quoted text names the field in that error message.
        target.rl_container_transport = Utils.findRequiredViewAsType(source, R.id.rl_container_transport, "field 'rl_container_transport'", RelativeLayout.class);
        target.spn_vehicle_name = Utils.findRequiredViewAsType(source, R.id.spn_vehicle_name, "field 'spn_vehicle_name'", Spinner.class);
        target.spn_root_no = Utils.findRequiredViewAsType(source, R.id.spn_root_no, "field 'spn_root_no'", Spinner.class);
        target.iv_userImage = Utils.findRequiredViewAsType(source, R.id.iv_userImage, "field 'iv_userImage'", ImageView.class);
        target.rg_radioDestination = Utils.findRequiredViewAsType(source, R.id.rg_radioDestination, "field 'rg_radioDestination'", RadioGroup.class);
        target.radioPickup = Utils.findRequiredViewAsType(source, R.id.radioPickup, "field 'radioPickup'", RadioButton.class);
        target.radioDrop = Utils.findRequiredViewAsType(source, R.id.radioDrop, "field 'radioDrop'", RadioButton.class);
        // Looked up once as a plain View because it serves both the field and the listener;
        // castView then checks that it is a Button.
        View view = Utils.findRequiredView(source, R.id.btn_startTrip, "field 'btn_startTrip' and method 'startTrip'");
        target.btn_startTrip = Utils.castView(view, R.id.btn_startTrip, "field 'btn_startTrip'", Button.class);
        startTripView = view;
        // A DebouncingOnClickListener ignores further taps until the main thread re-enables it
        // after the current click, so a quick double tap calls startTrip once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Uses the constructor's final target parameter, not the field that unbind sets to
                // null.
                target.startTrip();
            }
        });
        target.tvVehicleName = Utils.findRequiredViewAsType(source, R.id.tvVehicleName, "field 'tvVehicleName'", TextView.class);
        target.tvRouteName = Utils.findRequiredViewAsType(source, R.id.tvRouteName, "field 'tvRouteName'", TextView.class);
        target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
        target.tv_feePendingBlock = Utils.findRequiredViewAsType(source, R.id.tv_feePendingBlock, "field 'tv_feePendingBlock'", TextView.class);
        target.swipe_refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipe_refresh'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OldDashboardFragment target = this.target;
        // The local copy is tested first and the field is cleared before any view is released, so
        // a second unbind fails at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment's fields drops its references to the old view tree, so those views
        // can be collected while the fragment itself lives on.
        target.rl_container_transport = null;
        target.spn_vehicle_name = null;
        target.spn_root_no = null;
        target.iv_userImage = null;
        target.rg_radioDestination = null;
        target.radioPickup = null;
        target.radioDrop = null;
        target.btn_startTrip = null;
        target.tvVehicleName = null;
        target.tvRouteName = null;
        target.tv_userName = null;
        target.tv_feePendingBlock = null;
        target.swipe_refresh = null;
        target.recyclerView = null;

        // Removes the listener, which holds the fragment, from the button.
        startTripView.setOnClickListener(null);
        startTripView = null;
    }
}
