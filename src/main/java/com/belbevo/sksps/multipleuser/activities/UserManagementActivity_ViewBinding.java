/*
 * Binds the account-management screen. After the base binding, each of the target's fields
 * receives a required, type-checked view from source. Two buttons are wired: btn_addUser calls
 * onAddButtonClick and btn_addUserMu calls onAddUser. Both go through DebouncingOnClickListener,
 * which ignores repeated taps that come in quick succession.
 */
package com.belbevo.sksps.multipleuser.activities;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.BaseActivity_ViewBinding;
import com.belbevo.sksps.utils.CircularImageView;

/**
 * Binds the account screen's views and sends taps on the two add buttons to onAddButtonClick
 * (the list's add button) and onAddUser (the empty screen's).
 */
public class UserManagementActivity_ViewBinding extends BaseActivity_ViewBinding {
    /**
     * The screen whose fields and click methods this binding fills and calls.
     */
    private UserManagementActivity target;

    @UiThread
    public UserManagementActivity_ViewBinding(final UserManagementActivity target, View source) {
        // The base class binds its own views first, before the fields below.
        super(target, source);

        this.target = target;

        target.tv_userNameMngmnt = Utils.findRequiredViewAsType(source, R.id.tv_userNameMngmnt, "field 'tv_userNameMngmnt'", TextView.class);
        target.tv_userNameMngmntTxt = Utils.findRequiredViewAsType(source, R.id.tv_userNameMngmntTxt, "field 'tv_userNameMngmntTxt'", TextView.class);
        target.tv_userTypeMngmntTxt = Utils.findRequiredViewAsType(source, R.id.tv_userTypeMngmntTxt, "field 'tv_userTypeMngmntTxt'", TextView.class);
        target.tv_schoolName = Utils.findRequiredViewAsType(source, R.id.tv_schoolName, "field 'tv_schoolName'", TextView.class);
        target.iv_userImageMngmnt = Utils.findRequiredViewAsType(source, R.id.iv_userImageMngmnt, "field 'iv_userImageMngmnt'", CircularImageView.class);
        target.tv_userTypeMngmnt = Utils.findRequiredViewAsType(source, R.id.tv_userTypeMngmnt, "field 'tv_userTypeMngmnt'", TextView.class);
        target.rv_newUserMu = Utils.findRequiredViewAsType(source, R.id.rv_newUserMu, "field 'rv_newUserMu'", RecyclerView.class);
        target.rl_userValue = Utils.findRequiredViewAsType(source, R.id.rl_userValue, "field 'rl_userValue'", RelativeLayout.class);
        target.rl_addData = Utils.findRequiredViewAsType(source, R.id.rl_addData, "field 'rl_addData'", RelativeLayout.class);
        target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
        target.iv_schoolImage = Utils.findRequiredViewAsType(source, R.id.iv_schoolImage, "field 'iv_schoolImage'", ImageView.class);
        // The description names both the field and the method, so a missing btn_addUser produces
        // an exception that mentions both.
        View view = Utils.findRequiredView(source, R.id.btn_addUser, "field 'btn_addUser' and method 'onAddButtonClick'");
        // castView checks the type: btn_addUser must be a Button, while btn_addUserMu further down
        // needs only to be a TextView.
        target.btn_addUser = Utils.castView(view, R.id.btn_addUser, "field 'btn_addUser'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddButtonClick();
            }
        });
        // The same local is reused for the second button.
        view = Utils.findRequiredView(source, R.id.btn_addUserMu, "field 'btn_addUserMu' and method 'onAddUser'");
        target.btn_addUserMu = Utils.castView(view, R.id.btn_addUserMu, "field 'btn_addUserMu'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddUser();
            }
        });
    }
}
