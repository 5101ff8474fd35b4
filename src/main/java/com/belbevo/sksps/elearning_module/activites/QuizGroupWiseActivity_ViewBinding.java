/*
 * Binds the layout of QuizGroupWiseActivity with the same ids, field types and handlers as the
 * binding for the Duplicate activity. The base binding runs first. Then each required view is
 * looked up and written into the activity, and six debounced listeners forward clicks to review,
 * end test, previous, save and next, skip and clear. Any absent id or mismatched view type makes a
 * lookup throw, so the layout has to match every entry here.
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

public class QuizGroupWiseActivity_ViewBinding extends BaseActivity_ViewBinding {
    private QuizGroupWiseActivity target;

    private View reviewImgViewRef;
    private View endTestBtnView;
    private View ivLeftView;
    private View btnSaveNextView;
    private View ivSkipView;
    private View btnClearView;

    @UiThread
    public QuizGroupWiseActivity_ViewBinding(final QuizGroupWiseActivity target,
                                             View source) {
        // The parent binding runs before any field below, so views it handles exist first.
        super(target, source);

        this.target = target;

        // Typed as NoSwipeViewPager; a plain ViewPager under this id fails the lookup.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'",NoSwipeViewPager.class);
        // The same view is cast into the field and then given the listener. The text names both
        // field and method for the error message.
        View view = Utils.findRequiredView(source, R.id.reviewImgView, "field 'reviewImgView' and method 'reviewClick'");
        target.reviewImgView = Utils.castView(view, R.id.reviewImgView, "field 'reviewImgView'", ImageView.class);
        reviewImgViewRef = view;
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
        // After a click, debouncing blocks further clicks until the main thread re-enables them,
        // so a double tap ends the test once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.endTest();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivLeft, "field 'ivLeft' and method 'onLeftClick'");
        // ivLeft is cast to Button, so the layout must put a Button or subclass under that id.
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
        // ivSkip is likewise cast to Button and throws on any other widget type.
        target.ivSkip = Utils.castView(view, R.id.ivSkip, "field 'ivSkip'", Button.class);
        ivSkipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSkip();
            }
        });
        target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
        // tv_marks is read from id tvMarks; the field and id names differ, so both must be checked
        // when renaming.
        target.tv_marks = Utils.findRequiredViewAsType(source, R.id.tvMarks, "field 'tv_marks'", TextView.class);
        target.tvMarksText = Utils.findRequiredViewAsType(source, R.id.tvMarksText, "field 'tvMarksText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnClear, "field 'btnClear' and method 'onClearData'");
        target.btnClear = Utils.castView(view, R.id.btnClear, "field 'btnClear'", Button.class);
        btnClearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearData();
            }
        });
        target.marksFrame = Utils.findRequiredViewAsType(source, R.id.marksFrame, "field 'marksFrame'", FrameLayout.class);
        target.recyclerView_groups = Utils.findRequiredViewAsType(source, R.id.recyclerView_groups, "field 'recyclerView_groups'", RecyclerView.class);
        // Last required lookup; the constructor returns only after all fields are assigned.
        target.maxAttempt = Utils.findRequiredViewAsType(source, R.id.maxAttempt, "field 'maxAttempt'", TextView.class);
    }
}
