package app.storage2;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import app.exam.model.ClassSchedule;
import app.exam.model.Chapter;
import app.exam.model.ContentSyncInfo;
import app.exam.model.CourseModule;
import app.exam.model.LearningContent;
import app.exam.model.LessonPlan;
import app.exam.model.Subject;
import app.exam.model.SubTopic;
import app.exam.model.TopicInfo;
import app.api.AppDatabase;

import java.util.ArrayList;

public class ContentDatabase implements AppDatabase {

    /**
     * Applies one sync payload to seven tables in this order: ContentStructure, Subject, Chapter,
     * Topic, SubTopic, Module and LESSONPLAN. Each table gets three passes. First, rows from b()
     * are inserted or updated. Second, rows from e() are inserted or updated when e() is not null.
     * Last, the codes listed in c() are deleted. The method returns true only when every pass
     * finishes without an exception.
     */
    @Override
    public boolean hasPoint(ContentSyncInfo mContentSyncInfo) {
        boolean bReturnValue = false;
        // mode 1 opens the database for writing
        SQLiteDatabase database = openDatabase(1);
        // No transaction wraps these passes. Rows written before an exception stay in the database
        // even though the method then returns false.
        try {
            for (LearningContent mLearningContent : mContentSyncInfo.b().d()) {
                ContentValues content = new ContentValues();
                content.put("ProductContentCode", mLearningContent.J());
                content.put("ProductContentName", mLearningContent.N());
                content.put("ProductContentDisplayName",
                        mLearningContent.L());
                content.put("ProductContentDescription",
                        mLearningContent.K());
                content.put("CourseCode", mLearningContent.l());
                content.put("SubjectCode", mLearningContent.c0());
                content.put("ChapterCode", mLearningContent.f());
                content.put("TopicCode", mLearningContent.U());
                content.put("SubTopicCode", mLearningContent.Q());
                content.put("ModuleCode", mLearningContent.G());
                content.put("LessonPlanCode", mLearningContent.F());
                content.put("ContentLocationCode",
                        mLearningContent.g());
                content.put("ContentLocationName",
                        mLearningContent.h());
                content.put("ContentTypeCode", mLearningContent.j());
                content.put("ContentTypeName", mLearningContent.k());
                content.put("ProductContentFileUrl", mLearningContent
                        .M());
                content.put("IsAssessment", mLearningContent.B());
                content.put("TestCode", mLearningContent.T());
                content.put("Dimension1", mLearningContent.m());
                content.put("Dimension1Unit", mLearningContent.n());
                content.put("Dimension1Value", mLearningContent.o());
                content.put("Dimension2", mLearningContent.p());
                content.put("Dimension2Unit", mLearningContent.q());
                content.put("Dimension2Value", mLearningContent.r());
                content.put("Dimension3", mLearningContent.s());
                content.put("Dimension3Unit", mLearningContent.t());
                content.put("Dimension3Value", mLearningContent.u());
                content.put("Dimension4", mLearningContent.v());
                content.put("Dimension4Unit", mLearningContent.w());
                content.put("Dimension4Value", mLearningContent.x());
                content.put("Dimension5", mLearningContent.y());
                content.put("Dimension5Unit", mLearningContent.z());
                content.put("Dimension5Value", mLearningContent.A());
                content.put("ModuleNo", mLearningContent.K());
                content.put("ProductCode", mLearningContent.I());
                content.put("ProductName", mLearningContent.O());
                content.put("TestCategoryName",
                        mLearningContent.S());
                content.put("IsStantdardTest", mLearningContent.E());
                content.put("ProductContentFileUrl", mLearningContent
                        .M());
                // The boolean a() is stored as the integer 1 or 0.
                content.put("ProductContentAVChanged", mLearningContent
                        .a() ? 1 : 0);
                // IsDeleted becomes "1" only when D() equals "true", ignoring case. Null, empty,
                // "false" and any other text all give "0".
                if (TextUtils.isEmpty(mLearningContent.D())
                        || mLearningContent.D().equalsIgnoreCase("false")) {
                    content.put("IsDeleted", "0");
                } else if (mLearningContent.D()
                        .equalsIgnoreCase("true")) {
                    content.put("IsDeleted", "1");
                } else {
                    content.put("IsDeleted", "0");
                }
                // The code is embedded as an escaped literal and the update below gets null
                // arguments. The where text must stay in step with the column checked by
                // isRecordExists.
                String strWhereClause = "ProductContentCode = "
                        + quoted(mLearningContent.J());
                String strTableName = "ContentStructure";
                String strColumnName = "ProductContentCode";
                // The choice between insert and update comes from a separate existence lookup, not
                // from the conflict mode. CONFLICT_IGNORE only makes a constraint violation skip
                // the row instead of throwing, so a rejected row is dropped silently and the loop
                // carries on.
                if (!isRecordExists(strTableName, strColumnName, strWhereClause)) {
                    // IsNew is 1 only when a code is first inserted. Every later sync of the same
                    // code goes through the update branch and resets it to 0.
                    content.put("IsNew", "1");
                    database.insertWithOnConflict(
                            strTableName, null, content,
                            SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    content.put("IsNew", "0");
                    database.updateWithOnConflict(
                            strTableName, content, strWhereClause, null,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            // The second source is optional. When e() is null, its pass is skipped for every
            // table. b() and c() are not null-checked, so a null there throws into the catch
            // below.
            if (mContentSyncInfo.e() != null) {
                // This pass uses the same column mapping and IsNew rule as the pass above. Keep
                // the two in step when a column is added or renamed.
                for (LearningContent mLearningContent1 : mContentSyncInfo.e()
                        .d()) {
                    ContentValues content = new ContentValues();
                    content.put("ProductContentCode", mLearningContent1
                            .J());
                    content.put("ProductContentName", mLearningContent1
                            .N());
                    content.put("ProductContentDisplayName",
                            mLearningContent1.L());
                    content.put("ProductContentDescription",
                            mLearningContent1.K());
                    content.put("CourseCode", mLearningContent1.l());
                    content.put("SubjectCode", mLearningContent1.c0());
                    content.put("ChapterCode", mLearningContent1.f());
                    content.put("TopicCode", mLearningContent1.U());
                    content.put("SubTopicCode", mLearningContent1.Q());
                    content.put("ModuleCode", mLearningContent1.G());
                    content.put("LessonPlanCode", mLearningContent1.F());
                    content.put("ContentLocationCode",
                            mLearningContent1.g());
                    content.put("ContentLocationName",
                            mLearningContent1.h());
                    content.put("ContentTypeCode", mLearningContent1.j());
                    content.put("ContentTypeName", mLearningContent1.k());
                    content.put("ProductContentFileUrl", mLearningContent1
                            .M());
                    content.put("IsAssessment", mLearningContent1.B());
                    content.put("TestCode", mLearningContent1.T());
                    content.put("Dimension1", mLearningContent1.m());
                    content.put("Dimension1Unit", mLearningContent1.n());
                    content.put("Dimension1Value", mLearningContent1.o());
                    content.put("Dimension2", mLearningContent1.p());
                    content.put("Dimension2Unit", mLearningContent1.q());
                    content.put("Dimension2Value", mLearningContent1.r());
                    content.put("Dimension3", mLearningContent1.s());
                    content.put("Dimension3Unit", mLearningContent1.t());
                    content.put("Dimension3Value", mLearningContent1.u());
                    content.put("Dimension4", mLearningContent1.v());
                    content.put("Dimension4Unit", mLearningContent1.w());
                    content.put("Dimension4Value", mLearningContent1.x());
                    content.put("Dimension5", mLearningContent1.y());
                    content.put("Dimension5Unit", mLearningContent1.z());
                    content.put("Dimension5Value", mLearningContent1.A());
                    content.put("ModuleNo", mLearningContent1.K());
                    content.put("ProductCode", mLearningContent1.I());
                    content.put("ProductName", mLearningContent1.O());
                    content.put("TestCategoryName",
                            mLearningContent1.S());
                    content.put("IsStantdardTest", mLearningContent1
                            .E());
                    content.put("ProductContentFileUrl",
                            mLearningContent1.M());
                    content.put("ProductContentAVChanged",
                            mLearningContent1.a() ? 1 : 0);
                    if (TextUtils.isEmpty(mLearningContent1.D())
                            || mLearningContent1.D().equalsIgnoreCase(
                            "false")) {
                        content.put("IsDeleted", "0");
                    } else if (mLearningContent1.D().equalsIgnoreCase(
                            "true")) {
                        content.put("IsDeleted", "1");
                    } else {
                        content.put("IsDeleted", "0");
                    }
                    String strWhereClause = "ProductContentCode = "
                            + quoted(mLearningContent1.J());
                    String strTableName = "ContentStructure";
                    String strColumnName = "ProductContentCode";
                    if (!isRecordExists(strTableName, strColumnName,
                            strWhereClause)) {
                        content.put("IsNew", "1");
                        database
                                .insertWithOnConflict(
                                        strTableName, null,
                                        content,
                                        SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        content.put("IsNew", "0");
                        database
                                .updateWithOnConflict(
                                        strTableName,
                                        content,
                                        strWhereClause,
                                        null,
                                        SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
            }
            // Removals run after both upsert passes for the same table. A code that appears both
            // in an upsert list and in c() therefore ends up deleted, and moving this loop above
            // the upserts would change that result.
            for (String strProductContentCode : mContentSyncInfo.c().d()) {
                String strTableName = "ContentStructure";
                String strColumnName = "ProductContentCode";
                String strWhereClause = "ProductContentCode = "
                        + quoted(strProductContentCode);
                if (isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.delete(strTableName, strWhereClause, null);
                }
            }
            // Subject rows always sync with IsDeleted "0" and follow the same IsNew rule as
            // content rows.
            for (Subject mSubject : mContentSyncInfo.b().f()) {
                ContentValues content = new ContentValues();
                content.put("SubjectCode", mSubject.c());
                content.put("SubjectName", mSubject.e());
                content.put("SubjectDisplayName", mSubject.d());
                content.put("SubjectIconText", mSubject.g());
                content.put("SubjectbgColor", mSubject.f());
                content.put("IsDeleted", "0");
                String strWhereClause = "SubjectCode= "
                        + quoted(mSubject.c());
                String strTableName = "Subject";
                String strColumnName = "SubjectCode";
                if (!isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    content.put("IsNew", "1");
                    database.insertWithOnConflict(
                            strTableName, null, content,
                            SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    content.put("IsNew", "0");
                    database.updateWithOnConflict(
                            strTableName, content, strWhereClause, null,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            if (mContentSyncInfo.e() != null) {
                for (Subject mSubject2 : mContentSyncInfo.e().f()) {
                    ContentValues content = new ContentValues();
                    content.put("SubjectCode", mSubject2.c());
                    content.put("SubjectName", mSubject2.e());
                    content.put("SubjectDisplayName", mSubject2.d());
                    content.put("SubjectIconText", mSubject2.g());
                    content.put("SubjectbgColor", mSubject2.f());
                    content.put("IsDeleted", "0");
                    String strWhereClause = "SubjectCode= "
                            + quoted(mSubject2.c());
                    String strTableName = "Subject";
                    String strColumnName = "SubjectCode";
                    if (!isRecordExists(strTableName, strColumnName,
                            strWhereClause)) {
                        content.put("IsNew", "1");
                        database.insertWithOnConflict(
                                strTableName, null, content,
                                SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        content.put("IsNew", "0");
                        database.updateWithOnConflict(
                                strTableName, content, strWhereClause,
                                null, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
            }
            for (String strSubjectCode : mContentSyncInfo.c().f()) {
                String strTableName = "Subject";
                String strColumnName = "SubjectCode";
                String strWhereClause = "SubjectCode= "
                        + quoted(strSubjectCode);
                if (isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.delete(strTableName, strWhereClause, null);
                }
            }
            // From here on, rows get IsDeleted "0" but IsNew is never written. Only
            // ContentStructure and Subject rows carry the new-row flag.
            for (Chapter mChapter : mContentSyncInfo.b().a()) {
                ContentValues content = new ContentValues();
                content.put("ChapterCode", mChapter.d());
                content.put("ChapterName", mChapter.f());
                content.put("ChapterDisplayName", mChapter.e());
                content.put("ChapterSequenceNo", mChapter.g());
                content.put("IsDeleted", "0");
                String strWhereClause = "ChapterCode= "
                        + quoted(mChapter.d());
                String strTableName = "Chapter";
                String strColumnName = "ChapterCode";
                if (!isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.insertWithOnConflict(
                            strTableName, null, content,
                            SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    database.updateWithOnConflict(
                            strTableName, content, strWhereClause, null,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            if (mContentSyncInfo.e() != null) {
                for (Chapter mChapter2 : mContentSyncInfo.e().a()) {
                    ContentValues content = new ContentValues();
                    content.put("ChapterCode", mChapter2.d());
                    content.put("ChapterName", mChapter2.f());
                    content.put("ChapterDisplayName", mChapter2.e());
                    content.put("ChapterSequenceNo", mChapter2.g());
                    content.put("IsDeleted", "0");
                    String strWhereClause = "ChapterCode= "
                            + quoted(mChapter2.d());
                    String strTableName = "Chapter";
                    String strColumnName = "ChapterCode";
                    if (!isRecordExists(strTableName, strColumnName,
                            strWhereClause)) {
                        database.insertWithOnConflict(
                                strTableName, null, content,
                                SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        database.updateWithOnConflict(
                                strTableName, content, strWhereClause,
                                null, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
            }
            for (String strChapterCode : mContentSyncInfo.c().a()) {
                String strTableName = "Chapter";
                String strColumnName = "ChapterCode";
                String strWhereClause = "ChapterCode= "
                        + quoted(strChapterCode);
                if (isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.delete(strTableName, strWhereClause, null);
                }
            }
            for (TopicInfo mTopicInfo : mContentSyncInfo.b().h()) {
                ContentValues content = new ContentValues();
                content.put("TopicCode", mTopicInfo.c());
                content.put("TopicName", mTopicInfo.e());
                content.put("TopicDisplayName", mTopicInfo.d());
                content.put("TopicSequenceNo", mTopicInfo.f());
                content.put("IsDeleted", "0");
                String strWhereClause = "TopicCode= "
                        + quoted(mTopicInfo.c());
                String strTableName = "Topic";
                String strColumnName = "TopicCode";
                if (!isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.insertWithOnConflict(
                            strTableName, null, content,
                            SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    database.updateWithOnConflict(
                            strTableName, content, strWhereClause, null,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            if (mContentSyncInfo.e() != null) {
                for (TopicInfo mTopicInfo2 : mContentSyncInfo.e().h()) {
                    ContentValues content = new ContentValues();
                    content.put("TopicCode", mTopicInfo2.c());
                    content.put("TopicName", mTopicInfo2.e());
                    content.put("TopicDisplayName", mTopicInfo2.d());
                    content.put("TopicSequenceNo", mTopicInfo2.f());
                    content.put("IsDeleted", "0");
                    String strWhereClause = "TopicCode= "
                            + quoted(mTopicInfo2.c());
                    String strTableName = "Topic";
                    String strColumnName = "TopicCode";
                    if (!isRecordExists(strTableName, strColumnName,
                            strWhereClause)) {
                        database.insertWithOnConflict(
                                strTableName, null, content,
                                SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        database.updateWithOnConflict(
                                strTableName, content, strWhereClause,
                                null, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
            }
            for (String strTopicCode : mContentSyncInfo.c().g()) {
                String strTableName = "Topic";
                String strColumnName = "TopicCode";
                String strWhereClause = "TopicCode= "
                        + quoted(strTopicCode);
                if (isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.delete(strTableName, strWhereClause, null);
                }
            }
            for (SubTopic mSubTopic : mContentSyncInfo.b().e()) {
                ContentValues content = new ContentValues();
                content.put("SubTopicCode", mSubTopic.b());
                content.put("SubTopicName", mSubTopic.d());
                content.put("SubTopicDisplayName", mSubTopic.c());
                content.put("SubTopicSequenceNo", mSubTopic.e());
                content.put("IsDeleted", "0");
                String strWhereClause = "SubTopicCode= "
                        + quoted(mSubTopic.b());
                String strTableName = "SubTopic";
                String strColumnName = "SubTopicCode";
                if (!isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.insertWithOnConflict(
                            strTableName, null, content,
                            SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    database.updateWithOnConflict(
                            strTableName, content, strWhereClause, null,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            if (mContentSyncInfo.e() != null) {
                for (SubTopic mSubTopic2 : mContentSyncInfo.e().e()) {
                    ContentValues content = new ContentValues();
                    content.put("SubTopicCode", mSubTopic2.b());
                    content.put("SubTopicName", mSubTopic2.d());
                    content.put("SubTopicDisplayName", mSubTopic2.c());
                    content.put("SubTopicSequenceNo", mSubTopic2.e());
                    content.put("IsDeleted", "0");
                    String strWhereClause = "SubTopicCode= "
                            + quoted(mSubTopic2.b());
                    String strTableName = "SubTopic";
                    String strColumnName = "SubTopicCode";
                    if (!isRecordExists(strTableName, strColumnName,
                            strWhereClause)) {
                        database.insertWithOnConflict(
                                strTableName, null, content,
                                SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        database.updateWithOnConflict(
                                strTableName, content, strWhereClause,
                                null, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
            }
            for (String strSubtopicCode : mContentSyncInfo.c().e()) {
                String strTableName = "SubTopic";
                String strColumnName = "SubTopicCode";
                String strWhereClause = "SubTopicCode= "
                        + quoted(strSubtopicCode);
                if (isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.delete(strTableName, strWhereClause, null);
                }
            }
            for (CourseModule mCourseModule : mContentSyncInfo.b().c()) {
                ContentValues content = new ContentValues();
                content.put("ModuleCode", mCourseModule.d());
                content.put("ModuleName", mCourseModule.g());
                content.put("ModuleDisplayName", mCourseModule.f());
                content.put("ModuleDesc", mCourseModule.e());
                content.put("ModuleSequenceNo", mCourseModule.h());
                content.put("IsDeleted", "0");
                String strWhereClause = "ModuleCode= "
                        + quoted(mCourseModule.d());
                String strTableName = "Module";
                String strColumnName = "ModuleCode";
                if (!isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.insertWithOnConflict(
                            strTableName, null, content,
                            SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    database.updateWithOnConflict(
                            strTableName, content, strWhereClause, null,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            if (mContentSyncInfo.e() != null) {
                for (CourseModule mCourseModule2 : mContentSyncInfo.e()
                        .c()) {
                    ContentValues content = new ContentValues();
                    content.put("ModuleCode", mCourseModule2.d());
                    content.put("ModuleName", mCourseModule2.g());
                    content.put("ModuleDisplayName", mCourseModule2.f());
                    content.put("ModuleDesc", mCourseModule2.e());
                    content.put("ModuleSequenceNo", mCourseModule2.h());
                    content.put("IsDeleted", "0");
                    String strWhereClause = "ModuleCode= "
                            + quoted(mCourseModule2.d());
                    String strTableName = "Module";
                    String strColumnName = "ModuleCode";
                    if (!isRecordExists(strTableName, strColumnName,
                            strWhereClause)) {
                        database.insertWithOnConflict(
                                strTableName, null, content,
                                SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        database.updateWithOnConflict(
                                strTableName, content, strWhereClause,
                                null, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
            }
            for (String strModuleCode : mContentSyncInfo.c().c()) {
                String strTableName = "Module";
                String strColumnName = "ModuleCode";
                String strWhereClause = "ModuleCode= "
                        + quoted(strModuleCode);
                if (isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.delete(strTableName, strWhereClause, null);
                }
            }
            for (LessonPlan mLessonPlan : mContentSyncInfo.b().b()) {
                ContentValues content = new ContentValues();
                content.put("LessonPlanCode", mLessonPlan.d());
                content.put("LessonPlanName", mLessonPlan.g());
                content.put("LessonPlanDisplayName", mLessonPlan.f());
                content.put("LessonPlanDesc", mLessonPlan.e());
                // IsEOC is stored as the text produced by String.valueOf, not as 0 or 1.
                content.put("IsEOC", String.valueOf(mLessonPlan.a()));
                content.put("IsDeleted", "0");
                String strWhereClause = "LessonPlanCode= "
                        + quoted(mLessonPlan.d());
                String strTableName = "LESSONPLAN";
                String strColumnName = "LessonPlanCode";
                if (!isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.insertWithOnConflict(
                            strTableName, null, content,
                            SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    database.updateWithOnConflict(
                            strTableName, content, strWhereClause, null,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }
            if (mContentSyncInfo.e() != null) {
                for (LessonPlan mLessonPlan2 : mContentSyncInfo.e().b()) {
                    ContentValues content = new ContentValues();
                    content.put("LessonPlanCode", mLessonPlan2.d());
                    content.put("LessonPlanName", mLessonPlan2.g());
                    content.put("LessonPlanDisplayName",
                            mLessonPlan2.f());
                    content.put("LessonPlanDesc", mLessonPlan2.e());
                    content.put("IsEOC",
                            String.valueOf(mLessonPlan2.a()));
                    content.put("IsDeleted", "0");
                    String strWhereClause = "LessonPlanCode= "
                            + quoted(mLessonPlan2.d());
                    String strTableName = "LESSONPLAN";
                    String strColumnName = "LessonPlanCode";
                    if (!isRecordExists(strTableName, strColumnName,
                            strWhereClause)) {
                        database.insertWithOnConflict(
                                strTableName, null, content,
                                SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        database.updateWithOnConflict(
                                strTableName, content, strWhereClause,
                                null, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
            }
            for (String strLessonPlanCode : mContentSyncInfo.c().b()) {
                String strTableName = "LESSONPLAN";
                String strColumnName = "LessonPlanCode";
                String strWhereClause = "LessonPlanCode= "
                        + quoted(strLessonPlanCode);
                if (isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.delete(strTableName, strWhereClause, null);
                }
            }

            // Reached only when all passes for all seven tables completed without an exception.
            bReturnValue = true;
        } catch (Exception mException) {
            mException.printStackTrace();
            // The finally block still releases the database before this value is returned.
            return false;
        } finally {
            releaseDatabase();
        }
        return bReturnValue;
    }

    /**
     * Sets ProductContentDownloadState for one content row. The code is bound as a parameter
     * rather than quoted into the SQL. The method returns true whenever no exception occurs, even
     * if no row matched and nothing changed. A null code is bound as the text "null".
     */
    @Override
    public boolean existsWithIndex(String strProductContentCode, int downIndex) {
        boolean bReturnValue = false;
        try {
            SQLiteDatabase database = openDatabase(1);
            String strWhereClause = "ProductContentCode = ?";
            ContentValues content = new ContentValues();
            content.put("ProductContentDownloadState", downIndex);
            String strTableName = "ContentStructure";
            // The number of updated rows is ignored, so callers cannot tell a missing code from a
            // successful write.
            database.updateWithOnConflict(strTableName,
                    content, strWhereClause,
                    new String[]{String.valueOf(strProductContentCode)},
                    SQLiteDatabase.CONFLICT_IGNORE);
            bReturnValue = true;
        } catch (Exception mException) {
            mException.printStackTrace();
        } finally {
            releaseDatabase();
        }
        return bReturnValue;
    }

    /**
     * Stores the playback resume position and the downState value for one content row. The same
     * rule applies as for the download state: true means only that no exception was thrown.
     */
    @Override
    public boolean existsWithTime(String strProductContentCode, long resumePos,
                                  int downState) {
        boolean bReturnValue = false;
        try {
            SQLiteDatabase database = openDatabase(1);

            String strWhereClause = "ProductContentCode = ?";
            ContentValues content = new ContentValues();
            // The position is written as decimal text, for example 125000 becomes "125000".
            // Readers must parse it back to a long.
            content.put("ProductContentVidPlayResumePos",
                    resumePos + "");
            content.put("ProductContentVidPlayResumeWindow", downState);
            String strTableName = "ContentStructure";
            database.updateWithOnConflict(strTableName,
                    content, strWhereClause,
                    new String[]{String.valueOf(strProductContentCode)},
                    SQLiteDatabase.CONFLICT_IGNORE);
            bReturnValue = true;
        } catch (Exception mException) {
            mException.printStackTrace();
        } finally {
            releaseDatabase();
        }
        return bReturnValue;
    }

    /**
     * Reports whether the Revision table holds at least one row for the code. When bCloseOnDone is
     * false, the database is left open so the caller can keep using it, and the caller must then
     * release it.
     */
    public boolean isRevisionExists(String strProductContentCode,
                                    boolean bCloseOnDone) {
        Cursor cursor = null;
        boolean bReturnValue = false;
        // COUNT always yields exactly one row, so the loop below runs its body once. The result is
        // true only when that count is above zero.
        String strSql = "SELECT COUNT(ProductContentCode)"
                + " FROM Revision" + " WHERE ProductContentCode = ?;";
        // The logged SQL holds the ? placeholder, not the code itself.
        Log.d("SAN", "isRevisionExists-->" + strSql);
        try {
            // mode 2 opens the database for reading
            SQLiteDatabase database = openDatabase(2);
            cursor = database.rawQuery(strSql,
                    new String[]{String.valueOf(strProductContentCode)});
            // This early return still passes through finally, so the cursor is closed and the
            // database is released when bCloseOnDone is set.
            if (!cursor.moveToFirst()) {
                return false;
            }
            do {
                int currentCount = 0;
                try {
                    // A count that cannot be parsed as an int yields false rather than an
                    // exception.
                    currentCount = Integer.parseInt(cursor.getString(0));
                } catch (Exception sException) {
                    bReturnValue = false;
                    break;
                }
                if (currentCount > 0) {
                    bReturnValue = true;
                    break;
                }
            } while (cursor.moveToNext());
        } catch (Exception mException) {
            mException.printStackTrace();
            bReturnValue = false;
        } finally {
            // The cursor stays null when opening or rawQuery throws, which is why the null check
            // is needed.
            if ((cursor != null) && (!cursor.isClosed())) {
                cursor.close();
            }
            if (bCloseOnDone) {
                releaseDatabase();
            }
        }


        return bReturnValue;
    }

    /**
     * Upserts timetable rows first, then custom lesson plans. The method returns true in every
     * case, including when an exception stopped it part way. Rows already written before that
     * point stay written.
     */
    @Override
    public boolean matchLists(ArrayList<ClassSchedule> mSchedules,
                              ArrayList<LessonPlan> lessonPlanList) {
        // The database is opened before the try, so releaseDatabase runs only after opening
        // succeeded.
        SQLiteDatabase database = openDatabase(1);
        try {
            for (ClassSchedule mSchedule : mSchedules) {

                ContentValues content = new ContentValues();
                content.put("TimeTableId", mSchedule.f());
                content.put("ChapterCode", mSchedule.b());
                content.put("StartTime", mSchedule.i());
                content.put("StopTime", mSchedule.j());
                content.put("SubjectCode", mSchedule.l());
                content.put("TopicCode", mSchedule.q());
                content.put("TeacherCode", mSchedule.o());
                content.put("TeacherName", mSchedule.p());
                // g() must not be null. A null lesson plan here throws into the catch, and the
                // remaining schedules and all custom lesson plans are then left unwritten.
                content.put("LessonPlanCode", mSchedule.g().d());
                content.put("SubTopicCode", mSchedule.k());
                // IsCancelled is stored as the text "true" or "false", unlike IsDeleted, which
                // uses "0" and "1".
                if (mSchedule.a())
                    content.put("IsCancelled", "true");
                else
                    content.put("IsCancelled", "false");
                content.put("IsDeleted", "0");
                // The id is escaped as a literal, so the same text must match both the existence
                // check and the update.
                String strWhereClause = "TimeTableId = "
                        + quoted(mSchedule.f());
                String strTableName = "TimeTable";
                String strColumnName = "TimeTableId";
                if (!isRecordExists(strTableName, strColumnName,
                        strWhereClause)) {
                    database.insertWithOnConflict(
                            strTableName, null, content,
                            SQLiteDatabase.CONFLICT_IGNORE);
                } else {
                    database.updateWithOnConflict(
                            strTableName, content, strWhereClause, null,
                            SQLiteDatabase.CONFLICT_IGNORE);
                }
            }


            // An empty list skips this block. A null list throws here into the catch, after all
            // timetable rows have already been written.
            if (lessonPlanList.size() > 0) {
                for (LessonPlan mLessonPlan2 : lessonPlanList) {
                    ContentValues content = new ContentValues();
                    content.put("LPCode", mLessonPlan2.d());
                    content.put("LPName", mLessonPlan2.g());
                    content.put("LPDisplayName",
                            mLessonPlan2.f());
                    content.put("LPDescription", mLessonPlan2.e());
                    // h() is stored as-is in ModuleJSON. Nothing here checks its format.
                    content.put("ModuleJSON",
                            mLessonPlan2.h());

                    // Custom lesson plans are keyed by LPCode and carry no IsDeleted or IsNew
                    // column writes.
                    String strWhereClause = "LPCode = "
                            + quoted(mLessonPlan2.d());
                    String strTableName = "CustomLessonPlan";
                    String strColumnName = "LPCode";
                    if (!isRecordExists(strTableName, strColumnName,
                            strWhereClause)) {
                        database.insertWithOnConflict(
                                strTableName, null, content,
                                SQLiteDatabase.CONFLICT_IGNORE);
                    } else {
                        database.updateWithOnConflict(
                                strTableName, content, strWhereClause,
                                null, SQLiteDatabase.CONFLICT_IGNORE);
                    }
                }
            }

        } catch (Exception mException) {
            mException.printStackTrace();
        } finally {
            releaseDatabase();
        }
        return true;
    }

    /**
     * Wraps the text form of any value in single quotes and doubles any quote inside it, so the
     * value can sit in a WHERE clause as a literal. For example, it's becomes 'it''s'. A null
     * value becomes the text 'null', which matches only a row whose code is that four-letter
     * string.
     */
    private static String quoted(Object value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

}
