/*
 * Turns Firebase Cloud Messaging data messages into system notifications for a logged-in user.
 * onMessageReceived copies the payload's name, id, type, message and data entries into instance
 * fields, saves the whole payload as JSON for "Interaction Call" messages, and then calls
 * showNotification. showNotification reads those fields through buildNotificationText, which maps
 * the type to the shown text, and createLaunchIntent, which picks the activity and extras a tap
 * opens. When the text is "Visitor", the service posts a high-importance notification and also
 * opens the visitor screen at once. Any other text is posted under id 1, so a newer message
 * replaces the older one. onNewToken keeps the current registration token in preferences.
 */
package com.belbevo.sksps.notifications;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.text.TextUtils;
import android.util.Log;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.MainActivity;
import com.belbevo.sksps.activities.MeetingRemarkActivity;
import com.belbevo.sksps.activities.VisitorMeetingActivity;
import com.belbevo.sksps.oldapp.activities.OldMainActivity;
import com.belbevo.sksps.utils.AppUtil;
import com.belbevo.sksps.utils.PreferenceService;
import com.belbevo.sksps.utils.ServerData;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Also written into every targeted launch intent as the TYPE extra, so its value, the simple
     * class name, reaches the opened activity.
     */
    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Shared by all instances; only the visitor branch and the server-type-1 branch of
     * showNotification assign it, so it stays null until one of them has run.
     */
    private static NotificationManager notificationManager;
    /**
     * vibrationEnabled and soundEnabled default to true and choose the vibration pattern and the
     * default notification sound in showNotification.
     */
    public boolean vibrationEnabled = true, contentText, soundEnabled = true;
    /**
     * Set from the payload's id entry; it goes into the launch intent, as the ID extra, only for
     * EmployeeLeave.
     */
    String messageId;
    String senderName;
    /**
     * Payload type entry; it drives both the shown text and the ACTION_TYPE extra, matched
     * case-sensitively in both switches.
     */
    private String notificationType;
    private String notificationMessage;
    /**
     * Raw JSON string from the payload's data entry, parsed only on the visitor path.
     */
    private String dataJson;
    /**
     * Whole payload map serialized by Gson, set only for Interaction Call messages.
     */
    private String interactionCallData;

    /**
     * Returns whatever manager showNotification last stored, or null if neither of its storing
     * branches has run since the class loaded.
     */
    public static NotificationManager getNotificationManager() {
        return notificationManager;
    }

    /**
     * Bundle.getString returns null for a missing key or a non-string value, so only keys holding
     * a string are removed.
     */
    private void removeBundleKey(String key, Bundle bundle) {
        if (bundle != null && bundle.getString(key) != null) {
            bundle.remove(key);
        }
    }

    /**
     * Builds the intent a tap on the notification opens. notificationType must be non-null because
     * length() is called on it. When the user is not logged in or the type is empty, the result is
     * an empty Intent with no target; with no stored user type it has no target either.
     */
    private Intent createLaunchIntent() {
        Intent notificationIntent = new Intent();

        boolean isLoggedIn = PreferenceService.getInstance().getBoolean("IsLoggedIn");
        if (notificationType.length() > 0 && isLoggedIn) {
            // Set to true for every logged-in message with a non-empty type, before the target
            // activity or action is known.
            PreferenceService.getInstance().putBoolean("clearActionType", true);

            String user_type = PreferenceService.getInstance().getString("UserType");
            if (!TextUtils.isEmpty(user_type)) {
                // Parent and student accounts, in any letter case, open MainActivity; every other
                // non-empty user type opens OldMainActivity.
                if (user_type.equalsIgnoreCase("parent") || user_type.equalsIgnoreCase("student")) {
                    notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
                } else
                    notificationIntent = new Intent(getApplicationContext(), OldMainActivity.class);

                // The key "type" differs from the "TYPE" key added below, because extras keys are
                // case-sensitive.
                notificationIntent.putExtra("type", "NOTIFICATION");
            }

            // Each listed type is copied unchanged into ACTION_TYPE. Matching is exact, so "news"
            // gets no action. Types such as "Add Task", "Interaction Call", "Visitor Meeting" and
            // "Meeting Remarks" get no ACTION_TYPE here.
            switch (notificationType) {
                case "Student Circular":
                    notificationIntent.putExtra("ACTION_TYPE", "Student Circular");
                    break;
                case "Student Homework":
                    notificationIntent.putExtra("ACTION_TYPE", "Student Homework");
                    break;
                case "Appointment":
                    notificationIntent.putExtra("ACTION_TYPE", "Appointment");
                    break;
                case "Remarks":
                    notificationIntent.putExtra("ACTION_TYPE", "Remarks");
                    break;
                case "Student Leave":
                    notificationIntent.putExtra("ACTION_TYPE", "Student Leave");
                    break;
                case "UpdateStudentApp":
                    notificationIntent.putExtra("ACTION_TYPE", "UpdateStudentApp");
                    break;
                case "Transport Alert":
                    notificationIntent.putExtra("ACTION_TYPE", "Transport Alert");
                    break;
                case "Student Event":
                    notificationIntent.putExtra("ACTION_TYPE", "Student Event");
                    break;
                case "Teacher Event":
                    notificationIntent.putExtra("ACTION_TYPE", "Teacher Event");
                    break;
                case "Communication":
                    notificationIntent.putExtra("ACTION_TYPE", "Communication");
                    break;
                case "Issue Book":
                    notificationIntent.putExtra("ACTION_TYPE", "Issue Book");
                    break;
                case "News":
                    notificationIntent.putExtra("ACTION_TYPE", "News");
                    break;
                case "EmployeeLeave":
                    // EmployeeLeave alone also carries the payload id, so the opened screen
                    // receives it under ID.
                    notificationIntent.putExtra("ID", messageId);
                    notificationIntent.putExtra("ACTION_TYPE", "EmployeeLeave");
                    break;
                case "Requisitions":
                    notificationIntent.putExtra("ACTION_TYPE", "Requisitions");
                    break;
                case "Cheque Bounce":
                    notificationIntent.putExtra("ACTION_TYPE", "Cheque Bounce");
                    // The text shown for Cheque Bounce is fixed by buildNotificationText, so the
                    // received message travels separately as NOTIFICATION_MESSAGE.
                    notificationIntent.putExtra("NOTIFICATION_MESSAGE", notificationMessage);
                    break;
                case "E-Resource":
                    notificationIntent.putExtra("ACTION_TYPE", "E-Resource");
                    break;
                case "Infirmary Visit":
                    notificationIntent.putExtra("ACTION_TYPE", "Infirmary Visit");
                    break;
                case "Syllabus":
                    notificationIntent.putExtra("ACTION_TYPE", "Syllabus");
                    break;
                case "EmployeeLeaveStatus":
                    notificationIntent.putExtra("ACTION_TYPE", "EmployeeLeaveStatus");
                    break;
                case "E-Connect":
                    notificationIntent.putExtra("ACTION_TYPE", "E-Connect");
                    break;
                case "ELearning":
                    notificationIntent.putExtra("ACTION_TYPE", "ELearning");
                    break;
                case "Quiz":
                    notificationIntent.putExtra("ACTION_TYPE", "Quiz");
                    break;
                case "Student Attendance":
                    notificationIntent.putExtra("ACTION_TYPE", "Student Attendance");
                    break;
                case "Pending Fee":
                    notificationIntent.putExtra("ACTION_TYPE", "Pending Fee");
                    break;
            }

            PreferenceService.loaded = false;

            notificationIntent.putExtra("TYPE", MyFirebaseMessagingService.TAG);
            // If an instance of the target activity already sits in the task, the activities above
            // it are cleared instead of stacking another copy on top.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        } else {
            notificationIntent = new Intent();
        }
        return notificationIntent;
    }

    /**
     * Builds and posts the notification for the fields that onMessageReceived has just filled. The
     * message argument is turned into the shown text by buildNotificationText.
     */
    @TargetApi(Build.VERSION_CODES.O)
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void showNotification(String message) {
        // Stays null when sound is off. From Android 8 the channel's settings, not the builder's,
        // decide the sound and vibration.
        Uri notificationSound = null;
        if (soundEnabled) {
            notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }

        long[] vibrationPattern;

        // A pattern is alternating off/on times in milliseconds: {500, 1000} waits 500 ms and then
        // vibrates for 1 s, while {1} only waits 1 ms and never vibrates.
        if (vibrationEnabled) {
            vibrationPattern = new long[]{500, 1000};
        } else {
            vibrationPattern = new long[]{1};
        }


        // The same channel id is used by notificationChannelId below and by MyScheduledReceiver,
        // so all these notifications share one channel.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, "com.belbevo.demo.ANDROID");

        String notificationChannelId = "com.belbevo.demo.ANDROID";
        // The large icon is attached only on the visitor branch and the server-type-1 branch.
        Bitmap bm = AppUtil.getBitmap(MyFirebaseMessagingService.this, AppUtil.iconSource);

        // Worked out first because the text picks the branch: type "Visitor Meeting" gives the
        // marker text "Visitor".
        CharSequence notificationText = buildNotificationText(message);

        Intent notificationIntent = createLaunchIntent();
        try {
            System.out.println("::: contentText" + contentText);
            // The match is case-insensitive, so a default-case message whose text is "visitor"
            // also takes this path.
            if (notificationText.toString().equalsIgnoreCase("Visitor")) {
                Intent visitorNotificationIntent = new Intent(getApplicationContext(), MeetingRemarkActivity.class);
                Intent visitorScreenIntent = new Intent(getApplicationContext(), MeetingRemarkActivity.class);
                visitorNotificationIntent = new Intent(getApplicationContext(), VisitorMeetingActivity.class);

                JSONObject data = null;
                try {
                    // A malformed data entry throws JSONException, which is caught below, so
                    // nothing is posted and no screen is opened.
                    data = new JSONObject(dataJson);
                    // optString returns "" for a missing key, so absent fields become empty
                    // extras. An empty visitor_name shows "Hello Visitor".
                    String visitorName = data.optString("visitor_name");
                    String visitorId = data.optString("id");
                    String visitor_image = data.optString("visitor_image");
                    String org = data.optString("org");
                    String user_type = data.optString("usertype");
                    visitorNotificationIntent.putExtra("ID", visitorId);
                    visitorNotificationIntent.putExtra("NAME", visitorName);
                    visitorNotificationIntent.putExtra("IMAGE", visitor_image);
                    visitorNotificationIntent.putExtra("ORG", org);
                    visitorNotificationIntent.putExtra("USER_TYPE", user_type);
                    // addNextIntentWithParentStack also adds the parent activities declared in the
                    // manifest, so Back from the visitor screen leads into the app.
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addNextIntentWithParentStack(visitorNotificationIntent);
                    // With request code 0 and FLAG_UPDATE_CURRENT, a later visitor notification
                    // overwrites the extras of the existing PendingIntent. FLAG_IMMUTABLE stops
                    // whoever fires it from altering the intent.
                    PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    // This branch uses the ringtone sound and no vibration pattern, and it ignores
                    // soundEnabled and vibrationEnabled.
                    mBuilder.setContentTitle(PreferenceService.getInstance().getString("SchoolName"))
                            .setContentText("Hello " + ((visitorName.length() > 0) ? visitorName : "Visitor"))
                            .setLargeIcon(bm)
                            .setSmallIcon(R.drawable.logo_notify)
                            .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
                            .setAutoCancel(true);
                    mBuilder.setContentIntent(resultPendingIntent);
                    // Stored in the static field that getNotificationManager returns.
                    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    assert notificationManager != null;
                    // Creating a channel that already exists only updates its name, so running
                    // this on every message does no harm.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, "ANDROID CHANNEL", importance);
                        notificationManager.createNotificationChannel(notificationChannel);
                    }

                    // Id 122 keeps visitor alerts apart from id 1, so a visitor alert doesn't
                    // replace the last ordinary notification.
                    notificationManager.notify(122, mBuilder.build());

                    // Carries the same extras as the tap intent, but this one is launched directly
                    // rather than on a tap.
                    visitorScreenIntent = new Intent(getApplicationContext(), VisitorMeetingActivity.class);
                    visitorScreenIntent.putExtra("ID", visitorId);
                    visitorScreenIntent.putExtra("NAME", visitorName);
                    visitorScreenIntent.putExtra("IMAGE", visitor_image);
                    visitorScreenIntent.putExtra("ORG", org);
                    visitorScreenIntent.putExtra("USER_TYPE", user_type);
                    // Besides posting the notification, this opens the visitor screen straight
                    // away; from a service that needs a new task.
                    visitorScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(visitorScreenIntent);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } else {
                // Server type 1 shows the large icon and stores the manager statically; other
                // server types show no large icon.
                if (ServerData.getServerType() == 1) {
                    mBuilder.setContentTitle(PreferenceService.getInstance().getString("SchoolName"))
                            .setContentText(notificationText)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText))
                            .setLargeIcon(bm)
                            .setSmallIcon(R.drawable.logo_notify)
                            .setVibrate(vibrationPattern)
                            .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                            .setSound(notificationSound)
                            .setAutoCancel(true);
                    // Request code 0 and FLAG_UPDATE_CURRENT leave one pending tap intent, which
                    // each new message refreshes with its own extras, matching the single id-1
                    // notification.
                    mBuilder.setContentIntent(PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                    notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    assert notificationManager != null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, "ANDROID CHANNEL", importance);
                        notificationManager.createNotificationChannel(notificationChannel);
                    }
                    // The fixed id 1 means each new message replaces the one on screen rather than
                    // stacking beside it.
                    notificationManager.notify(1, mBuilder.build());
                } else {
                    mBuilder.setContentTitle(PreferenceService.getInstance().getString("SchoolName"))
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationText))
                            .setContentText(notificationText)
                            .setSmallIcon(R.drawable.logo_notify)
                            .setVibrate(vibrationPattern)
                            .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                            .setSound(notificationSound)
                            .setAutoCancel(true);
                    mBuilder.setContentIntent(PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                    // this branch keeps the manager local and leaves the static one untouched
                    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    assert manager != null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        int importance = NotificationManager.IMPORTANCE_HIGH;
                        NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, "ANDROID CHANNEL", importance);
                        manager.createNotificationChannel(notificationChannel);
                    }
                    // MyScheduledReceiver also posts under id 1, so its birthday notification and
                    // this one replace each other.
                    manager.notify(1, mBuilder.build());
                }
            }


        } catch (Exception e) {
            // Any failure while building or posting is only logged, so that message shows nothing.
            System.out.println("::: Exception" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Switches on the notificationType field; the parameter shadows the notificationMessage field.
     * For example, type "Remarks" with message "Well done" gives "Teacher Remarks: Well done", and
     * a null message gives "Teacher Remarks: null". A null type throws on the switch, is caught,
     * and returns "". Unknown types return the message unchanged.
     */
    public CharSequence buildNotificationText(String notificationMessage) {
        CharSequence contentText = "";
        Bundle bundle = new Bundle();
        try {

            switch (notificationType) {
                case "Student Circular":
                    contentText = "Circular: " + notificationMessage;
                    break;
                case "Student Homework":
                    contentText = "New homework added. Click for more detail.";
                    break;
                case "Appointment":
                    contentText = notificationMessage;
                    break;
                case "Remarks":
                    contentText = "Teacher Remarks: " + notificationMessage;
                    break;
                case "Student Leave":
                    contentText = "Student Leave : " + notificationMessage;
                    break;
                case "Transport Alert":
                    contentText = notificationMessage;
                    break;
                case "UpdateStudentApp":
                    contentText = "Kindly update the app. First uninstall the Existing one.";
                    break;
                case "Student Event":
                    contentText = "Update in Event Calendar. Click for more detail.";
                    // no event data is parsed, so reading the dates throws and the catch below returns contentText
                    JSONObject dataJSO = null;
                    String fromDate = "", toDate = "";
                    fromDate = dataJSO.optString("fromdate");
                    toDate = dataJSO.optString("todate");
                    removeBundleKey("fromdate", bundle);
                    removeBundleKey("todate", bundle);
                    removeBundleKey("message", bundle);
                    bundle.putString("fromdate", fromDate);
                    bundle.putString("todate", toDate);
                    bundle.putString("message", notificationMessage);
                    System.out.println("bundle= " + bundle);
                    break;
                case "Teacher Event":
                    contentText = "Update in Calendar. Click for more detail.";
                    dataJSO = null;
                    fromDate = "";
                    toDate = "";
                    fromDate = dataJSO.optString("fromdate");
                    toDate = dataJSO.optString("todate");
                    removeBundleKey("fromdate", bundle);
                    removeBundleKey("todate", bundle);
                    removeBundleKey("message", bundle);
                    bundle.putString("fromdate", fromDate);
                    bundle.putString("todate", toDate);
                    bundle.putString("message", notificationMessage);
                    System.out.println("bundle= " + bundle);
                    break;
                case "Communication":
                    contentText = "Communication:" + notificationMessage;
                    break;
                case "Issue Book":
                    contentText = "Issue Book:" + notificationMessage;
                    break;
                case "News":
                    contentText = "News: " + notificationMessage;
                    break;
                case "EmployeeLeave":
                    contentText = "Employee Leave : " + notificationMessage;
                    break;
                case "Add Task":
                    contentText = "New Task added. Click for more detail.";
                    break;
                case "Requisitions":
                    contentText = "A new requisition has been added. Click for more detail.";
                    break;
                case "Interaction Call":
                    contentText = "}}}}}}}}}}}} Interaction";
                    break;
                // The text is fixed here because createLaunchIntent passes the real message along
                // as an extra.
                case "Cheque Bounce":
                    contentText = "Check Bounce.";
                    break;
                case "E-Resource":
                    contentText = "New E-Resource/Downloads : " + notificationMessage;
                    break;
                case "Infirmary Visit":
                    contentText = "New Infirmary Visit : " + notificationMessage;
                    break;
                case "Syllabus":
                    contentText = "Syllabus Uploaded : " + notificationMessage;
                    break;
                case "EmployeeLeaveStatus":
                    contentText = "Leave Status : " + notificationMessage;
                    break;
                case "E-Connect":
                    contentText = "E-Connect Meeting " + notificationMessage;
                    break;
                case "ELearning":
                    contentText = "E-Learning " + notificationMessage;
                    break;
                case "Quiz":
                    contentText = "New Quiz " + notificationMessage;
                    break;
                case "Student Attendance":
                    contentText = "Attendance Alert " + notificationMessage;
                    break;
                // "Visitor" is the exact text showNotification tests to take the visitor path.
                case "Visitor Meeting":
                    contentText = "Visitor";
                    break;
                case "Meeting Remarks":
                // These two show the message unchanged, just as the default case does.
                case "Pending Fee":
                    contentText = notificationMessage;
                    break;
                default:
                    contentText = notificationMessage;
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return contentText;
    }

    /**
     * Firebase calls this when the registration token is created or rotated. This class only saves
     * the token to preferences and sends it nowhere.
     */
    @Override
    public void onNewToken(String token) {
        PreferenceService.getInstance().putString("FirebaseToken", token);
    }

    /**
     * Runs for each data message; it fills the per-message fields before showNotification reads
     * them, and showNotification depends on that order.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (remoteMessage != null) {
            Log.d(TAG, "From: " + remoteMessage.getFrom());
            System.out.println("Message Body" + remoteMessage.getData());
            // A logged-out user still has the fields and any interaction-call data recorded, but
            // gets no notification.
            boolean isLoggedIn = PreferenceService.getInstance().getBoolean("IsLoggedIn");

            senderName = remoteMessage.getData().get("name");
            messageId = remoteMessage.getData().get("id");
            // The type entry must be present, because equalsIgnoreCase is called on it below.
            notificationType = remoteMessage.getData().get("type");
            notificationMessage = remoteMessage.getData().get("message");
            dataJson = remoteMessage.getData().get("data");

            if (notificationType.equalsIgnoreCase("Interaction Call")) {
                if (remoteMessage.getData() != null) {
                    // Stores the whole payload, for example {"type":"Interaction Call",...}, as a
                    // JSON object string under INTERACTION_CALL_DATA, overwriting any earlier
                    // call's data.
                    interactionCallData = new Gson().toJson(remoteMessage.getData());
                    PreferenceService.getInstance().putString("INTERACTION_CALL_DATA", interactionCallData);
                }
            }

            if (isLoggedIn) {
                // Passes the same message field that was just set; buildNotificationText turns it
                // into the shown text.
                showNotification(notificationMessage);
            }
        }
    }
}
