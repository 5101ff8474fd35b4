/*
 * Copies a login response into key-value preferences and local database tables, and reads those
 * tables back for screens through a callback. saveLoginData picks a path by the concrete login
 * type, writes scalar fields with PreferenceService, and hands each list to saveListAsync, which
 * routes it by a row-class token and a mode string that decides which old rows are deleted before
 * the insert. applyTagToList stamps a type on rows first, so several lists can share one table and
 * be told apart later by the getByType queries in MyAsyncTask. List saves run in request order on
 * one worker, while single-entity saves and clears run on the shared io pool. Reads go through
 * runTask, which runs a query chosen by a string resource id off the main thread and returns the
 * rows and a tag to a LocalDatabase callback.
 */
package com.belbevo.sksps.database;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.belbevo.sksps.MainApplication;
import com.belbevo.sksps.R;
import com.belbevo.sksps.dao.DomainDao;
import com.belbevo.sksps.domains.AdminLogin;
import com.belbevo.sksps.domains.Birthday;
import com.belbevo.sksps.domains.Employee;
import com.belbevo.sksps.domains.ImprestAccountModel;
import com.belbevo.sksps.domains.Login;
import com.belbevo.sksps.domains.NewsModel;
import com.belbevo.sksps.domains.SavedMessages;
import com.belbevo.sksps.domains.Student;
import com.belbevo.sksps.domains.StudentLogin;
import com.belbevo.sksps.domains.TeacherLogin;
import com.belbevo.sksps.domains.tables.Academic;
import com.belbevo.sksps.domains.tables.AchievementStudent;
import com.belbevo.sksps.domains.tables.AdminAttendance;
import com.belbevo.sksps.domains.tables.AdminFeeAdmissionArray;
import com.belbevo.sksps.domains.tables.AdminFeePaymentDetails;
import com.belbevo.sksps.domains.tables.AttendanceStatusData;
import com.belbevo.sksps.domains.tables.BannerInfo;
import com.belbevo.sksps.domains.tables.BookType;
import com.belbevo.sksps.domains.tables.CircularModel;
import com.belbevo.sksps.domains.tables.ClassesData;
import com.belbevo.sksps.domains.tables.CommunicationType;
import com.belbevo.sksps.domains.tables.Complaint;
import com.belbevo.sksps.domains.tables.DashboardItem;
import com.belbevo.sksps.domains.tables.DefaultModel;
import com.belbevo.sksps.domains.tables.Domain;
import com.belbevo.sksps.domains.tables.Downloads;
import com.belbevo.sksps.domains.tables.EConnectModel;
import com.belbevo.sksps.domains.tables.FamilyList;
import com.belbevo.sksps.domains.tables.FeeAcademic;
import com.belbevo.sksps.domains.tables.FeeInfoDomain;
import com.belbevo.sksps.domains.tables.FeeReceiptModel;
import com.belbevo.sksps.domains.tables.GroupData;
import com.belbevo.sksps.domains.tables.GuestMenu;
import com.belbevo.sksps.domains.tables.GuestUser;
import com.belbevo.sksps.domains.tables.Homework;
import com.belbevo.sksps.domains.tables.ImageGalleryGroup;
import com.belbevo.sksps.domains.tables.InfirmaryVisitModel;
import com.belbevo.sksps.domains.tables.Inspection;
import com.belbevo.sksps.domains.tables.LeaveType;
import com.belbevo.sksps.domains.tables.Leaves;
import com.belbevo.sksps.domains.tables.Library;
import com.belbevo.sksps.domains.tables.MeetingRemark;
import com.belbevo.sksps.domains.tables.MessageResponseModel;
import com.belbevo.sksps.domains.tables.MyAssignTask;
import com.belbevo.sksps.domains.tables.MyCalendar;
import com.belbevo.sksps.domains.tables.MyDay;
import com.belbevo.sksps.domains.tables.MyStudent;
import com.belbevo.sksps.domains.tables.OtherInfoResponse;
import com.belbevo.sksps.domains.tables.Remark;
import com.belbevo.sksps.domains.tables.SalesItemModel;
import com.belbevo.sksps.domains.tables.StudentAttender;
import com.belbevo.sksps.domains.tables.SubjectArray;
import com.belbevo.sksps.domains.tables.Syllabus;
import com.belbevo.sksps.domains.tables.TeacherList;
import com.belbevo.sksps.domains.tables.Transport;
import com.belbevo.sksps.domains.tables.User;
import com.belbevo.sksps.domains.tables.VodafoneSchoolsItem;
import com.belbevo.sksps.elearning_module.domain.tables.ELearningSubjectModel;
import com.belbevo.sksps.multipleuser.domains.tables.UserManagement;
import com.belbevo.sksps.utils.PreferenceService;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static; the shared state is the AppDatabase instance, the PreferenceService
 * singleton and the single SAVE_WORKER used for list saves.
 */
