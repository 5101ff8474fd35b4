/*
 * Binds the chapter activity's views by id when the activity calls ButterKnife.bind, and routes
 * clicks on the add button to addChapter. Each lookup throws if the layout lacks the view or it
 * has another type, naming the field or method in the message.
 */
package com.belbevo.sksps.elearning_module.activites;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.BaseActivity_ViewBinding;

public class ELearningTeacherChaptersActivity_ViewBinding extends BaseActivity_ViewBinding {
    private ELearningTeacherChaptersActivity target;

    /**
     * The add button whose click listener is set below.
     */
    private View fabAddView;

    @UiThread
    public ELearningTeacherChaptersActivity_ViewBinding(ELearningTeacherChaptersActivity target, View source) {
        // The super call binds the fields declared in BaseActivity before this class's own.
        super(target, source);

        this.target = target;

        View view;
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.tv_noData = Utils.findRequiredViewAsType(source, R.id.tv_noData, "field 'tv_noData'", TextView.class);
        target.tv_subject = Utils.findRequiredViewAsType(source, R.id.tv_subject, "field 'tv_subject'", TextView.class);
        target.sp_subject = Utils.findRequiredViewAsType(source, R.id.sp_subject, "field 'sp_subject'", Spinner.class);
        target.tv_academic__year = Utils.findRequiredViewAsType(source, R.id.tv_academic__year, "field 'tv_academic__year'", TextView.class);
        target.sp_academic__year = Utils.findRequiredViewAsType(source, R.id.sp_academic__year, "field 'sp_academic__year'", Spinner.class);
        target.srl_swipeToRefresh = Utils.findRequiredViewAsType(source, R.id.srl_swipeToRefresh, "field 'srl_swipeToRefresh'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.fab_add, "method 'addChapter'");
        fabAddView = view;
        // The debouncing listener ignores a click that arrives while the previous one is still
        // being handled, so rapid taps do not each call addChapter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.addChapter();
            }
        });
    }
}
