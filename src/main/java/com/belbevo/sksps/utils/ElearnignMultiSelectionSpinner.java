/*
 * Shows a spinner whose one summary row lists, comma-separated, the labels of the checked entries,
 * and opens an AlertDialog with a checkbox or radio list when tapped while enabled. Labels and ids
 * live in parallel arrays, with a live check array edited by the dialog and a saved copy that
 * Cancel copies back. Submit, Select All and every setSelection variant write that saved copy.
 * setItems must run before any selection call, because it creates both check arrays. A listener
 * must be set before a dialog button is pressed, because the buttons call it directly.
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

import java.util.LinkedList;
import java.util.List;

public class ElearnignMultiSelectionSpinner extends AppCompatSpinner implements DialogInterface.OnMultiChoiceClickListener {

    /**
     * Labels shown in the dialog and the summary; values holds the id for the label at the same
     * index, so getSelectedStrings and setSelectionIds read values up to items.length.
     */
    String[] items = null;
    String[] values = null;
    /**
     * selected is the live check state, one flag per label; savedSelected is the last committed
     * state that Cancel restores. Both are sized by setItems.
     */
    boolean[] selected = null;
    boolean[] savedSelected = null ;

    /**
     * singleChoice switches the dialog to a radio list with no Select All button; enabled set to
     * false makes a tap open nothing.
     */
    boolean singleChoice = false;
    boolean enabled = false ;
    /**
     * Summary text captured when the dialog opens and put back into the summary row on Cancel.
     */
    String selectedText ;
    /**
     * Holds exactly one entry, the summary text; every change clears it and then adds the new
     * text.
     */
    ArrayAdapter<String> adapter;
    /**
     * Compared case-insensitively with screen class simple names in getSelectedStrings to pick the
     * bean type.
     */
    private String callerName;


    /**
     * Submit and Select All call both methods, indices first; Cancel, and setListener with
     * isFirstTime, call only the action method. The action is "Submit", "Cancel", "All" or "".
     */
    public interface OnMultipleItemsSelectedListener1 {
        void onMultipleItemsSelected(List<Integer> items, String tag);
        void onMultipleItemsSelectedAction(List<?> items,String tag, String action);
    }

    private OnMultipleItemsSelectedListener1 listener;
    String tag ;

    protected ElearnignMultiSelectionSpinner() {
        super(null, null);
    }

    /**
     * Summary is drawn in light gray when built in code and in text gray when inflated with
     * attributes; super.setAdapter bypasses the override below, which always throws.
     */
    public ElearnignMultiSelectionSpinner(Context context) {
        super(context);
        adapter = summaryAdapter(context, R.color.light_gray);
        super.setAdapter(adapter);
    }

    public ElearnignMultiSelectionSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = summaryAdapter(context, R.color.text_gray);
        super.setAdapter(adapter);
    }

    /**
     * Summary-row adapter that draws each entry in the AppUtil typeface and the given colour. The
     * context must be an Activity.
     */
    private static ArrayAdapter<String> summaryAdapter(Context context, int colorId) {
        return new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTypeface(AppUtil.getTypeface((Activity) context));
                textView.setTextColor(ResourcesCompat.getColor(context.getResources(), colorId, null));
                return textView;
            }
        };
    }

    /**
     * The entries (labels and their ids) and the screen that asks, which decides the bean type of
     * getSelectedStrings. While enabled is false a tap opens nothing. Nothing is selected.
     */
    public void setItems(String[] items, String[] values, boolean enabled, String caller) {
        this.items = items;
        this.values = values;
        this.enabled = enabled;
        this.callerName = caller;
        int count = items != null ? items.length : 0;
        selected = new boolean[count];
        savedSelected = new boolean[count];
        adapter.clear();
        // The single blank entry gives the spinner a row to draw before anything is checked.
        adapter.add("");
    }

    /**
     * With isFirstTime, the listener is told the current selection at once, with action "".
     */
    public void setListener(OnMultipleItemsSelectedListener1 listener, boolean isFirstTime, String tag) {
        this.listener = listener;
        this.tag = tag;
        if (isFirstTime) {
            // Right after setItems nothing is checked, so the list is empty; for an unrecognised
            // caller it is null.
            listener.onMultipleItemsSelectedAction(getSelectedStrings(), tag, "");
        }
    }

    /** Several entries (true) or only one (false) can be checked. */
    public void setMultiSelect(boolean multiSelect) {
        // The flag is stored inverted, so true here means the dialog shows checkboxes and a Select
        // All button.
        singleChoice = !multiSelect;
    }

    /**
     * Clears the selected items
     */
    private void clearSelection() {
        // Called only by the radio-list handler; savedSelected is left as it is.
        for (int i = 0; i < selected.length; i++) {
            selected[i] = false;
        }
    }

    /**
     * Builds the string that will be displayed as the selection text.
     */
    private String buildSelectedText() {
        StringBuilder sb = new StringBuilder();
        boolean foundOne = false;

        // Example: items {"Math", "Art", "Music"} with indices 0 and 2 checked gives "Math,
        // Music"; nothing checked gives "".
        for (int i = 0; i < items.length; ++i) {
            if (selected[i]) {
                if (foundOne) {
                    sb.append(", ");
                }
                foundOne = true;

                sb.append(items[i]);
            }
        }

        return sb.toString();
    }

    /**
     * Returns list of indexes which have been selected.
     */
    public List<Integer> getSelectedIndices() {
        // Walks items.length, so with selected {false, true, true} the result is [1, 2].
        List<Integer> selection = new LinkedList<Integer>();

        for (int i = 0; i < items.length; ++i) {
            if (selected[i]) {
                selection.add(i);
            }
        }

        return selection;
    }

    /**
     * Returns a string with names of selected values.
     */
    public String getSelectedItemsAsString() {
        // Produces the same text as buildSelectedText; performClick stores it as the text that
        // Cancel restores.
        StringBuilder sb = new StringBuilder();
        boolean foundOne = false;

        for (int i = 0; i < items.length; ++i) {
            if (selected[i]) {
                if (foundOne) {
                    sb.append(", ");
                }
                foundOne = true;

                sb.append(items[i]);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the selected entries as beans of the type used by the calling screen,
     * or null if the caller is not known.
     */
    public List<?> getSelectedStrings() {

        // Each branch builds one bean per checked index from the label and the id at that index,
        // in index order. Branches that store the id as an int call Integer.parseInt, so a
        // non-numeric value there throws NumberFormatException.
        if (callerName != null && callerName.equalsIgnoreCase(HomeworkCreateNewFragment.class.getSimpleName())) {
            List<ClassesData> selection = new LinkedList<ClassesData>();

            for (int i = 0; i < items.length; ++i) {
                if (selected[i]) {
                    ClassesData classesData = new ClassesData();
                    classesData.setClassName(items[i]);
                    classesData.setClassId(Integer.parseInt(values[i]));
                    selection.add(classesData);
                }
            }
            return selection;
        }else
        if (callerName != null && callerName.equalsIgnoreCase(EConnectCreateNewFragment.class.getSimpleName())) {
            List<ClassesData> selection = new LinkedList<ClassesData>();

            for (int i = 0; i < items.length; ++i) {
                if (selected[i]) {
                    ClassesData classesData = new ClassesData();
                    classesData.setClassName(items[i]);
                    classesData.setClassId(Integer.parseInt(values[i]));
                    selection.add(classesData);
                }
            }
            return selection;
        }else
        if (callerName!=null && callerName.equalsIgnoreCase(UploadImageGalleryActivity.class.getSimpleName())) {
            List<CommunicationMultiSelectionBean> selection = new LinkedList<CommunicationMultiSelectionBean>();

            for (int i = 0; i < items.length; ++i) {
                if (selected[i]) {
                    CommunicationMultiSelectionBean communicationMultiSelectionBean = new CommunicationMultiSelectionBean();
                    communicationMultiSelectionBean.setName(items[i]);
                    communicationMultiSelectionBean.setId(values[i]);
                    selection.add(communicationMultiSelectionBean);
                }
            }
            return selection;
        }else
        if (callerName!=null && callerName.equalsIgnoreCase(CommunicationComposeActivityNew.class.getSimpleName())) {
            List<StudentDataResponse.StudentData> selection = new LinkedList<>();

            for (int i = 0; i < items.length; ++i) {
                if (selected[i]) {
                    StudentDataResponse.StudentData studentData = new StudentDataResponse.StudentData();
                    studentData.setName(items[i]);
                    studentData.setId(values[i]);
                    selection.add(studentData);
                }
            }
            return selection;
        }else if (callerName!=null && callerName.equalsIgnoreCase(VehicleLocationAdminActivity.class.getSimpleName())) {
            List<CommonMultiSpinnerBean> selection = new LinkedList<>();

            for (int i = 0; i < items.length; ++i) {
                if (selected[i]) {
                    CommonMultiSpinnerBean commonMultiSpinnerBean = new CommonMultiSpinnerBean();
                    commonMultiSpinnerBean.setName(items[i]);
                    commonMultiSpinnerBean.setId(values[i]);
                    selection.add(commonMultiSpinnerBean);
                }
            }
            return selection;
        }else if (callerName!=null && callerName.equalsIgnoreCase(SavedSmsFragment.class.getSimpleName())) {
            List<CommonMultiSpinnerBean> selection = new LinkedList<>();

            for (int i = 0; i < items.length; ++i) {
                if (selected[i]) {
                    CommonMultiSpinnerBean commonMultiSpinnerBean = new CommonMultiSpinnerBean();
                    commonMultiSpinnerBean.setName(items[i]);
                    commonMultiSpinnerBean.setId(values[i]);
                    selection.add(commonMultiSpinnerBean);
                }
            }
            return selection;
        }else if (callerName!=null && callerName.equalsIgnoreCase(NewSmsFragment.class.getSimpleName())) {
            List<CommonMultiSpinnerBean> selection = new LinkedList<>();

            for (int i = 0; i < items.length; ++i) {
                if (selected[i]) {
                    CommonMultiSpinnerBean commonMultiSpinnerBean = new CommonMultiSpinnerBean();
                    commonMultiSpinnerBean.setName(items[i]);
                    commonMultiSpinnerBean.setId(values[i]);
                    selection.add(commonMultiSpinnerBean);
                }
            }
            return selection;
        }else if (callerName!=null && callerName.equalsIgnoreCase(RemarkCreateFragment.class.getSimpleName())) {
            // For this caller the value goes into the code field, not the id.
            List<StudentDataResponse.StudentData> selection = new LinkedList<>();

            for (int i = 0; i < items.length; ++i) {
                if (selected[i]) {
                    StudentDataResponse.StudentData studentData = new StudentDataResponse.StudentData();
                    studentData.setName(items[i]);
                    studentData.setCode(values[i]);
                    selection.add(studentData);
                }
            }
            return selection;
        }else if (callerName!=null && callerName.equalsIgnoreCase(HostelManagementActivity.class.getSimpleName())) {
            List<HostelManagementBean.HostelManagementData> selection = new LinkedList<>();

            for (int i = 0; i < items.length; ++i) {
                if (selected[i]) {
                    HostelManagementBean.HostelManagementData hostelData = new HostelManagementBean.HostelManagementData();
                    hostelData.setName(items[i]);
                    hostelData.setId(values[i]);
                    selection.add(hostelData);
                }
            }
            return selection;
        }else
        if (callerName!=null && callerName.equalsIgnoreCase(StaffAttendanceFilterFragment.class.getSimpleName())) {
            List<ClassesData> selection = new LinkedList<>();

            for (int i = 0; i < items.length; ++i) {
                // Index 0 is skipped here, so the first entry is never returned for this caller
                // even when checked.
                if (i!=0 && selected[i]) {
                    ClassesData classesData = new ClassesData();
                    classesData.setClassName(items[i]);
                    classesData.setClassId(Integer.parseInt(values[i]));
                    selection.add(classesData);
                }
            }
            return selection;
        }else if (callerName!=null && callerName.equalsIgnoreCase(ELearningTeacherChaptersActivity.class.getSimpleName())) {
            List<Academic> selection = new LinkedList<>();


            for (int i = 0; i < items.length; ++i) {
                if (selected[i]) {
                    Academic academic = new Academic();
                    academic.setName(items[i]);
                    academic.setId(Integer.parseInt(values[i]));
                    selection.add(academic);
                }
            }
            return selection;
        }

        // Reached for a null caller or for a name that matches no branch.
        return null;
    }

    /**
     * Builds CommunicationMultiSelectionBean objects whatever the caller, with the label as name
     * and the value as id.
     */
    public List<CommunicationMultiSelectionBean> getSelectedCommunicationBeans() {
        List<String> selection = new LinkedList<String>();
        List<CommunicationMultiSelectionBean> selectionBeanList = new LinkedList<CommunicationMultiSelectionBean>();

        for (int i = 0; i < items.length; ++i) {
            if (selected[i]) {
                CommunicationMultiSelectionBean communicationMultiSelectionBean = new CommunicationMultiSelectionBean();
                selection.add(items[i]);
                communicationMultiSelectionBean.setName(items[i]);
                communicationMultiSelectionBean.setId(values[i]);
                selectionBeanList.add(communicationMultiSelectionBean);
            }
        }
        return selectionBeanList;
    }


    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked)   {
        // Called by the checkbox list on each toggle, so the summary row follows every check at
        // once, before Submit.
        if (selected != null && which < selected.length) {
            selected[which] = isChecked;

            adapter.clear();
            adapter.add(buildSelectedText());
        } else {
            throw new IllegalArgumentException(
                    "Argument 'which' is out of bounds.");
        }
    }

    @Override
    public boolean performClick() {
        // A disabled spinner still returns true, so the click is consumed without opening a
        // dialog.
        if(enabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("Please select!!!");
            if (!singleChoice) {
                builder.setMultiChoiceItems(items, selected, this);
            } else {

                // Choosing a radio entry clears all checks first, so at most one index stays set
                // in selected.
                builder.setSingleChoiceItems(items, 1,
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int selectedIndex) {
                                clearSelection();
                                selected[selectedIndex] = true;
                                adapter.clear();
                                adapter.add(buildSelectedText());
                            }
                        }
                );
            }

            // Taken before the dialog shows, so it reflects the state before any edits made in
            // this dialog.
            selectedText = getSelectedItemsAsString();

            builder.setPositiveButton("Submit",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Committing the live state makes it what the next Cancel reverts to.
                            System.arraycopy(selected, 0, savedSelected, 0, selected.length);
                            listener.onMultipleItemsSelected(getSelectedIndices(), tag);
                            listener.onMultipleItemsSelectedAction(getSelectedStrings(), tag, "Submit");
                        }
                    });


            builder.setNegativeButton("Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Restores both the summary and the live checks from the last
                            // committed state, discarding this dialog's edits, then reports that
                            // restored selection.
                            adapter.clear();
                            adapter.add(selectedText);
                            System.arraycopy(savedSelected, 0, selected, 0, savedSelected.length);
                            listener.onMultipleItemsSelectedAction(getSelectedStrings(), tag, "Cancel");
                        }
                    });
            if (!singleChoice) {
                builder.setNeutralButton("Select All",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (selected == null)
                                    throw new IllegalArgumentException("mSelection is null");

                                // The loop bound is items.length; selected was sized from the same
                                // array in setItems.
                                for (int i = 0; i < ElearnignMultiSelectionSpinner.this.items.length; i++) {
                                    selected[i] = true;
                                    // also update the AlertDialog state
                                    ((AlertDialog) dialog).getListView().setItemChecked(i, true);
                                }
                                adapter.clear();
                                adapter.add(buildSelectedText());
                                // The dialog closes, so like Submit this is what a later Cancel
                                // reverts to.
                                System.arraycopy(selected, 0, savedSelected, 0, selected.length);
                                listener.onMultipleItemsSelected(getSelectedIndices(), tag);
                                listener.onMultipleItemsSelectedAction(getSelectedStrings(), tag, "All");
                            }
                        });
            }

            builder.show();
        }
        return true;
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // The summary row depends on the adapter made in the constructor, so replacing it is
        // refused.
        throw new RuntimeException(
                "setAdapter is not supported by MultiSelectSpinner.");
    }

    @Override
    public void setSelection(int index) {
        // Both arrays are cleared before the range check, so index 5 with three entries leaves
        // nothing selected, throws, and does not refresh the summary row.
        for (int i = 0; i < selected.length; i++) {
            selected[i] = false;
            savedSelected[i] = false ;
        }
        if (index >= 0 && index < selected.length) {
            selected[index] = true;
            savedSelected[index] = true ;
        } else {
            throw new IllegalArgumentException("Index " + index
                    + " is out of bounds.");
        }

        adapter.clear();
        adapter.add(buildSelectedText());
    }

    /**
     * Matches by label with equals: an unknown label is ignored and a label appearing twice checks
     * both entries. The saved state is written too, so Cancel reverts to this selection.
     */
    public void setSelection(List<String> selection) {
        for (int i = 0; i < selected.length; i++) {
            selected[i] = false;
            savedSelected[i] = false;
        }
        for (String sel : selection) {
            for (int j = 0; j < items.length; ++j) {
                if (items[j].equals(sel)) {
                    selected[j] = true;
                    savedSelected[j] = true ;
                }
            }
        }

        adapter.clear();
        adapter.add(buildSelectedText());
    }

    public void setSelection(int[] selectedIndices) {
        for (int i = 0; i < selected.length; i++) {
            selected[i] = false;
            savedSelected[i] = false;
        }
        // Indices before a bad one are already set when the exception is thrown; for example {0,
        // 7} with three entries leaves index 0 checked and the summary row not refreshed.
        for (int index : selectedIndices) {
            if (index >= 0 && index < selected.length) {
                selected[index] = true;
                savedSelected[index] = true;
            } else {
                throw new IllegalArgumentException("Index " + index
                        + " is out of bounds.");
            }
        }

        adapter.clear();
        adapter.add(buildSelectedText());
    }

    /**
     * Works like the label version but matches against values; for example ids ["12"] check every
     * entry whose value is "12".
     */
    public void setSelectionIds(List<String> selectionIds) {
        for (int i = 0; i < selected.length; i++) {
            selected[i] = false;
            savedSelected[i] = false;
        }
        for (String sel : selectionIds) {
            for (int j = 0; j < items.length; ++j) {
                if (values[j].equals(sel)) {
                    selected[j] = true;
                    savedSelected[j] = true;
                }
            }
        }

        adapter.clear();
        adapter.add(buildSelectedText());
    }

}
