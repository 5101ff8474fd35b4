/*
 * Shows a list of sent messages fetched from the communication API. For most users the call
 * depends on the signed-in user type; when opened with the ADMIN_STUDENT_DETAILS type, it shows
 * the outbox of a student passed in the extras instead. onCreate binds the views, reads the
 * extras, builds the list and adapter, then loads the first page. Swipe-to-refresh repeats that
 * first load, and for teachers and admins, reaching the end of the list appends a null placeholder
 * and requests the next page. Each loaded list is saved to the local database under
 * MESSAGE_OUTBOX, and with no network that cache is read back through onResult.
 */
package com.belbevo.sksps.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belbevo.sksps.R;
import com.belbevo.sksps.adapters.CommonMessageAdapter;
import com.belbevo.sksps.database.DatabaseOperations;
import com.belbevo.sksps.database.DatabaseUtils;
import com.belbevo.sksps.domains.AdminStudentDetailsData;
import com.belbevo.sksps.domains.tables.MessageResponseModel;
import com.belbevo.sksps.services.CommunicationService;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.Listeners;
import com.belbevo.sksps.utils.PreferenceService;
import com.belbevo.sksps.utils.fab.FloatingActionButton;
import com.belbevo.sksps.utils.fab.FloatingActionMenu;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommunicationOutboxActivity extends BaseActivity implements
    DatabaseOperations.LocalDatabase, Listeners.ItemClickListener {

  @BindView(R.id.srl_swipeToRefresh)
  SwipeRefreshLayout srl_swipeToRefresh;
  @BindView(R.id.recyclerView)
  RecyclerView recyclerView;
  @BindView(R.id.tv_noData)
  TextView tv_noData;
  @BindView(R.id.fab_menu)
  FloatingActionMenu fab_menu;
  @BindView(R.id.fab_inbox_outbox)
  FloatingActionButton fab_inbox_outbox;
  @BindView(R.id.fab_compose)
  FloatingActionButton fab_compose;
  @BindView(R.id.fab_sms_history)
  FloatingActionButton fab_sms_history;
  /**
   * Read from preferences in setupUserState; it stays null in the admin-student mode, which never
   * calls that method.
   */
  String userType;
  private String messageType = "";
  private AdminStudentDetailsData studentDetails;
  private PreferenceService preferences;
  private CommonMessageAdapter adapter;
  /**
   * This is the same list instance the adapter reads, so every change to it is followed by an
   * adapter notification. It is created only in setupRecyclerView and is otherwise cleared and
   * refilled.
   */
  private ArrayList<MessageResponseModel.Message> messages;
  private Call<MessageResponseModel> currentCall;
  /**
   * The next page to request from the employee outbox. It starts at 1 and goes up by one after
   * each response that carries a list.
   */
  private int currentPage = 1;
  /**
   * True while a scroll request is pending. It stays true after a response with no message list
   * or a failed scroll request, which stops further scroll requests until a refresh loads a page.
   */
  private boolean loading = false;

  /**
   * Picks the outbox call for the user type and hands it to fetchMessages. Only the teacher and
   * admin call takes the page number, so students, parents and alumni get their whole outbox in
   * one response. With no network, a null call sends fetchMessages to the local cache instead. The
   * flag is true for the first load and for refresh, which show a progress dialog, and false for
   * scroll requests.
   */
  private void requestPage(int page, boolean isOnSwipeToRefresh) {

    CommunicationService.CommunicationApi communicationApi = CommunicationService.getCommunicationApi();
    if (isNetworkAvailable()) {
      switch (userType) {
        case "student":
        case "parent":
          currentCall = communicationApi
              .getStudentOutbox(preferences.getString("StudentId"));
          break;
        case "teacher":
        case "admin":
          currentCall = communicationApi
              .getEmployeeOutbox(preferences.getString("EmployeeId"), page);
          break;
        case "alumni":
          currentCall = communicationApi
              .getAlumniOutbox(preferences.getString("ALUMNI_PROFILEID"));
          break;
        default:
          break;
      }
      fetchMessages(currentCall, isOnSwipeToRefresh);
    } else {
      fetchMessages(null, isOnSwipeToRefresh);
    }
  }

  private void fetchMessages(Call<MessageResponseModel> callResult, final boolean showLoader) {

    if (callResult != null) {
      if (showLoader) {
        showProgressDialog(this);
      }
      callResult.enqueue(new Callback<MessageResponseModel>() {
        @Override
        public void onFailure(@NonNull Call<MessageResponseModel> call,
            @NonNull Throwable t) {
          hideProgressDialog();
          hideRefreshIndicator();
          // The scroll's loading placeholder goes; loading stays true until a refresh loads again,
          // so a failed page is not asked for again by itself.
          if (!messages.isEmpty() && messages.get(messages.size() - 1) == null) {
            messages.remove(messages.size() - 1);
            adapter.notifyItemRemoved(messages.size());
          }
          handleApiError(t, CommunicationOutboxActivity.this);
        }

        @Override
        public void onResponse(@NonNull Call<MessageResponseModel> call,
            @NonNull Response<MessageResponseModel> response) {

          try {
            MessageResponseModel messageResponse = response.body();
            if (messageResponse != null) {
              List<MessageResponseModel.Message> messagesLoaded = messageResponse
                  .getMessages();
              if (messagesLoaded != null) {
                // drop the trailing loading placeholder before appending the new page
                if (messages != null && messages.size() > 0) {
                  messages.remove(
                      messages.size() - 1);
                }
                // After the removal, the placeholder's old index equals the new size. For example,
                // [m1, m2, null] drops from size 3 to 2, and item 2 is reported removed.
                adapter.notifyItemRemoved(messages.size());
                messages.addAll(messageResponse.getMessages());
                adapter.notifyDataSetChanged();
                // A copy of the whole list, with every page loaded so far, is tagged and saved, so
                // later changes to messages do not touch the saved copy.
                DatabaseOperations.saveListAsync(DatabaseOperations.applyTagToList(new ArrayList<>(messages), "MESSAGE_OUTBOX"), "MESSAGE_OUTBOX", DatabaseUtils.MESSAGE);
                tv_noData
                    .setVisibility(messages != null && messages.size() > 0 ? View.GONE
                        : View.VISIBLE);
                recyclerView.setVisibility(
                    messages != null && messages.size() > 0 ? View.VISIBLE
                        : View.GONE);
                hideRefreshIndicator();
                hideProgressDialog();
                loading = false;
                // A first load of page 1 leaves the counter at 2, ready for the first scroll
                // request.
                currentPage++;
              } else {
                // A body with no list ends paging. The placeholder goes, the no-data text shows if
                // no rows are left, and loading stays true so scrolling requests nothing more.
                if (messages != null && !messages.isEmpty()) {
                  messages.remove(messages.size() - 1);
                }
                adapter.notifyItemRemoved(messages.size());
                tv_noData
                    .setVisibility(messages.size() > 0 ? View.GONE : View.VISIBLE);
                if (messages != null && messages.size() <= 0) {
                  tv_noData.setText(getString(R.string.no_data_available));
                }
                recyclerView.setVisibility(
                    messages.size() > 0 ? View.VISIBLE : View.GONE);
                loading = true;
              }
            } else {
              // An error status has no body: handled as a failed call.
              onFailure(call, new Exception("HTTP " + response.code()));
            }
          } catch (final Exception ex) {
            // An exception while handling the response only hides the progress dialog; the refresh
            // indicator and the loading flag stay as they were.
            hideProgressDialog();
          }

        }
      });
    } else {
      // Offline: a notice is shown and the cached outbox is read, and its rows arrive in onResult.
      showMessage(getResources().getString(R.string.noInternet));
      DatabaseOperations.runTask(this, R.string.getMessages, "MESSAGE_OUTBOX");
    }
  }

  private void readIntentExtras() {
    Intent data = getIntent();

    if (data.hasExtra("TYPE")) {
      messageType = data.getStringExtra("TYPE");
    }

    if (data.hasExtra("DATA")) {
      studentDetails = data
          .getParcelableExtra("DATA");
    }
  }

  private void loadInitialData() {
    // Admin-student mode skips setupUserState and asks for one student's outbox, using an empty id
    // when no DATA extra was passed; compose and SMS history are hidden. This path does not check
    // the network or use the page count. Its null userType keeps the scroll listener from paging.
    if (messageType.equalsIgnoreCase("ADMIN_STUDENT_DETAILS")) {

      String studentId = studentDetails != null ? studentDetails.getStudentId() : "";

      fab_sms_history.setVisibility(View.GONE);
      fab_compose.setVisibility(View.GONE);
      currentCall = CommunicationService.getCommunicationApi().getStudentOutbox(studentId);
      fetchMessages(currentCall, true);
    } else {
      setupUserState();
      currentPage = 1;
      messages.clear();
      requestPage(currentPage, true);
    }
  }

  private void setupSwipeRefresh() {

    srl_swipeToRefresh.setColorSchemeColors(
        ResourcesCompat.getColor(getResources(), R.color.colorPrimary, null),
        ResourcesCompat.getColor(getResources(), R.color.colorPrimaryDark, null));
    srl_swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Loaded again as on opening, so a student's outbox shown to an admin stays that outbox.
        messages.clear();
        loadInitialData();
      }
    });
  }

  private void setupRecyclerView() {
    recyclerView.setVisibility(View.VISIBLE);
    tv_noData.setVisibility(View.GONE);
    messages = new ArrayList<>();
    adapter = new CommonMessageAdapter(this, messages);
    adapter.setMessageMode(1);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    // The manager is read back from the view so the scroll listener holds the same instance that
    // was set just above.
    final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
        .getLayoutManager();
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
          int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override
      public void onScrolled(@NonNull RecyclerView rView, int dx, int dy) {
        super.onScrolled(rView, dx, dy);

        // reaching the last item appends a loading placeholder and requests the next page
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        // loading stops repeat requests while the end stays in view. The null entry is the
        // placeholder that the next response removes.
        // Only the employee outbox has pages, and an empty list has no end to reach yet.
        boolean paged = "teacher".equalsIgnoreCase(userType) || "admin".equalsIgnoreCase(userType);
        // For example, with 20 rows for a teacher, last visible position 19 equals 20 - 1. A null
        // row is added at index 20, and page currentPage, which is 2 after the first load, is
        // requested without a dialog.
        if (paged && lastPosition >= 0 && lastPosition == layoutManager.getItemCount() - 1 && !loading) {
          messages.add(null);
          adapter.notifyItemInserted(messages.size() - 1);
          loading = true;
          requestPage(currentPage, false);
        }
      }
    });
  }

  private void setupUserState() {

    preferences = PreferenceService.getInstance();
    userType = preferences.getString("UserType");

    // On this screen the first menu button leads back to the inbox, so its label reads Inbox. SMS
    // history is offered only to students and parents.
    fab_inbox_outbox.setLabelText("Inbox");
    AppUtil.styleTextView(tv_noData, this);
    if (userType.equalsIgnoreCase("student") ||
        userType.equalsIgnoreCase("parent")) {
      fab_sms_history.setVisibility(View.VISIBLE);
    } else {
      fab_sms_history.setVisibility(View.GONE);
    }
  }

  @Override
  public void onItemClick(Object position, Object v) {

    // The position arrives as an Object and is unboxed to an int. The chosen message goes to the
    // details screen as JSON, with OutBox as the action type.
    int pos = (int) position;
    MessageResponseModel.Message message = messages.get(pos);
    Intent intent = new Intent(this, CommunicationMessageDetailsActivity.class);
    intent.putExtra("MESSAGE_DATA", new Gson().toJson(message));
    intent.putExtra("ACTION_TYPE", "OutBox");
    startActivity(intent);
  }

  @Override
  public void onResult(List<?> data, Object resultFrom) {

    // Only Message results replace the list, but the visibility, the refresh indicator and the
    // dialog are updated for any result.
    if (resultFrom == MessageResponseModel.Message.class) {
      messages.clear();
      messages.addAll((ArrayList< MessageResponseModel.Message >) data);
      adapter.notifyDataSetChanged();
    }

    tv_noData.setVisibility(messages != null && messages.size() > 0 ? View.GONE
        : View.VISIBLE);
    recyclerView
        .setVisibility(messages != null && messages.size() > 0 ? View.VISIBLE : View.GONE);
    hideRefreshIndicator();
    hideProgressDialog();
  }

  public void onDatabaseEvent(Object isUpgraded, Object success) {

  }

  public void hideRefreshIndicator() {
    if (srl_swipeToRefresh.isRefreshing()) {
      srl_swipeToRefresh.setRefreshing(false);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    // Order matters here. Views must be bound before any setup touches them, the extras must be
    // read before loadInitialData picks its mode, and the list and adapter must exist before
    // loadInitialData clears and fills them.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_communication);
    ButterKnife.bind(this);
    setToolbarTitle("OutBox");
    readIntentExtras();
    setupRecyclerView();
    setupSwipeRefresh();
    loadInitialData();
    fab_menu.setIconAnimated(false);
  }

  @Override
  protected void onPause() {

    super.onPause();
    // The menu is closed, with animation, whenever the screen leaves the foreground.
    fab_menu.close(true);
  }

  @OnClick(R.id.fab_inbox_outbox)
  public void openInbox() {

    // Finishing returns to whichever screen opened the outbox.
    finish();
  }

  @OnClick(R.id.fab_compose)
  public void openMessageComposer() {

    // Alumni compose on their own screen; every other user type gets the general composer.
    Intent composeActivityIntent = userType.equalsIgnoreCase("alumni")
        ? new Intent(this, AlumniComposeActivity.class)
        : new Intent(this, CommunicationComposeActivityNew.class);
    startActivity(composeActivityIntent);
  }

  @OnClick(R.id.fab_sms_history)
  public void openSmsHistory() {

    startActivity(new Intent(this, SMSHistoryActivity.class));
  }
}
