/*
 * Loads the lists the achievement form picks from, and sends the save, reporting everything
 * through one CommonListener. Local lookups go through DatabaseOperations.runTask and come back to
 * onResult, which sorts each list by the type of its first element and keeps a copy. Student lists
 * and the save go to the server through Retrofit and answer through the same listener. attachView
 * must be called before any fetch. The default-id getters may be called only after the matching
 * list has arrived, because they index into it.
 */
package com.belbevo.sksps.presenter;

import android.content.Context;

import com.belbevo.sksps.R;
import com.belbevo.sksps.database.DatabaseOperations;
import com.belbevo.sksps.domains.StudentDataResponse;
import com.belbevo.sksps.domains.tables.Academic;
import com.belbevo.sksps.domains.tables.DefaultModel;
import com.belbevo.sksps.domains.tables.GroupData;
import com.belbevo.sksps.services.AchievementService;
import com.belbevo.sksps.services.OtherService;
import com.belbevo.sksps.utils.Listeners;
import com.belbevo.sksps.utils.PreferenceService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The achievement form's data: the classes, academic years, groups and activity lists kept from
 * the login, the students of the chosen classes from the server, and the save. Results go to the
 * attached view's onSuccess(list or null, title) / onError(message).
 */
public class AchievementPresenter implements DatabaseOperations.LocalDatabase {
    /**
     * Set by attachView; every callback calls it without a null check.
     */
    private Listeners.CommonListener view;
    /**
     * These lists start empty and are replaced, never appended to, by onResult.
     */
    private List<Academic> academicYears = new ArrayList<>();
    private List<GroupData> groups = new ArrayList<>();
    private List<DefaultModel> activityGroups = new ArrayList<>();
    private List<DefaultModel> activities = new ArrayList<>();
    private List<DefaultModel> levels = new ArrayList<>();

    /**
     * The context is not kept, and none of the fetch methods uses the one it is given.
     */
    public AchievementPresenter(Context context) {
    }

    public void attachView(Listeners.CommonListener view) {
        this.view = view;
    }

    public void fetchClassSections(Context context, String tag) {
        // The result comes back through onResult and is passed to the view; it is kept only if its
        // elements are Academic, GroupData or DefaultModel.
        DatabaseOperations.runTask(this, R.string.getClassesSections, tag);
    }

    /** The academic years and the student groups. */
    public void fetchMasterData(Context context, String filter) {
        // Two separate queries, so the view's onSuccess is called once for each list that is not
        // empty.
        DatabaseOperations.runTask(this, R.string.getAcademicYear, filter);
        DatabaseOperations.runTask(this, R.string.getGroupData, filter);
    }

    public void fetchDefaultArrays(Context context, String[] types) {
        for (String type : types) {
            // One query per type. Each type's list arrives in its own onResult call, where the
            // type field of its first row tells which list it is.
            DatabaseOperations.runTask(this, R.string.getDefaultModelData, type);
        }
    }

    /** The activities of one activity group. */
    public void fetchActivities(Context context, String type, String groupId) {
        // The type and the group id go as the extra argument, with an empty tag. The rows are kept
        // as activities only if their type is ACTIVITY_ARRAY.
        DatabaseOperations.runTask(this, R.string.getDefaultModelData, "", new String[]{type, groupId});
    }

    public void fetchStudents(Context context, String classIds, String sessionId, String groupId) {
        OtherService.getApi().getStudentList(classIds, sessionId, groupId).enqueue(new Callback<StudentDataResponse>() {
            @Override
            public void onResponse(Call<StudentDataResponse> call, Response<StudentDataResponse> response) {
                // A response with no body or no data, such as one with an error status, is
                // dropped: neither onSuccess nor onError is called.
                if (response.body() != null && response.body().getData() != null) {
                    // A non-null list with a null title, like the local lists, so the view can
                    // tell it apart from the save's reply.
                    view.onSuccess(response.body().getData(), null);
                }
            }

            @Override
            public void onFailure(Call<StudentDataResponse> call, Throwable t) {
                // Network or conversion failures; the throwable's message may be null.
                view.onError(t.getMessage());
            }
        });
    }

    /** The student filter the student list is asked with (none). */
    public String getSessionId() {
        return "";
    }

