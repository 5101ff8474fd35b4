/*
 * Connects the group-wise quiz screen's layout to its activity. The base binding runs first. Then
 * each required view is found by id and stored in its activity field. Six of them get debounced
 * click listeners that call the activity's review, end-test, previous, save-and-next, skip and
 * clear handlers. Every lookup throws if the id is missing or the view has another type, so the
 * layout must provide all of them. The views that carry listeners are also kept in this binding's
 * own fields.
 */
package com.belbevo.sksps.elearning_module.activites;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.BaseActivity_ViewBinding;
import com.belbevo.sksps.utils.NoSwipeViewPager;

public class QuizGroupWiseActivityDuplicate_ViewBinding extends BaseActivity_ViewBinding {
    private QuizGroupWiseActivityDuplicate target;

    private View reviewImgViewRef;
    private View endTestBtnView;
    private View ivLeftView;
    private View btnSaveNextView;
    private View ivSkipView;
    private View btnClearView;

    @UiThread
    public QuizGroupWiseActivityDuplicate_ViewBinding(final QuizGroupWiseActivityDuplicate target,
                                                      View source) {
        super(target, source);

        this.target = target;

        // The pager must be a NoSwipeViewPager, not a plain ViewPager, or the typed lookup fails.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'",NoSwipeViewPager.class);
        View view = Utils.findRequiredView(source, R.id.reviewImgView, "field 'reviewImgView' and method 'reviewClick'");
        target.reviewImgView = Utils.castView(view, R.id.reviewImgView, "field 'reviewImgView'", ImageView.class);
        reviewImgViewRef = view;
        // Debounced: after one click, further clicks on any debounced view are ignored until the
        // main thread re-enables them, so rapid taps call reviewClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reviewClick();
            }
        });
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.endTestBtn, "field 'endTestBtn' and method 'endTest'");
        target.endTestBtn = Utils.castView(view, R.id.endTestBtn, "field 'endTestBtn'", Button.class);
        endTestBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.endTest();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivLeft, "field 'ivLeft' and method 'onLeftClick'");
        // Cast to Button, so the view with id ivLeft in the layout must be a Button or a subclass
        // of it.
        target.ivLeft = Utils.castView(view, R.id.ivLeft, "field 'ivLeft'", Button.class);
        ivLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLeftClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnSaveNext, "field 'btnSaveNext' and method 'onSaveNextClick'");
        target.btnSaveNext = Utils.castView(view, R.id.btnSaveNext, "field 'btnSaveNext'", Button.class);
        btnSaveNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveNextClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivSkip, "field 'ivSkip' and method 'onSkip'");
        // Also cast to Button; any other widget type under this id makes the cast throw.
        target.ivSkip = Utils.castView(view, R.id.ivSkip, "field 'ivSkip'", Button.class);
        ivSkipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSkip();
            }
        });
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        // Field tv_marks is filled from id tvMarks; the names differ, so renaming either needs the
        // other checked.
        target.tv_marks = Utils.findRequiredViewAsType(source, R.id.tvMarks, "field 'tv_marks'", TextView.class);
        target.tvMarksText = Utils.findRequiredViewAsType(source, R.id.tvMarksText, "field 'tvMarksText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnClear, "field 'btnClear' and method 'onClearData'");
        target.btnClear = Utils.castView(view, R.id.btnClear, "field 'btnClear'", Button.class);
        btnClearView = view;
        // Clear forwards to onClearData and is debounced like the other five buttons.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearData();
            }
        });
        target.marksFrame = Utils.findRequiredViewAsType(source, R.id.marksFrame, "field 'marksFrame'", FrameLayout.class);
        target.recyclerView_groups = Utils.findRequiredViewAsType(source, R.id.recyclerView_groups, "field 'recyclerView_groups'", RecyclerView.class);
        // maxAttempt is the last required lookup, so every field is set by the time the
        // constructor returns.
        target.maxAttempt = Utils.findRequiredViewAsType(source, R.id.maxAttempt, "field 'maxAttempt'", TextView.class);
    }
}
