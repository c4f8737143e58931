package app.storage2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import app.api.AppDatabase;
import app.exam.model.AnswerSheetSummary;
import app.exam.model.Chapter;
import app.exam.model.CourseModule;
import app.exam.model.LearningContent;
import java.util.ArrayList;
import lorritra.model.VNote;
import org.json.JSONArray;
import org.json.JSONObject;

// Query, lookup and update methods for answer sheets, learning content, chapters, notes and sync status.
public class ContentDatabase implements AppDatabase {

    /**
     * Returns true unless some answer-sheet row for this correction summary has an empty server
     * id. No matching rows, or a failed query, also give true. Test type "04" reads the EOL table;
     * "05" and "06" read the EOC table.
     */
    @Override
    public Boolean isPairPresent(String paperCorrectionSummaryId, String testtypeCode) {
        boolean isValid = true;

        String tableName = null;
        if (testtypeCode.equalsIgnoreCase("04")) {
            tableName = "EOLSubjAnswersheetDetails";
        } else if (testtypeCode.equalsIgnoreCase("06")
                || testtypeCode.equalsIgnoreCase("05")) {
            tableName = "EOCSubAnswersheetDetails";
        }

        String query = "Select SubjAnswersheetServerId from " + tableName + " where SubjPaperCorrectionSummaryId = ?";

        Cursor cursor = null;

        try {
            // Every read in this class opens the database with mode 2 and every write with mode 1.
            cursor = openDatabase(2).rawQuery(query, new String[]{paperCorrectionSummaryId});

            if (cursor.moveToFirst()) {
                do {
                    // TextUtils.isEmpty is true for both null and "", so a row whose server id was
                    // never filled in counts as missing.
                    if (TextUtils.isEmpty(cursor.getString(0))) {
                        isValid = false;
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before the database is released, and both happen in finally, so
            // a failed query still gives the database back.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            releaseDatabase();
        }

        return isValid;
    }

    /**
     * Returns a fresh, empty summary when no row matches. If several rows match, each pass
     * overwrites the same object, so the fields come from the last row.
     */
    @Override
    public AnswerSheetSummary findRecord(String testCode, String userCode) {
        AnswerSheetSummary answerSheetSummary = new AnswerSheetSummary();
        String query = "select * from SubjectiveTestScoreSummaryDetails where TestCode = ? and StudentUserCode = ?;";
        Cursor cursor = null;

        try {
            cursor = openDatabase(2).rawQuery(query, new String[]{testCode, userCode});
            if (cursor.moveToFirst()) {
                do {
                    answerSheetSummary.setSubjPaperCorrectionSummaryId(cursor.getString(cursor.getColumnIndex("SubjPaperCorrectionSummaryId")));
                    answerSheetSummary.setTotalMarksScored(cursor.getString(cursor.getColumnIndex("TotalMarksScored")));
                    answerSheetSummary.setCenterCode(cursor.getString(cursor.getColumnIndex("CenterCode")));
                    answerSheetSummary.setBatchCode(cursor.getString(cursor.getColumnIndex("BatchCode")));
                    answerSheetSummary.setProductCode(cursor.getString(cursor.getColumnIndex("ProductCode")));
                    answerSheetSummary.setProductContentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    answerSheetSummary.setTestCode(cursor.getString(cursor.getColumnIndex("TestCode")));
                    answerSheetSummary.setTestTypeCode(cursor.getString(cursor.getColumnIndex("TestTypeCode")));
                    answerSheetSummary.setStudentUserCode(cursor.getString(cursor.getColumnIndex("StudentUserCode")));
                    answerSheetSummary.setSubmissionDate(cursor.getString(cursor.getColumnIndex("SubmissionDate")));
                    answerSheetSummary.setCorrectionDate(cursor.getString(cursor.getColumnIndex("CorrectionStartup")));
                    answerSheetSummary.setTotalPaperMark(cursor.getString(cursor.getColumnIndex("TotalPaperMark")));
                    answerSheetSummary.setCorrectBy(cursor.getString(cursor.getColumnIndex("CorrectBy")));
                    answerSheetSummary.setCorrectionDate(cursor.getString(cursor.getColumnIndex("CorrectionDate")));
                    answerSheetSummary.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    answerSheetSummary.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                    answerSheetSummary.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                    answerSheetSummary.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                    answerSheetSummary.setDeleted(cursor.getInt(cursor.getColumnIndex("IsDeleted")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            releaseDatabase();
        }


        return answerSheetSummary;
    }

    /**
     * Deletes the Test rows whose TestCode equals the argument; the table itself is left in place.
     * Errors are printed and not passed on.
     */
    @Override
    public void dropTable(String table) {
        String query = "Delete from Test where TestCode = ?";

        try {
            openDatabase(1).execSQL(query, new Object[]{table});
            Log.d("devtag", query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase();
        }
    }

    /**
     * Joins the content row with this user's score summary and with its Test row. Because both
     * joins are left outer, a content item with no score or test still returns, with status, marks
     * and solution columns null. Deleted content is skipped, and when several rows match, the last
     * one wins.
     */
    @Override
    public LearningContent findItem(String testCode, String userCode) {
        LearningContent item = new LearningContent();
        String query = " SELECT c.*, t.TestStatus,t.SolutionStatus, te.PaperTotalMarks,t.TestAttemptedCount, te.IsTextSolution, te.IsAVSolution ,te.PaperQuestionCode,te.TestUpdateStatus  FROM ContentStructure c  left outer join TestScoreSummaryDetails t on c.ProductContentCode =  t.ProductContentCode and t.StudentUserCode = ?  left outer join Test te on te.TestCode = c.TestCode  WHERE c.TestCode= ?  and c.IsDeleted ='0'";
        Log.d("Devtag", query);
        Cursor cursor = null;

        try {
            // Arguments follow placeholder order: the user code binds in the join clause, which
            // comes before the test code in WHERE.
            cursor = openDatabase(2).rawQuery(query, new String[]{userCode, testCode});

            if (cursor.moveToFirst()) {
                do {
                    item.setModuleCode(cursor.getString(cursor.getColumnIndex("ModuleCode")));
                    item.setIsAssessment(cursor.getString(cursor.getColumnIndex("IsAssessment")));
                    item.setProductContentDisplayName(cursor.getString(cursor.getColumnIndex("ProductContentDisplayName")));
                    item.setTestCode(cursor.getString(cursor.getColumnIndex("TestCode")));
                    item.setContentTypeCode(cursor.getString(cursor.getColumnIndex("ContentTypeCode")));
                    item.setChapterCode(cursor.getString(cursor.getColumnIndex("ChapterCode")));
                    item.setProductContentFileUrl(cursor.getString(cursor.getColumnIndex("ProductContentFileUrl")));
                    item.setProductContentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    item.setDimension2(cursor.getString(cursor.getColumnIndex("Dimension2")));
                    item.setDimension2Value(cursor.getString(cursor.getColumnIndex("Dimension2Value")));
                    item.setDimension2Unit(cursor.getString(cursor.getColumnIndex("Dimension2Unit")));
                    item.setDimension3(cursor.getString(cursor.getColumnIndex("Dimension3")));
                    item.setDimension3Value(cursor.getString(cursor.getColumnIndex("Dimension3Value")));
                    item.setDimension3Unit(cursor.getString(cursor.getColumnIndex("Dimension3Unit")));
                    item.setContentStatus(cursor.getString(cursor.getColumnIndex("TestStatus")));
                    item.setSolutionStatus(cursor.getString(cursor.getColumnIndex("SolutionStatus")));
                    item.setTestCategoryName(cursor.getString(cursor.getColumnIndex("TestCategoryName")));
                    item.setTotalMarks(cursor.getString(cursor.getColumnIndex("PaperTotalMarks")));
                    item.setTestAttemptCount(cursor.getString(cursor.getColumnIndex("TestAttemptedCount")));
                    item.setTotalRating(cursor.getString(cursor.getColumnIndex("ProductContentTotalRating")));
                    // Boolean.parseBoolean gives true only for the text "true" in any case, so
                    // null, "1" or "yes" all give false.
                    item.setTextualExpl(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsTextSolution"))));
                    item.setAvChanged(Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("IsAVSolution"))));
                    item.setQuestionUpdated(isModeOne(cursor.getInt(cursor.getColumnIndex("TestUpdateStatus"))));
                    item.setQuestionPaperCode(cursor.getString(cursor.getColumnIndex("PaperQuestionCode")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            releaseDatabase();
        }

        return item;
    }

    /**
     * Only non-deleted content of type '07' in the subject. Each item carries just its display
     * name, file URL and content code.
     */
    @Override
    public ArrayList<LearningContent> queryItemList(String subjectCode) {
        String query = "SELECT * FROM ContentStructure WHERE SubjectCode= ? and ContentTypeCode='07' and IsDeleted ='0'";

        ArrayList<LearningContent> contentList = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = openDatabase(2).rawQuery(query, new String[]{subjectCode});

            if (cursor.moveToFirst()) {
                do {
                    LearningContent content = new LearningContent();

                    content.setProductContentDisplayName(cursor.getString(cursor.getColumnIndex("ProductContentDisplayName")));
                    content.setProductContentFileUrl(cursor.getString(cursor.getColumnIndex("ProductContentFileUrl")));
                    content.setProductContentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));

                    contentList.add(content);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            releaseDatabase();
        }

        return contentList;
    }

    /**
     * Unsynced notes of the user. A non-empty content code limits them to that item; null or empty
     * lists notes across all content.
     */
    @Override
    public ArrayList<VNote> queryNamedItems(String productContentCode, String userCode) {

        ArrayList<VNote> noteList = new ArrayList<>();

        String query = "";
        String[] args;
        if (!TextUtils.isEmpty(productContentCode)) {
            query = "SELECT * FROM VNote WHERE VnoteProductContentCode = ? AND VnoteUserCode = ? AND VnoteIsSynced = 0 ;";
            args = new String[]{productContentCode, userCode};
        } else {
            query = "SELECT * FROM VNote WHERE VnoteUserCode = ? AND VnoteIsSynced = 0 ;";
            args = new String[]{userCode};
        }
        Log.d("devtag", query);
        Cursor cursor = null;

        try {
            cursor = openDatabase(2).rawQuery(query, args);

            if (cursor.moveToFirst()) {
                do {
                    VNote note = new VNote();

                    note.setId(cursor.getString(cursor.getColumnIndex("VNoteID")));
                    note.setText(cursor.getString(cursor.getColumnIndex("VNoteText")));
                    note.setDateTime(cursor.getString(cursor.getColumnIndex("VnoteDatetime")));
                    // Double.parseDouble throws on null or non-numeric text. The catch then ends
                    // the loop, so the list holds only the notes read before that row.
                    note.setSeekBarProgress(Double.parseDouble(cursor.getString(cursor.getColumnIndex("VnoteSeekBarProgress"))));
                    note.setProductContentCode(cursor.getString(cursor.getColumnIndex("VnoteProductContentCode")));
                    // Only the value 1 counts as important; 0, other numbers and null read as
                    // false.
                    note.setImportant(cursor.getInt(cursor.getColumnIndex("VnoteImportant")) == 1 ? true : false);
                    note.setPosition(Double.parseDouble(cursor.getString(cursor.getColumnIndex("VnotePosition"))));
                    note.setTotalDuration(Double.parseDouble(cursor.getString(cursor.getColumnIndex("VNoteTotalDuraton"))));
                    note.setMode(cursor.getString(cursor.getColumnIndex("VnoteMode")));
                    note.setSynced(cursor.getInt(cursor.getColumnIndex("VnoteIsSynced")) == 1 ? true : false);

                    noteList.add(note);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return noteList;
    }

    /**
     * Always checks ContentStructure for a row with a non-empty SubjectCode, whatever table name
     * is passed.
     */
    @Override
    public boolean isEmptyTable(String tableName) {
        return isRecordExists("ContentStructure", "SubjectCode", "SubjectCode !=''");
    }

    /**
     * The argument is matched against SubjPaperCorrectionSummaryId. As in findRecord, no match
     * gives an empty summary and several matches leave the last row's fields.
     */
    @Override
    public AnswerSheetSummary findHeadRecord(String subjectCode) {
        AnswerSheetSummary answerSheetSummary = new AnswerSheetSummary();
        String query = "select * from SubjectiveTestScoreSummaryDetails where SubjPaperCorrectionSummaryId = ?";
        Log.d("devtag", query);
        Cursor cursor = null;

        try {
            cursor = openDatabase(2).rawQuery(query, new String[]{subjectCode});
            if (cursor.moveToFirst()) {
                do {
                    answerSheetSummary.setSubjPaperCorrectionSummaryId(cursor.getString(cursor.getColumnIndex("SubjPaperCorrectionSummaryId")));
                    answerSheetSummary.setTotalMarksScored(cursor.getString(cursor.getColumnIndex("TotalMarksScored")));
                    answerSheetSummary.setCenterCode(cursor.getString(cursor.getColumnIndex("CenterCode")));
                    answerSheetSummary.setBatchCode(cursor.getString(cursor.getColumnIndex("BatchCode")));
                    answerSheetSummary.setProductCode(cursor.getString(cursor.getColumnIndex("ProductCode")));
                    answerSheetSummary.setProductContentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                    answerSheetSummary.setTestCode(cursor.getString(cursor.getColumnIndex("TestCode")));
                    answerSheetSummary.setTestTypeCode(cursor.getString(cursor.getColumnIndex("TestTypeCode")));
                    answerSheetSummary.setStudentUserCode(cursor.getString(cursor.getColumnIndex("StudentUserCode")));
                    answerSheetSummary.setSubmissionDate(cursor.getString(cursor.getColumnIndex("SubmissionDate")));
                    answerSheetSummary.setCorrectionDate(cursor.getString(cursor.getColumnIndex("CorrectionStartup")));
                    answerSheetSummary.setTotalPaperMark(cursor.getString(cursor.getColumnIndex("TotalPaperMark")));
                    answerSheetSummary.setCorrectBy(cursor.getString(cursor.getColumnIndex("CorrectBy")));
                    answerSheetSummary.setCorrectionDate(cursor.getString(cursor.getColumnIndex("CorrectionDate")));
                    answerSheetSummary.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));
                    answerSheetSummary.setCreatedBy(cursor.getString(cursor.getColumnIndex("CreatedBy")));
                    answerSheetSummary.setModifiedOn(cursor.getString(cursor.getColumnIndex("ModifiedOn")));
                    answerSheetSummary.setModifiedBy(cursor.getString(cursor.getColumnIndex("ModifiedBy")));
                    answerSheetSummary.setDeleted(cursor.getInt(cursor.getColumnIndex("IsDeleted")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            releaseDatabase();
        }

        return answerSheetSummary;
    }

    /**
     * Distinct chapters of the subject that appear in the content structure, in ChapterSequenceNo
     * order. Each carries the user's activation state, its module list and its progress.
     */
    @Override
    public ArrayList<Chapter> queryLatestItems(String userCode, String subjectCode) {
        String query = "SELECT distinct c.ChapterCode, c.ChapterDisplayName, ca.Status  " +
                "from ContentStructure cs inner join Chapter c " +
                " on cs.ChapterCode = c.ChapterCode " +
                " left join ChapterActivation ca on ca.ChapterCode = c.ChapterCode " +
                " and ca.UserCode = ? " +
                " WHERE (cs.ChapterCode != null or cs.ChapterCode !='')" +
                " and cs.SubjectCode= ? and c.IsDeleted ='0' order by c.ChapterSequenceNo ;";

        ArrayList<Chapter> chapterList = new ArrayList<>();
        Cursor cursor = null;

        try {
            SQLiteDatabase database = openDatabase(2);
            cursor = database.rawQuery(query, new String[]{userCode, subjectCode});

            if (cursor.moveToFirst()) {
                do {
                    Chapter chapter = new Chapter();

                    chapter.setChapterCode(cursor.getString(0));
                    chapter.setChapterDisplayName(cursor.getString(1));

                    // The left join leaves Status null for chapters the user has no activation row
                    // for, and those count as not activated, as does an empty status.
                    if (TextUtils.isEmpty(cursor.getString(2))) {
                        chapter.setActivated(false);
                    } else {
                        chapter.setActivated(isModeOne(cursor.getInt(2)));
                    }

                    // Both lookups run once per chapter row while this cursor is still open, so
                    // the work grows with the number of chapters.
                    ArrayList<CourseModule> moduleList = queryRangeItems(chapter.getChapterCode(), "", "", "chapter", userCode);
                    chapter.setModuleList(moduleList);

                    float chapterProgress = computeChapterProgress(subjectCode, cursor.getString(0), userCode);
                    chapter.setProgress(chapterProgress);

                    chapterList.add(chapter);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // a failed query returns the chapters read so far
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }

            releaseDatabase();
        }
        return chapterList;
    }

    /**
     * Returns flags in a fixed order: unsynced content activity, test scores, lecture attendance,
     * then notes, each true when the user has at least one such row. A count query always yields
     * one row, so each successful query adds exactly one entry.
     */
    @Override
    public ArrayList<Boolean> queryIdItems(String userCode, String code) {
        String query = "select count(1) from StudentContentActivityIndividualDetails where IsSync = 0 and StudentUserCode = ?;";
        String query2 = "select count(1) from TestScoreIndividualDetails where IsSync = 0 and StudentUserCode = ?;";
        String query3 = "select count(1) from StudentLectureAttendanceDetails where StudentUserCode = ? and IsSync = 0;";
        String query4 = "select count(1) from VNote where VNoteUserCode = ? and VNoteIsSynced = 0;";
        ArrayList<Boolean> status = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = openDatabase(2).rawQuery(query, new String[]{userCode});

            if (cursor.moveToFirst()) {
                status.add((cursor.getInt(0) > 0) ? true : false);
            }

            cursor = openDatabase(2).rawQuery(query2, new String[]{userCode});

            if (cursor.moveToFirst()) {
                status.add((cursor.getInt(0) > 0) ? true : false);
            }

            cursor = openDatabase(2).rawQuery(query3, new String[]{userCode});

            if (cursor.moveToFirst()) {
                status.add((cursor.getInt(0) > 0) ? true : false);
            }

            cursor = openDatabase(2).rawQuery(query4, new String[]{userCode});

            if (cursor.moveToFirst()) {
                status.add((cursor.getInt(0) > 0) ? true : false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            releaseDatabase();
        }

        // Padding happens only when nothing was read. A failure after the first query leaves a
        // list shorter than four, so callers indexing by position need to allow for that.
        if (status.size() == 0) {
            status.add(false);
            status.add(false);
            status.add(false);
            status.add(false);
        }

        return status;
    }

    /**
     * Marks one note as synced by its VNoteID. A failure is printed and the database is still
     * released.
     */
    @Override
    public void resetTable(String id) {
        String query = "Update VNote set VnoteIsSynced = 1 WHERE VNoteID = ?";
        try {
            openDatabase(1).execSQL(query, new Object[]{id});
            Log.d("devtag", query);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            releaseDatabase();
        }
    }

    /**
     * Rebuilds notes from the JSON array kept in each of the user's activity summary rows. Every
     * note is marked mode "add" and unsynced, and takes its content code from the row it came
     * from.
     */
    @Override
    public ArrayList<VNote> queryPendingItems(String userCode) {
        String query = "select * FROM StudentContentActivitySummaryDetails where StudentUserCode = ? ;";
        Log.d("devtag", query);

        ArrayList<VNote> noteList = new ArrayList<>();
        Cursor cursor = null;

        try {
            cursor = openDatabase(2).rawQuery(query, new String[]{userCode});

            if (cursor.moveToFirst()) {
                do {
                    String noteList_String = cursor.getString(cursor.getColumnIndex("VNotesData"));

                    if (!TextUtils.isEmpty(noteList_String)) {
                        // The array is parsed outside the inner try, so text in VNotesData that is
                        // not a JSON array ends the whole loop through the outer catch and returns
                        // the notes gathered from earlier rows.
                        JSONArray jsonArray = new JSONArray(noteList_String);
                        // A bad entry in one row's array, such as a missing key or an element that
                        // is not an object, stops only that row; notes already added from it stay,
                        // and later rows are still read.
                        try {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                                VNote note = new VNote();

                                note.setText(jsonObject.getString("vNoteText"));
                                note.setDateTime(jsonObject.getString("vNoteDate"));
                                note.setImportant(jsonObject.getBoolean("vNoteImp"));
                                note.setPosition(jsonObject.getDouble("vNotePosition"));
                                note.setId(jsonObject.getString("id"));
                                // The JSON getInt drops any fraction, so a progress of 42.7 is
                                // stored as 42 and the derived duration below uses 42.
                                note.setSeekBarProgress(jsonObject.getInt("seekBarProgress"));
                                note.setMode("add");
                                // Total duration is derived, not stored: position times seek-bar
                                // progress, so position 12.5 with progress 40 gives 500.0.
                                note.setTotalDuration(note.getPosition() * note.getSeekBarProgress());
                                note.setSynced(false);
                                note.setProductContentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
                                noteList.add(note);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();

            releaseDatabase();
        }

        return noteList;
    }
}
