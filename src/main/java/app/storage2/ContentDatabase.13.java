package app.storage2;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;
import app.api.AppDatabase;
import app.exam.model.CheckableAnswerSheet;
import app.exam.model.ClassSchedule;
import app.exam.model.LearningContent;
import app.exam.model.QuestionDetail;
import lorritra.model.VNote;
import lorritra.lorritra.AppUtils;

import java.util.ArrayList;

/**
 * Database errors are printed and swallowed throughout, so callers get defaults or partly filled
 * results instead of an exception.
 */
public class ContentDatabase implements AppDatabase {

    @Override
    public void updatePair( String contentCode,  String userCode) {
        String strSQL = "Delete from Revision where  ProductContentCode = ? and  UserCode = ? ";
        try {
            openDatabase(1).execSQL(strSQL, new Object[]{contentCode, userCode});
            Log.d("dbdebug", strSQL);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Runs whether or not the delete threw, so each open is matched by a release.
            releaseDatabase();
        }
    }

    @Override
    public ClassSchedule findQuickItem( String scheduleId) {
        String strSQL = "select a.InTime, a.OutTime, a.Reason, a.CreatedOn, a.Status  from StudentLectureAttendanceDetails a where LectureDetailsCode = ? ;";
        Log.d("dbdebug", strSQL);
        ClassSchedule scheduleModel = new ClassSchedule();
        Cursor cursor = null;

        try {
            cursor = openDatabase(2).rawQuery(strSQL, new String[]{scheduleId});
            if (cursor.moveToFirst()) {
                do {
                    scheduleModel.setInTime(cursor.getString(cursor.getColumnIndex("InTime")));
                    scheduleModel.setOutTime(cursor.getString(cursor.getColumnIndex("OutTime")));
                    scheduleModel.setFeedback(cursor.getString(cursor.getColumnIndex("Reason")));
                    scheduleModel.setCreatedOn(cursor.getString(cursor.getColumnIndex("CreatedOn")));

                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // The cursor is closed before the database is released, and both happen even when a
            // read throws part way through.
            if (cursor != null && !cursor.isClosed()) cursor.close();
            releaseDatabase();
        }

        return scheduleModel;
    }

    @Override
    public void removeRecord( String scheduleId) {
        String strSQL = "Delete from TimeTable where TimeTableId = ?";
        try {
            openDatabase(1).execSQL(strSQL, new Object[]{scheduleId});
            Log.d("dbdebug", strSQL);
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            releaseDatabase();
        }
    }

    @Override
    public String getSummary( String contentCode) {
        String summaryUrl = "";
        String strSQL = "SELECT ProductContentFileUrl FROM ContentStructure WHERE ProductContentCode = ?";
        Cursor cur = null;
        try {
            cur = openDatabase(2).rawQuery(strSQL, new String[]{contentCode});
            if (cur.moveToFirst()) {
                summaryUrl = cur.getString(cur.getColumnIndex("ProductContentFileUrl"));
                Log.d("dbdebug", "isExistSummaryDetails -- " + summaryUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) cur.close();
            releaseDatabase();
        }

        return summaryUrl;
    }

    @Override
    public ArrayList<LearningContent> queryTaggedItems( String subjectCode) {
        // Lists only undeleted content of type '08' for the subject. No match or an error gives an
        // empty list.
        String strSQL = "SELECT * FROM ContentStructure WHERE SubjectCode=? and ContentTypeCode='08' and IsDeleted ='0'";
        ArrayList<LearningContent> learningContentModels = new ArrayList<>();
        LearningContent model;
        Cursor cur = null;
        try {
            cur = openDatabase(2).rawQuery(strSQL, new String[]{subjectCode});
            if (cur.moveToFirst()) {
                do {
                    model = new LearningContent();
                    model.setProductContentDisplayName(cur.getString(cur.getColumnIndex("ProductContentDisplayName")));
                    model.setProductContentFileUrl(cur.getString(cur.getColumnIndex("ProductContentFileUrl")));
                    model.setProductContentCode(cur.getString(cur.getColumnIndex("ProductContentCode")));
                    learningContentModels.add(model);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) cur.close();
            releaseDatabase();
        }

        return learningContentModels;
    }

    @Override
    public ArrayList<CheckableAnswerSheet> queryGroupItems( String studentUserCode) {
        ArrayList<CheckableAnswerSheet> checkableAnswerSheets = new ArrayList<>();
        CheckableAnswerSheet answerSheet;
        String query = "SELECT s.*,t.TestName FROM SubjectiveTestScoreSummaryDetails s " +
                "INNER JOIN Test t ON s.TestCode = t.TestCode " +
                "WHERE StudentUserCode = ? AND IsSynced = 1";
        Log.d("dbdebug", query);
        Cursor cur = null;
        try {
            cur = openDatabase(2).rawQuery(query, new String[]{studentUserCode});
            if (cur.moveToFirst()) {
                do {
                    answerSheet = new CheckableAnswerSheet();
                    answerSheet.setSubjPaperCorrectionSummaryId(cur.getString(cur.getColumnIndex("SubjPaperCorrectionSummaryId")));
                    answerSheet.setTotalMarksScored(cur.getString(cur.getColumnIndex("TotalMarksScored")));
                    answerSheet.setCenterCode(cur.getString(cur.getColumnIndex("CenterCode")));
                    answerSheet.setBatchCode(cur.getString(cur.getColumnIndex("BatchCode")));
                    answerSheet.setProductCode(cur.getString(cur.getColumnIndex("ProductCode")));
                    answerSheet.setProductContentCode(cur.getString(cur.getColumnIndex("ProductContentCode")));
                    answerSheet.setTestCode(cur.getString(cur.getColumnIndex("TestCode")));
                    answerSheet.setTestTypeCode(cur.getString(cur.getColumnIndex("TestTypeCode")));
                    answerSheet.setStudentUserCode(cur.getString(cur.getColumnIndex("StudentUserCode")));
                    answerSheet.setSubmissionDate(cur.getString(cur.getColumnIndex("SubmissionDate")));
                    answerSheet.setCorrectionDate(cur.getString(cur.getColumnIndex("CorrectionStartup")));
                    answerSheet.setTotalPaperMark(cur.getString(cur.getColumnIndex("TotalPaperMark")));
                    answerSheet.setCorrectBy(cur.getString(cur.getColumnIndex("CorrectBy")));
                    answerSheet.setCorrectionDate(cur.getString(cur.getColumnIndex("CorrectionDate")));
                    answerSheet.setCreatedOn(cur.getString(cur.getColumnIndex("CreatedOn")));
                    answerSheet.setCreatedBy(cur.getString(cur.getColumnIndex("CreatedBy")));
                    answerSheet.setModifiedOn(cur.getString(cur.getColumnIndex("ModifiedOn")));
                    answerSheet.setModifiedBy(cur.getString(cur.getColumnIndex("ModifiedBy")));
                    answerSheet.setDeleted(cur.getInt(cur.getColumnIndex("IsDeleted")));
                    answerSheet.setTestName(cur.getString(cur.getColumnIndex("TestName")));
                    checkableAnswerSheets.add(answerSheet);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) cur.close();
            releaseDatabase();
        }

        return checkableAnswerSheets;
    }

    @Override
    public String[] getArrayForKey(String contentCode) {
        String[] displayName = new String[]{"", ""};
        String strSQL = "select distinct m.ModuleDisplayName,cs.ProductContentDisplayName,s.SubjectDisplayName from ContentStructure cs left join Module m on cs.ModuleCode = m.ModuleCode inner join Subject s on cs.SubjectCode = s.SubjectCode where cs.ProductContentCode = ?";
        Cursor cur = null;
        try {
            cur = openDatabase(2).rawQuery(strSQL, new String[]{contentCode});
            if (cur.moveToFirst()) {
                do {
                    String moduleDisplayName = cur.getString(cur.getColumnIndex("ModuleDisplayName"));
                    if (TextUtils.isEmpty(moduleDisplayName))
                        moduleDisplayName = cur.getString(cur.getColumnIndex("ProductContentDisplayName"));
                    displayName[0] = moduleDisplayName;
                    displayName[1] = cur.getString(cur.getColumnIndex("SubjectDisplayName"));
                } while (cur.moveToNext());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) cur.close();
            releaseDatabase();
        }

        return displayName;
    }

    /**
     * The result order is fixed as theory, practice, assessment, and callers read the flags by
     * position. Each flag runs its own query.
     */
    @Override
    public ArrayList<Boolean> queryFlags( String chapterCode) {
        ArrayList<Boolean> list = new ArrayList<>();
        boolean hasTheory = hasChapterContent(chapterCode, "ContentTypeCode = '02'");
        boolean hasPractice = hasChapterContent(chapterCode, "ContentTypeCode = '04'");
        boolean hasAssessment = hasChapterContent(chapterCode, "ContentTypeCode in('05','06')");
        list.add(hasTheory);
        list.add(hasPractice);
        list.add(hasAssessment);
        return list;
    }

    /**
     * contentTypeCondition is spliced into the SQL text rather than bound, so callers pass only
     * fixed fragments like those in queryFlags. Returns true when at least one undeleted row
     * matches, and false on no match or error.
     */
    private boolean hasChapterContent(String chapterCode, String contentTypeCondition) {
        String strSQL = "SELECT ProductContentCode FROM ContentStructure WHERE ChapterCode = ? and " + contentTypeCondition + " and IsDeleted ='0'";
        boolean exists = false;
        Cursor cur = null;
        try {
            cur = openDatabase(2).rawQuery(strSQL, new String[]{chapterCode});
            exists = cur.moveToFirst();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) cur.close();
            // Released once per call, so queryFlags opens and releases the database three times.
            releaseDatabase();
        }
        return exists;
    }

    @Override
    public String getText( String testCode) {
        String strSQL = "select SubjectiveTestHtml from Test where TestCode = ? and IsDeleted = '0'";
        Cursor cur = null;
        String questionText = "";
        try {
            cur = this.openDatabase(2).rawQuery(strSQL, new String[]{testCode});
            if (cur.moveToFirst()) {
                do {
                    if (cur.getString(0) == null) {
                        questionText = "";
                    } else {
                        questionText = cur.getString(0);
                    }
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) cur.close();
            releaseDatabase();
        }
        return questionText;
    }

    /**
     * Runs the given statement as is, with no bound arguments, so it must select every column read
     * below, including AttemptedAnswer, AnswerOrderSeq and ProductContentCodeAV. Returns null
     * rather than an empty list when the query yields no rows or fails before the first row, so
     * callers need a null check.
     */
    ArrayList<QuestionDetail> loadQuestions(String strSQL) {
        Cursor cur = null;
        ArrayList<QuestionDetail> questionDetailList = null;
        QuestionDetail questionDetail;
        try {
            cur = openDatabase(2).rawQuery(strSQL, null);
            // The list exists only when at least one row came back, which is why an empty result
            // stays null.
            if (cur != null && cur.getCount() > 0) {
                questionDetailList = new ArrayList<QuestionDetail>();
            }

            if (cur.moveToFirst()) {
                do {
                    questionDetail = new QuestionDetail();
                    questionDetail.setQuestionCode(cur.getString(cur.getColumnIndex("QuestionCode")));
                    questionDetail.setQuestionText(cur.getString(cur.getColumnIndex("QuestionText")));
                    questionDetail.setQuestionType(cur.getString(cur.getColumnIndex("QuestionType")));
                    questionDetail.setOption1(emptyIfNull(cur.getString(cur.getColumnIndex("Option1"))));
                    questionDetail.setOption2(emptyIfNull(cur.getString(cur.getColumnIndex("Option2"))));
                    questionDetail.setOption3(emptyIfNull(cur.getString(cur.getColumnIndex("Option3"))));
                    questionDetail.setOption4(emptyIfNull(cur.getString(cur.getColumnIndex("Option4"))));
                    questionDetail.setOption5(emptyIfNull(cur.getString(cur.getColumnIndex("Option5"))));
                    questionDetail.setOption6(emptyIfNull(cur.getString(cur.getColumnIndex("Option6"))));
                    questionDetail.setAnswerText(cur.getString(cur.getColumnIndex("AnswerText")));
                    questionDetail.setRightAns(cur.getString(cur.getColumnIndex("RightAns")));
                    questionDetail.setUserSelectedOption(emptyIfNull(cur.getString(cur.getColumnIndex("AttemptedAnswer"))));
                    questionDetail.setQuestionDuration(AppUtils.parseIntSafe(cur.getString(cur.getColumnIndex("QuestionDuration"))));
                    questionDetail.setUserAnswerOptionOrder(cur.getString(cur.getColumnIndex("AnswerOrderSeq")));
                    // Boolean.parseBoolean yields true only for the text "true" in any letter
                    // case, so a stored "1" reads as not skipped.
                    questionDetail.setSkip(Boolean.parseBoolean(cur.getString(cur.getColumnIndex("IsQuestionSkipped"))));
                    questionDetail.setProductContentCodeAV(cur.getString(cur.getColumnIndex("ProductContentCodeAV")));
                    questionDetail.setStartTime(cur.getString(cur.getColumnIndex("StartTime")));
                    questionDetail.setEndTime(cur.getString(cur.getColumnIndex("EndTime")));
                    questionDetail.setExplanation(emptyIfNull(cur.getString(cur.getColumnIndex("Explanation"))));
                    questionDetail.setParagraphText(emptyIfNull(cur.getString(cur.getColumnIndex("ParagraphText"))));
                    questionDetail.setInstructions(emptyIfNull(cur.getString(cur.getColumnIndex("Instructions"))));
                    questionDetail.setMatchA(emptyIfNull(cur.getString(cur.getColumnIndex("MatchA"))));
                    questionDetail.setMatchB(emptyIfNull(cur.getString(cur.getColumnIndex("MatchB"))));
                    questionDetail.setMatchC(emptyIfNull(cur.getString(cur.getColumnIndex("MatchC"))));
                    // A non-empty attempted answer marks the question submitted. Otherwise it is
                    // forced to skipped, overriding whatever IsQuestionSkipped held.
                    if (!TextUtils.isEmpty(questionDetail.getUserSelectedOption())) {
                        questionDetail.setSubmit(true);
                    } else {
                        questionDetail.setSkip(true);
                    }

                    // Replace image names in the question's texts with the quoted value from the stored DataUri
                    String SqlSelectImage = "select ImageName,DataUri from QuestionImageTable where QuestionCode = ? ";
                    // Image rows are read per question, and every occurrence of each image name is
                    // replaced in each text field, applied in row order.
                    Cursor curImg = openDatabase(2).rawQuery(SqlSelectImage, new String[]{String.valueOf(questionDetail.getQuestionCode())});
                    if (curImg.moveToFirst()) {
                        do {
                            String imageName = curImg.getString(curImg.getColumnIndex("ImageName"));
                            String dataUri = curImg.getString(curImg.getColumnIndex("DataUri"));

                            if (questionDetail.getParagraphText() != null && questionDetail.getParagraphText().contains(imageName)) {
                                // DataUri is split on double quotes and the second piece replaces
                                // the image name. For example, src="img/a.png" yields img/a.png. A
                                // DataUri with no quote makes index 1 throw, and the outer catch
                                // then ends loading, leaving only the questions finished before
                                // this one in the list.
                                String[] replacedInfo = dataUri.split("\"");
                                questionDetail.setParagraphText(questionDetail.getParagraphText().replace(imageName, replacedInfo[1]));
                            }


                            if (questionDetail.getQuestionText() != null && questionDetail.getQuestionText().contains(imageName)) {
                                String[] replacedInfo = dataUri.split("\"");
                                questionDetail.setQuestionText(questionDetail.getQuestionText().replace(imageName, replacedInfo[1]));
                            }

                            if (questionDetail.getOption1() != null && questionDetail.getOption1().contains(imageName)) {
                                String[] replacedInfo = dataUri.split("\"");
                                questionDetail.setOption1(questionDetail.getOption1().replace(imageName, replacedInfo[1]));
                            }
                            if (questionDetail.getOption2() != null && questionDetail.getOption2().contains(imageName)) {
                                String[] replacedInfo = dataUri.split("\"");
                                questionDetail.setOption2(questionDetail.getOption2().replace(imageName, replacedInfo[1]));
                            }
                            if (questionDetail.getOption3() != null && questionDetail.getOption3().contains(imageName)) {
                                String[] replacedInfo = dataUri.split("\"");
                                questionDetail.setOption3(questionDetail.getOption3().replace(imageName, replacedInfo[1]));
                            }
                            if (questionDetail.getOption4() != null && questionDetail.getOption4().contains(imageName)) {
                                String[] replacedInfo = dataUri.split("\"");
                                questionDetail.setOption4(questionDetail.getOption4().replace(imageName, replacedInfo[1]));
                            }
                            if (questionDetail.getOption5() != null && questionDetail.getOption5().contains(imageName)) {
                                String[] replacedInfo = dataUri.split("\"");
                                questionDetail.setOption5(questionDetail.getOption5().replace(imageName, replacedInfo[1]));
                            }
                            if (questionDetail.getOption6() != null && questionDetail.getOption6().contains(imageName)) {
                                String[] replacedInfo = dataUri.split("\"");
                                questionDetail.setOption6(questionDetail.getOption6().replace(imageName, replacedInfo[1]));
                            }

                            if (questionDetail.getExplanation() != null && questionDetail.getExplanation().contains(imageName)) {
                                String[] replacedInfo = dataUri.split("\"");
                                questionDetail.setExplanation(questionDetail.getExplanation().replace(imageName, replacedInfo[1]));
                            }

                            if (questionDetail.getMatchA() != null && questionDetail.getMatchA().contains(imageName)) {
                                String[] replacedInfo = dataUri.split("\"");
                                questionDetail.setMatchA(questionDetail.getMatchA().replace(imageName, replacedInfo[1]));
                            }

                            if (questionDetail.getMatchB() != null && questionDetail.getMatchB().contains(imageName)) {
                                String[] replacedInfo = dataUri.split("\"");
                                questionDetail.setMatchB(questionDetail.getMatchB().replace(imageName, replacedInfo[1]));
                            }

                            if (questionDetail.getMatchC() != null && questionDetail.getMatchC().contains(imageName)) {
                                String[] replacedInfo = dataUri.split("\"");
                                questionDetail.setMatchC(questionDetail.getMatchC().replace(imageName, replacedInfo[1]));
                            }


                        } while (curImg.moveToNext());
                    }
                    questionDetailList.add(questionDetail);
                } while (cur.moveToNext());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (cur != null && !cur.isClosed()) cur.close();
            releaseDatabase();
        }
        return questionDetailList;
    }

    /**
     * Returns an empty VNote when no row matches. With several rows, the last row's values win.
     */
    public VNote getVoiceNote( String noteId) {
        VNote voiceNote;
        String query = "SELECT * FROM VNote WHERE VNoteID =? ;";
        voiceNote = new VNote();
        Log.d("dbdebug", query);
        Cursor curTime = null;
        try {
            curTime = openDatabase(2).rawQuery(query, new String[]{noteId});
            if (curTime.moveToFirst()) {
                do {
                    voiceNote.setId(curTime.getString(curTime.getColumnIndex("VNoteID")));
                    voiceNote.setText(curTime.getString(curTime.getColumnIndex("VNoteText")));
                    voiceNote.setDateTime(curTime.getString(curTime.getColumnIndex("VnoteDatetime")));
                    // A NULL or non-numeric value in this or the two later parsed columns throws.
                    // The catch then returns the note with only the fields set before it.
                    voiceNote.setSeekBarProgress(Double.parseDouble(curTime.getString(curTime.getColumnIndex("VnoteSeekBarProgress"))));
                    voiceNote.setProductContentCode(curTime.getString(curTime.getColumnIndex("VnoteProductContentCode")));
                    voiceNote.setImportant(curTime.getInt(curTime.getColumnIndex("VnoteImportant")) == 1);
                    voiceNote.setPosition(Double.parseDouble(curTime.getString(curTime.getColumnIndex("VnotePosition"))));
                    voiceNote.setTotalDuration(Double.parseDouble(curTime.getString(curTime.getColumnIndex("VNoteTotalDuraton"))));
                    voiceNote.setMode(curTime.getString(curTime.getColumnIndex("VnoteMode")));
                    voiceNote.setSynced(curTime.getInt(curTime.getColumnIndex("VnoteIsSynced")) == 1);

                } while (curTime.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (curTime != null && !curTime.isClosed()) curTime.close();
        }
        return voiceNote;
    }
}