    @Override
    public void onResult(List<?> data, Object tag) {
        // Empty results are not passed on, so the view keeps whatever it showed before.
        if (data == null || data.isEmpty()) {
            return;
        }
        // The kind of the whole list is judged from its first element only; the unchecked casts
        // assume every element matches it.
        Object first = data.get(0);
        if (first instanceof Academic) {
            // Copied, so later changes to the list handed in don't reach the presenter.
            academicYears = new ArrayList<>((List<Academic>) data);
        } else if (first instanceof GroupData) {
            groups = new ArrayList<>((List<GroupData>) data);
        } else if (first instanceof DefaultModel) {
            // DefaultModel lists are told apart by the type of their first row, compared ignoring
            // case. A list of any other type is still passed to the view but not kept.
            String type = ((DefaultModel) first).getType();
            if ("ACTIVITY_GROUP_ARRAY".equalsIgnoreCase(type)) {
                activityGroups = new ArrayList<>((List<DefaultModel>) data);
            } else if ("ACTIVITY_ARRAY".equalsIgnoreCase(type)) {
                activities = new ArrayList<>((List<DefaultModel>) data);
            } else if ("ACTIVITY_LEVEL_ARRAY".equalsIgnoreCase(type)) {
                levels = new ArrayList<>((List<DefaultModel>) data);
            }
        }
        // Every non-empty list reaches the view, kept or not, with a null title.
        view.onSuccess(data, null);
    }

    /** What each entry is shown as. */
    public List<String> getLabels(List<?> items) {
        List<String> labels = new ArrayList<>();
        for (Object item : items) {
            // Anything that is neither Academic nor GroupData is cast to DefaultModel, so an
            // element of another class throws ClassCastException.
            labels.add(item instanceof Academic ? ((Academic) item).getName()
                    : item instanceof GroupData ? ((GroupData) item).getName() : ((DefaultModel) item).getName());
        }
        return labels;
    }

    /** The current academic year's place in the list (the first when none is current). */
    public int getDefaultAcademicYearPosition() {
        String current = PreferenceService.getInstance().getString("currentacademicyearid");
        for (int i = 0; i < academicYears.size(); i++) {
            // Ids are compared as text: an id of 12 matches a stored "12". A stored value that
            // matches no id falls through to position 0.
            if (String.valueOf(academicYears.get(i).getId()).equals(current)) {
                return i;
            }
        }
        return 0;
    }

    public int getDefaultAcademicYearId() {
        // Throws IndexOutOfBoundsException while academicYears is still empty, since position 0
        // does not exist.
        return academicYears.get(getDefaultAcademicYearPosition()).getId();
    }

    public int getDefaultGroupPosition() {
        return 0;
    }

    public int getDefaultGroupId() {
        // Always the first group. Like the three getters below it, this throws on an empty list,
        // so call it only after that list has arrived.
        return groups.get(0).getId();
    }

    public int getDefaultActivityGroupPosition() {
        return 0;
    }

    public int getDefaultActivityGroupId() {
        return activityGroups.get(0).getId();
    }

    public int getDefaultActivityPosition() {
        return 0;
    }

    public int getDefaultActivityId() {
        return activities.get(0).getId();
    }

    public int getDefaultLevelPosition() {
        return 0;
    }

    public int getDefaultLevelId() {
        return levels.get(0).getId();
    }

    /** Saves the achievement of the students; the server's message comes back as the title. */
    public void createAchievement(Context context, String fileName, String extension, boolean isBase64, String remark, String rank,
                                  String academicYearId, String levelId, String activityGroupId, String classIds, String activityId,
                                  String studentIds, String employeeId, String date, String uploadedPath) {
        // Every argument passed on here goes as a form text field; uploadedPath is sent as the
        // attachment field.
        AchievementService.getApi().createAchievement(fileName, extension, remark, rank, academicYearId, levelId, activityGroupId,
                classIds, activityId, studentIds, employeeId, date, uploadedPath).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    // The scalars client hands back the raw body text, which is parsed here as
                    // JSON. Its "msg" goes to the view as the title, with a null list.
                    view.onSuccess(null, new JSONObject(response.body()).getString("msg"));
                } catch (Exception e) {
                    // A null body from an error status, text that is not JSON, and a missing "msg"
                    // all end here, reported with a null message.
                    view.onError(null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // The view gets the throwable's message, which may be null.
                view.onError(t.getMessage());
            }
        });
    }
}
