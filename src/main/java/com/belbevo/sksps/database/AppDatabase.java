/*
 * Declares the single Room database behind the app's local tables. The entity list fixes which
 * tables exist, and each abstract accessor hands out the DAO for one group of them. getInstance
 * builds the database once per process and returns that same object afterwards, so callers get the
 * instance first and then ask it for a DAO. Every DAO works on the one database, so writes made
 * through one DAO are seen by reads through another. The schema is at version 1 with no
 * migrations, so raising the version wipes every table on the next open.
 */
package com.belbevo.sksps.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.belbevo.sksps.dao.AcademicDao;
import com.belbevo.sksps.dao.AchievementDao;
import com.belbevo.sksps.dao.AdminAttendanceDao;
import com.belbevo.sksps.dao.AdminFeeAdmissionDao;
import com.belbevo.sksps.dao.AdminFeePaymentDao;
import com.belbevo.sksps.dao.AttendanceStatusDao;
import com.belbevo.sksps.dao.BannerInfoDao;
import com.belbevo.sksps.dao.BirthDayDao;
import com.belbevo.sksps.dao.BookTypeDao;
import com.belbevo.sksps.dao.CalendarDao;
import com.belbevo.sksps.dao.CircularDao;
import com.belbevo.sksps.dao.ClassesDao;
import com.belbevo.sksps.dao.CommunicationTypeDao;
import com.belbevo.sksps.dao.ComplaintDao;
import com.belbevo.sksps.dao.DashboardItemDao;
import com.belbevo.sksps.dao.DefaultModelDao;
import com.belbevo.sksps.dao.DomainDao;
import com.belbevo.sksps.dao.DownloadsDao;
import com.belbevo.sksps.dao.EConnectDao;
import com.belbevo.sksps.dao.ELearningSubjectDao;
import com.belbevo.sksps.dao.FamilyListDao;
import com.belbevo.sksps.dao.FeeInfoDao;
import com.belbevo.sksps.dao.FeeReceiptDao;
import com.belbevo.sksps.dao.GroupDataDao;
import com.belbevo.sksps.dao.GuestMenuDao;
import com.belbevo.sksps.dao.GuestUserDao;
import com.belbevo.sksps.dao.HomeworkDao;
import com.belbevo.sksps.dao.ImageGalleryDao;
import com.belbevo.sksps.dao.ImprestAccountDao;
import com.belbevo.sksps.dao.InfirmaryVisitDao;
import com.belbevo.sksps.dao.InspectionDao;
import com.belbevo.sksps.dao.LeaveTypeDao;
import com.belbevo.sksps.dao.LeavesDao;
import com.belbevo.sksps.dao.LibraryDao;
import com.belbevo.sksps.dao.MeetingRemarkDao;
import com.belbevo.sksps.dao.MessageDao;
import com.belbevo.sksps.dao.MyAssignedDao;
import com.belbevo.sksps.dao.MyDayDao;
import com.belbevo.sksps.dao.MyStudentDao;
import com.belbevo.sksps.dao.NewsDao;
import com.belbevo.sksps.dao.OtherInfoDao;
import com.belbevo.sksps.dao.RemarkDao;
import com.belbevo.sksps.dao.ResultDao;
import com.belbevo.sksps.dao.SalesItemDao;
import com.belbevo.sksps.dao.SavedMessagesDao;
import com.belbevo.sksps.dao.StudentAttenderDao;
import com.belbevo.sksps.dao.SubjectArrayDao;
import com.belbevo.sksps.dao.SyllabusDao;
import com.belbevo.sksps.dao.TeacherListDao;
import com.belbevo.sksps.dao.TransportDao;
import com.belbevo.sksps.dao.UserDao;
import com.belbevo.sksps.dao.UserManagementDao;
import com.belbevo.sksps.dao.VodafoneSchoolDao;
import com.belbevo.sksps.domains.Birthday;
import com.belbevo.sksps.domains.ImprestAccountModel;
import com.belbevo.sksps.domains.NewsModel;
import com.belbevo.sksps.domains.SavedMessages;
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
import com.belbevo.sksps.domains.tables.Result;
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

/**
 * The app's Room database "sksps.db", one shared instance. A schema change drops and rebuilds the
 * tables.
 */
