/*
 * Asks for the submissions to one homework and fills a list whose adapter was attached while the
 * list was still empty. On a reply it appends the students and notifies the adapter, then shows
 * the no-data view if nothing came. Taps on a row reach onItemClick.
 */
package com.belbevo.sksps.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belbevo.sksps.R;
import com.belbevo.sksps.adapters.StudentHomeworkListAdapter;
import com.belbevo.sksps.domains.StudentHomeworkCorrectionDetails;
import com.belbevo.sksps.services.HomeworkService;
import com.belbevo.sksps.utils.Listeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The students who answered a homework (extra "homeworkId"). */
public class HomeworkStudentList extends BaseActivity implements Listeners.ItemClickListener {
    /**
     * The adapter holds this list, so the reply fills it in place rather than replacing it.
     */
    private final List<StudentHomeworkCorrectionDetails> students = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_list);
        setToolbarTitle(getString(R.string.submitted_students));
        RecyclerView list = findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is attached before the data arrive, with the empty list, and
        // notifyDataSetChanged shows the rows later.
        list.setAdapter(new StudentHomeworkListAdapter(this, students, this));
        HashMap<String, String> params = new HashMap<>();
        // The extra "homeworkId" is sent under the key "homeworkid"; a missing extra is put in as
        // null.
        params.put("homeworkid", getIntent().getStringExtra("homeworkId"));
        showProgressDialog(this);
        HomeworkService.getApiService().getSubmissions(params).enqueue(new Callback<StudentHomeworkCorrectionDetails.SubmissionList>() {
            @Override
            public void onResponse(Call<StudentHomeworkCorrectionDetails.SubmissionList> call, Response<StudentHomeworkCorrectionDetails.SubmissionList> response) {
                hideProgressDialog();
                // A reply with no body, or no students list, adds nothing, so the no-data view
                // shows.
                if (response.body() != null && response.body().getStudents() != null) {
                    students.addAll(response.body().getStudents());
                }
                // This is the adapter set above, so the notify reaches the same list.
                list.getAdapter().notifyDataSetChanged();
                findViewById(R.id.tv_noData).setVisibility(students.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<StudentHomeworkCorrectionDetails.SubmissionList> call, Throwable t) {
                handleApiFailure(t, HomeworkStudentList.this);
            }
        });
    }

    @Override
    public void onItemClick(Object student, Object action) {
    }
}
