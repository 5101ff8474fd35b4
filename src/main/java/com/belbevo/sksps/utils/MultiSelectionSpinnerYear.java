/*
 * A spinner that shows the chosen entries of a label list as one comma-joined line and opens an
 * AlertDialog to pick them, in multi-choice or single-choice form. setItems loads the parallel
 * `items` and `values` arrays and a starting index. The dialog edits `selection` live. Submit or
 * Select All copy it into `savedSelection`, and Cancel copies `savedSelection` back. Each commit
 * or cancel reaches OnMultipleItemsSelectedListener, and getSelectedStrings turns the chosen rows
 * into whichever bean type matches the caller name given to setItems. setItems must run before any
 * selection method, and a listener must be set before a dialog button is pressed, because the
 * arrays and the listener are used without null checks there.
 */
package com.belbevo.sksps.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.CommunicationComposeActivityNew;
import com.belbevo.sksps.activities.HostelManagementActivity;
import com.belbevo.sksps.activities.UploadImageGalleryActivity;
import com.belbevo.sksps.activities.VehicleLocationAdminActivity;
import com.belbevo.sksps.domains.CommonMultiSpinnerBean;
import com.belbevo.sksps.domains.CommunicationMultiSelectionBean;
import com.belbevo.sksps.domains.HostelManagementBean;
import com.belbevo.sksps.domains.StudentDataResponse;
import com.belbevo.sksps.domains.tables.Academic;
import com.belbevo.sksps.domains.tables.ClassesData;
import com.belbevo.sksps.elearning_module.activites.ELearningTeacherChaptersActivity;
import com.belbevo.sksps.fragments.EConnectCreateNewFragment;
import com.belbevo.sksps.fragments.HomeworkCreateNewFragment;
import com.belbevo.sksps.fragments.NewSmsFragment;
import com.belbevo.sksps.fragments.RemarkCreateFragment;
import com.belbevo.sksps.fragments.SavedSmsFragment;
import com.belbevo.sksps.fragments.StaffAttendanceFilterFragment;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class MultiSelectionSpinnerYear extends AppCompatSpinner implements DialogInterface.OnMultiChoiceClickListener {
    /**
     * Joined text captured when the dialog opens, put back as the shown text on Cancel.
     */
    String savedText;
    /**
     * Last committed selection, one flag per entry of `items`; Cancel restores `selection` from
     * it.
     */
    boolean[] savedSelection = null;
    boolean initialized = true;
    /**
     * Holds at most one entry at a time: the joined text of the chosen labels, which is what the
     * spinner displays in place of a list.
     */
    ArrayAdapter<String> adapter;
    /**
     * Labels shown in the dialog; `values` holds the id for the same index, so both arrays must be
     * the same length.
     */
    String[] items = null;
    String[] values = null;
    /**
     * Working checked state per index, written directly by the multi-choice dialog as boxes are
     * ticked.
     */
    boolean[] selection = null;
    /**
     * When true, the dialog uses a radio list and has no Select All button.
     */
    boolean singleChoice;
    private OnMultipleItemsSelectedListener listener;
    String selectAllLabel = "Select All";
    /**
     * Passed back unchanged with every listener call, so one listener can tell several spinners
     * apart.
     */
    String tag = "";
    /**
     * When false, performClick opens no dialog at all.
     */
    boolean enabled = false;
    private String callerName;

    public MultiSelectionSpinnerYear(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getView casts the context to Activity for the typeface, so the spinner must be created
        // from an Activity context.
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView txtView = (TextView)super.getView(position,convertView,parent);
                txtView.setTypeface(AppUtil.getTypeface((Activity) context));
                txtView.setTextColor(ResourcesCompat.getColor(context.getResources(),R.color.text_gray,null));
                return txtView;
            }
        };
        // Goes through super because this class's own setAdapter override always throws.
        super.setAdapter(adapter);
    }

    /**
     * Unchecks every index in the working array only, leaving `savedSelection` intact so a later
     * Cancel can still restore it.
     */
    private void clearSelection() {
        for (int i = 0; i < selection.length; i++)
            this.selection[i] = false;
    }

    /**
     * Joins checked labels in index order with ", ". For labels {"2019","2020","2021"} and checks
     * {true,false,true} the result is "2019, 2021". With nothing checked the result is an empty
     * string.
     */
    private String joinSelectedItems() {
        StringBuilder selectedItems = new StringBuilder();
        boolean foundOne = false;
        for (int i = 0; i < items.length; i++) {
            if (selection[i]) {
                if (foundOne) {
                    selectedItems.append( ", " );
                }
                selectedItems.append(items[i]);
                foundOne = true;
            }
        }
        return selectedItems.toString();
    }

    public void setSelectionListener(OnMultipleItemsSelectedListener listener, boolean isFirstTime, String tag) {
        this.listener = listener;
        this.tag = tag;
        // With isFirstTime set, the listener hears the current selection at once with action "",
        // so the screen can act on the default chosen in setItems.
        if (isFirstTime) {
            listener.onStringsSelected(getSelectedStrings(), tag, "");
        }
    }

    public void setItems(String[] items, String[] values, boolean enabled, String caller, int selectedIndex) {
        this.callerName = caller;
        // Only `selection` is reset to null here; with null or empty items it stays null and the
        // display stays empty, while `savedSelection` keeps its old array.
        this.selection = null;
        this.items = null;
        this.values = null;
        this.items = items;
        this.values = values;
        this.enabled = enabled;

        adapter.clear();

        if (this.items != null && this.items.length > 0) {
            this.selection = new boolean[this.items.length];
            this.savedSelection = new boolean[this.items.length];

            // selectedIndex must be a valid index into items. That one entry starts checked in
            // both arrays and becomes the shown text.
            adapter.add(this.items[selectedIndex]);
            Arrays.fill(selection, false);
            this.selection[selectedIndex] = true;
            this.savedSelection[selectedIndex] = true;
        }
    }

    public List<Integer> getSelectedIndices() {
        List<Integer> selection = new LinkedList<Integer>();
        // Loops over `items.length`, so `selection` must match it in size. For checks
        // {false,true,true} the result is [1, 2].
        for (int i = 0; i < items.length; ++i) {
            if (this.selection[i]) {
                selection.add(i);
            }
        }
        return selection;
    }

    /**
     * Same joining as joinSelectedItems; performClick uses it to record the text that Cancel
     * restores.
     */
    public String getSelectedItemsAsString() {
        StringBuilder selectedItems = new StringBuilder();
        boolean foundOne = false;
        for (int i = 0; i < items.length; i++) {
            if (selection[i]) {
                if (foundOne) {
                    selectedItems.append(", ");
                }
                selectedItems.append(items[i]);
                foundOne = true;
            }
        }
        return selectedItems.toString();
    }

    // Builds the selected entries as the bean type expected by the calling screen.
    public List<?> getSelectedStrings() {

        // Chooses the bean type by comparing callerName, ignoring case, with each screen class's
        // simple name. Any other name, or a null name, gives null. The ClassesData and Academic
        // branches parse `values` with Integer.parseInt, so those callers must pass numeric ids.
        if (callerName != null) {
            if (callerName.equalsIgnoreCase(HomeworkCreateNewFragment.class.getSimpleName())) {
                ClassesData classesData;
                List<ClassesData> selection = new LinkedList<>();
                for (int i = 0; i < items.length; i++) {
                    if (this.selection[i]) {
                        classesData = new ClassesData();
                        classesData.setName(items[i]);
                        classesData.setId(Integer.parseInt(values[i]));
                        selection.add(classesData);
                    }
                }
                return selection;
            } else if (callerName.equalsIgnoreCase(EConnectCreateNewFragment.class.getSimpleName())) {
                ClassesData classesData;
                List<ClassesData> selection = new LinkedList<>();
                for (int i = 0; i < items.length; i++) {
                    if (this.selection[i]) {
                        classesData = new ClassesData();
                        classesData.setName(items[i]);
                        classesData.setId(Integer.parseInt(values[i]));
                        selection.add(classesData);
                    }
                }
                return selection;
            } else if (callerName.equalsIgnoreCase(UploadImageGalleryActivity.class.getSimpleName())) {
                CommunicationMultiSelectionBean communicationMultiSelectionBean;
                List<CommunicationMultiSelectionBean> selection = new LinkedList<>();
                for (int i = 0; i < items.length; i++) {
                    if (this.selection[i]) {
                        communicationMultiSelectionBean = new CommunicationMultiSelectionBean();
                        communicationMultiSelectionBean.setName(items[i]);
                        communicationMultiSelectionBean.setId(values[i]);
                        selection.add(communicationMultiSelectionBean);
                    }
                }
                return selection;
            } else if (callerName.equalsIgnoreCase(CommunicationComposeActivityNew.class.getSimpleName())) {
                StudentDataResponse.StudentData studentData;
                List<StudentDataResponse.StudentData> selection = new LinkedList<>();
                for (int i = 0; i < items.length; i++) {
                    if (this.selection[i]) {
                        studentData = new StudentDataResponse.StudentData();
                        studentData.setName(items[i]);
                        studentData.setId(values[i]);
                        selection.add(studentData);
                    }
                }
                return selection;
            } else if (callerName.equalsIgnoreCase(VehicleLocationAdminActivity.class.getSimpleName())) {
                CommonMultiSpinnerBean commonMultiSpinnerBean;
                List<CommonMultiSpinnerBean> selection = new LinkedList<>();
                for (int i = 0; i < items.length; i++) {
                    if (this.selection[i]) {
                        commonMultiSpinnerBean = new CommonMultiSpinnerBean();
                        commonMultiSpinnerBean.setName(items[i]);
                        commonMultiSpinnerBean.setId(values[i]);
                        selection.add(commonMultiSpinnerBean);
                    }
                }
                return selection;
            } else if (callerName.equalsIgnoreCase(SavedSmsFragment.class.getSimpleName())) {
                CommonMultiSpinnerBean commonMultiSpinnerBean;
                List<CommonMultiSpinnerBean> selection = new LinkedList<>();
                for (int i = 0; i < items.length; i++) {
                    if (this.selection[i]) {
                        commonMultiSpinnerBean = new CommonMultiSpinnerBean();
                        commonMultiSpinnerBean.setName(items[i]);
                        commonMultiSpinnerBean.setId(values[i]);
                        selection.add(commonMultiSpinnerBean);
                    }
                }
                return selection;
            } else if (callerName.equalsIgnoreCase(NewSmsFragment.class.getSimpleName())) {
                CommonMultiSpinnerBean commonMultiSpinnerBean;
                List<CommonMultiSpinnerBean> selection = new LinkedList<>();
                for (int i = 0; i < items.length; i++) {
                    if (this.selection[i]) {
                        commonMultiSpinnerBean = new CommonMultiSpinnerBean();
                        commonMultiSpinnerBean.setName(items[i]);
                        commonMultiSpinnerBean.setId(values[i]);
                        selection.add(commonMultiSpinnerBean);
                    }
                }
                return selection;
            } else if (callerName.equalsIgnoreCase(RemarkCreateFragment.class.getSimpleName())) {
                StudentDataResponse.StudentData studentData;
                List<StudentDataResponse.StudentData> selection = new LinkedList<>();
                for (int i = 0; i < items.length; i++) {
                    if (this.selection[i]) {
                        studentData = new StudentDataResponse.StudentData();
                        studentData.setName(items[i]);
                        // Unlike the other StudentData branch, the value is stored through
                        // setStudentId rather than setId.
                        studentData.setStudentId(values[i]);
                        selection.add(studentData);
                    }
                }
                return selection;
            } else if (callerName.equalsIgnoreCase(HostelManagementActivity.class.getSimpleName())) {
                HostelManagementBean.HostelManagementData data;
                List<HostelManagementBean.HostelManagementData> selection = new LinkedList<>();
                for (int i = 0; i < items.length; i++) {
                    if (this.selection[i]) {
                        data = new HostelManagementBean.HostelManagementData();
                        data.setName(items[i]);
                        data.setId(values[i]);
                        selection.add(data);
                    }
                }
                return selection;
            }else if (callerName.equalsIgnoreCase(StaffAttendanceFilterFragment.class.getSimpleName())) {
                ClassesData classesData;
                List<ClassesData> selection = new LinkedList<>();
                for (int i = 0; i < items.length; i++) {
                    // Index 0 is never returned for this caller, even when it is checked.
                    if(i!=0){
                        if (this.selection[i]) {
                            classesData = new ClassesData();
                            classesData.setName(items[i]);
                            classesData.setId(Integer.parseInt(values[i]));
                            selection.add(classesData);
                        }
                    }
                }
                return selection;
            }else if (callerName.equalsIgnoreCase(ELearningTeacherChaptersActivity.class.getSimpleName())) {
                Academic academic;
                List<Academic> selection = new LinkedList<>();
                for (int i = 0; i < items.length; i++) {
                    if (this.selection[i]) {
                        academic = new Academic();
                        academic.setName(items[i]);
                        academic.setId(Integer.parseInt(values[i]));
                        selection.add(academic);
                    }
                }
                return selection;
            }


        }
        return null;
    }

    /**
     * Builds CommunicationMultiSelectionBean rows whatever the caller name. Unlike
     * getSelectedStrings, it returns an empty list rather than null when nothing matches.
     */
    public List<CommunicationMultiSelectionBean> getSelectedCommunicationBeans() {
        List<String> selection = new LinkedList<String>();
        List<CommunicationMultiSelectionBean> selectionBeanList = new LinkedList<>();
        CommunicationMultiSelectionBean bean;
        for (int i = 0; i < items.length; ++i) {
            if (this.selection[i]) {
                bean = new CommunicationMultiSelectionBean();
                selection.add(items[i]);
                bean.setName(items[i]);
                bean.setId(values[i]);
                selectionBeanList.add(bean);
            }
        }
        return selectionBeanList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        // Runs for each tick in the multi-choice list. It updates the working array and the shown
        // text at once but commits nothing until Submit. A null array or an index past its end
        // throws.
        if (selection != null && which < selection.length) {
            selection[which] = isChecked;
            adapter.clear();
            adapter.add(joinSelectedItems());
        } else {
            throw new IllegalArgumentException("Argument 'which' is out of bounds.");
        }
    }

    @Override
    public boolean performClick() {
        // Returns true whether or not a dialog opens, so a disabled spinner consumes the tap
        // without showing the default dropdown.
        if (enabled) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle( "Please select!!!" );
            if (!singleChoice) {
                // Passing `selection` makes the dialog open with the current checks, and the
                // dialog writes later ticks back into the same array.
                builder.setMultiChoiceItems(items, selection, this);
            } else {
                // No row starts highlighted (-1). A tap clears all checks and checks only that
                // row, which stays uncommitted until Submit.
                builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        clearSelection();
                        selection[i] = true;
                        adapter.clear();
                        adapter.add(joinSelectedItems());
                    }
                });
            }
            // Captured before the dialog shows, so Cancel restores the text as it was when the
            // dialog opened.
            savedText = getSelectedItemsAsString();
            builder.setPositiveButton("Submit",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Commits the working checks first, so the reports below and any later
                            // Cancel see the new selection.
                            System.arraycopy(selection, 0, savedSelection, 0, selection.length);
                            listener.onItemsSelected(getSelectedIndices(),tag);
                            listener.onStringsSelected(getSelectedStrings(), tag,"Submit");

                        }
                    });
            builder.setNegativeButton( "Cancel",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Restores the shown text and the checks from the last commit, then
                            // reports the restored beans with action "Cancel".
                            adapter.clear();
                            adapter.add(savedText);
                            System.arraycopy(savedSelection, 0, selection, 0, savedSelection.length);
                            listener.onStringsSelected(getSelectedStrings(), tag,"Cancel");
                        }
                    });
            if (!singleChoice) {
                // Select All marks every item in the array and also in the dialog's list view, so
                // the checkmarks match the array. It closes the dialog, so like Submit it commits
                // into `savedSelection`, and it reports action "All".
                builder.setNeutralButton(selectAllLabel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (selection != null) {
                                    for (int i = 0, sz = items.length; i < sz; i++) {

                                        selection[i] = true;
                                        ((AlertDialog) dialog).getListView().setItemChecked(i, true);

                                    }
                                    adapter.clear();
                                    adapter.add(joinSelectedItems());
                                    System.arraycopy(selection, 0, savedSelection, 0, selection.length);
                                    listener.onItemsSelected(getSelectedIndices(), tag);
                                    listener.onStringsSelected(getSelectedStrings(), tag, "All");
                                } else {
                                    throw new IllegalArgumentException("mSelection is null");
                                }
                            }
                        });
            }

            // Back press or an outside tap closes the dialog with no button callback, so the
            // ticked state stays in `selection` and the shown text without being committed or
            // reported.
            builder.show();
        }
        return true;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // The spinner shows only the adapter built in the constructor.
        throw new RuntimeException("setAdapter is not supported by MultiSelectSpinner.");
    }

    @Override
    public void setSelection(int index) {
        // Both arrays are cleared before the bounds check. A valid index then becomes the only
        // check, and an invalid one throws after the clearing, with the old text still shown.
        for (int i = 0; i < selection.length; i++) {
            this.selection[i] = false;
            this.savedSelection[i] = false;
        }

        if (index >= 0 && index < selection.length) {
            this.selection[index] = true;
            this.savedSelection[index] = true;

            adapter.clear();
            adapter.add(joinSelectedItems());
        } else {
            throw new IllegalArgumentException("Index " + index + " is out of bounds.");
        }
    }

    public void setSelection(List<String> selection) {
        // Labels are matched by exact equals. A label that appears twice checks both rows, unknown
        // labels are skipped, and an empty list leaves nothing checked. Both arrays are set, so
        // the result counts as committed.
        for (int i = 0; i < this.selection.length; i++) {
            this.selection[i] = false;
            this.savedSelection[i] = false;
        }

        for (String text : selection) {
            for (int j = 0; j < items.length; j++) {
                if (items[j].equals(text)) {
                    this.selection[j] = true;
                    this.savedSelection[j] = true;
                }
            }
        }

        adapter.clear();
        adapter.add(joinSelectedItems());
    }

    public void setSelection(int[] selectedIndices) {
        for (int i = 0; i < selection.length; i++) {
            this.selection[i] = false;
            this.savedSelection[i] = false;
        }

        // Indices are applied in order. The first out-of-range index throws and keeps the earlier
        // ones checked, but the shown text is not refreshed.
        for (int index : selectedIndices) {
            if (index >= 0 && index < selection.length) {
                this.selection[index] = true;
                this.savedSelection[index] = true;

            } else {
                throw new IllegalArgumentException("Index " + index + " is out of bounds.");
            }
        }

        adapter.clear();
        adapter.add(joinSelectedItems());
    }

    /**
     * Matches against `values` rather than labels, with the same rules as the label version, and
     * tells the listener (when set) the new selection with action "".
     */
    public void setSelectionIds(List<String> selectedIDs) {
        for (int i = 0; i < selection.length; i++) {
            this.selection[i] = false;
            this.savedSelection[i] = false;
        }

        for (String id : selectedIDs) {
            for (int j = 0; j < items.length; ++j) {
                if (values[j].equals(id)) {
                    this.selection[j] = true;
                    this.savedSelection[j] = true;
                }
            }
        }
        adapter.clear();
        adapter.add(joinSelectedItems());
        // Among the selection setters, only this one notifies the listener.
        if (listener != null) listener.onStringsSelected(getSelectedStrings(), tag, "");
    }

    /**
     * Implemented by the host screen. onItemsSelected fires only on Submit and Select All.
     * onStringsSelected also fires on Cancel, on first-time setup and from setSelectionIds, and
     * its action string names what triggered it.
     */
    public interface OnMultipleItemsSelectedListener {
        void onItemsSelected(List<Integer> chosenIndices,String tag);
        void onStringsSelected(List<?> chosenItems,String tag,String action);
    }
}