@Database(entities = {
        Academic.class,
        AchievementStudent.AchievementStudentData.class,
        AdminAttendance.class,
        AdminFeeAdmissionArray.class,
        AdminFeePaymentDetails.AdminFeePaymentDetailsInfo.class,
        AttendanceStatusData.class,
        BannerInfo.class,
        Birthday.class,
        BookType.class,
        CircularModel.Circular.class,
        ClassesData.class,
        CommunicationType.class,
        Complaint.ComplaintData.class,
        DashboardItem.class,
        DefaultModel.class,
        Domain.class,
        Downloads.DownloadsData.class,
        EConnectModel.EConnectData.class,
        ELearningSubjectModel.ELearningSubjectData.class,
        FamilyList.class,
        FeeAcademic.class,
        FeeInfoDomain.class,
        FeeReceiptModel.FeeReceiptData.class,
        GroupData.class,
        GuestMenu.class,
        GuestUser.class,
        Homework.class,
        ImageGalleryGroup.ImageGalleryGroupData.class,
        ImprestAccountModel.class,
        InfirmaryVisitModel.InfirmaryVisitData.class,
        Inspection.InspectionData.class,
        LeaveType.class,
        Leaves.LeavesData.class,
        Library.LibraryData.class,
        MeetingRemark.MeetingRemarkData.class,
        MessageResponseModel.Message.class,
        MyAssignTask.MyAssignTaskData.class,
        MyCalendar.CalendarData.class,
        MyDay.MyDayData.class,
        MyStudent.MyStudentData.class,
        NewsModel.News.class,
        OtherInfoResponse.OtherInfoData.class,
        Remark.RemarkData.class,
        Result.ResultData.class,
        SalesItemModel.SalesItemData.class,
        SavedMessages.class,
        StudentAttender.StudentAttenderData.class,
        SubjectArray.class,
        Syllabus.SyllabusData.class,
        TeacherList.class,
        Transport.class,
        User.class,
        UserManagement.class,
        VodafoneSchoolsItem.class
}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    // Built lazily and null until the first getInstance call. It is then kept for the life of the
    // process, because nothing here closes or clears it.
    private static AppDatabase instance;

    // Synchronized on the class, so two threads racing on the first call cannot each build a
    // database over the same file. Only the first caller's context is used, and later context
    // arguments are ignored.
    public static synchronized AppDatabase getInstance(Context context) {
        // A plain null check is enough here and no volatile field is needed, because every read of
        // instance happens while holding the class lock.
        if (instance == null) {
            // Uses the application context so the cached database never keeps an Activity alive.
            // build() does not open the file; the first query through any DAO does. Room rejects
            // queries on the main thread unless the builder allows them, and this one does not, so
            // DAO calls belong on a background thread. With fallbackToDestructiveMigration, a
            // version mismatch with no migration drops and recreates all tables, losing the stored
            // rows instead of crashing.
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "sksps.db")
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }

    // Room implements each accessor below. Each returned DAO works only on tables from the entity
    // list above, and a query naming a table not in that list fails when the project is built
    // rather than at run time.
    public abstract AcademicDao academicDao();

    public abstract AchievementDao achievementDao();

    public abstract AdminAttendanceDao adminAttendanceDao();

    public abstract AdminFeeAdmissionDao adminFeeAdmissionDao();

    public abstract AdminFeePaymentDao adminFeePaymentDao();

    public abstract AttendanceStatusDao attendanceStatusDao();

    public abstract BannerInfoDao bannerInfoDao();

    // Birthday lives outside the tables package, as do ImprestAccountModel, NewsModel and
    // SavedMessages. Room only needs a class to appear in the entity list, so adding or moving an
    // entity means editing that list.
    public abstract BirthDayDao birthDayDao();

    public abstract BookTypeDao bookTypeDao();

    public abstract CalendarDao calendarDao();

    // Works on the table of the nested CircularModel.Circular entity. By Room's default that table
    // takes the nested class's simple name, unless the entity sets its own tableName, which
    // matters when writing raw queries.
    public abstract CircularDao circularDao();

    public abstract ClassesDao classesDao();

    public abstract CommunicationTypeDao communicationTypeDao();

    public abstract ComplaintDao complaintDao();

    public abstract DashboardItemDao dashboardItemDao();

    public abstract DefaultModelDao defaultModelDao();

    public abstract DomainDao domainDao();

    public abstract DownloadsDao downloadsDao();

    public abstract EConnectDao eConnectDao();

    public abstract ELearningSubjectDao eLearningSubjectDao();

    public abstract FamilyListDao familyListDao();

    public abstract FeeInfoDao feeInfoDao();

    public abstract FeeReceiptDao feeReceiptDao();

    public abstract GroupDataDao groupDataDao();

    public abstract GuestMenuDao guestMenuDao();

    public abstract GuestUserDao guestUserDao();

    public abstract HomeworkDao homeworkDao();

    public abstract ImageGalleryDao imageGalleryDao();

    public abstract ImprestAccountDao imprestAccountDao();

    public abstract InfirmaryVisitDao infirmaryVisitDao();

    public abstract InspectionDao inspectionDao();

    // The order of these accessors is free: Room matches each one by its return type, not by its
    // position or by the order of the entity list.
    public abstract LeavesDao leavesDao();

    public abstract LeaveTypeDao leaveTypeDao();

    public abstract LibraryDao libraryDao();

    public abstract MeetingRemarkDao meetingRemarkDao();

    public abstract MessageDao messageDao();

    public abstract MyAssignedDao myAssignedDao();

    public abstract MyDayDao myDayDao();

    public abstract MyStudentDao myStudentDao();

    public abstract NewsDao newsDao();

    public abstract OtherInfoDao otherInfoDao();

    public abstract RemarkDao remarkDao();

    public abstract ResultDao resultDao();

    public abstract SalesItemDao salesItemDao();

    public abstract SavedMessagesDao savedMessagesDao();

    public abstract StudentAttenderDao studentAttenderDao();

    public abstract SubjectArrayDao subjectArrayDao();

    public abstract SyllabusDao syllabusDao();

    public abstract TeacherListDao teacherListDao();

    public abstract TransportDao transportDao();

    public abstract UserDao userDao();

    // Its REPLACE inserts delete the clashing row and insert the new object in its place. Any
    // column the new object leaves null is stored as null rather than kept from the old row.
    public abstract UserManagementDao userManagementDao();

    // deleteAll and insertAll on this DAO are separate statements. A sequence that replaces the
    // whole list is atomic only if the caller runs both inside runInTransaction.
    public abstract VodafoneSchoolDao vodafoneSchoolDao();
}
