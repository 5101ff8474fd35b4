/*
 * Turns a layout resource id into the binding object for an inflated view, and turns a view's tag
 * back into the layout id. The two switches must list the same seven layouts. getLayoutId finds
 * the id from a tag such as "layout/fragment_fees_0", and getDataBinder builds the matching
 * BindingImpl for that id. Unknown ids give null and unknown tags give 0, while the multi-root
 * lookup and the BR-name lookup always give null.
 */
package android.databinding;

import android.view.View;

import com.belbevo.sksps.R;
import com.belbevo.sksps.databinding.ActivityLoginBindingImpl;
import com.belbevo.sksps.databinding.FragmentDashboardNewBindingImpl;
import com.belbevo.sksps.databinding.FragmentFeesBindingImpl;
import com.belbevo.sksps.databinding.LayoutRecyclerViewBindingImpl;
import com.belbevo.sksps.databinding.LayoutRecyclerviewWithSwipeBackgroundBindingImpl;
import com.belbevo.sksps.databinding.LayoutRecyclerviewWithSwipeBindingImpl;
import com.belbevo.sksps.databinding.SplashNewActivityLayoutBindingImpl;

/**
 * Maps each binding layout of the app to its binding class, as the data-binding compiler would
 * generate it. DataBindingUtil creates one instance and asks it for every binding.
 */
class DataBinderMapper {
    /**
     * Package-private constant that no method in this class reads.
     */
    final static int TARGET_MIN_SDK = 16;

    /**
     * Each case builds a binding over a single root view, and a layout not listed falls through to
     * null. A new binding layout therefore needs a case here and a matching tag case in
     * getLayoutId.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.splash_new_activity_layout:
                return new SplashNewActivityLayoutBindingImpl(bindingComponent, view);
            case R.layout.activity_login:
                return new ActivityLoginBindingImpl(bindingComponent, view);
            case R.layout.fragment_dashboard_new:
                return new FragmentDashboardNewBindingImpl(bindingComponent, view);
            case R.layout.fragment_fees:
                return new FragmentFeesBindingImpl(bindingComponent, view);
            case R.layout.layout_recycler_view:
                return new LayoutRecyclerViewBindingImpl(bindingComponent, view);
            case R.layout.layout_recyclerview_with_swipe:
                return new LayoutRecyclerviewWithSwipeBindingImpl(bindingComponent, view);
            case R.layout.layout_recyclerview_with_swipe_background:
                return new LayoutRecyclerviewWithSwipeBackgroundBindingImpl(bindingComponent, view);
        }
        return null;
    }

    /**
     * Layouts with several root views are not mapped, so this always returns null.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * The tag is the layout name with a "layout/" prefix and a "_0" suffix, so
     * "layout/activity_login_0" gives R.layout.activity_login. A null tag returns 0 before the
     * switch, because switching on a null String throws NullPointerException.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/splash_new_activity_layout_0":
                return R.layout.splash_new_activity_layout;
            case "layout/activity_login_0":
                return R.layout.activity_login;
            case "layout/fragment_dashboard_new_0":
                return R.layout.fragment_dashboard_new;
            case "layout/fragment_fees_0":
                return R.layout.fragment_fees;
            case "layout/layout_recycler_view_0":
                return R.layout.layout_recycler_view;
            case "layout/layout_recyclerview_with_swipe_0":
                return R.layout.layout_recyclerview_with_swipe;
            case "layout/layout_recyclerview_with_swipe_background_0":
                return R.layout.layout_recyclerview_with_swipe_background;
        }
        // 0 signals that no known layout matched the tag.
        return 0;
    }

    /**
     * No BR ids are mapped, so every id gives null.
     */
    String convertBrIdToString(int id) {
        return null;
    }
}