public class DatabaseOperations {
    /**
     * Must run on a thread with a Looper, normally the main thread, because the no-argument
     * Handler constructors below bind to the calling thread's looper and throw otherwise.
     * Preference writes happen at once on the caller's thread, while every database write is
     * queued for background threads, so rows may not be stored yet when this returns. A login of
     * none of the three handled types gets only the update flag and the dashboard saves.
     */
    public static void saveLoginData(Login loginResponse) {
        // A missing flag is stored as "0", so readers always find a value under this key.
        PreferenceService.getInstance().putString("isAppUpdateOptional", loginResponse.getAppUpdateOptional() != null ? loginResponse.getAppUpdateOptional() : "0");

        // Both dashboards go into one table with an empty mode, and the dashboard branch of
        // saveEntityList deletes nothing for an empty mode. The tags SWITCHED_TEACHER_DASHBOARD
        // and DASHBOARD are what let the getDashboardItems query return one of them. A null
        // switched list is skipped here, and a null or empty main list becomes null in
        // applyTagToList and is skipped by saveListAsync.
        if (loginResponse.getSwitchedTeacherDashboard() != null) {
            saveListAsync(applyTagToList(loginResponse.getSwitchedTeacherDashboard(), "SWITCHED_TEACHER_DASHBOARD"), "", DatabaseUtils.DASHBOARD_ITEM);
        }
        saveListAsync(applyTagToList(loginResponse.getDashboard(), "DASHBOARD"), "", DatabaseUtils.DASHBOARD_ITEM);

        // For a student, numeric ids are stored as text, and the banner, banner id and lot keys
        // get an empty string rather than null when the value is missing or empty.
        if (loginResponse instanceof StudentLogin) {
            StudentLogin studentLogin = (StudentLogin) loginResponse;

            PreferenceService.getInstance().putString("Banner",
                    (studentLogin.getBanner() != null && !TextUtils.isEmpty(studentLogin.getBanner())) ? studentLogin.getBanner() : "");

            PreferenceService.getInstance().putString("BannerId",
                    (studentLogin.getBannerId() != null && !TextUtils.isEmpty(studentLogin.getBannerId())) ? studentLogin.getBannerId() : "");

            PreferenceService.getInstance().putString("LOT",
                    (studentLogin.getLot() != null && !TextUtils.isEmpty(studentLogin.getLot())) ? studentLogin.getLot() : "");

            // Zero means there is no family user id, and in that case this call does not write the
            // key at all.
            if (studentLogin.getFamilyUserId() != 0) {
                PreferenceService.getInstance().putString("familyuserid", String.valueOf(studentLogin.getFamilyUserId()));
            }

            // Without a student object, no identity keys are written and no user row is saved, but
            // the password flags and academic years below still are.
            if (studentLogin.getStudent() != null) {
                Student student = studentLogin.getStudent();

                // UserId is turned into text here. The student fields that follow are stored as
                // their getters return them, with no empty-string fallback, unlike the banner keys
                // above.
                PreferenceService.getInstance().putString("UserId", String.valueOf(student.getUserId()));
                PreferenceService.getInstance().putString("StudentId", student.getStudentId() + "");
                PreferenceService.getInstance().putString("StudentProfileId", student.getStudentProfileId() + "");
                PreferenceService.getInstance().putString("SectionId", student.getSectionId() + "");
                PreferenceService.getInstance().putString("Name", student.getStudentName());
                PreferenceService.getInstance().putString("profile_image", student.getStudentImage());
                PreferenceService.getInstance().putBoolean("hide_reply_in_comm_to_parent", studentLogin.getHideReplyInCommToParent());

                PreferenceService.getInstance().putString("showOnlinePaymentOption", student.getShowOnlinePaymentOption());
                PreferenceService.getInstance().putString("admisnNo", student.getAdmissionNo());

                PreferenceService.getInstance().putString("imageChangeAttendar", student.getImageChangeAttendar());


                PreferenceService.getInstance().putString("LATITUDE", student.getLatitude());
                PreferenceService.getInstance().putString("LONGITUDE", student.getLongitude());
                PreferenceService.getInstance().putBoolean("SHOW_ADDRESS_UPDATE_POPUP", student.getShowAddressUpdatePopup());

                // The student's academic year id is written under two keys, so readers of either
                // key see the same year.
                PreferenceService.getInstance().putString("ADMISSION_ACADEMICYEARID", student.getStudentAcademicYearId());
                PreferenceService.getInstance().putString("currentacademicyearid", student.getStudentAcademicYearId());

                PreferenceService.getInstance().putString("FEE_URL",
                        !TextUtils.isEmpty(student.getFeeUrl()) ? student.getFeeUrl() : "");

                PreferenceService.getInstance().putString("Religion",
                        studentLogin.getReligion());

                // A null or empty pending fee is stored as the text "false", and readers must
                // compare against that text rather than test for empty. The message key is written
                // only when there is an amount.
                if (!TextUtils.isEmpty(student.getPendingFee())) {
                    PreferenceService.getInstance().putString("pendingFee", student.getPendingFee());
                    PreferenceService.getInstance().putString("pendingFeeMsg", student.getPendingFeeMsg());
                } else {
                    PreferenceService.getInstance().putString("pendingFee", "false");
                }

               // The student is saved with an empty mode, so saveEntity inserts it through the
               // user DAO without clearing older user rows first.
               saveEntityAsync(student,"");
            }

            // The password policy flags are written even when the student object is missing.
            PreferenceService.getInstance().putBoolean("IS_PASSWORD_POLICY_APPLICABLE",
                    studentLogin.isPasswordPolicyApplicable());
            PreferenceService.getInstance().putBoolean("IS_PASSWORD_CHANGE",
                    studentLogin.isChangePassword());


            // The academic-year branch of saveEntityList deletes all academic rows before
            // inserting, whatever the mode, so the empty mode here still replaces the table.
            saveListAsync(studentLogin.getAcademicYears(), "", DatabaseUtils.ACADEMIC);
            // A null family list ends the student path. Otherwise the family rows are fully
            // replaced because of DELETE_ALL.
            if (studentLogin.getFamilyList() == null) return;
            saveListAsync(studentLogin.getFamilyList(), "DELETE_ALL", DatabaseUtils.FAMILY_LIST);

        } else if (loginResponse instanceof TeacherLogin) {
            TeacherLogin teacherLogin = (TeacherLogin) loginResponse;

            teacherLogin.getGroupList();

            // hideLeaveFor falls back to an empty string when it is missing or empty.
            PreferenceService.getInstance().putString("hideLeaveFor", teacherLogin.getHideLeaveFor() != null && !TextUtils.isEmpty(teacherLogin.getHideLeaveFor()) ? teacherLogin.getHideLeaveFor() : "");

            PreferenceService.getInstance().putString("Banner",
                    (teacherLogin.getBanner() != null && !TextUtils.isEmpty(teacherLogin.getBanner())) ? teacherLogin.getBanner() : "");

            PreferenceService.getInstance().putString("BannerId",
                    (teacherLogin.getBannerId() != null && !TextUtils.isEmpty(teacherLogin.getBannerId())) ? teacherLogin.getBannerId() : "");

            // Both attendance flags are true only for the text "true" in any letter case. Null or
            // any other text stores false.
            PreferenceService.getInstance().putBoolean("un_check_absentee_checkbox",
                    teacherLogin.getUnCheckAbsenteeCheckbox() != null && teacherLogin.getUnCheckAbsenteeCheckbox().equalsIgnoreCase("true"));

            PreferenceService.getInstance().putBoolean("is_incharge_mark_attendance",
                    teacherLogin.getIsInchargeMarkAttendance() != null && teacherLogin.getIsInchargeMarkAttendance().equalsIgnoreCase("true"));

            if (teacherLogin.getEmployee() != null) {
                PreferenceService.getInstance().putString("UserId", String.valueOf(teacherLogin.getEmployee().getUserId()));
                PreferenceService.getInstance().putString("EmployeeId", teacherLogin.getEmployee().getEmployeeId());
                PreferenceService.getInstance().putString("Name", teacherLogin.getEmployee().getName());
                PreferenceService.getInstance().putString("profile_image", teacherLogin.getEmployee().getProfileImage());
                PreferenceService.getInstance().putString("ADMISSION_ACADEMICYEARID", teacherLogin.getEmployee().getAdmissionAcademicYearId());
                PreferenceService.getInstance().putBoolean("IS_SELF_ATTENDANCE_FROM_MOBILE", teacherLogin.getEmployee().getIsSelfAttendanceFromMobile());
                PreferenceService.getInstance().putString("EmployeeCode", teacherLogin.getEmployee().getEmployeeCode());
                // The employee is already known to be non-null here. getCurrentAcademic() is read
                // without a check, so a login that carries an employee must also carry the current
                // academic record, or this path throws before the employee row is saved.
                Employee employee = teacherLogin.getEmployee();
                if (employee != null) {
                    employee.setAcademicYear(teacherLogin.getCurrentAcademic().getAcademicYear());
                    employee.setCurrentAcademicYearId(teacherLogin.getCurrentAcademic().getAcademicYearId());
                }
                // This current year id comes from the login's current academic record copied onto
                // the employee just above.
                PreferenceService.getInstance().putString("currentacademicyearid", employee.getCurrentAcademicYearId());

               // The employee is saved on the io pool with an empty mode, so no user rows are
               // cleared first, and the save is not ordered against the list saves on SAVE_WORKER.
               saveEntityAsync(employee,"");
            }
            // The weekly data is kept as a JSON string. Gson turns a null value into the text
            // "null".
            PreferenceService.getInstance().putString("WeeklyJson", new Gson().toJson(teacherLogin.getWeekly()));

            PreferenceService.getInstance().putBoolean("IS_PASSWORD_POLICY_APPLICABLE",
                    teacherLogin.isPasswordPolicyApplicable());
            PreferenceService.getInstance().putBoolean("IS_PASSWORD_CHANGE",
                    teacherLogin.isChangePassword());

            if (teacherLogin.getUserData() != null) {
                saveEntityAsync(teacherLogin.getUserData(),"");
            }

            // Group data is appended with an empty mode, and a null list is skipped.
            if (teacherLogin.getGroupList() != null) {
                saveListAsync(teacherLogin.getGroupList(), "", DatabaseUtils.GROUP_DATA);
            }
            saveListAsync(teacherLogin.getAttendanceStatus(), "", DatabaseUtils.ATTENDANCE_STATUS);
            // DELETE_ALL replaces all circulars. Circulars are not tagged, so even an empty
            // non-null list clears the table and inserts nothing.
            saveListAsync(teacherLogin.getCirculars(), "DELETE_ALL", DatabaseUtils.CIRCULAR);
            // The book-type branch never deletes, so each login appends these rows again.
            saveListAsync(teacherLogin.getBookTypes(), "", DatabaseUtils.BOOK_TYPE);
            saveListAsync(teacherLogin.getAcademicYears(), "", DatabaseUtils.ACADEMIC);
            // Assignment types share the homework table. Any non-empty mode other than ASSIGNMENTS
            // empties the whole homework table, so DELETE_ALL here also removes stored assignments
            // before these typed rows go in.
            saveListAsync(applyTagToList(teacherLogin.getAssignmentTypes(), "ASSIGNMENT_TYPES"), "DELETE_ALL", DatabaseUtils.HOMEWORK);
            // The teacher-list and communication-type branches clear for any non-empty mode. The
            // untagged teacher list clears its table even when the list is empty, but the tagged
            // communication types are skipped when empty.
            saveListAsync(teacherLogin.getTeacherList(), "DELETE_ALL", DatabaseUtils.TEACHER_LIST);
            saveListAsync(applyTagToList(teacherLogin.getCommunicationTypes(), "COMMUNICATION_TYPE"), "DELETE_ALL", DatabaseUtils.COMMUNICATION_TYPE);

            // Library and shelf lists share the default-model table. Passing the tag itself as the
            // mode makes saveEntityList delete only rows of that type. For example, mode
            // LIBRARY_LIST removes earlier LIBRARY_LIST rows and leaves SHELF_RECK_LIST rows in
            // place.
            saveListAsync(applyTagToList(teacherLogin.getLibraryList(), "LIBRARY_LIST"), "LIBRARY_LIST", DatabaseUtils.DEFAULT_MODEL);
            saveListAsync(applyTagToList(teacherLogin.getShelfReckList(), "SHELF_RECK_LIST"), "SHELF_RECK_LIST", DatabaseUtils.DEFAULT_MODEL);
            // This is the only clearing save of the classes table on the teacher path. The
            // class-like lists posted by the delayed runnables below use an empty mode and append.
            // List saves run in request order, so they always land after this clear.
            saveListAsync(applyTagToList(teacherLogin.getClasses(), "CLASSES"), "DELETE_ALL", DatabaseUtils.CLASSES);
            // Copied into a final local so the anonymous runnables below can capture it.
            final TeacherLogin teacher = teacherLogin;

            // Leave types are saved only when the list is present and non-empty, so an empty list
            // from the server leaves earlier leave types untouched.
            if (teacher.getLeaveTypes() != null && teacher.getLeaveTypes().size() > 0) {
                saveListAsync(teacher.getLeaveTypes(), "", DatabaseUtils.LEAVE_TYPE);
            }

            // Each delayed runnable runs on the calling thread's looper and, when it fires, queues
            // one more list save behind those already on SAVE_WORKER. The delays run from 200 to
            // 700 ms and set the order in which the tagged lists are appended. The earliest are
            // the remark types and the department array at 200 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveListAsync(applyTagToList(teacher.getClassesSections(), "CLASSES_SECTIONS"), "", DatabaseUtils.CLASSES);
                }
            }, 300);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveListAsync(applyTagToList(teacher.getEmployeeClasses(), "EMPLOYEE_CLASSES"), "", DatabaseUtils.CLASSES);
                }
            }, 400);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveListAsync(applyTagToList(teacher.getEmployeeSections(), "EMPLOYEE_SECTIONS"), "", DatabaseUtils.CLASSES);
                }
            }, 500);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveListAsync(applyTagToList(teacher.getMainClasses(), "MAIN_CLASSES"), "", DatabaseUtils.CLASSES);
                }
            }, 700);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveListAsync(applyTagToList(teacher.getEmployeeAttSections(), "EMPLOYEE_ATT_SECTIONS"), "", DatabaseUtils.CLASSES);
                }
            }, 600);
            // Remark rows are cleared here. DELETE_ALL is non-empty and is not REMARK, so
            // saveEntityList calls deleteAll before inserting the daily categories. The daily
            // remark types posted 200 ms later use an empty mode and append to the same table.
            saveListAsync(applyTagToList(teacher.getDailyCategories(), "DAILY_CATEGORY"), "DELETE_ALL", DatabaseUtils.REMARK);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveListAsync(applyTagToList(teacher.getDailyRemarkTypes(), "DAILY_REMARK_TYPES"), "", DatabaseUtils.REMARK);
                }
            }, 200);
            // Departments are appended to the classes table under the DEPARTMENT_ARRAY tag, after
            // the clearing classes save queued above.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveListAsync(applyTagToList(teacher.getDepartmentArray(), "DEPARTMENT_ARRAY"), "", DatabaseUtils.CLASSES);
                }
            }, 200);

            // Student and staff birthdays share one table. Using each tag as the mode makes
            // saveEntityList delete only rows of that type, so refreshing one kind keeps the
            // other.
            if (teacher.getBirthdays() != null && teacher.getBirthdays().size() > 0) {
                saveListAsync(applyTagToList(teacher.getBirthdays(), "BIRTHDAY"), "BIRTHDAY", DatabaseUtils.BIRTHDAY);
            }

            if (teacher.getStaffBirthdays() != null && teacher.getStaffBirthdays().size() > 0) {
                saveListAsync(applyTagToList(teacher.getStaffBirthdays(), "STAFF_BIRTHDAY"), "STAFF_BIRTHDAY", DatabaseUtils.BIRTHDAY);
            }

            // Attendance statuses were already queued above without a check. This second save runs
            // only for a non-empty list and stores the same list again.
            if (teacher.getAttendanceStatus() != null && teacher.getAttendanceStatus().size() > 0) {
                saveListAsync(teacher.getAttendanceStatus(), "", DatabaseUtils.ATTENDANCE_STATUS);
            }

            // Each activity and staff-status list replaces only its own typed rows in the
            // default-model table, and only when the list is non-empty. An empty or null list
            // keeps what was stored.
            if (teacher.getActivityGroupArray() != null && teacher.getActivityGroupArray().size() > 0) {
                saveListAsync(applyTagToList(teacher.getActivityGroupArray(), "ACTIVITY_GROUP_ARRAY"), "ACTIVITY_GROUP_ARRAY", DatabaseUtils.DEFAULT_MODEL);
            }

            if (teacher.getActivityArray() != null && teacher.getActivityArray().size() > 0) {
                saveListAsync(applyTagToList(teacher.getActivityArray(), "ACTIVITY_ARRAY"), "ACTIVITY_ARRAY", DatabaseUtils.DEFAULT_MODEL);
            }

            if (teacher.getActivityLevelArray() != null && teacher.getActivityLevelArray().size() > 0) {
                saveListAsync(applyTagToList(teacher.getActivityLevelArray(), "ACTIVITY_LEVEL_ARRAY"), "ACTIVITY_LEVEL_ARRAY", DatabaseUtils.DEFAULT_MODEL);
            }

            if (teacher.getStaffStatusArray() != null && teacher.getStaffStatusArray().size() > 0) {
                saveListAsync(applyTagToList(teacher.getStaffStatusArray(), "STAFF_STATUS_ARRAY"), "STAFF_STATUS_ARRAY", DatabaseUtils.DEFAULT_MODEL);
            }

            // A null or empty wing array ends the teacher path without touching stored wing rows.
            if (teacher.getWingArray() == null || teacher.getWingArray().size() <= 0) return;
            saveListAsync(applyTagToList(teacher.getWingArray(), "WING_ARRAY"), "WING_ARRAY", DatabaseUtils.DEFAULT_MODEL);
        } else if (loginResponse instanceof AdminLogin) {
            // The admin path follows the teacher path but has no hideLeaveFor, attendance checkbox
            // flags, employee code, user data, book types, assignment types, main classes or
            // attendance sections.
            final AdminLogin adminLogin = (AdminLogin) loginResponse;
            PreferenceService.getInstance().putString("Banner",
                    (adminLogin.getBanner() != null && !TextUtils.isEmpty(adminLogin.getBanner())) ? adminLogin.getBanner() : "");

            PreferenceService.getInstance().putString("BannerId",
                    (adminLogin.getBannerId() != null && !TextUtils.isEmpty(adminLogin.getBannerId())) ? adminLogin.getBannerId() : "");

            if (adminLogin.getEmployee() != null) {
                PreferenceService.getInstance().putString("UserId", String.valueOf(adminLogin.getEmployee().getUserId()));
                PreferenceService.getInstance().putString("EmployeeId", adminLogin.getEmployee().getEmployeeId());
                PreferenceService.getInstance().putString("Name", adminLogin.getEmployee().getName());
                PreferenceService.getInstance().putString("profile_image", adminLogin.getEmployee().getProfileImage());
                PreferenceService.getInstance().putString("ADMISSION_ACADEMICYEARID", adminLogin.getEmployee().getAdmissionAcademicYearId());
                PreferenceService.getInstance().putBoolean("IS_SELF_ATTENDANCE_FROM_MOBILE", adminLogin.getEmployee().getIsSelfAttendanceFromMobile());

                Employee employee = adminLogin.getEmployee();
                if (employee != null) {
                    // As on the teacher path, getCurrentAcademic() is read without a check
                    // whenever an employee is present.
                    employee.setAcademicYear(adminLogin.getCurrentAcademic().getAcademicYear());
                    employee.setCurrentAcademicYearId(adminLogin.getCurrentAcademic().getAcademicYearId());
                }
                PreferenceService.getInstance().putString("currentacademicyearid", employee.getCurrentAcademicYearId());
                saveEntityAsync(employee,"");
            }

            // Group data is appended with an empty mode, and a null list is skipped.
            if (adminLogin.getGroupList() != null) {
                saveListAsync(adminLogin.getGroupList(), "", DatabaseUtils.GROUP_DATA);
            }

            PreferenceService.getInstance().putString("WeeklyJson", new Gson().toJson(adminLogin.getWeekly()));

            PreferenceService.getInstance().putBoolean("IS_PASSWORD_POLICY_APPLICABLE",
                    adminLogin.isPasswordPolicyApplicable());
            PreferenceService.getInstance().putBoolean("IS_PASSWORD_CHANGE",
                    adminLogin.isChangePassword());

            saveListAsync(adminLogin.getAcademicYears(), "", DatabaseUtils.ACADEMIC);
            saveListAsync(adminLogin.getCirculars(), "DELETE_ALL", DatabaseUtils.CIRCULAR);
            saveListAsync(adminLogin.getTeacherList(), "DELETE_ALL", DatabaseUtils.TEACHER_LIST);
            saveListAsync(applyTagToList(adminLogin.getCommunicationTypes(), "COMMUNICATION_TYPE"), "DELETE_ALL", DatabaseUtils.COMMUNICATION_TYPE);
            // The classes table is cleared by this save. The department, section and employee
            // class lists posted at 300 to 500 ms append to it afterwards.
            saveListAsync(applyTagToList(adminLogin.getClasses(), "CLASSES"), "DELETE_ALL", DatabaseUtils.CLASSES);

            // The department array and the class sections share the 300 ms delay. Both use an
            // empty mode, so the timing only affects the order in which rows are appended.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveListAsync(applyTagToList(adminLogin.getDepartmentArray(), "DEPARTMENT_ARRAY"), "", DatabaseUtils.CLASSES);
                }
            }, 300);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveListAsync(applyTagToList(adminLogin.getClassesSections(), "CLASSES_SECTIONS"), "", DatabaseUtils.CLASSES);
                }
            }, 300);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveListAsync(applyTagToList(adminLogin.getEmployeeClasses(), "EMPLOYEE_CLASSES"), "", DatabaseUtils.CLASSES);
                }
            }, 400);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveListAsync(applyTagToList(adminLogin.getEmployeeSections(), "EMPLOYEE_SECTIONS"), "", DatabaseUtils.CLASSES);
                }
            }, 500);


            if (adminLogin.getLeaveTypes() != null && adminLogin.getLeaveTypes().size() > 0) {
                saveListAsync(adminLogin.getLeaveTypes(), "", DatabaseUtils.LEAVE_TYPE);
            }
            // Same remark handling as the teacher path: DELETE_ALL clears all remark rows, then
            // the remark types posted 200 ms later append to the table.
            saveListAsync(applyTagToList(adminLogin.getDailyCategories(), "DAILY_CATEGORY"), "DELETE_ALL", DatabaseUtils.REMARK);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveListAsync(applyTagToList(adminLogin.getDailyRemarkTypes(), "DAILY_REMARK_TYPES"), "", DatabaseUtils.REMARK);
                }
            }, 200);
            // Unlike the teacher path, admin attendance statuses are saved once, with DELETE_ALL.
            saveListAsync(adminLogin.getAttendanceStatus(), "DELETE_ALL", DatabaseUtils.ATTENDANCE_STATUS);

            // Each birthday kind replaces only its own typed rows, and only when its list is
            // non-empty.
            if (adminLogin.getBirthdays() != null && adminLogin.getBirthdays().size() > 0) {
                saveListAsync(applyTagToList(adminLogin.getBirthdays(), "BIRTHDAY"), "BIRTHDAY", DatabaseUtils.BIRTHDAY);
            }

            if (adminLogin.getStaffBirthdays() != null && adminLogin.getStaffBirthdays().size() > 0) {
                saveListAsync(applyTagToList(adminLogin.getStaffBirthdays(), "STAFF_BIRTHDAY"), "STAFF_BIRTHDAY", DatabaseUtils.BIRTHDAY);
            }
            // Library and shelf lists replace only their own types in the default-model table.
            // Empty lists become null and are skipped.
            saveListAsync(applyTagToList(adminLogin.getLibraryList(), "LIBRARY_LIST"), "LIBRARY_LIST", DatabaseUtils.DEFAULT_MODEL);
            saveListAsync(applyTagToList(adminLogin.getShelfReckList(), "SHELF_RECK_LIST"), "SHELF_RECK_LIST", DatabaseUtils.DEFAULT_MODEL);

            if (adminLogin.getActivityGroupArray() != null && adminLogin.getActivityGroupArray().size() > 0) {
                saveListAsync(applyTagToList(adminLogin.getActivityGroupArray(), "ACTIVITY_GROUP_ARRAY"), "ACTIVITY_GROUP_ARRAY", DatabaseUtils.DEFAULT_MODEL);
            }

            if (adminLogin.getActivityArray() != null && adminLogin.getActivityArray().size() > 0) {
                saveListAsync(applyTagToList(adminLogin.getActivityArray(), "ACTIVITY_ARRAY"), "ACTIVITY_ARRAY", DatabaseUtils.DEFAULT_MODEL);
            }

            if (adminLogin.getActivityLevelArray() != null && adminLogin.getActivityLevelArray().size() > 0) {
                saveListAsync(applyTagToList(adminLogin.getActivityLevelArray(), "ACTIVITY_LEVEL_ARRAY"), "ACTIVITY_LEVEL_ARRAY", DatabaseUtils.DEFAULT_MODEL);
            }

            if (adminLogin.getStaffStatusArray() != null && adminLogin.getStaffStatusArray().size() > 0) {
                saveListAsync(applyTagToList(adminLogin.getStaffStatusArray(), "STAFF_STATUS_ARRAY"), "STAFF_STATUS_ARRAY", DatabaseUtils.DEFAULT_MODEL);
            }

            // A null or empty wing array ends the admin path without touching stored wing rows.
            if (adminLogin.getWingArray() == null || adminLogin.getWingArray().size() <= 0) return;
            saveListAsync(applyTagToList(adminLogin.getWingArray(), "WING_ARRAY"), "WING_ARRAY", DatabaseUtils.DEFAULT_MODEL);

        }
    }





    /**
     * Runs a query on an AsyncTask. mode is the string resource id that picks the query, and
     * params become its arguments. When filter is non-empty, it replaces the tag handed back by
     * the default-model, status and wing queries. As with any AsyncTask, execute has to be called
     * on the main thread, and the callback then runs on the main thread.
     */
    public static void runTask(LocalDatabase callback, Integer mode, String filter, String... params) {
        MyAsyncTask myAsyncTask = new MyAsyncTask(mode, filter);
        myAsyncTask.callback = callback;
        myAsyncTask.execute(params);
    }

    /**
     * Same as above without a filter. Queries that read params[0] need at least one argument; with
     * none, the array is empty and indexing it fails in the background.
     */
    public static void runTask(LocalDatabase callback, Integer mode, String... params) {
        MyAsyncTask myAsyncTask = new MyAsyncTask(mode);
        myAsyncTask.callback = callback;
        myAsyncTask.execute(params);
    }

    /**
     * The single string becomes the query argument params[0], not the filter, so default-model
     * queries return their default tag.
     */
    public static void runTask(LocalDatabase callback, Integer mode, String filter) {
        MyAsyncTask myAsyncTask = new MyAsyncTask(mode);
        myAsyncTask.callback = callback;
        myAsyncTask.execute(new String[]{filter});
    }

    // Stamps every item with the given type so rows can later be queried by it; null for empty or unsupported lists.
    public static List<? extends Object> applyTagToList(List<? extends Object> list, String tag) {
        // Only the first element's class is checked, and the whole list is then cast to that type,
        // so every element must be of the same type. The list is tagged in place and the same
        // instance is returned. Null, an empty list or an element type not listed here gives null,
        // which saveListAsync treats as nothing to save, so a tagged save never clears a table
        // when its list is empty.
        if (list != null && list.size() > 0) {
            if (list.get(0) instanceof ClassesData) {
                for (ClassesData data : (List<ClassesData>) list) {
                    data.setType(tag);
                }
                return list;
            } else if (list.get(0) instanceof Homework) {
                for (Homework data : (List<Homework>) list) {
                    data.setType(tag);
                }
                return list;
            }else if (list.get(0) instanceof Remark.RemarkData) {
                for (Remark.RemarkData data : (List<Remark.RemarkData>) list) {
                    data.setType(tag);
                }
                return list;
            }else if (list.get(0) instanceof MessageResponseModel.Message) {
                for (MessageResponseModel.Message data : (List<MessageResponseModel.Message>) list) {
                    data.setType(tag);
                }
                return list;
            }else if (list.get(0) instanceof CommunicationType) {
                for (CommunicationType data : (List<CommunicationType>) list) {
                    data.setType(tag);
                }
                return list;
            }else if (list.get(0) instanceof Leaves.LeavesData) {
                for (Leaves.LeavesData data : (List<Leaves.LeavesData>) list) {
                    data.setType(tag);
                }
                return list;
            }else if (list.get(0) instanceof MyCalendar.CalendarData) {
                for (MyCalendar.CalendarData data : (List<MyCalendar.CalendarData>) list) {
                    data.setType(tag);
                }
                return list;
            } else if (list.get(0) instanceof MyAssignTask.MyAssignTaskData) {
                for (MyAssignTask.MyAssignTaskData data : (List<MyAssignTask.MyAssignTaskData>) list) {
                    data.setType(tag);
                }
                return list;
            } else if (list.get(0) instanceof Birthday) {
                for (Birthday data : (List<Birthday>) list) {
                    data.setType(tag);
                }
                return list;
            }  else if (list.get(0) instanceof DashboardItem) {
                for (DashboardItem data : (List<DashboardItem>) list) {
                    data.setType(tag);
                }
                return list;
            } else if (list.get(0) instanceof DefaultModel) {
                for (DefaultModel data : (List<DefaultModel>) list) {
                    data.setType(tag);
                }
                return list;
            }
        }
        return null;
    }



    /**
     * Wipes every table on the io pool. db only starts the chain; the clear itself uses the
     * instance looked up through contextRef. A failure is shown as a short toast with the
     * exception message.
     */
    public static void clearDatabase(final Context contextRef) {
        AppDatabase db = AppDatabase.getInstance(MainApplication.getInstance());
        Observable.just(db).subscribeOn(Schedulers.io()).subscribe(new Consumer<AppDatabase>() {
            @Override
            public void accept(AppDatabase appDatabase) throws Exception {
                AppDatabase.getInstance(contextRef).clearAllTables();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Toast.makeText(MainApplication.getInstance(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Picks the DAO by the object's exact runtime class, so a subclass of a listed type matches no
     * branch and is dropped without error. The fee info, admin fee admission and transport tables
     * are always cleared first, so each keeps only the object just saved. For domains and user
     * management, any non-empty mode clears the table.
     */
    private static void saveEntity(Object entityObject, String mode, AppDatabase db) {
        if (entityObject.getClass() == Domain.class) {
            if (!TextUtils.isEmpty(mode)) {
                db.domainDao().deleteAll();
            }
            db.domainDao().insert((Domain) entityObject);
        } else if (entityObject.getClass() == Student.class || entityObject.getClass() == Employee.class
                || entityObject.getClass() == User.class) {
            // Student and Employee objects go into the user table through a User cast and share it
            // with User rows. Only DELETE_ALL clears the table first.
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("DELETE_ALL")) {
                db.userDao().deleteAll();
            }
            db.userDao().insert((User) entityObject);
        } else if (entityObject.getClass() == GuestUser.class) {
            db.guestUserDao().insert((GuestUser) entityObject);
        } else if (entityObject.getClass() == FeeInfoDomain.class) {
            db.feeInfoDao().deleteAll();
            db.feeInfoDao().insert((FeeInfoDomain) entityObject);
        } else if (entityObject.getClass() == AdminFeeAdmissionArray.class) {
            db.adminFeeAdmissionDao().deleteAll();
            db.adminFeeAdmissionDao().insert((AdminFeeAdmissionArray) entityObject);
        }
        else if (entityObject.getClass() == Transport.class) {
            db.transportDao().deleteAll();
            db.transportDao().insert((Transport) entityObject);
        } else if (entityObject.getClass() == OtherInfoResponse.OtherInfoData.class) {
            // For other-info rows, DELETE_ALL clears everything, any other non-empty mode deletes
            // only rows whose type equals the mode, and an empty mode appends.
            if (!TextUtils.isEmpty(mode) ) {
                if(mode.equalsIgnoreCase("DELETE_ALL"))
           db.otherInfoDao().deleteAll();
            else
                db.otherInfoDao().deleteByType(mode);
            }
            db.otherInfoDao().insert((OtherInfoResponse.OtherInfoData) entityObject);
        }else if (entityObject.getClass() == UserManagement.class) {
            if (!TextUtils.isEmpty(mode) ) {
                db.userManagementDao().deleteAll();
            }
            db.userManagementDao().insert((UserManagement) entityObject);
        }  else if (entityObject.getClass() == DefaultModel.class) {
            // The default-model and imprest branches clear their table only for DELETE_ALL. A
            // single default-model save never deletes by type, unlike the list save.
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("DELETE_ALL")) {
                db.defaultModelDao().deleteAll();
            }
            db.defaultModelDao().insert((DefaultModel) entityObject);
        } else if (entityObject.getClass() == ImprestAccountModel.class) {
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("DELETE_ALL")) {
                db.imprestAccountDao().deleteAll();
            }
            db.imprestAccountDao().insert((ImprestAccountModel) entityObject);
        }

    }

    /**
     * Null is ignored. The save runs on the io pool, not on SAVE_WORKER, so it is not ordered
     * against list saves or other entity saves. Failures are shown as a toast rather than logged.
     */
    public static void saveEntityAsync(final Object entityObject, final String mode) {
        if (entityObject == null) return;
        AppDatabase db = AppDatabase.getInstance(MainApplication.getInstance());
        Observable.just(db).subscribeOn(Schedulers.io()).subscribe((AppDatabase appDatabase) -> saveEntity(entityObject, mode, appDatabase), (Throwable error) -> showError(error));
    }

    /**
     * The mode rules differ per table: some branches clear only for DELETE_ALL, some for any
     * non-empty mode, some delete just the rows of the type named by the mode, and some always
     * clear or never do. The list goes to insertAll unchecked, so its elements must be of the
     * chosen row class.
     */
    private static void saveEntityList(Object rowClass, String mode, List list, AppDatabase db) {
        if (null == rowClass) return;

        // rowClass must be the exact Class token of the row type, compared by identity. Any
        // other value matches no branch, and the list is dropped without an error.
        if (rowClass == CircularModel.Circular.class) {
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("DELETE_ALL")) {
                db.circularDao().deleteAll();
            }
            db.circularDao().insertAll(list);
        } else if (rowClass == DashboardItem.class) {
            // Any non-empty mode, not only DELETE_ALL, clears all dashboard items. The login path
            // passes an empty mode so that both dashboard types survive.
            if (!TextUtils.isEmpty(mode)) {
                db.dashboardItemDao().deleteAll();
            }
            db.dashboardItemDao().insertAll(list);
        } else if (rowClass == GuestMenu.class) {
            // Guest menu saves, and the book-type saves below, never delete, so repeated saves
            // append.
            db.guestMenuDao().insertAll(list);
        } else if (rowClass == Library.LibraryData.class) {
            // The library, image gallery and school-item tables are replaced in full on every
            // save, whatever the mode.
            db.libraryDao().deleteAll();
            db.libraryDao().insertAll(list);
        } else if (rowClass == BookType.class) {
            db.bookTypeDao().insertAll(list);
        } else if (rowClass == ImageGalleryGroup.ImageGalleryGroupData.class) {
            db.imageGalleryDao().deleteAll();
            db.imageGalleryDao().insertAll(list);
        } else if (rowClass == VodafoneSchoolsItem.class) {
            db.vodafoneSchoolDao().deleteAll();
            db.vodafoneSchoolDao().insertAll(list);
        } else if (rowClass == Homework.class) {
            // Mode ASSIGNMENTS deletes only assignment rows. Any other non-empty mode, DELETE_ALL
            // included, empties the homework table, and an empty mode appends.
            if (!TextUtils.isEmpty(mode)) {
                if (mode.equalsIgnoreCase("ASSIGNMENTS")) {
                    db.homeworkDao().deleteByType("ASSIGNMENTS");
                } else {
                    db.homeworkDao().deleteAll();
                }
            }
            db.homeworkDao().insertAll(list);
        } else if (rowClass == ClassesData.class) {
            // Only DELETE_ALL clears classes. The tagged class lists from the login path append
            // with an empty mode.
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("DELETE_ALL")) {
                db.classesDao().deleteAll();
            }
            db.classesDao().insertAll(list);
        } else if (rowClass == Remark.RemarkData.class) {
            // Mode REMARK deletes only REMARK rows. Any other non-empty mode empties the remark
            // table, and an empty mode appends.
            if (!TextUtils.isEmpty(mode)) {
                if (mode.equalsIgnoreCase("REMARK")) {
                    db.remarkDao().deleteByType("REMARK");
                } else {
                    db.remarkDao().deleteAll();
                }
            }
            db.remarkDao().insertAll(list);
        } else if (rowClass == StudentAttender.StudentAttenderData.class) {
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("DELETE_ALL")) {
                db.studentAttenderDao().deleteAll();
            }
            db.studentAttenderDao().insertAll(list);
        } else if (rowClass == AdminFeePaymentDetails.AdminFeePaymentDetailsInfo.class) {
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("DELETE_ALL")) {
                db.adminFeePaymentDao().deleteAll();
            }
            db.adminFeePaymentDao().insertAll(list);
        }
        else if (rowClass == AttendanceStatusData.class) {
            // Attendance status, academic and fee-academic rows are always replaced in full,
            // whatever the mode.
            db.attendanceStatusDao().deleteAll();
            db.attendanceStatusDao().insertAll(list);
        } else if (rowClass == Academic.class) {
            db.academicDao().deleteAllAcademic();
            db.academicDao().insertAllAcademic(list);
        } else if (rowClass == FeeAcademic.class) {
            db.academicDao().deleteAllFeeAcademic();
            db.academicDao().insertAllFeeAcademic(list);
        } else if (rowClass == MyStudent.MyStudentData.class) {
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("DELETE_ALL")) {
                db.myStudentDao().deleteAll();
            }
            db.myStudentDao().insertAll(list);
        } else if (rowClass == MessageResponseModel.Message.class) {
            // Each of the five listed box types deletes only its own rows. Any other non-empty
            // mode, DELETE_ALL included, clears every message, and an empty mode appends. For
            // example, mode MAIL_INBOX keeps stored MESSAGE_INBOX rows.
            if (!TextUtils.isEmpty(mode)) {
                if (mode.equalsIgnoreCase("MESSAGE_OUTBOX")) {
                    db.messageDao().deleteByType("MESSAGE_OUTBOX");
                } else if (mode.equalsIgnoreCase("MESSAGE_INBOX")) {
                    db.messageDao().deleteByType("MESSAGE_INBOX");
                } else if (mode.equalsIgnoreCase("SMS_HISTORY")) {
                    db.messageDao().deleteByType("SMS_HISTORY");
                }else if (mode.equalsIgnoreCase("MAIL_INBOX")) {
                    db.messageDao().deleteByType("MAIL_INBOX");
                }else if (mode.equalsIgnoreCase("MAIL_OUTBOX")) {
                    db.messageDao().deleteByType("MAIL_OUTBOX");
                } else {

                    db.messageDao().deleteAll();
                }
            }
            db.messageDao().insertAll(list);
        } else if (rowClass == CommunicationType.class) {
            // Communication types and the teacher list below are cleared by any non-empty mode.
            if (!TextUtils.isEmpty(mode)) {
                db.communicationTypeDao().deleteAll();
            }
            db.communicationTypeDao().insertAll(list);
        } else if (rowClass == SubjectArray.class) {
            db.subjectArrayDao().deleteAll();
            db.subjectArrayDao().insertAll(list);
        } else if (rowClass == TeacherList.class) {
            if (!TextUtils.isEmpty(mode)) {
                db.teacherListDao().deleteAll();
            }
            db.teacherListDao().insertAll(list);
        } else if (rowClass == MyCalendar.CalendarData.class) {
            // For calendar rows, DELETE_ALL clears everything, any other non-empty mode deletes
            // only that type, and an empty mode appends.
            if (!TextUtils.isEmpty(mode)) {
                if (mode.equalsIgnoreCase("DELETE_ALL")) db.calendarDao().deleteAll();
                else db.calendarDao().deleteByType(mode);
            }
            db.calendarDao().insertAll(list);
        } else if (rowClass == Syllabus.SyllabusData.class) {
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("DELETE_ALL")) {
                db.syllabusDao().deleteAll();
            }
            db.syllabusDao().insertAll(list);
        } else if (rowClass == Downloads.DownloadsData.class) {
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("DELETE_ALL")) {
                db.downloadsDao().deleteAll();
            }
            db.downloadsDao().insertAll(list);
        } else if (rowClass == Leaves.LeavesData.class) {
            // The three teacher leave tags each delete only their own rows. Any other non-empty
            // mode empties the leaves table.
            if (!TextUtils.isEmpty(mode)) {
                if (mode.equalsIgnoreCase("TEACHER_LEAVE")) {
                    db.leavesDao().deleteByType("TEACHER_LEAVE");
                } else if (mode.equalsIgnoreCase("TEACHER_TEAM_LEAVE")) {
                    db.leavesDao().deleteByType("TEACHER_TEAM_LEAVE");
                } else if (mode.equalsIgnoreCase("TEACHER_STUDENT_LEAVE")) {
                    db.leavesDao().deleteByType("TEACHER_STUDENT_LEAVE");
                } else {
                    db.leavesDao().deleteAll();
                }
            }
            db.leavesDao().insertAll(list);
        } else if (rowClass == NewsModel.News.class) {
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("DELETE_ALL")) {
                db.newsDao().deleteAll();
            }
            db.newsDao().insertAll(list);
        } else if (rowClass == AchievementStudent.AchievementStudentData.class) {
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("DELETE_ALL")) {
                db.achievementDao().deleteAll();
            }
            db.achievementDao().insertAll(list);
        } else if (rowClass == Birthday.class) {
            // BIRTHDAY and STAFF_BIRTHDAY each delete only their own rows. Any other non-empty
            // mode empties the birthday table.
            if (!TextUtils.isEmpty(mode)) {
                if (mode.equalsIgnoreCase("BIRTHDAY")) {
                    db.birthDayDao().deleteByType("BIRTHDAY");
                } else if (mode.equalsIgnoreCase("STAFF_BIRTHDAY")) {
                    db.birthDayDao().deleteByType("STAFF_BIRTHDAY");
                } else {
                    db.birthDayDao().deleteAll();
                }
            }
            db.birthDayDao().insertAll(list);
        } else if (rowClass == MeetingRemark.MeetingRemarkData.class) {
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("DELETE_ALL")) {
                db.meetingRemarkDao().deleteAll();
            }
            db.meetingRemarkDao().insertAll(list);
        } else if (rowClass == MyAssignTask.MyAssignTaskData.class) {
            // MY_TASK and ASSIGN_TASK each delete only their own rows. Any other non-empty mode
            // empties the task table.
            if (!TextUtils.isEmpty(mode)) {
                if (mode.equalsIgnoreCase("MY_TASK")) {
                    db.myAssignedDao().deleteByType("MY_TASK");
                } else if (mode.equalsIgnoreCase("ASSIGN_TASK")) {
                    db.myAssignedDao().deleteByType("ASSIGN_TASK");
                } else {
                    db.myAssignedDao().deleteAll();
                }
            }
            db.myAssignedDao().insertAll(list);
        } else if (rowClass == MyDay.MyDayData.class) {
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("DELETE_ALL")) {
                db.myDayDao().deleteAll();
            }
            db.myDayDao().insertAll(list);
        } else if (rowClass == Inspection.InspectionData.class) {
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("DELETE_ALL")) {
                db.inspectionDao().deleteAll();
            }
            db.inspectionDao().insertAll(list);
        } else if (rowClass == FamilyList.class) {
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("DELETE_ALL")) {
                db.familyListDao().deleteAll();
            }
            db.familyListDao().insertAll(list);
        } else if (rowClass == AdminAttendance.class) {
            // For admin attendance, DELETE_ALL clears everything, any other non-empty mode deletes
            // only rows of that type, and an empty mode appends.
            if (!TextUtils.isEmpty(mode)) {
                if (mode.equalsIgnoreCase("DELETE_ALL")) {
                    db.adminAttendanceDao().deleteAll();
                } else {
                    db.adminAttendanceDao().deleteByType(mode);
                }
            }
            db.adminAttendanceDao().insertAll(list);
        }
        else if (rowClass == SavedMessages.class) {

            // Saved messages are never cleared here, whatever the mode.
            db.savedMessagesDao().insertAll(list);
        }
        else if (rowClass == FeeReceiptModel.FeeReceiptData.class) {
            // Fee receipt, leave type, sales item and infirmary visit rows are always replaced in
            // full, whatever the mode.
            db.feeReceiptDao().deleteAll();
            db.feeReceiptDao().insertAll(list);
        }else if (rowClass == LeaveType.class) {
            db.leaveTypeDao().deleteAll();
            db.leaveTypeDao().insertAll(list);
        } else if (rowClass == SalesItemModel.SalesItemData.class) {
            db.salesItemDao().deleteAll();
            db.salesItemDao().insertAll(list);
        } else if (rowClass == InfirmaryVisitModel.InfirmaryVisitData.class) {
            db.infirmaryVisitDao().deleteAll();
            db.infirmaryVisitDao().insertAll(list);
        } else if (rowClass == UserManagement.class) {
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("DELETE_ALL")) {
                db.userManagementDao().deleteAll();
            }
            db.userManagementDao().insertAll(list);
        }  else if (rowClass == BannerInfo.class) {
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("DELETE_ALL")) {
                db.bannerInfoDao().deleteAll();
            }
            db.bannerInfoDao().insertAll(list);
        } else if (rowClass == GroupData.class) {
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("DELETE_ALL")) {
                db.groupDataDao().deleteAll();
            }
            db.groupDataDao().insertAll(list);
        } else if (rowClass == DefaultModel.class) {
            // DELETE_ALL clears the table. Any other non-empty mode is taken as a type and deletes
            // only those rows, which is how the login path refreshes LIBRARY_LIST, WING_ARRAY and
            // the other typed lists separately.
            if (!TextUtils.isEmpty(mode)) {
                if (mode.equalsIgnoreCase("DELETE_ALL")) {
                    db.defaultModelDao().deleteAll();
                } else {
                    db.defaultModelDao().deleteByType(mode);
                }
            }
            db.defaultModelDao().insertAll(list);
        }else if (rowClass == Complaint.ComplaintData.class) {
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("DELETE_ALL")) {
                db.complaintDao().deleteAll();
            }
            db.complaintDao().insertAll(list);
        } else if (rowClass == EConnectModel.EConnectData.class) {
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("DELETE_ALL")) {
                db.eConnectDao().deleteAll();
            }
            db.eConnectDao().insertAll(list);
        } else if (rowClass == ELearningSubjectModel.ELearningSubjectData.class) {
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("DELETE_ALL")) {
                db.eLearningSubjectDao().deleteAll();
            }
            db.eLearningSubjectDao().insertAll(list);
        } else if (rowClass == ELearningSubjectModel.ELearningSubjectData.class) {
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("DELETE_ALL")) {
                db.eLearningSubjectDao().deleteAll();
            }
            db.eLearningSubjectDao().insertAll(list);
        } else if (rowClass == com.belbevo.sksps.domains.tables.Result.ResultData.class) {
            if (!TextUtils.isEmpty(mode) && mode.equalsIgnoreCase("DELETE_ALL")) {
                db.resultDao().deleteAll();
            }
            db.resultDao().insertAll(list);
        }


    }

    /**
     * List saves run one after another in the order they are asked for, so the additive saves
     * posted after a DELETE_ALL save of the same table cannot run before it.
     */
    private static final Scheduler.Worker SAVE_WORKER = Schedulers.io().createWorker();

    /**
     * Null lists are skipped. Each save is scheduled as one task on SAVE_WORKER, and the list is
     * read only when that task runs, so it must stay unchanged until then. Errors are logged under
     * DB ERROR and are not shown to the user.
     */
    public static void saveListAsync(final List<? extends Object> list, final String mode, final Object rowClass) {
        if (list == null) return;
        AppDatabase db = AppDatabase.getInstance(MainApplication.getInstance());
        Observable.just(db).subscribeOn(Schedulers.from(SAVE_WORKER::schedule)).subscribe((AppDatabase appDatabase) -> saveEntityList(rowClass, mode, list, appDatabase), (Throwable error) -> logError(error));
    }

    /**
     * Only mode 1 does anything. A null value does nothing, an empty value deletes every domain,
     * and any other value deletes the domains matching it. Runs on the io pool and shows failures
     * as a toast.
     */
    public static void updateDomains(int mode, final String value) {
        AppDatabase db = AppDatabase.getInstance(MainApplication.getInstance());
        Observable.just(db).subscribeOn(Schedulers.io()).subscribe(new Consumer<AppDatabase>() {
            @Override
            public void accept(AppDatabase appDatabase) throws Exception {
                if (mode == 1) {
                    DomainDao domainDao = appDatabase.domainDao();
                    if (value != null) {
                        if (!TextUtils.isEmpty(value)) {
                            domainDao.deleteByValue(value);
                        } else {
                            domainDao.deleteAll();
                        }
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Toast.makeText(MainApplication.getInstance(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Concatenating with "" turns a null message into the text "null", because Log.e needs a
     * non-null message.
     */
    private static void logError(Throwable throwable) {
        Log.e("DB ERROR", "" + throwable.getMessage());
    }

    /**
     * Shows the exception message as a short toast through the application context.
     */
    private static void showError(Throwable e) {
        Toast.makeText(MainApplication.getInstance(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    // Runs the query chosen by the string resource id in the background and passes the rows with their type tag to the callback.
    private static class MyAsyncTask extends AsyncTask {
        /**
         * Set by runTask right after construction and read only in deliverResult.
         */
        LocalDatabase callback;
        /**
         * Written by queryData on the background thread and read after it on the main thread, so
         * the value set by the chosen case is the one delivered. It stays null for an id without a
         * case.
         */
        private Object tag = null;
        /**
         * A string resource id used only as the switch key in queryData. A null value fails when
         * it is unboxed for the switch.
         */
        private Integer taskId;
        /**
         * Read only by the default-model, status and wing queries, where a non-empty value
         * replaces the tag.
         */
        private String filter;

        MyAsyncTask(Integer taskId) {
            this.taskId = taskId;
        }

        MyAsyncTask(Integer taskId, String filter) {
            this.taskId = taskId;
            this.filter = filter;
        }

        /**
         * Each case sets tag to the DatabaseUtils constant for its table and returns that table's
         * rows, narrowed by objects[0] and sometimes by objects[1]. Most narrowing cases test
         * objects[0] for emptiness but not the array length, so they need at least one argument.
         */
        protected List<?> queryData(String... objects) {
            switch (taskId) {
                case R.string.getCirculars:
                    tag = DatabaseUtils.CIRCULAR;
                    return AppDatabase.getInstance(MainApplication.getInstance()).circularDao().getAll();
                case R.string.getDomains:
                    tag = DatabaseUtils.DOMAIN;
                    return AppDatabase.getInstance(MainApplication.getInstance()).domainDao().getAll();
                case R.string.getUser:
                    tag = DatabaseUtils.USER;
                    return AppDatabase.getInstance(MainApplication.getInstance()).userDao().getAll();
                case R.string.getDashboardItems:
                    tag = DatabaseUtils.DASHBOARD_ITEM;
                    // Only the two dashboard tags filter by type. Any other argument, or an empty
                    // one, returns every dashboard row of both kinds.
                    if (objects != null && !TextUtils.isEmpty(objects[0]) && (objects[0].equalsIgnoreCase("SWITCHED_TEACHER_DASHBOARD") || objects[0].equalsIgnoreCase("DASHBOARD")))
                        return AppDatabase.getInstance(MainApplication.getInstance()).dashboardItemDao().getByType(objects[0]);
                    return AppDatabase.getInstance(MainApplication.getInstance()).dashboardItemDao().getAll();
                case R.string.getGuestMenu:
                    tag = DatabaseUtils.GUEST_MENU;
                    return AppDatabase.getInstance(MainApplication.getInstance()).guestMenuDao().getAll();
                case R.string.getGuestUser:
                    tag = DatabaseUtils.GUEST_USER;
                    return AppDatabase.getInstance(MainApplication.getInstance()).guestUserDao().getAll();
                case R.string.getLibraryData:
                    tag = DatabaseUtils.LIBRARY;
                    return AppDatabase.getInstance(MainApplication.getInstance()).libraryDao().getAll();
                case R.string.getBookTypeData:
                    tag = DatabaseUtils.BOOK_TYPE;
                    return AppDatabase.getInstance(MainApplication.getInstance()).bookTypeDao().getAll();
                case R.string.getAttenderData:
                    tag = DatabaseUtils.STUDENT_ATTENDER;
                    return AppDatabase.getInstance(MainApplication.getInstance()).studentAttenderDao().getAll();
                case R.string.getFeesData:
                    tag = DatabaseUtils.FEE_INFO;
                    return AppDatabase.getInstance(MainApplication.getInstance()).feeInfoDao().getAll();
                case R.string.getAdminTodayFeeInfo:
                    tag = DatabaseUtils.ADMIN_FEE_PAYMENT;
                    return AppDatabase.getInstance(MainApplication.getInstance()).adminFeePaymentDao().getAll();
                case R.string.getSubImagesData:
                    tag = DatabaseUtils.IMAGE_GALLERY;
                    // The gallery group is read from objects[0] without any check, so a group
                    // argument is required.
                    return AppDatabase.getInstance(MainApplication.getInstance()).imageGalleryDao().getByGroup(objects[0]);
                case R.string.getUploadImagesData:
                    tag = DatabaseUtils.IMAGE_GALLERY;
                    return AppDatabase.getInstance(MainApplication.getInstance()).imageGalleryDao().getAll();
                case R.string.getAdminFeeData:
                    tag = DatabaseUtils.ADMIN_FEE_ADMISSION;
                    return AppDatabase.getInstance(MainApplication.getInstance()).adminFeeAdmissionDao().getAll();
                case R.string.getAllVodafoneSchools:
                    tag = DatabaseUtils.VODAFONE_SCHOOL;
                    return AppDatabase.getInstance(MainApplication.getInstance()).vodafoneSchoolDao().getAll();
                case R.string.getHomework:
                    tag = DatabaseUtils.HOMEWORK;
                    return AppDatabase.getInstance(MainApplication.getInstance()).homeworkDao().getAll();
                // These six ids share one query. objects[0] is the type tag set by applyTagToList,
                // such as CLASSES_SECTIONS or EMPLOYEE_CLASSES, and an empty argument returns
                // every class row of all types.
                case R.string.getClasses:
                case R.string.getClassesSections:
                case R.string.getEmployeeClasses:
                case R.string.getEmployeeSections:
                case R.string.getAdminDepartmentArray:
                case R.string.getEmployeeAttSections:
                    tag = DatabaseUtils.CLASSES;
                    if (objects != null && !TextUtils.isEmpty(objects[0])) {
                        return AppDatabase.getInstance(MainApplication.getInstance()).classesDao().getByType(objects[0]);
                    }
                    return AppDatabase.getInstance(MainApplication.getInstance()).classesDao().getAll();
                case R.string.getEmployeeClassesOrSections:
                    tag = DatabaseUtils.CLASSES;
                    if (objects != null && !TextUtils.isEmpty(objects[0])) {
                        // When objects[0] is set, objects[1] is read too, so two arguments are
                        // required. The second is the value matched together with the type.
                        return AppDatabase.getInstance(MainApplication.getInstance()).classesDao().getByTypeAndValue(objects[0], objects[1]);
                    }
                    return AppDatabase.getInstance(MainApplication.getInstance()).classesDao().getAll();
                case R.string.getEmployeeDataByType:
                    tag = DatabaseUtils.CLASSES;
                    if (objects != null && !TextUtils.isEmpty(objects[0])) {
                        return AppDatabase.getInstance(MainApplication.getInstance()).classesDao().getByType(objects[0]);
                    }
                    return AppDatabase.getInstance(MainApplication.getInstance()).classesDao().getAll();

                case R.string.getTimeTable:
                    tag = DatabaseUtils.TIME_TABLE;
                    if (objects != null && !TextUtils.isEmpty(objects[0])) {

                        // Time-table rows live in the other-info table and are picked by the type
                        // in objects[0]. With no type, every other-info row is returned.
                        return AppDatabase.getInstance(MainApplication.getInstance()).otherInfoDao().getByType(objects[0]);
                    }
                    return AppDatabase.getInstance(MainApplication.getInstance()).otherInfoDao().getAll();
                case R.string.getTransport:
                    tag = DatabaseUtils.TRANSPORT;
                    return AppDatabase.getInstance(MainApplication.getInstance()).transportDao().getAll();
                case R.string.getAdminAttendanceData:
                    tag = DatabaseUtils.ADMIN_ATTENDANCE;
                    if (objects != null && !TextUtils.isEmpty(objects[0])) {
                        return AppDatabase.getInstance(MainApplication.getInstance()).adminAttendanceDao().getByType(objects[0]);

                    }
                    return AppDatabase.getInstance(MainApplication.getInstance()).adminAttendanceDao().getAll();

                case R.string.getRemarkData:
                    tag = DatabaseUtils.REMARK;
                    // If objects is null or objects[0] is empty, nothing returns here and control
                    // falls through to the next case, which returns every remark. The three known
                    // tags query by type, and any other text is matched as a value instead.
                    if (objects != null && !TextUtils.isEmpty(objects[0])) {
                        if (objects[0].equalsIgnoreCase("REMARK") || objects[0].equalsIgnoreCase("DAILY_CATEGORY") || objects[0].equalsIgnoreCase("DAILY_REMARK_TYPES")) {
                            return AppDatabase.getInstance(MainApplication.getInstance()).remarkDao().getByType(objects[0]);
                        }
                        return AppDatabase.getInstance(MainApplication.getInstance()).remarkDao().getByValue(objects[0]);

                    }

                case R.string.getAllRemarkData:
                    tag = DatabaseUtils.REMARK;
                    return AppDatabase.getInstance(MainApplication.getInstance()).remarkDao().getAll();

                case R.string.getAssignment:
                case R.string.getAssignmentTypes:
                    tag = DatabaseUtils.HOMEWORK;
                    // Assignments and assignment types share the homework table and are told apart
                    // by the type in objects[0]. With no type, all homework rows come back.
                    if (objects != null && !TextUtils.isEmpty(objects[0])) {
                        return AppDatabase.getInstance(MainApplication.getInstance()).homeworkDao().getByType(objects[0]);
                    }
                    return AppDatabase.getInstance(MainApplication.getInstance()).homeworkDao().getAll();

                case R.string.getHomeworkByStatus:
                    tag = DatabaseUtils.HOMEWORK;
                    if (objects != null && !TextUtils.isEmpty(objects[0])) {
                        // A non-empty second argument narrows the status match by value as well.
                        // Otherwise only the status filters.
                        if (objects.length > 1 && objects[1] != null && objects[1].length() > 0)
                            return AppDatabase.getInstance(MainApplication.getInstance()).homeworkDao().getByStatusAndValue(objects[0], objects[1]);
                        return AppDatabase.getInstance(MainApplication.getInstance()).homeworkDao().getByStatus(objects[0]);
                    }
                    return AppDatabase.getInstance(MainApplication.getInstance()).homeworkDao().getAll();

                case R.string.getMessages:
                    tag = DatabaseUtils.MESSAGE;
                    if (objects != null && !TextUtils.isEmpty(objects[0])) {

                        return AppDatabase.getInstance(MainApplication.getInstance()).messageDao().getByType(objects[0]);
                    }
                    // Without a type, messages return an empty list rather than every row, so rows
                    // of different boxes are never mixed.
                    return new ArrayList<>();

                case R.string.getCommunicationType:
                    tag = DatabaseUtils.COMMUNICATION_TYPE;
                    if (objects != null && !TextUtils.isEmpty(objects[0])) {
                        return AppDatabase.getInstance(MainApplication.getInstance()).communicationTypeDao().getByType(objects[0]);
                    }
                    return AppDatabase.getInstance(MainApplication.getInstance()).communicationTypeDao().getAll();
                case R.string.getMyStudent:
                    tag = DatabaseUtils.MY_STUDENT;
                    return AppDatabase.getInstance(MainApplication.getInstance()).myStudentDao().getAll();
                case R.string.getFeeAcademicYear:
                    tag = DatabaseUtils.FEE_ACADEMIC;
                    return AppDatabase.getInstance(MainApplication.getInstance()).academicDao().getAllFeeAcademic();
                case R.string.getAcademicYear:
                    tag = DatabaseUtils.ACADEMIC;
                    return AppDatabase.getInstance(MainApplication.getInstance()).academicDao().getAllAcademic();
                case R.string.getMyDayData:
                    tag = DatabaseUtils.MY_DAY;
                    return AppDatabase.getInstance(MainApplication.getInstance()).myDayDao().getAll();
                case R.string.getTeacherList:
                    tag = DatabaseUtils.TEACHER_LIST;
                    return AppDatabase.getInstance(MainApplication.getInstance()).teacherListDao().getAll();

                case R.string.getSubjectArray:
                    tag = DatabaseUtils.SUBJECT_ARRAY;
                    return AppDatabase.getInstance(MainApplication.getInstance()).subjectArrayDao().getAll();

                case R.string.getCalendarMonthWise:
                case R.string.getCalendarYearWise:
                    tag = DatabaseUtils.CALENDAR;
                    if (objects != null && !TextUtils.isEmpty(objects[0])) {
                        // Month-wise and year-wise calendars share one query, narrowed by the type
                        // in objects[0].
                        return AppDatabase.getInstance(MainApplication.getInstance()).calendarDao().getByType(objects[0]);
                    }
                    return AppDatabase.getInstance(MainApplication.getInstance()).calendarDao().getAll();

                case R.string.getAttendanceStatus:
                    tag = DatabaseUtils.ATTENDANCE_STATUS;
                    return AppDatabase.getInstance(MainApplication.getInstance()).attendanceStatusDao().getAll();
                case R.string.getSyllabus:
                    tag = DatabaseUtils.SYLLABUS;
                    return AppDatabase.getInstance(MainApplication.getInstance()).syllabusDao().getAll();

                case R.string.getDownloads:
                    tag = DatabaseUtils.DOWNLOADS;
                    return AppDatabase.getInstance(MainApplication.getInstance()).downloadsDao().getAll();

                case R.string.getLeaves:
                    tag = DatabaseUtils.LEAVES;
                    if (objects != null && !TextUtils.isEmpty(objects[0])) {
                        // A non-empty second argument filters by type and value together.
                        // Otherwise the three teacher leave tags query by type and any other text
                        // is taken as a value. For example, TEACHER_LEAVE returns that type's
                        // rows, while another string searches values.
                        if (objects.length > 1 && objects[1] != null && objects[1].length() > 0)
                            return AppDatabase.getInstance(MainApplication.getInstance()).leavesDao().getByTypeAndValue(objects[0], objects[1]);
                        if (objects[0].equalsIgnoreCase("TEACHER_LEAVE") || objects[0].equalsIgnoreCase("TEACHER_TEAM_LEAVE") || objects[0].equalsIgnoreCase("TEACHER_STUDENT_LEAVE")) {
                            return AppDatabase.getInstance(MainApplication.getInstance()).leavesDao().getByType(objects[0]);
                        }
                        return AppDatabase.getInstance(MainApplication.getInstance()).leavesDao().getByValue(objects[0]);
                    }
                    return AppDatabase.getInstance(MainApplication.getInstance()).leavesDao().getAll();
                case R.string.getLeavesByStatus:
                    tag = DatabaseUtils.LEAVES;
                    if (objects != null && !TextUtils.isEmpty(objects[0])) {
                        // Status and an optional value filter leaves here. With no status, every
                        // leave row comes back.
                        if (objects.length > 1 && objects[1] != null && objects[1].length() > 0)
                            return AppDatabase.getInstance(MainApplication.getInstance()).leavesDao().getByStatusAndValue(objects[0], objects[1]);
                        return AppDatabase.getInstance(MainApplication.getInstance()).leavesDao().getByStatus(objects[0]);
                    }
                    return AppDatabase.getInstance(MainApplication.getInstance()).leavesDao().getAll();

                case R.string.getNews:
                    tag = DatabaseUtils.NEWS;
                    return AppDatabase.getInstance(MainApplication.getInstance()).newsDao().getAll();
                case R.string.getAchivement:
                    tag = DatabaseUtils.ACHIEVEMENT;
                    return AppDatabase.getInstance(MainApplication.getInstance()).achievementDao().getAll();

                case R.string.getBirthDayData:
                    tag = DatabaseUtils.BIRTHDAY;
                    if (objects != null && !TextUtils.isEmpty(objects[0])) {
                        // Only BIRTHDAY and STAFF_BIRTHDAY filter. Any other text, or none,
                        // returns every birthday row.
                        if (objects[0].equalsIgnoreCase("BIRTHDAY") || objects[0].equalsIgnoreCase("STAFF_BIRTHDAY"))
                            return AppDatabase.getInstance(MainApplication.getInstance()).birthDayDao().getByType(objects[0]);
                    }
                    return AppDatabase.getInstance(MainApplication.getInstance()).birthDayDao().getAll();
                case R.string.getMeetingRemark:
                    tag = DatabaseUtils.MEETING_REMARK;
                    return AppDatabase.getInstance(MainApplication.getInstance()).meetingRemarkDao().getAll();

                case R.string.getMyAssignedTask:
                    tag = DatabaseUtils.MY_ASSIGN_TASK;
                    if (objects != null && !TextUtils.isEmpty(objects[0])) {
                        // Only MY_TASK and ASSIGN_TASK filter. Any other text, or none, returns
                        // every task row.
                        if (objects[0].equalsIgnoreCase("MY_TASK") || objects[0].equalsIgnoreCase("ASSIGN_TASK"))
                            return AppDatabase.getInstance(MainApplication.getInstance()).myAssignedDao().getByType(objects[0]);
                    }
                    return AppDatabase.getInstance(MainApplication.getInstance()).myAssignedDao().getAll();
                case R.string.getFamilyList:
                    tag = DatabaseUtils.FAMILY_LIST;
                    return AppDatabase.getInstance(MainApplication.getInstance()).familyListDao().getAll();
                case R.string.getInspection:
                    tag = DatabaseUtils.INSPECTION;
                    return AppDatabase.getInstance(MainApplication.getInstance()).inspectionDao().getAll();
                case R.string.getSavedMessages:
                    tag = DatabaseUtils.SAVED_MESSAGES;
                    return AppDatabase.getInstance(MainApplication.getInstance()).savedMessagesDao().getAll();

                case R.string.getFeeReceiptData:
                    tag = DatabaseUtils.FEE_RECEIPT;
                    return AppDatabase.getInstance(MainApplication.getInstance()).feeReceiptDao().getAll();

                case R.string.getLeaveTypeData:
                    tag = DatabaseUtils.LEAVE_TYPE;
                    return AppDatabase.getInstance(MainApplication.getInstance()).leaveTypeDao().getAll();

                case R.string.getSalesItem:
                    tag = DatabaseUtils.SALES_ITEM;
                    return AppDatabase.getInstance(MainApplication.getInstance()).salesItemDao().getAll();
                case R.string.getInfirmaryVisit:
                    tag = DatabaseUtils.INFIRMARY_VISIT;
                    return AppDatabase.getInstance(MainApplication.getInstance()).infirmaryVisitDao().getAll();

                case R.string.getAddedUser:
                    tag = DatabaseUtils.USER_MANAGEMENT;
                    return AppDatabase.getInstance(MainApplication.getInstance()).userManagementDao().getAll();
                case R.string.getBannerData:
                    tag = DatabaseUtils.BANNER_INFO;
                    return AppDatabase.getInstance(MainApplication.getInstance()).bannerInfoDao().getAll();
                case R.string.getGroupData:
                    tag = DatabaseUtils.GROUP_DATA;
                    return AppDatabase.getInstance(MainApplication.getInstance()).groupDataDao().getAll();
                case R.string.getImprestAccountData:
                    tag = DatabaseUtils.IMPREST_ACCOUNT;
                    return AppDatabase.getInstance(MainApplication.getInstance()).imprestAccountDao().getAll();
                case R.string.getDefaultModelData:
                case R.string.getStatusArray:
                case R.string.getWingArray:
                    tag = DatabaseUtils.DEFAULT_MODEL;
                    // A non-empty filter replaces the returned tag so that a caller can tell
                    // several default-model results apart; the query itself still uses objects.
                    // For example, filter WING_ARRAY with argument WING_ARRAY returns wing rows
                    // tagged WING_ARRAY instead of the default tag.
                    if (filter != null && filter.length() > 0) {
                        tag = filter;
                    }
                    if (objects != null && !TextUtils.isEmpty(objects[0])) {
                        if (objects.length > 1 && objects[1] != null && objects[1].length() > 0)
                            return AppDatabase.getInstance(MainApplication.getInstance()).defaultModelDao().getByTypeAndValue(objects[0], objects[1]);
                        return AppDatabase.getInstance(MainApplication.getInstance()).defaultModelDao().getByType(objects[0]);
                    }
                    return AppDatabase.getInstance(MainApplication.getInstance()).defaultModelDao().getAll();
                case R.string.getComplaintData:
                    tag = DatabaseUtils.COMPLAINT;
                    return AppDatabase.getInstance(MainApplication.getInstance()).complaintDao().getAll();
                case R.string.getEConnectData:
                    tag = DatabaseUtils.ECONNECT;
                    return AppDatabase.getInstance(MainApplication.getInstance()).eConnectDao().getAll();
                case R.string.getSubjectDataDao:
                    tag = DatabaseUtils.ELEARNING_SUBJECT;
                    return AppDatabase.getInstance(MainApplication.getInstance()).eLearningSubjectDao().getAll();
                case R.string.getResult:
                    tag = DatabaseUtils.RESULT;
                    return AppDatabase.getInstance(MainApplication.getInstance()).resultDao().getAll();
            }
            // Reached only for an id without a case, so the callback gets null data and a null
            // tag.
            return null;
        }

        /**
         * Called from onPostExecute on the main thread, and hands the rows and the tag to the
         * callback.
         */
        protected void deliverResult(List<? extends Object> result) {
            super.onPostExecute(result);
            // callback must be set before execute. runTask always does this. The result may be
            // null.
            callback.onResult(result, tag);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute passes the String[] from runTask through unchanged, so this cast holds. Any
            // other array type would fail here.
            return queryData((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread after doInBackground. The value is the list, or the null,
            // returned by queryData.
            deliverResult((List<? extends Object>) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Receives query results on the main thread. data may be null, and tag tells which table, or
     * which filter, the rows came from.
     */
    public interface LocalDatabase {
        void onResult(List<? extends Object> data, Object tag);
    }
}
