package app.storage2;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;
import app.api.AppDatabase;
import app.exam.model.SavedVideo;
import app.exam.model.TestResult;

import java.util.ArrayList;

/**
 * Every query opens database 2 and releases it in a finally block. Errors are only printed, so
 * callers get the default value or a partly filled list and cannot tell a failure from an empty
 * result.
 */
public class ContentDatabase implements AppDatabase {



	/**
	 * getting the delimiter stored in the DatabaseVersion table
	 */
	@Override
	public String getSessionToken() {
		// Returned unchanged when the table has no rows or the read fails before the first row.
		String token = "$$";
		Cursor cursor = null;
		try {
			String sql = "select * From DatabaseVersion;";
			SQLiteDatabase database = openDatabase(2);
			cursor = database.rawQuery(sql, null);
			// Every row is read and each one overwrites token, so with several rows the last one
			// wins.
			if (cursor.moveToFirst()) {
				do {
					token = cursor.getString(cursor.getColumnIndex("DBDelimeter"));
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			// Runs even when opening the database or running the query throws.
			releaseDatabase();
		}
		return token;
	}

	/**
	 * latest stop time of the timetable entries whose start time contains the given text;
	 * pp 1 joins lesson plans, 2 custom lesson plans, anything else both
	 */
	@Override
	public String getValueAt(String stopTime, int pp) {
		String value = "";
		String sql = "";
		// pp picks the join: 1 for lesson plans, 2 for custom lesson plans, and any other value
		// for both as left joins.
		if (pp == 1)
			sql = "select t.StopTime " +
					" from TimeTable t " +
					" inner join LESSONPLAN l on t.LessonPlanCode = l.LessonPlanCode " +
					" where t.StartTime LIKE ? and t.IsDeleted= '0' order by t.StopTIme desc";
		else if (pp == 2)
			sql = "select t.StopTime " +
					" from TimeTable t " +
					" inner join CustomLessonPlan l on t.LessonPlanCode = l.LPCode " +
					" where t.StartTime LIKE ? and t.IsDeleted= '0' order by t.StopTIme desc";
		else
			sql = "select t.StopTime " +
					" from TimeTable t " +
					" left join LESSONPLAN l on t.LessonPlanCode = l.LessonPlanCode " +
					" left join CustomLessonPlan l on t.LessonPlanCode = l.LPCode " +
					" where t.StartTime LIKE ? and t.IsDeleted= '0' order by t.StopTIme desc";

		// Only the statement is logged, without the bound value.
		Log.d("dbtrace", sql);
		Cursor cursor = null;
		try {
			SQLiteDatabase database = openDatabase(2);
			// The text is wrapped in %, so it matches anywhere in StartTime. Any % or _ inside it
			// also acts as a wildcard.
			cursor = database.rawQuery(sql, new String[]{"%" + stopTime + "%"});
			// Rows are sorted by StopTime descending, so the first row is the latest. With no
			// rows, or on error, the result stays "".
			if (cursor.getCount() != 0) {
				if (cursor != null && cursor.moveToFirst())
					value = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			releaseDatabase();
		}
		return value;
	}

	/**
	 * getting videos
	 **/
	@Override
	public ArrayList<SavedVideo> queryGroupedItems(String userCode, String subjectCode) {
		ArrayList<SavedVideo> savedVideoList = new ArrayList<>();
		// The subquery sums access counts per content for this user, so content without activity
		// gets null counts and notes. Only download states 1 and 2 are listed.
		String sql = "Select c.*,s.ContentAccessCount,s.VNotesData ,ca.status,m.ModuleDisplayName" +
				" from ContentStructure c  inner join Module m on m.ModuleCode = c.ModuleCode  " +
				"  left join ChapterActivation ca on ca.ChapterCode = c.ChapterCode  and ca.UserCode = ?" +
				" left outer join ( select ProductContentCode, sum(ContentAccessCount) 'ContentAccessCount', " +
				" Rating, VNotesData,StudentUserCode from StudentContentActivitySummaryDetails where StudentuserCode = ? group by ProductContentCode) s on c.ProductContentCode = s.ProductContentCode " +
				" where c.SubjectCode = ? and c.ProductContentDownloadState in(1,2)";
		// bound as text, so a null argument still matches the text "null"
		String[] args = {String.valueOf(userCode), String.valueOf(userCode), String.valueOf(subjectCode)};

		Cursor cursor = null;
		SQLiteDatabase database = null;
		try {
			database = openDatabase(2);
			cursor = database.rawQuery(sql, args);
			if (cursor.moveToFirst()) {
				do {
					SavedVideo table = new SavedVideo();
					table.setSavedVideoName(cursor.getString(cursor.getColumnIndex("ModuleDisplayName")));
					table.setProductContentCode(cursor.getString(cursor.getColumnIndex("ProductContentCode")));
					table.setSubjectCode(cursor.getString(cursor.getColumnIndex("SubjectCode")));
					table.setAccessCount(cursor.getString(cursor.getColumnIndex("ContentAccessCount")));
					table.setModuleCode(cursor.getString(cursor.getColumnIndex("ModuleCode")));
					table.setProductContentFileUrl(cursor.getString(cursor.getColumnIndex("ProductContentFileUrl")));
					table.setDimension2(cursor.getString(cursor.getColumnIndex("Dimension2")));
					table.setDimension2Value(cursor.getString(cursor.getColumnIndex("Dimension2Value")));
					table.setDimension2Unit(cursor.getString(cursor.getColumnIndex("Dimension2Unit")));
					table.setDimension3(cursor.getString(cursor.getColumnIndex("Dimension3")));
					table.setDimension3Value(cursor.getString(cursor.getColumnIndex("Dimension3Value")));
					table.setDimension3Unit(cursor.getString(cursor.getColumnIndex("Dimension3Unit")));
					int avChanged = cursor.getInt(cursor.getColumnIndex("ProductContentAVChanged"));
					table.setAvChanged(isModeOne(avChanged));
					table.setVideoDownloadState(cursor.getInt(cursor.getColumnIndex("ProductContentDownloadState")));
					// A null or non-numeric resume position throws here. The catch then ends the
					// loop, and only the videos built before this row are returned.
					table.setVideoPlayedResumePosition(Long.parseLong(cursor.getString(cursor.getColumnIndex("ProductContentVidPlayResumePos"))));
					table.setVideoPlayedResumeWindow(cursor.getInt(cursor.getColumnIndex("ProductContentVidPlayResumeWindow")));
					// These lookups run once per row while this cursor is still open.
					table.setVNotesList(queryVNotes(table.getProductContentCode(), userCode));
					table.setRevisionAdded(isRevisionExists(table.getProductContentCode(), false));
					// Index 2 is the third column of c.*, not ca.status. Changing the column order
					// of ContentStructure changes which value decides whether Status is read.
					if (TextUtils.isEmpty(cursor.getString(2)))
						table.setLocked(false);
					else {
						table.setLocked(isModeOne(cursor.getInt(cursor.getColumnIndex("Status"))));
					}
					savedVideoList.add(table);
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
		return savedVideoList;
	}




	/**
	 * getting modules list
	 */
	@Override
	public ArrayList<TestResult> queryGroupedRange(String subjectCode, String chapterCode, String userCode, String fromDate, String toDate) {
		ArrayList<TestResult> list = new ArrayList<>();
		String sql = "";
		// bound as text, so a null argument still matches the text "null"
		String user = String.valueOf(userCode);
		String subject = String.valueOf(subjectCode);
		String chapter = String.valueOf(chapterCode);
		String from = String.valueOf(fromDate);
		String to = String.valueOf(toDate);
		String[] args;
		// Dates filter only when at least one is given. If just one is non-empty, the other still
		// binds as "" or "null", so BETWEEN compares against that text.
		if (TextUtils.isEmpty(fromDate) && TextUtils.isEmpty(toDate)) {
			// UNION drops duplicate rows across the six selects, and GROUP BY A.ModuleCode keeps
			// one row per module, taking the other columns from some row of that group. Ordering
			// compares ContentTypeCode as text, so '01' module rows sort before '04', '05' and
			// '06'. Subjective-test rows carry the fixed status 'L'.
			sql = " select ModuleCode,ModuleDisplayName,ContentAccessCount, MarksObtained,TestTotalMarks, " +
					" ContentTypeCode,TestCategoryName,TestName,TestCode,SolutionStatus,AvDate, TestDate " +
					" from (" +
					"   SELECT A.ModuleCode, A.ModuleDisplayName, A.ContentAccessCount, B.MarksObtained,B.TestTotalMarks," +
					"   A.ContentTypeCode,B.TestCategoryName, B.TestName,B.TestCode,B.SolutionStatus, A.AvDate, B.TestDate  " +
					" FROM  " +
					" (select  m.ModuleCode,m.ModuleDisplayName,tsc.ContentAccessCount, cs.ContentTypeCode,  " +
					"  sca.AccessDateTime as AvDate " +
					" from ContentStructure cs " +
					"   inner join Module m on m.ModuleCode = cs.ModuleCode " +
					"    LEFT join  StudentContentActivitySummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode " +
					" and tsc.studentusercode = ? " +
					" LEFT join StudentContentActivityIndividualDetails sca  on tsc.ProductContentCode = sca.ProductContentCode " +
					"  where cs.ContentTypeCode in ('01') " +
					"  and  cs.SubjectCode =  ? and cs.ChapterCode = ? " +
					"      )A " +
					"  left join " +
					" (select m.ModuleCode,m.ModuleDisplayName,tsi.MarksObtained,tsi.TestTotalMarks,cs.ContentTypeCode, cs.TestCategoryName, t.TestName,t.TestCode,tsc.SolutionStatus, tsi.AttemptedTestDate as TestDate " +
					"    from ContentStructure cs  " +
					"  inner join Module m on m.ModuleCode = cs.ModuleCode  " +
					"  LEFT join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode and tsc.studentusercode = ? " +
					" LEFT join TestScoreIndividualDetails tsi  " +
					"  on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId " +
					"  LEFT join Test t on t.TestCode = cs.TestCode    " +
					" where  cs.SubjectCode =  ? and cs.ChapterCode = ? " +
					" and cs.ContentTypeCode in ('02')" +
					" ) B ON A.ModuleCode = B.ModuleCode " +
					"   group by A.ModuleCode " +

					"   union  " +
					"   select  l.LessonPlanCode, l.LessonPlanDisplayName,null, tsi.MarksObtained,tsi.TestTotalMarks,cs.ContentTypeCode,   " +
					"   cs.TestCategoryName, t.TestName,t.TestCode,tsc.SolutionStatus, null as AvDate, tsi.AttemptedTestDate as TestDate   " +
					"   from ContentStructure cs  " +
					"  inner join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode and tsc.studentusercode = ? " +
					" inner join TestScoreIndividualDetails tsi on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId  " +
					"  inner join LessonPLan l on l.LessonPlanCode = cs.LessonPlanCode  " +
					"  inner join Test t on t.TestCode = cs.TestCode  " +
					"  and cs.ContentTypeCode in ('04')  " +
					"  where  cs.SubjectCode = ? and cs.ChapterCode = ? " +
					"   union  " +
					"   select  c.ChapterCode, c.ChapterDisplayName,null, tsi.MarksObtained,tsi.TestTotalMarks,cs.ContentTypeCode,   " +
					"   cs.TestCategoryName, t.TestName,t.TestCode,tsc.SolutionStatus, null as AvDate, tsi.AttemptedTestDate as TestDate   " +
					"   from ContentStructure cs  " +
					" inner join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode and tsc.studentusercode = ? " +
					"  inner join TestScoreIndividualDetails tsi on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId  " +
					"   inner join Chapter c on c.ChapterCode = cs.ChapterCode  " +
					"   inner join Test t on t.TestCode = cs.TestCode  " +
					"   and cs.ContentTypeCode in ('05','06')  " +
					"  where  cs.SubjectCode = ? and cs.ChapterCode = ? " +
					"   union " +
					"  select  l.LessonPlanCode, l.LessonPlanDisplayName,null,sts.TotalMarksScored,sts.TotalPaperMark,  " +
					"  cs.ContentTypeCode , cs.TestCategoryName, t.TestName,t.TestCode,'L', null as AvDate, sts.CreatedOn as TestDate   " +
					"   from ContentStructure cs  " +
					"  inner JOIN  SubjectiveTestScoreSummaryDetails sts on cs.ProductContentCode = sts.ProductContentCode and sts.studentusercode = ? " +
					"   inner join LessonPLan l on l.LessonPlanCode = cs.LessonPlanCode  " +
					"   inner join Test t on t.TestCode = cs.TestCode  " +
					"   and cs.ContentTypeCode in ('04')  " +
					"  where  cs.SubjectCode = ? and cs.ChapterCode = ? " +
					"  union  " +
					"  select  c.ChapterCode, c.ChapterDisplayName,null,sts.TotalMarksScored,sts.TotalPaperMark,  " +
					"  cs.ContentTypeCode , cs.TestCategoryName, t.TestName,t.TestCode,'L', null as AvDate, sts.CreatedOn as TestDate  " +
					"  from ContentStructure cs  " +
					"  inner JOIN  SubjectiveTestScoreSummaryDetails sts on cs.ProductContentCode = sts.ProductContentCode and sts.studentusercode = ? " +
					"  inner join Chapter c on c.ChapterCode = cs.ChapterCode  " +
					"  inner join Test t on t.TestCode = cs.TestCode  " +
					"  and cs.ContentTypeCode in ('05','06')  " +
					"  where  cs.SubjectCode = ? and cs.ChapterCode = ? " +
					") order by ContentTypeCode";
			// Each of the six selects takes user, subject and chapter in that order, 18
			// placeholders in all. A condition added to one select needs its value inserted at the
			// matching position here.
			args = new String[]{
					user, subject, chapter,
					user, subject, chapter,
					user, subject, chapter,
					user, subject, chapter,
					user, subject, chapter,
					user, subject, chapter};
		} else {
			// Here the range also limits the joins, and a module row survives only if its access
			// date or its test date falls in the range.
			sql = " select ModuleCode,ModuleDisplayName,ContentAccessCount, MarksObtained,TestTotalMarks, " +
					" ContentTypeCode,TestCategoryName,TestName,TestCode,SolutionStatus,AvDate, TestDate " +
					" from (" +
					" SELECT A.ModuleCode, A.ModuleDisplayName, A.ContentAccessCount, B.MarksObtained,B.TestTotalMarks," +
					"   A.ContentTypeCode,B.TestCategoryName, B.TestName,B.TestCode,B.SolutionStatus, A.AvDate, B.TestDate  " +
					"  FROM  " +
					" (select  m.ModuleCode,m.ModuleDisplayName,tsc.ContentAccessCount, cs.ContentTypeCode, " +
					" sca.AccessDateTime as AvDate "
					+ " from ContentStructure cs " +
					" inner join Module m on m.ModuleCode = cs.ModuleCode " +
					" LEFT join  StudentContentActivitySummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode " +
					" and tsc.studentusercode = ? " +
					" LEFT join StudentContentActivityIndividualDetails sca  on tsc.ProductContentCode = sca.ProductContentCode " +
					" and sca.AccessDateTime between  " +
					" ? and ? " +
					" where cs.ContentTypeCode in ('01') and  cs.SubjectCode =  ? and cs.ChapterCode = ? " +
					"  " +
					"  )A left join  " +
					" (select m.ModuleCode,m.ModuleDisplayName,tsi.MarksObtained,tsi.TestTotalMarks,cs.ContentTypeCode, cs.TestCategoryName, t.TestName,t.TestCode,tsc.SolutionStatus, tsi.AttemptedTestDate as TestDate " +
					"   from ContentStructure cs  " +
					" inner join Module m on m.ModuleCode = cs.ModuleCode  " +
					" LEFT join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode and tsc.studentusercode = ? " +
					" LEFT join TestScoreIndividualDetails tsi " +
					" on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId " +
					"  and tsi.AttemptedTestDate between  " +
					" ? and ?   " +
					"   LEFT join Test t on t.TestCode = cs.TestCode    " +
					" where  cs.SubjectCode =  ? and cs.ChapterCode = ? and cs.ContentTypeCode in ('02')) B ON A.ModuleCode = B.ModuleCode  " +
					"  WHERE A.AvDate between " +
					" ? and ? " +
					"  OR B.TestDate between " +
					"  ? and ?" +
					" group by A.ModuleCode" +
					"  " +
					"   union " +
					"   select  l.LessonPlanCode, l.LessonPlanDisplayName,null, tsi.MarksObtained,tsi.TestTotalMarks,cs.ContentTypeCode,   " +
					"   cs.TestCategoryName, t.TestName,t.TestCode,tsc.SolutionStatus, null as AvDate, tsi.AttemptedTestDate as TestDate   " +
					"   from ContentStructure cs  " +
					"  inner join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode and tsc.studentusercode = ? " +
					" inner join TestScoreIndividualDetails tsi on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId  " +
					"  inner join LessonPLan l on l.LessonPlanCode = cs.LessonPlanCode  " +
					"  inner join Test t on t.TestCode = cs.TestCode " +
					"   and tsi.AttemptedTestDate between " +
					" ? and ? " +
					"  and cs.ContentTypeCode in ('04')   " +
					"  where  cs.SubjectCode = ? and cs.ChapterCode = ? " +
					" " +
					"   union   " +
					"   select  c.ChapterCode, c.ChapterDisplayName,null, tsi.MarksObtained,tsi.TestTotalMarks,cs.ContentTypeCode,   " +
					"   cs.TestCategoryName, t.TestName,t.TestCode,tsc.SolutionStatus, null as AvDate, tsi.AttemptedTestDate as TestDate   " +
					"   from ContentStructure cs  " +
					"  inner join TestScoreSummaryDetails tsc on tsc.ProductContentCode = cs.ProductContentCode and tsc.studentusercode = ? " +
					"  inner join TestScoreIndividualDetails tsi on tsi.TestScoreIndividualDetailsId = tsc.FirstTestScoreIndividualDetailsId  " +
					"   inner join Chapter c on c.ChapterCode = cs.ChapterCode  " +
					"   inner join Test t on t.TestCode = cs.TestCode  " +
					"   and tsi.AttemptedTestDate between " +
					" ? and ? " +
					"   and cs.ContentTypeCode in ('05','06')   " +
					"  where  cs.SubjectCode = ? and cs.ChapterCode = ? " +
					"" +
					"   union    " +
					"   select  l.LessonPlanCode, l.LessonPlanDisplayName,null,sts.TotalMarksScored,sts.TotalPaperMark, " +
					"    cs.ContentTypeCode , cs.TestCategoryName, t.TestName,t.TestCode,'L', null as AvDate, sts.CreatedOn as TestDate  " +
					"   from ContentStructure cs   " +
					"  inner JOIN  SubjectiveTestScoreSummaryDetails sts on cs.ProductContentCode = sts.ProductContentCode and sts.studentusercode = ? " +
					"     " +
					"   inner join LessonPLan l on l.LessonPlanCode = cs.LessonPlanCode  " +
					"   inner join Test t on t.TestCode = cs.TestCode " +
					"   and cs.ContentTypeCode in ('04')  " +
					"  and sts.CreatedOn between " +
					"  ? and ? " +
					"  where  cs.SubjectCode = ? and cs.ChapterCode = ? " +
					"    " +
					"  union  " +
					"  select  c.ChapterCode, c.ChapterDisplayName,null,sts.TotalMarksScored,sts.TotalPaperMark,  " +
					"  cs.ContentTypeCode , cs.TestCategoryName, t.TestName,t.TestCode,'L', null as AvDate, sts.CreatedOn as TestDate  " +
					"  from ContentStructure cs  " +
					"  inner JOIN  SubjectiveTestScoreSummaryDetails sts on cs.ProductContentCode = sts.ProductContentCode and sts.studentusercode = ? " +
					"   " +
					"  inner join Chapter c on c.ChapterCode = cs.ChapterCode  " +
					"  inner join Test t on t.TestCode = cs.TestCode  " +
					"  and cs.ContentTypeCode in ('05','06') " +
					" and sts.CreatedOn between " +
					"  ? and ? " +
					"  where  cs.SubjectCode = ? and cs.ChapterCode = ? " +
					"" +
					" ) order by ContentTypeCode";
			// The order must follow the placeholders from top to bottom: 5 for subquery A (user,
			// the AccessDateTime range, subject, chapter), 5 for B, then the two ranges in the
			// outer WHERE, then 5 for each of the four unions. That is 34 in all, and a shift
			// silently binds dates where codes are expected.
			args = new String[]{
					user, from, to, subject, chapter,
					user, from, to, subject, chapter,
					from, to, from, to,
					user, from, to, subject, chapter,
					user, from, to, subject, chapter,
					user, from, to, subject, chapter,
					user, from, to, subject, chapter};
		}

		Cursor cursor = null;
		SQLiteDatabase database = null;
		try {
			database = openDatabase(2);
			cursor = database.rawQuery(sql, args);
			if (cursor.moveToFirst()) {
				do {
					TestResult testResults = new TestResult();
					// Indices follow the outer select list, from 0 ModuleCode to 11 TestDate.
					// Reordering that list without updating these reads swaps fields without any
					// error.
					testResults.setModuleName(cursor.getString(1));
					testResults.setModuleCode(cursor.getString(0));
					testResults.setAvLectureCount(cursor.getString(2));
					testResults.setObtainedMarks(cursor.getString(3));
					testResults.setTotalMarks(cursor.getString(4));
					testResults.setTestName(cursor.getString(7));
					testResults.setTestCode(cursor.getString(8));
					testResults.setTestCategoryName(cursor.getString(6));
					testResults.setTestSolutionStatus(cursor.getString(9));
					testResults.setAvDate(cursor.getString(10));
					testResults.setTestDate(cursor.getString(11));
					String percentage = "";
					if (!TextUtils.isEmpty(testResults.getTotalMarks()) && !TextUtils.isEmpty(testResults.getObtainedMarks())) {
						// A mark that is not a number throws, and the catch returns only the rows
						// built so far.
						Float obtained = Float.parseFloat((TextUtils.isEmpty(testResults.getObtainedMarks())) ? "0" : testResults.getObtainedMarks());
						Float mTotal = Float.parseFloat(testResults.getTotalMarks());
						// Example: 7 of 8 marks gives 87.5, shown as "87.5%". A total of "0"
						// yields Infinity or NaN instead of throwing. The text follows the default
						// locale, so the decimal separator may be a comma.
						Float result = (obtained / mTotal) * 100;
						percentage = String.format("%.1f", result) + "%";
					}

					testResults.setActivityPercentage(percentage);
					testResults.setContentTypeCode(cursor.getString(5));
					// A row is kept only if it has a lecture access count or obtained marks. For
					// example, a module never opened whose test was never attempted is dropped.
					if (!TextUtils.isEmpty(testResults.getAvLectureCount()) || !TextUtils.isEmpty(testResults.getObtainedMarks()))
						list.add(testResults);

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
		return list;
	}


}
