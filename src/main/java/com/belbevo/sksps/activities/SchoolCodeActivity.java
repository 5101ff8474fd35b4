/*
 * Looks up the school code the user enters on the central server, which answers with the school's
 * branches as a MultipleDomain. A count of zero is an unknown code. A count of one goes straight
 * to openSchool, and a higher count opens SelectDomainActivity. openSchool fetches the chosen
 * branch's images from that branch's own server, stores the branch as the selected school, points
 * ServerData at its address and opens the login screen.
 */
package com.belbevo.sksps.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.belbevo.sksps.R;
import com.belbevo.sksps.database.DatabaseOperations;
import com.belbevo.sksps.domains.MultipleDomain;
import com.belbevo.sksps.domains.SchoolImages;
import com.belbevo.sksps.domains.tables.Domain;
import com.belbevo.sksps.services.GlobalService;
import com.belbevo.sksps.services.SchoolService;
import com.belbevo.sksps.utils.PreferenceService;
import com.belbevo.sksps.utils.ServerData;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user enters the school code; the central server answers with the school's branches. One
 * branch opens its login screen, several go to SelectDomainActivity, none is an unknown code.
 */
public class SchoolCodeActivity extends BaseActivity {
    private EditText etSchoolCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_code);
        etSchoolCode = findViewById(R.id.etSchoolCode);
        Button btnProceed = findViewById(R.id.btnProceed);
        // The code is trimmed before it is checked, so a code of only spaces counts as empty.
        btnProceed.setOnClickListener(v -> searchSchool(etSchoolCode.getText().toString().trim()));
    }

    private void searchSchool(String schoolCode) {
        // Checks run in order: empty code, then network. A request is made only when both pass.
        if (TextUtils.isEmpty(schoolCode)) {
            showMessage(getString(R.string.enter_school_code));
        } else if (!isNetworkAvailable()) {
            showMessage(getString(R.string.noInternet));
        } else {
            showProgressDialog(this);
            // The server receives the code in lower case, while the preferences below keep it as
            // typed.
            GlobalService.getApi().searchDomains(schoolCode.toLowerCase(), null, "1", "1").enqueue(new Callback<MultipleDomain>() {
                @Override
                public void onFailure(Call<MultipleDomain> call, Throwable t) {
                    handleFailure(t, SchoolCodeActivity.this);
                    showMessage(getString(R.string.an_error_occurred));
                }

                @Override
                public void onResponse(Call<MultipleDomain> call, Response<MultipleDomain> response) {
                    hideProgressDialog();
                    MultipleDomain multipleDomain = response.body();
                    // A missing body and a zero count get different messages.
                    if (multipleDomain == null) {
                        showMessage(getString(R.string.resultNull));
                    } else if (multipleDomain.getCount() == 0) {
                        showMessage(getString(R.string.noData));
                    } else {
                        // The full branch list and the code are stored before either path, so
                        // whichever screen opens next can read them.
                        PreferenceService.getInstance().putString("CompleteDomainList", new Gson().toJson(multipleDomain));
                        PreferenceService.getInstance().putString("EnteredSchoolCode", schoolCode);
                        PreferenceService.getInstance().putString("SchoolCodeOrGroupId", schoolCode);
                        // Exactly one branch skips the choice screen.
                        if (multipleDomain.getCount() == 1) {
                            openSchool(SchoolCodeActivity.this, multipleDomain.getDomains().get(0));
                        } else {
                            // This screen finishes, so Back from the branch choice does not return
                            // here.
                            startActivity(new Intent(SchoolCodeActivity.this, SelectDomainActivity.class));
                            finish();
                        }
                    }
                }
            });
        }
    }

    /**
     * Fetches the chosen branch's images, then stores the branch as the selected school (preferences,
     * the Domain row and the server address) and opens its login screen.
     */
    static void openSchool(BaseActivity activity, Domain domain) {
        activity.showProgressDialog(activity);
        // Uses the branch's own base URL, not the central server, so this works before ServerData
        // is switched to that branch.
        SchoolService.getApi(domain.getBaseUrl()).getSchoolImages(activity.getString(R.string.android)).enqueue(new Callback<SchoolImages>() {
            @Override
            public void onFailure(Call<SchoolImages> call, Throwable t) {
                activity.handleFailure(t, activity);
                activity.showMessage(activity.getString(R.string.an_error_occurred));
            }

            @Override
            public void onResponse(Call<SchoolImages> call, Response<SchoolImages> response) {
                activity.hideProgressDialog();
                SchoolImages schoolImages = response.body();
                // On a missing body, nothing is stored and the user stays on the current screen.
                if (schoolImages == null) {
                    activity.showMessage(activity.getString(R.string.resultNull));
                    return;
                }
                Gson gson = new Gson();
                // Everything is stored only after the images arrive. Either the whole selection is
                // saved, or none of it is.
                PreferenceService.getInstance().putString("SelectedDomain", gson.toJson(domain));
                PreferenceService.getInstance().putString("SchoolName", domain.getSchool().getName());
                PreferenceService.getInstance().putString("SchoolImagesList", gson.toJson(schoolImages));
                DatabaseOperations.saveEntityAsync(domain, "DELETE_ALL");
                // The app's server address changes only here, just before the login screen opens
                // for that branch.
                ServerData.getInstance().setBaseUrl(domain.getBaseUrl());
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
            }
        });
    }
}
