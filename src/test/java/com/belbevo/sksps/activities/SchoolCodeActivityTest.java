/*
 * Robolectric tests of the school code screen. A known code saves the school's name, code, domain
 * and images to PreferenceService, points ServerData at the saved domain's base address and opens
 * login. A code with two branches opens SelectDomainActivity first. An unknown or empty code is
 * refused with a toast. enterCode starts from the launcher each time, relying on setUp's reset and
 * the started server.
 */
package com.belbevo.sksps.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.belbevo.sksps.Flow;
import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.tables.Domain;
import com.belbevo.sksps.utils.PreferenceService;
import com.belbevo.sksps.utils.ServerData;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SchoolCodeActivityTest {
    @Before
    public void setUp() throws Exception {
        Flow.resetSingletons();
        Flow.startServer();
    }

    private SchoolCodeActivity enterCode(String code) throws Exception {
        SchoolCodeActivity activity = Flow.next(Flow.launch(), SchoolCodeActivity.class);
        ((EditText) activity.findViewById(R.id.etSchoolCode)).setText(code);
        activity.findViewById(R.id.btnProceed).performClick();
        return activity;
    }

    @Test
    public void knownCodeOpensLoginOfThatSchool() throws Exception {
        // The entered code is saved exactly as typed, in upper case here, while the school name
        // comes from the server's answer.
        LoginActivity login = Flow.next(enterCode("SKSPS"), LoginActivity.class);
        assertEquals("SKS Public School", PreferenceService.getInstance().getString("SchoolName"));
        assertEquals("SKSPS", PreferenceService.getInstance().getString("EnteredSchoolCode"));
        // SelectedDomain holds the Domain as JSON, and its baseUrl must be the one ServerData now
        // uses, so later requests go to that school.
        String baseUrl = new Gson().fromJson(PreferenceService.getInstance().getString("SelectedDomain"), Domain.class).getBaseUrl();
        assertEquals(baseUrl, ServerData.getInstance().getBaseUrl());
        assertNotNull(PreferenceService.getInstance().getString("SchoolImagesList"));
        // A single-branch school hides the change-branch link, while the two-branch case below
        // shows it.
        assertEquals(View.GONE, login.findViewById(R.id.tv_changeBranch).getVisibility());
        // The login screen reads the saved Domain row back and takes the school's details from it.
        Flow.waitFor(() -> PreferenceService.getInstance().getBoolean("_isbirthdaypopupshowandfirenotification"));
    }

    @Test
    public void codeWithTwoBranchesAsksToPickOne() throws Exception {
        SelectDomainActivity select = Flow.next(enterCode("twin"), SelectDomainActivity.class);
        RecyclerView list = select.findViewById(R.id.recyclerView);
        // The list is laid out by hand at 1000 by 1000 so that its view holders exist. Position 1
        // is the second branch.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        LoginActivity login = Flow.next(select, LoginActivity.class);
        // Picking the second branch saves that branch's own name and makes the change-branch link
        // visible.
        assertEquals("Twin School South", PreferenceService.getInstance().getString("SchoolName"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_changeBranch).getVisibility());
    }

    @Test
    public void unknownOrEmptyCodeIsRefusedWithAMessage() throws Exception {
        SchoolCodeActivity activity = enterCode("nosuchschool");
        // An unknown code is refused only after the server answers, so its toast is waited for. An
        // empty code is refused at once, with the enter_school_code text.
        Flow.waitFor(() -> activity.getString(R.string.noData).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.etSchoolCode)).setText("");
        activity.findViewById(R.id.btnProceed).performClick();
        assertEquals(activity.getString(R.string.enter_school_code), ShadowToast.getTextOfLatestToast());
    }
}
