/*
 * Reads JSON responses from the sync endpoints, turns them into model objects and writes them to
 * local storage. The data covers question papers, answer sheets, scores, schedules, activations,
 * notes, subscriptions, user details and app configuration. Most parse methods follow one pattern.
 * Inside one try block they build a list and, when the response carried entries, store its "ludt"
 * timestamp in PreferenceUtils under a key scoped by user and product. After the try block they
 * pass the list to DatabaseController or RoboAssesDatabaseController, so records parsed before a
 * JSONException are still saved. updateDownloadDiffFlags later compares several of those stored
 * timestamps with the server's latest times to set per-feed download flags, and a few getters read
 * local records back out of the product database.
 */
package app.sync;

import android.content.Context;
import android.text.TextUtils;

import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.main.BoolRes;
import app.main.StringResources;
import app.controller.DatabaseController;
import app.controller.RoboAssesDatabaseController;
import app.controller.CourseController;
import app.exam.model.AnswerSheet;
import app.exam.model.AnswerSheetSummary;
import app.exam.model.ActivityAccessRecord;
import app.exam.model.ContentSyncInfo;
import app.exam.model.Board;
import app.exam.model.BoardCategory;
import app.exam.model.BatchUserInfo;
import app.exam.model.Chapter;
import app.exam.model.ClassSchedule;
import app.exam.model.CourseProduct;
import app.exam.model.LectureAttendance;
import app.exam.model.LessonPlan;
import app.exam.model.QuestionDetail;
import app.exam.model.QuestionImage;
import app.exam.model.TestDetails;
import app.exam.model.TestSummary;
import app.exam.model.UserProfile;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

import lorritra.model.VNote;
import lorritra.lorritra.QuestionType;
import lorritra.lorritra.SyncAction;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.UserPlanType;
import lorritra.lorritra.PreferenceUtils;
import lorritra.lorritra.AppUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields. Every method fetches the current user code, product code and product database
 * name from AppUtils on each call, so results follow whichever user and product are active at that
 * moment.
 */
public class JsonSyncParser {
	/**
	 * Puts a match-column answer into a fixed order. Within each comma-separated pair, the
	 * colon-separated option ids are sorted as integers and rejoined; the order of the pairs
	 * themselves is kept. For "3:1,4:2" the pairs become "1:3" and "2:4", giving "1:3,2:4". Every
	 * id must be integer text with no spaces, otherwise Integer.valueOf throws
	 * NumberFormatException.
	 */
	private String normalizeMatchAnswer(String answerText) {
		String[] matchPairs = answerText.split(",");
		for (int i = 0; i < matchPairs.length; i++) {
			String pair = matchPairs[i];
			String[] optionIds = pair.split(":");
			// Compares numerically, not as strings, so ids with two digits sort correctly: "10"
			// lands after "9" here, whereas a plain String sort would put it first.
			Arrays.sort(optionIds, new Comparator<String>() {
				@Override
				public int compare(String o1, String o2) {
					return Integer.valueOf(o1).compareTo(Integer.valueOf(o2));
				}
			});
			String normalizedPair = "";
			// Joins the sorted ids with ":" and leaves no trailing separator; a pair holding a
			// single id comes out unchanged.
			for (int j = 0; j < optionIds.length; j++) {
				if (j == (optionIds.length - 1)) {
					normalizedPair = normalizedPair + optionIds[j];
				} else {
					normalizedPair = normalizedPair + optionIds[j] + ":";
				}
			}
			matchPairs[i] = normalizedPair.trim();
		}
		String normalizedAnswer = "";
		// Rejoins the rebuilt pairs with "," in their original order, again with no trailing
		// separator.
		for (int i = 0; i < matchPairs.length; i++) {
			if (i == (matchPairs.length - 1)) {
				normalizedAnswer = normalizedAnswer + matchPairs[i];
			} else {
				normalizedAnswer = normalizedAnswer + matchPairs[i] + ",";
			}
		}
		return normalizedAnswer;
	}

	/**
	 * Maps the three test-type names used in score data to their stored codes. Matching is exact
	 * and case-sensitive, so "eom" or any other value yields the empty string, and parseTestScores
	 * stores that empty string as the test type.
	 */
	private String testTypeCode(String value) {
		if (value.equals("EOM")) {
			return "02";
		} else if (value.equals("EOL")) {
			return "04";
		} else if (value.equals("EOC")) {
			return "05";
		} else {
			return "";
		}
	}

	/**
	 * Drops the first and last character whatever they are, so "[12,13]" becomes "12,13". The
	 * value needs at least two characters; a shorter one makes substring throw
	 * StringIndexOutOfBoundsException.
	 */
	private String stripQuotes(String value) {
		return value.substring(1, value.length() - 1);
	}

	/**
	 * Shared access point to DatabaseController for most methods below; each call goes through
	 * getInstance again rather than keeping the result in a field.
	 */
	private DatabaseController studentDbProvider(Context context) {
		return DatabaseController.getInstance(context);
	}

	/**
	 * Copies the correction summary id, the total marks and one AnswerSheet per PaperData entry
	 * into the caller's summary object, then stores that object in the product database. Returns
	 * the same object it was given, filled in as far as parsing got.
	 */
	public AnswerSheetSummary parseSubjectiveSummary(AnswerSheetSummary answerSheetSummary, String result, boolean isOMRSyncRequired, Context context) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// SubjectivePaperCorrectionSummaryId, TotalMarksScored and PaperData are required.
			// getString and getJSONArray throw when one is missing, and the catch below then skips
			// everything after that point.
			answerSheetSummary.setSubjPaperCorrectionSummaryId(jsonObject.getString("SubjectivePaperCorrectionSummaryId"));
			answerSheetSummary.setTotalMarksScored(jsonObject.getString("TotalMarksScored"));
			ArrayList<AnswerSheet> answersheetList = new ArrayList<>();
			JSONArray paperDataArray = jsonObject.getJSONArray("PaperData");
			// Each PaperData entry yields exactly one AnswerSheet. Its server sheet id is
			// required, and a missing id ends the loop through the catch.
			for (int i = 0; i < paperDataArray.length(); i++) {
				JSONObject mainObject = paperDataArray.getJSONObject(i);

				AnswerSheet answerSheet = new AnswerSheet();
				answerSheet.setSubjAnswerSheetServerID(mainObject.getString("SubjectivePaperCorrectionAnswerSheetId"));

				// CorrectionDetails is optional per sheet; when it is absent the sheet keeps
				// whatever default AnswerSheet gives it.
				if (AppUtils.hasJsonKey(mainObject, "CorrectionDetails")) {
					answerSheet.setCorrectionDetails(mainObject.getString("CorrectionDetails"));
				}
				
				answersheetList.add(answerSheet);
			}
			// The list is attached only after the whole array has been read. A failure on any
			// sheet therefore leaves the summary's previous list in place rather than a partial
			// one.
			answerSheetSummary.setAnswersheetList(answersheetList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Checks whatever list the summary holds after parsing. If parsing failed, a list the
		// caller had set earlier is still saved; an empty PaperData array writes nothing.
		if(answerSheetSummary.getAnswersheetList()!=null && answerSheetSummary.getAnswersheetList().size()>0) {
			String attachedDbName = AppUtils.getProductDbName(context);
			studentDbProvider(context).getDatabase(attachedDbName, false).saveAnswerSheetSummary(answerSheetSummary, isOMRSyncRequired);
		}
		return answerSheetSummary;
	}


	/**
	 * Reads a question-paper delta made of five optional sections: added questions, updated
	 * questions, deleted question ids, added images and updated images. Deletions run while
	 * parsing, and the collected questions and images are saved afterwards. For
	 * USER_TEST_QUESTION_DETAILS the target is the product database and deletions are skipped. Any
	 * other endpoint writes to the RoboAsses store along with testCode, assignmentId and the paper
	 * URL. Returns TestPaperURL, or null when the response has none or parsing failed before
	 * reaching it.
	 */
	public String parseQuestionPaper(String result, String testCode, int assignmentId, ApiEndpoint endpoint, boolean isOMRSyncRequired, Context context) {
		String testPaperUrl = null;
		// With the is_read_offline_json resource flag set, the network response is discarded and a
		// bundled asset is parsed instead. parseConfig, parseContentStructure, parseUserDetails
		// and parseCustomSchedule use the same switch.
		if (context.getResources().getBoolean(BoolRes.is_read_offline_json)) {
			result = AppUtils.readAssetAsString(context, "appjs/omr_sheet.json");
		}
		// Added and updated questions share this one list, as do added and updated images below,
		// so the stores receive no marker telling them apart.
		ArrayList<QuestionDetail> omrQuestionList = new ArrayList<QuestionDetail>();
		ArrayList<QuestionImage> questionImageList = new ArrayList<QuestionImage>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			
			// Read before any section, so the URL is known even when a later section fails; it is
			// both passed to the RoboAsses save and returned.
			if(AppUtils.hasJsonKey(jsonObject, "TestPaperURL")){
				testPaperUrl = jsonObject.getString("TestPaperURL");
			}
			
			// Parse new questions
			if (!jsonObject.isNull("qadd")) {
				// isNull is true for a missing key as well as for an explicit JSON null, so an
				// absent section is skipped without error.
				JSONArray omrSheetArray = jsonObject.getJSONArray("qadd");
				for (int i = 0; i < omrSheetArray.length(); i++) {
					JSONObject omrObject = omrSheetArray.getJSONObject(i);

					QuestionDetail omrSheet = new QuestionDetail();
					
					if(AppUtils.hasJsonKey(omrObject, "QuestionCode")){
						omrSheet.setQuestionCode(omrObject.getString("QuestionCode"));
					}
					
					if(AppUtils.hasJsonKey(omrObject, "QuestionID")){
						// getInt accepts a JSON number or numeric text. Anything else throws,
						// which ends the parse of this and every later question and section.
						omrSheet.setQuestionId(omrObject.getInt("QuestionID"));
					}
					
					if(AppUtils.hasJsonKey(omrObject, "PaperQuestionID")){
						omrSheet.setPaperQuestionId(omrObject.getInt("PaperQuestionID"));
					}

					if(AppUtils.hasJsonKey(omrObject, "IncorrectMark")){
						// Marks are kept as text exactly as sent, for both the incorrect-mark and
						// the correct-mark values.
						omrSheet.setWrongAns(omrObject.getString("IncorrectMark"));
					}

					if(AppUtils.hasJsonKey(omrObject, "CorrectMark")){
						omrSheet.setRightAns(omrObject.getString("CorrectMark"));
					}

					if(AppUtils.hasJsonKey(omrObject, "QuestionTypeCode")){
						omrSheet.setQuestionType(omrObject.getString("QuestionTypeCode"));
					}
					
					// An Options value that is not a JSON object makes getJSONObject throw here,
					// outside the inner try, and that ends the whole parse through the outer
					// catch.
					if (omrObject.has("Options")) {
						JSONObject optionObject = omrObject.getJSONObject("Options");
							// Errors inside the option list, such as a non-numeric Id, are caught
							// here, so the question itself is still kept. Options read before the
							// error stay set.
							try {
								
								if (AppUtils.hasJsonKey(optionObject, "OptionItems")) {
									JSONArray optionItemsArray = optionObject.getJSONArray("OptionItems");
									for (int k = 0; k < optionItemsArray.length(); k++) {
										JSONObject optionItemObject = optionItemsArray.getJSONObject(k);
										// Id arrives as text and is parsed to pick one of six
										// option slots. Ids outside 1 to 6 fall to the default
										// branch and are dropped.
										int optionId = Integer.parseInt(optionItemObject.getString("Id"));
										
										switch (optionId) {
										case 1:
											if(AppUtils.hasJsonKey(optionItemObject, "Value")){
												omrSheet.setOption1(optionItemObject.getString("Value"));
											}
											break;
	
										case 2:
											if(AppUtils.hasJsonKey(optionItemObject, "Value")){
												omrSheet.setOption2(optionItemObject.getString("Value"));
											}
											break;
	
										case 3:
											if(AppUtils.hasJsonKey(optionItemObject, "Value")){
												omrSheet.setOption3(optionItemObject.getString("Value"));
											}
											break;
	
										case 4:
											if(AppUtils.hasJsonKey(optionItemObject, "Value")){
												omrSheet.setOption4(optionItemObject.getString("Value"));
											}
											break;
	
										case 5:
											if(AppUtils.hasJsonKey(optionItemObject, "Value")){
												omrSheet.setOption5(optionItemObject.getString("Value"));
											}
											break;
	
										case 6:
											if(AppUtils.hasJsonKey(optionItemObject, "Value")){
												omrSheet.setOption6(optionItemObject.getString("Value"));
											}
											break;
	
										default:
											break;
										}
									}
								}
							} catch (final Exception e) {
								e.printStackTrace();
							}

					}
					
					if(AppUtils.hasJsonKey(omrObject, "SkipMark")){
						omrSheet.setSkipMarks(omrObject.getString("SkipMark"));
					}
					
					if(AppUtils.hasJsonKey(omrObject, "QuestionText")){
						omrSheet.setQuestionText(omrObject.getString("QuestionText"));
					}

					if(AppUtils.hasJsonKey(omrObject, "Explanation")){
						omrSheet.setExplanation(omrObject.getString("Explanation"));
					}
					
					// The flag is read as text. Boolean.parseBoolean gives true only for "true" in
					// any letter case, so values like "1" or "yes" become false.
					if(AppUtils.hasJsonKey(omrObject, "IsAVSolution")){
						omrSheet.setIsAVExpl(Boolean.parseBoolean(omrObject.getString("IsAVSolution")));
					}
					
					if(AppUtils.hasJsonKey(omrObject, "IsTextSolution")){
						omrSheet.setTextualExpl(Boolean.parseBoolean(omrObject.getString("IsTextSolution")));
					}
					
					// Match-column answers are normalised so that the order inside each pair no
					// longer depends on what the server sent, and an empty answer is left unset.
					// QuestionTypeCode is read earlier because this branch compares against it.
					if(AppUtils.hasJsonKey(omrObject, "Answer")){
						if(omrSheet.getQuestionType().equals(QuestionType.MATCHCOLUMN.toString())){
							String answerText = omrObject.getString("Answer");
							if (!TextUtils.isEmpty(answerText)) {
								// For example, "2:1,4:3" is stored as "1:2,3:4".
								String normalizedAnswer = normalizeMatchAnswer(answerText);
								omrSheet.setAnswerText(normalizedAnswer);
							}
						} else {
							String answer = omrObject.getString("Answer");
							omrSheet.setAnswerText(answer);
						}
					}
					
					if(AppUtils.hasJsonKey(omrObject, "ProductContentCodeAV")){
						omrSheet.setProductContentCodeAV(omrObject.getString("ProductContentCodeAV"));
					}

					if(AppUtils.hasJsonKey(omrObject, "ProductContentCodeTAT")){
						omrSheet.setProductContentCodeTAT(omrObject.getString("ProductContentCodeTAT"));
					}
					
					// Start and end times are stored as sent; no parsing or format check happens
					// here.
					if(AppUtils.hasJsonKey(omrObject, "StartTime")){
						omrSheet.setStartTime(omrObject.getString("StartTime"));
					}
					
					if(AppUtils.hasJsonKey(omrObject, "EndTime")){
						omrSheet.setEndTime(omrObject.getString("EndTime"));
					}
					
					
					if(AppUtils.hasJsonKey(omrObject, "ParagraphText")){
						omrSheet.setParagraphText(omrObject.getString("ParagraphText"));
					}
					
					// ParagraphCode always ends up set: a missing key stores the empty string
					// rather than leaving the field at its default.
					if(AppUtils.hasJsonKey(omrObject, "ParagraphCode")){
						omrSheet.setParagraphCode(omrObject.getString("ParagraphCode"));
					}else{
						omrSheet.setParagraphCode("");
					}
					
					if(AppUtils.hasJsonKey(omrObject, "Direction")){
						omrSheet.setInstructions(omrObject.getString("Direction"));
					}
					
					if(AppUtils.hasJsonKey(omrObject, "ColumnA")){
						omrSheet.setMatchA(omrObject.getString("ColumnA"));
					}
					
					if(AppUtils.hasJsonKey(omrObject, "ColumnB")){
						omrSheet.setMatchB(omrObject.getString("ColumnB"));
					}
					
					// MatchB is applied after ColumnB, so when both keys are present the MatchB
					// value wins.
					if(AppUtils.hasJsonKey(omrObject, "MatchB")){
						omrSheet.setMatchB(omrObject.getString("MatchB"));
					}
					
					if(AppUtils.hasJsonKey(omrObject, "ColumnC")){
						omrSheet.setMatchC(omrObject.getString("ColumnC"));
					}
					
					// Section id, name and sequence are stored on each question; the list is not
					// grouped or sorted by section here.
					if(AppUtils.hasJsonKey(omrObject, "PaperSectionID")){
						omrSheet.setSectionId(omrObject.getInt("PaperSectionID"));
					}
					
					if(AppUtils.hasJsonKey(omrObject, "SectionName")){
						omrSheet.setSectionName(omrObject.getString("SectionName"));
					}
					
					if(AppUtils.hasJsonKey(omrObject, "SectionSequence")){
						omrSheet.setSectionSequence(omrObject.getInt("SectionSequence"));
					}
					
					if(AppUtils.hasJsonKey(omrObject, "QuestionNo")){
						omrSheet.setQuestionNo(omrObject.getInt("QuestionNo"));
					}
					
					if(AppUtils.hasJsonKey(omrObject, "PaperID")){
						omrSheet.setPaperId(omrObject.getInt("PaperID"));
					}
					
					// getBoolean accepts a JSON boolean or the text true or false in any case.
					// Other values throw and end the parse.
					if(AppUtils.hasJsonKey(omrObject, "IsIntegerType")){
						omrSheet.setIsFIBInteger(omrObject.getBoolean("IsIntegerType"));
					}
					
					// The option count and the three column counts are read only for added
					// questions, never for updated ones.
					if(AppUtils.hasJsonKey(omrObject, "OptionCount")){
						omrSheet.setOptionCount(omrObject.getInt("OptionCount"));
					}
					
					if(AppUtils.hasJsonKey(omrObject, "ColumnACount")){
						omrSheet.setColumnACount(omrObject.getInt("ColumnACount"));
					}
					
					if(AppUtils.hasJsonKey(omrObject, "ColumnBCount")){
						omrSheet.setColumnBCount(omrObject.getInt("ColumnBCount"));
					}
					
					if(AppUtils.hasJsonKey(omrObject, "ColumnCCount")){
						omrSheet.setColumnCCount(omrObject.getInt("ColumnCCount"));
					}
					
					omrQuestionList.add(omrSheet);
				}
			}
			
			// Parse updated questions
			if (!jsonObject.isNull("qupd")) {
				// Updated questions follow the same rules as added ones with two differences.
				// QuestionID, PaperQuestionID and the count fields are not read. Answer is stored
				// as sent, without the match-column normalisation.
				JSONArray updatedQuestionArray = jsonObject.getJSONArray("qupd");
				for (int i = 0; i < updatedQuestionArray.length(); i++) {
					JSONObject omrObject = updatedQuestionArray.getJSONObject(i);

					QuestionDetail omrSheet = new QuestionDetail();

					if(AppUtils.hasJsonKey(omrObject, "QuestionCode")){
						omrSheet.setQuestionCode(omrObject.getString("QuestionCode"));
					}

					if(AppUtils.hasJsonKey(omrObject, "IncorrectMark")){
						omrSheet.setWrongAns(omrObject.getString("IncorrectMark"));
					}

					if(AppUtils.hasJsonKey(omrObject, "CorrectMark")){
						omrSheet.setRightAns(omrObject.getString("CorrectMark"));
					}

					if(AppUtils.hasJsonKey(omrObject, "QuestionTypeCode")){
						omrSheet.setQuestionType(omrObject.getString("QuestionTypeCode"));
					}

					if (omrObject.has("Options")) {
						JSONObject optionObject = omrObject.getJSONObject("Options");
						try {

							if (AppUtils.hasJsonKey(optionObject, "OptionItems")) {
								JSONArray optionItemsArray = optionObject.getJSONArray("OptionItems");
								for (int k = 0; k < optionItemsArray.length(); k++) {
									JSONObject optionItemObject = optionItemsArray.getJSONObject(k);
									int optionId = Integer.parseInt(optionItemObject.getString("Id"));

									switch (optionId) {
										case 1:
											if(AppUtils.hasJsonKey(optionItemObject, "Value")){
												omrSheet.setOption1(optionItemObject.getString("Value"));
											}
											break;

										case 2:
											if(AppUtils.hasJsonKey(optionItemObject, "Value")){
												omrSheet.setOption2(optionItemObject.getString("Value"));
											}
											break;

										case 3:
											if(AppUtils.hasJsonKey(optionItemObject, "Value")){
												omrSheet.setOption3(optionItemObject.getString("Value"));
											}
											break;

										case 4:
											if(AppUtils.hasJsonKey(optionItemObject, "Value")){
												omrSheet.setOption4(optionItemObject.getString("Value"));
											}
											break;

										case 5:
											if(AppUtils.hasJsonKey(optionItemObject, "Value")){
												omrSheet.setOption5(optionItemObject.getString("Value"));
											}
											break;

										case 6:
											if(AppUtils.hasJsonKey(optionItemObject, "Value")){
												omrSheet.setOption6(optionItemObject.getString("Value"));
											}
											break;

										default:
											break;
									}
								}
							}
						} catch (final Exception e) {
							e.printStackTrace();
						}

					}

					if(AppUtils.hasJsonKey(omrObject, "SkipMark")){
						omrSheet.setSkipMarks(omrObject.getString("SkipMark"));
					}

					if(AppUtils.hasJsonKey(omrObject, "QuestionText")){
						omrSheet.setQuestionText(omrObject.getString("QuestionText"));
					}

					if(AppUtils.hasJsonKey(omrObject, "Explanation")){
						omrSheet.setExplanation(omrObject.getString("Explanation"));
					}

					if(AppUtils.hasJsonKey(omrObject, "IsAVSolution")){
						omrSheet.setIsAVExpl(Boolean.parseBoolean(omrObject.getString("IsAVSolution")));
					}

					if(AppUtils.hasJsonKey(omrObject, "IsTextSolution")){
						omrSheet.setTextualExpl(Boolean.parseBoolean(omrObject.getString("IsTextSolution")));
					}

					if(AppUtils.hasJsonKey(omrObject, "Answer")){
						omrSheet.setAnswerText(omrObject.getString("Answer"));
					}

					if(AppUtils.hasJsonKey(omrObject, "ProductContentCodeAV")){
						omrSheet.setProductContentCodeAV(omrObject.getString("ProductContentCodeAV"));
					}

					if(AppUtils.hasJsonKey(omrObject, "ProductContentCodeTAT")){
						omrSheet.setProductContentCodeTAT(omrObject.getString("ProductContentCodeTAT"));
					}

					if(AppUtils.hasJsonKey(omrObject, "StartTime")){
						omrSheet.setStartTime(omrObject.getString("StartTime"));
					}

					if(AppUtils.hasJsonKey(omrObject, "EndTime")){
						omrSheet.setEndTime(omrObject.getString("EndTime"));
					}


					if(AppUtils.hasJsonKey(omrObject, "ParagraphText")){
						omrSheet.setParagraphText(omrObject.getString("ParagraphText"));
					}

					if(AppUtils.hasJsonKey(omrObject, "ParagraphCode")){
						omrSheet.setParagraphCode(omrObject.getString("ParagraphCode"));
					}else{
						omrSheet.setParagraphCode("");
					}

					if(AppUtils.hasJsonKey(omrObject, "Direction")){
						omrSheet.setInstructions(omrObject.getString("Direction"));
					}

					if(AppUtils.hasJsonKey(omrObject, "ColumnA")){
						omrSheet.setMatchA(omrObject.getString("ColumnA"));
					}

					if(AppUtils.hasJsonKey(omrObject, "ColumnB")){
						omrSheet.setMatchB(omrObject.getString("ColumnB"));
					}

					if(AppUtils.hasJsonKey(omrObject, "MatchB")){
						omrSheet.setMatchB(omrObject.getString("MatchB"));
					}

					if(AppUtils.hasJsonKey(omrObject, "ColumnC")){
						omrSheet.setMatchC(omrObject.getString("ColumnC"));
					}

					if(AppUtils.hasJsonKey(omrObject, "PaperSectionID")){
						omrSheet.setSectionId(omrObject.getInt("PaperSectionID"));
					}

					if(AppUtils.hasJsonKey(omrObject, "SectionName")){
						omrSheet.setSectionName(omrObject.getString("SectionName"));
					}

					if(AppUtils.hasJsonKey(omrObject, "SectionSequence")){
						omrSheet.setSectionSequence(omrObject.getInt("SectionSequence"));
					}

					if(AppUtils.hasJsonKey(omrObject, "QuestionNo")){
						omrSheet.setQuestionNo(omrObject.getInt("QuestionNo"));
					}

					if(AppUtils.hasJsonKey(omrObject, "PaperID")){
						omrSheet.setPaperId(omrObject.getInt("PaperID"));
					}

					if(AppUtils.hasJsonKey(omrObject, "IsIntegerType")){
						omrSheet.setIsFIBInteger(omrObject.getBoolean("IsIntegerType"));
					}

					omrQuestionList.add(omrSheet);
				}
			}
			
			// Parse deleted questions
			if (!jsonObject.isNull("qdel")) {
				// Each entry is read as a string; getString also turns a numeric array element
				// into its text form.
				JSONArray deletedQuestionArray = jsonObject.getJSONArray("qdel");
				for (int i = 0; i < deletedQuestionArray.length(); i++) {
					String questionId = deletedQuestionArray.getString(i);
					
					// Deletion happens at once, before any collected question is saved, and only
					// in the RoboAsses store. For USER_TEST_QUESTION_DETAILS the ids are read and
					// discarded.
					if (endpoint != ApiEndpoint.USER_TEST_QUESTION_DETAILS) {
						RoboAssesDatabaseController.getInstance(context).getRoboAssesData(context.getResources().getString(StringResources.roboasses_db_name))
								.deleteQuestion(questionId);
					}
				}
			}
			
			// Parse new images
			if (!jsonObject.isNull("qimgadd")) {
				// Each entry carries a QuestionCode and an ImageList. Every image in the list
				// becomes one QuestionImage tagged with that code.
				JSONArray imageArray = jsonObject.getJSONArray("qimgadd");
				for (int i = 0; i < imageArray.length(); i++) {
					JSONObject imageObject = imageArray.getJSONObject(i);

					String questionId = "";
					// Starts as the empty string, so an image whose entry lacks QuestionCode still
					// gets a non-null code.
					if (AppUtils.hasJsonKey(imageObject, "QuestionCode")) {
						questionId = imageObject.getString("QuestionCode");
					}

					// ImageList is required: getJSONArray throws when it is missing, which stops
					// this section and every later one.
					JSONArray itemsArray = imageObject.getJSONArray("ImageList");
					if (itemsArray.length() > 0) {
						for (int j = 0; j < itemsArray.length(); j++) {
							JSONObject itemObject = itemsArray.getJSONObject(j);
							QuestionImage _questionImage = new QuestionImage();
							_questionImage.setQuestionCode(questionId);

							if (AppUtils.hasJsonKey(itemObject, "ImageName")) {
								_questionImage.setImageName(itemObject.getString("ImageName"));
							}

							if (AppUtils.hasJsonKey(itemObject, "DataUri")) {
								_questionImage.setImageDataUri(itemObject.getString("DataUri"));
							}

							questionImageList.add(_questionImage);
						}
					}
				}
			}
			
			// Parse updated images
			if (!jsonObject.isNull("qimgupd")) {
				// Updated images are parsed exactly like added ones and join the same list.
				JSONArray imageArray = jsonObject.getJSONArray("qimgupd");
				for (int i = 0; i < imageArray.length(); i++) {
					JSONObject imageObject = imageArray.getJSONObject(i);

					String questionId = "";
					if (AppUtils.hasJsonKey(imageObject, "QuestionCode")) {
						questionId = imageObject.getString("QuestionCode");
					}

					JSONArray itemsArray = imageObject.getJSONArray("ImageList");
					if (itemsArray.length() > 0) {
						for (int j = 0; j < itemsArray.length(); j++) {
							JSONObject itemObject = itemsArray.getJSONObject(j);
							QuestionImage _questionImage = new QuestionImage();
							_questionImage.setQuestionCode(questionId);
							if (AppUtils.hasJsonKey(itemObject, "ImageName")) {
								_questionImage.setImageName(itemObject.getString("ImageName"));
							}
							if (AppUtils.hasJsonKey(itemObject, "DataUri")) {
								_questionImage.setImageDataUri(itemObject.getString("DataUri"));
							}
							questionImageList.add(_questionImage);
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even after a JSONException, so questions parsed before the failure are still
		// stored; an empty list triggers no save.
		if (omrQuestionList.size() > 0) {
			if (endpoint == ApiEndpoint.USER_TEST_QUESTION_DETAILS) {
				DatabaseController.getInstance(context).getDatabase(AppUtils.getProductDbName(context), false).saveQuestions(omrQuestionList);
			} else {
				// Only this store receives testCode, assignmentId, the paper URL and
				// isOMRSyncRequired; the product-database save above takes the questions alone.
				RoboAssesDatabaseController
						.getInstance(context).getRoboAssesData(
								context.getResources()
										.getString(
												StringResources.roboasses_db_name))
						.saveQuestions(omrQuestionList, testCode,
						assignmentId, testPaperUrl, isOMRSyncRequired, context);
			}		
		}
		// Images follow the same endpoint split as questions and are saved after them.
		if (questionImageList.size() > 0) {
			if (endpoint == ApiEndpoint.USER_TEST_QUESTION_DETAILS) {
				DatabaseController.getInstance(context)
						.getDatabase(AppUtils.getProductDbName(context), false)
						.saveQuestionImages(questionImageList);
			} else {
				RoboAssesDatabaseController
						.getInstance(context)
						.getRoboAssesData(
								context.getResources().getString(
										StringResources.roboasses_db_name))
						.saveQuestionImages(questionImageList);
			}
		}
		return testPaperUrl;
	}

	/**
	 * Returns "" without touching the database when the summary id is empty. Otherwise the
	 * lookup also filters by the current user code.
	 */
	public String saveTestDetails(String summaryId, String testCode, String testTypeCode, Context context) {
		String result = "";
		if (!TextUtils.isEmpty(summaryId)) {
			String attachedDbName = AppUtils.getProductDbName(context);
			result = studentDbProvider(context).getDatabase(attachedDbName, false).saveCorrectionSummaryId(summaryId, testCode, testTypeCode, AppUtils.getUserCode(context));
		}
		return result;
	}

	/**
	 * Skips the update when answerSheetServerId is empty. Always returns the summary id that was
	 * passed in, whether or not anything was written.
	 */
	public String saveImageDetails(String summaryId, String answerSheetId, String answerSheetServerId, String testTypeCode, Context context) {
		if (!TextUtils.isEmpty(answerSheetServerId)) {				
			String attachedDbName = AppUtils.getProductDbName(context);
			studentDbProvider(context).getDatabase(attachedDbName, false).saveAnswerSheetServerId(summaryId, answerSheetId, answerSheetServerId, testTypeCode);
		}
		return summaryId;
	}
	
	/**
	 * Reads the current user's flags from the active product's database.
	 */
	public ArrayList<Boolean> getUnsyncedDataFlags(Context context) {
		String userCode = AppUtils.getUserCode(context);
		String attachedDbName = AppUtils.getProductDbName(context);
		return studentDbProvider(context).getDatabase(attachedDbName, false).getUnsyncedDataFlags(userCode, "");
	}

	/**
	 * Builds one Chapter per ActivationDetails entry, fills in its display names from the local
	 * content tables, saves the list for the current user and product, and returns it. The list is
	 * empty when the response had no entries or failed before the first one.
	 */
	public ArrayList<Chapter> parseChapterActivations(String result, Context context) {
		boolean noUpdate = true;
		ArrayList<Chapter> chapters = new ArrayList<Chapter>();
		String attachedDbName = AppUtils.getProductDbName(context);
		try {
			JSONObject jsonObject = new JSONObject(result);
			
			if (!jsonObject.isNull("ActivationDetails")) {
				JSONArray chaptersArray = jsonObject.getJSONArray("ActivationDetails");
				for (int i = 0; i < chaptersArray.length(); i++) {
					JSONObject chapterObject = chaptersArray.getJSONObject(i);

					Chapter chapter = new Chapter();

					if(AppUtils.hasJsonKey(chapterObject, "ChapterCode")){
						chapter.setChapterCode(chapterObject.getString("ChapterCode"));

						// The lookup runs once for each chapter that has a code and must return at
						// least two elements: index 0 goes to the chapter display name and index 1
						// to the subject display name.
						String[] subjectInfo = studentDbProvider(context).getDatabase(attachedDbName, false).getChapterAndSubjectNames(chapter.getChapterCode());
						chapter.setChapterDisplayName(subjectInfo[0]);
						chapter.setSubjectDisplayName(subjectInfo[1]);
					}

					if(AppUtils.hasJsonKey(chapterObject, "Status")){
						// Status counts as true when it is "true" in any letter case or exactly
						// "1". So "TRUE" and "1" give true, while "0", "false" and "yes" give
						// false. Without a Status key the Chapter keeps its default.
						chapter.setLocked(chapterObject.getString("Status").equalsIgnoreCase("true") || chapterObject.getString("Status").equals("1"));
					}

					chapters.add(chapter);
					// Set for every entry, with or without a code, so a single entry is enough to
					// let the timestamp below be stored.
					noUpdate = false;
				}
			}

			// The timestamp is written only when entries arrived, so an empty response leaves the
			// stored checkpoint unchanged. updateDownloadDiffFlags reads this same key to compare
			// with the server's ChapterActivation time.
			if (!jsonObject.isNull("ludt") && !noUpdate) {
				String lastUpdated = jsonObject.getString("ludt");
				PreferenceUtils.putString2(String.format("%1$s_%2$s_pref_last_chapter_activation_date", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), lastUpdated, context);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// Saved after the try block, so chapters parsed before a failure are still stored.
		if(chapters.size() > 0) {
			studentDbProvider(context).getDatabase(attachedDbName, false).saveChapterActivations(chapters, AppUtils.getUserCode(context), AppUtils.getProductCode(context));
		}
			
		return chapters;
	}

	/**
	 * Reads batch memberships from three sections that share one field mapping and differ only in
	 * the SyncAction they set, then stores them in the student database for the given userCode.
	 * The checkpoint below uses the user code from AppUtils rather than the userCode argument. If
	 * the two differ, the batches and the checkpoint end up stored under different users.
	 */
	public void parseBatchDetails(String result, String userCode, Context context) {
		boolean noUpdate = true;
		ArrayList<BatchUserInfo> batchList = new ArrayList<BatchUserInfo>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			
			if (!jsonObject.isNull("add")) {
				// Each entry is read field by field; a missing key leaves the BatchUserInfo
				// default in place.
				JSONArray batchArray = jsonObject.getJSONArray("add");
				for (int i = 0; i < batchArray.length(); i++) {
					BatchUserInfo batch = new BatchUserInfo();
					JSONObject mainObject = batchArray.getJSONObject(i);

					if (AppUtils.hasJsonKey(mainObject, "BatchCode")) {
						batch.setUserBatchCode(mainObject.getString("BatchCode"));
					}

					if (AppUtils.hasJsonKey(mainObject, "ClassRoomProductCode")) {
						batch.setClassRoomProductCode(mainObject.getString("ClassRoomProductCode"));
					}

					if (AppUtils.hasJsonKey(mainObject, "CenterName")) {
						batch.setCenterName(mainObject.getString("CenterName"));
					}

					if (AppUtils.hasJsonKey(mainObject, "ProductCode")) {
						batch.setProductCode(mainObject.getString("ProductCode"));
					}

					if (AppUtils.hasJsonKey(mainObject, "BatchName")) {
						batch.setUserBatchName(mainObject.getString("BatchName"));
					}

					if (AppUtils.hasJsonKey(mainObject, "CenterCode")) {
						batch.setCenterCode(mainObject.getString("CenterCode"));
					}

					if (AppUtils.hasJsonKey(mainObject, "UserCode")) {
						batch.setUserCode(mainObject.getString("UserCode"));
					}

					// The mode tells saveUserBatches how to apply each record. The list holds all
					// adds first, then updates, then deletes, in response order.
					batch.setMode(SyncAction.ADD);
					batchList.add(batch);
					noUpdate = false;
				}
			}

			if (!jsonObject.isNull("upd")) {
				JSONArray batchArray = jsonObject.getJSONArray("upd");
				for (int i = 0; i < batchArray.length(); i++) {
					BatchUserInfo batch = new BatchUserInfo();
					JSONObject mainObject = batchArray.getJSONObject(i);

					if (AppUtils.hasJsonKey(mainObject, "BatchCode")) {
						batch.setUserBatchCode(mainObject.getString("BatchCode"));
					}
					
					if (AppUtils.hasJsonKey(mainObject, "ClassRoomProductCode")) {
						batch.setClassRoomProductCode(mainObject.getString("ClassRoomProductCode"));
					}

					if (AppUtils.hasJsonKey(mainObject, "CenterName")) {
						batch.setCenterName(mainObject.getString("CenterName"));
					}

					if (AppUtils.hasJsonKey(mainObject, "ProductCode")) {
						batch.setProductCode(mainObject.getString("ProductCode"));
					}

					if (AppUtils.hasJsonKey(mainObject, "BatchName")) {
						batch.setUserBatchName(mainObject.getString("BatchName"));
					}					

					if (AppUtils.hasJsonKey(mainObject, "CenterCode")) {
						batch.setCenterCode(mainObject.getString("CenterCode"));
					}

					if (AppUtils.hasJsonKey(mainObject, "UserCode")) {
						batch.setUserCode(mainObject.getString("UserCode"));
					}

					batch.setMode(SyncAction.UPDATE);
					batchList.add(batch);
					noUpdate = false;
				}
			}

			if (!jsonObject.isNull("del")) {
				JSONArray batchArray = jsonObject.getJSONArray("del");
				for (int i = 0; i < batchArray.length(); i++) {
					BatchUserInfo batch = new BatchUserInfo();
					JSONObject mainObject = batchArray.getJSONObject(i);

					if (AppUtils.hasJsonKey(mainObject, "BatchCode")) {
						batch.setUserBatchCode(mainObject.getString("BatchCode"));
					}
					
					if (AppUtils.hasJsonKey(mainObject, "ClassRoomProductCode")) {
						batch.setClassRoomProductCode(mainObject.getString("ClassRoomProductCode"));
					}

					if (AppUtils.hasJsonKey(mainObject, "CenterName")) {
						batch.setCenterName(mainObject.getString("CenterName"));
					}

					if (AppUtils.hasJsonKey(mainObject, "ProductCode")) {
						batch.setProductCode(mainObject.getString("ProductCode"));
					}

					if (AppUtils.hasJsonKey(mainObject, "BatchName")) {
						batch.setUserBatchName(mainObject.getString("BatchName"));
					}

					if (AppUtils.hasJsonKey(mainObject, "CenterCode")) {
						batch.setCenterCode(mainObject.getString("CenterCode"));
					}

					if (AppUtils.hasJsonKey(mainObject, "UserCode")) {
						batch.setUserCode(mainObject.getString("UserCode"));
					}

					// Deleted batches are still parsed in full, so the store receives the whole
					// record marked DELETE, not just a code.
					batch.setMode(SyncAction.DELETE);
					batchList.add(batch);
					noUpdate = false;
				}
			}

			if (!jsonObject.isNull("ludt") && !noUpdate) {
				String lastUpdated = jsonObject.getString("ludt");
				// Unlike most checkpoints in this class, this key is scoped to the user alone, not
				// to the product.
				PreferenceUtils.putString2(String.format("%1$s_batch_date", AppUtils.getUserCode(context)), lastUpdated, context);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// An empty list, whether from an empty response or a failure before the first entry,
		// writes nothing.
		if(batchList.size() > 0) {
			studentDbProvider(context).getContent(context.getResources().getString(StringResources.student_db_name)).saveUserBatches(batchList, userCode);
		}	
	}

	/**
	 * Reads objective-test results together with their per-question answers and saves each
	 * TestSummary to the product database. Returns true only when the response had no TestData
	 * section at all; an empty TestData array returns false.
	 */
	public boolean parseTestScores(String result, ApiEndpoint endpoint, Context context) {
		boolean noUpdate = true;
		ArrayList<TestSummary> testScores = new ArrayList<TestSummary>();
		try {
			JSONObject jsonObject = new JSONObject(result);

			if (!jsonObject.isNull("TestData")) {
				// Cleared as soon as the section exists, before any entry is read, so an empty or
				// failing array still counts as an update and lets the timestamp below be stored.
				noUpdate = false;
				JSONArray testsArray = jsonObject.getJSONArray("TestData");
				for (int i = 0; i < testsArray.length(); i++) {
					TestSummary testScoreSummary = new TestSummary();
					JSONObject testDataObject = testsArray.getJSONObject(i);					

					if(AppUtils.hasJsonKey(testDataObject, "TestType")){
						// TestType passes through testTypeCode, so only EOM, EOL and EOC keep a
						// non-empty code.
						testScoreSummary.setTestType(testTypeCode(testDataObject.getString("TestType")));
					}					

					if(AppUtils.hasJsonKey(testDataObject, "ObjTestScoreIndividualDetailsId")){
						testScoreSummary.setTestScoreIndividualId(testDataObject.getString("ObjTestScoreIndividualDetailsId"));
					}
					
					if(AppUtils.hasJsonKey(testDataObject, "UserCode")){
						testScoreSummary.setUserCode(testDataObject.getString("UserCode"));
					}					

					if (AppUtils.hasJsonKey(testDataObject, "CenterCode")) {
						testScoreSummary.setCenterCode(testDataObject.getString("CenterCode"));
					}
					
					if (AppUtils.hasJsonKey(testDataObject, "BatchCode")) {
						testScoreSummary.setBatchCode(testDataObject.getString("BatchCode"));
					}
					
					if (AppUtils.hasJsonKey(testDataObject, "ProductCode")) {
						testScoreSummary.setProductCode(testDataObject.getString("ProductCode"));
					}
					
					if(AppUtils.hasJsonKey(testDataObject, "ProductContentCode")){
						testScoreSummary.setProductContentCode(testDataObject.getString("ProductContentCode"));
					}					
					
					if(AppUtils.hasJsonKey(testDataObject, "TestCode")){
						testScoreSummary.setTestCode(testDataObject.getString("TestCode"));
					}					

					if(AppUtils.hasJsonKey(testDataObject, "TestActualDuration")){
						testScoreSummary.setTestActualDuration(testDataObject.getString("TestActualDuration"));
					}					

					if(AppUtils.hasJsonKey(testDataObject, "TestTotalMarks")){
						testScoreSummary.setTestTotalMarks(testDataObject.getString("TestTotalMarks"));
					}					

					if(AppUtils.hasJsonKey(testDataObject, "MarksObtained")){
						testScoreSummary.setMarksObtained(testDataObject.getString("MarksObtained"));
					}					

					if(AppUtils.hasJsonKey(testDataObject, "TotalQuestion")){
						testScoreSummary.setTotalQuestion(testDataObject.getString("TotalQuestion"));
					}					

					if(AppUtils.hasJsonKey(testDataObject, "SkipQuestionCount")){
						testScoreSummary.setSkipQuestionCount(testDataObject.getString("SkipQuestionCount"));
					}					

					if(AppUtils.hasJsonKey(testDataObject, "RightAnswerCount")){
						testScoreSummary.setRightAnswerCount(testDataObject.getString("RightAnswerCount"));
					}					

					if(AppUtils.hasJsonKey(testDataObject, "WrongAnswerCount")){
						testScoreSummary.setWrongAnswerCount(testDataObject.getString("WrongAnswerCount"));
					}					

					if(AppUtils.hasJsonKey(testDataObject, "Percentage")){
						testScoreSummary.setPercentage(testDataObject.getString("Percentage"));
					}						

					// AttemptedTestDate is stored as sent; no date parsing happens here.
					if(AppUtils.hasJsonKey(testDataObject, "AttemptedTestDate")){
						testScoreSummary.setAttemptedTestDate(testDataObject.getString("AttemptedTestDate"));						
					}					

					if(AppUtils.hasJsonKey(testDataObject, "ObjTestScoreSummaryDetailsId")){
						testScoreSummary.setTestSummeryDetailId(testDataObject.getString("ObjTestScoreSummaryDetailsId"));
					}					

					// Each summary gets its own list, which stays empty when the entry has no
					// Question array or holds JSON null there.
					ArrayList<QuestionDetail> questionList = new ArrayList<QuestionDetail>();					
					
					if (!testDataObject.isNull("Question")) {
						JSONArray questionsArray = testDataObject.getJSONArray("Question");
						for (int j = 0; j < questionsArray.length(); j++) {
							QuestionDetail testScore = new QuestionDetail();
							JSONObject questionObject = questionsArray.getJSONObject(j);
							
							if (AppUtils.hasJsonKey(questionObject, "ObjTestResultDetailsId")) {
								testScore.setQuestionActivityID(questionObject.getString("ObjTestResultDetailsId"));
							}

							if (AppUtils.hasJsonKey(questionObject, "QuestionCode")) {
								testScore.setQuestionCode(questionObject.getString("QuestionCode"));
							}

							if (AppUtils.hasJsonKey(questionObject, "IsQuestionSkipped")) {
								// Flags like this one are true only for the text true in any case.
								// Android's org.json getString renders a JSON true as "true", so a
								// boolean value also matches.
								testScore.setSkip(questionObject.getString("IsQuestionSkipped").equalsIgnoreCase("true"));
							}

							if (AppUtils.hasJsonKey(questionObject, "IsAnsweredCorrect")) {
								testScore.setAnswerCorrect(questionObject.getString("IsAnsweredCorrect").equalsIgnoreCase("true"));
							}

							if (AppUtils.hasJsonKey(questionObject, "AttemptedAnswer")) {
								testScore.setAttemptedAns(questionObject.getString("AttemptedAnswer"));
							}

							if (AppUtils.hasJsonKey(questionObject, "QuestionMarks")) {
								testScore.setQuestionmarks(questionObject.getString("QuestionMarks"));								
							}							

							if (AppUtils.hasJsonKey(questionObject, "QuestionMarksObtained")) {
								testScore.setQuestionMarksObtained(questionObject.getString("QuestionMarksObtained"));
							}							

							if (AppUtils.hasJsonKey(questionObject, "IsTextualSolnViewed")) {
								testScore.setTextualSolnViewed(questionObject.getString("IsTextualSolnViewed").equalsIgnoreCase("true"));
							}

							if (AppUtils.hasJsonKey(questionObject, "IsAVSolnViewed")) {
								testScore.setAVSolnViewed(questionObject.getString("IsAVSolnViewed").equalsIgnoreCase("true"));
							}

							if (AppUtils.hasJsonKey(questionObject, "QuestionDuration")) {
								// QuestionDuration must be numeric. Otherwise getInt throws and
								// the remaining tests are skipped, although summaries completed
								// before the failure are still saved.
								testScore.setQuestionDuration(questionObject.getInt("QuestionDuration"));
							}
							
							if (AppUtils.hasJsonKey(questionObject, "AnswerOrderSeq")) {
								testScore.setUserAnswerOptionOrder(questionObject.getString("AnswerOrderSeq"));
							}

							questionList.add(testScore);
						}
					}
					
					testScoreSummary.setQuestionList(questionList);		
					// A summary joins the list only after its question list is complete, so a
					// failure inside one test drops that test entirely.
					testScores.add(testScoreSummary);
				}

			}

			if (!jsonObject.isNull("ludt") && !noUpdate) {
				String lastUpdated = jsonObject.getString("ludt");

				// Each restore endpoint has its own checkpoint key. For any other endpoint the
				// timestamp is not stored at all.
				switch (endpoint) {
				case USER_TEST_EOM_CONTENT_RESTORE:
					PreferenceUtils.putString2(String.format("%1$s_%2$s_test_eom_restore", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), lastUpdated, context);
					break;
				case USER_TEST_EOL_CONTENT_RESTORE:
					PreferenceUtils.putString2(String.format("%1$s_%2$s_test_eol_restore", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), lastUpdated, context);
					break;
				case USER_TEST_EOC_CONTENT_RESTORE:
					PreferenceUtils.putString2(String.format("%1$s_%2$s_test_eoc_restore", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), lastUpdated, context);				
					break;
				default:
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (testScores.size() > 0) {
			String attachedDbName = AppUtils.getProductDbName(context);
			// Each summary is saved, with its question list, in a separate call.
			for (TestSummary testScoreSummary : testScores) {				
				studentDbProvider(context).getDatabase(attachedDbName, false).saveTestSummary(testScoreSummary);
			}
		}
		return noUpdate;
	}

	/**
	 * Reads the current user's content activity records from the active product's database.
	 */
	public ArrayList<ActivityAccessRecord> getContentActivities(Context context) {
		String userCode = AppUtils.getUserCode(context);
		String attachedDbName = AppUtils.getProductDbName(context);
		return studentDbProvider(context).getDatabase(attachedDbName, false).getContentActivities(userCode, "");
	}

	/**
	 * Copies the fields of the "config" object into global preferences one key at a time,
	 * converting each to its stored type. Keys are written as they are read. A type error on one
	 * key therefore leaves the earlier keys written and the later ones untouched.
	 */
	public void parseConfig(String result, Context context) {
		if (context.getResources().getBoolean(BoolRes.is_read_offline_json)) {
			result = AppUtils.readAssetAsString(context, "appjs/config.json");
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			// The config object is required; without it nothing is stored.
			JSONObject mainObject = jsonObject.getJSONObject("config");
			String todayKey = "today";
			
			if(AppUtils.hasJsonKey(mainObject, todayKey)){
				// today is parsed and then formatted with the same pattern, so a well-formed value
				// is stored in that pattern. If it does not parse, ParseException is caught and
				// the device's current time is stored instead.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date today = new Date();
				try {
					today = dateFormat.parse(mainObject.getString(todayKey));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				PreferenceUtils.putString2("pref_today_date", dateFormat.format(today), context);
			}
			
			if(AppUtils.hasJsonKey(mainObject, "apirooturl")){
				PreferenceUtils.putString2("pref_api_root_url", mainObject.getString("apirooturl"), context);
			}			
			
			if(AppUtils.hasJsonKey(mainObject, "videoencurl")){
				PreferenceUtils.putString2("pref_video_enc_url", mainObject.getString("videoencurl"), context);
			}			
			
			// Booleans go through getBoolean, which takes a JSON boolean or true/false text in any
			// case. Other values throw and stop the remaining keys.
			if(AppUtils.hasJsonKey(mainObject, "is_ebook_enable")){
				PreferenceUtils.putBoolean2("pref_is_ebook_enable", mainObject.getBoolean("is_ebook_enable"), context);
			}	
			
			if(AppUtils.hasJsonKey(mainObject, "is_dummy_ebook_enable")){
				PreferenceUtils.putBoolean2("pref_is_dummy_ebook_enable", mainObject.getBoolean("is_dummy_ebook_enable"), context);
			}				

			if(AppUtils.hasJsonKey(mainObject, "estore_native")){
				PreferenceUtils.putBoolean2("pref_estore_native", mainObject.getBoolean("estore_native"), context);
			}			

			if(AppUtils.hasJsonKey(mainObject, "store_url")){
				PreferenceUtils.putString2("pref_store_url", mainObject.getString("store_url"), context);
			}

			if(AppUtils.hasJsonKey(mainObject, "store_url_renew")){
				PreferenceUtils.putString2("pref_store_url_renew", mainObject.getString("store_url_renew"), context);
			}

			if(AppUtils.hasJsonKey(mainObject, "store_url_dynamic_test")){
				PreferenceUtils.putString2("pref_store_url_dynamic_test", mainObject.getString("store_url_dynamic_test"), context);
			}

			if(AppUtils.hasJsonKey(mainObject, "group_native")){
				PreferenceUtils.putBoolean2("pref_group_native", mainObject.getBoolean("group_native"), context);
			}

			if(AppUtils.hasJsonKey(mainObject, "group_url")){
				PreferenceUtils.putString2("pref_group_url", mainObject.getString("group_url"), context);
			}

			if(AppUtils.hasJsonKey(mainObject, "dynamic_test_url")){
				PreferenceUtils.putString2("pref_dynamic_test_url", mainObject.getString("dynamic_test_url"), context);
			}
			
			if(AppUtils.hasJsonKey(mainObject, "no_of_days_attendance_allowed")){
				// The value is read as text and parsed. Non-numeric text makes Integer.parseInt
				// throw NumberFormatException, and the JSONException handler does not catch it, so
				// the exception leaves this method.
				PreferenceUtils.putInt2("pref_no_of_days_attendance_allowed", Integer.parseInt(mainObject.getString("no_of_days_attendance_allowed")), context);
			}
			if(AppUtils.hasJsonKey(mainObject, "vnotes_minimum_position")){
				PreferenceUtils.putInt2("pref_vnotes_minimum_position", Integer.parseInt(mainObject.getString("vnotes_minimum_position")), context);
			}

			if(AppUtils.hasJsonKey(mainObject, "external_test_solution_path")){
				PreferenceUtils.putString2("pref_external_test_solution_path", mainObject.getString("external_test_solution_path"), context);
			}

			if(AppUtils.hasJsonKey(mainObject, "otp_waiting_time")){
				PreferenceUtils.putInt2("pref_otp_waiting_time", Integer.parseInt(mainObject.getString("otp_waiting_time")), context);
			}

			if(AppUtils.hasJsonKey(mainObject, "is_referal_show")){
				PreferenceUtils.putBoolean2("pref_config_is_referal_show", mainObject.getBoolean("is_referal_show"), context);
			}

			if(AppUtils.hasJsonKey(mainObject, "saved_video_played_count")){
				// This count is read with getInt, which accepts a JSON number or numeric text,
				// unlike the parseInt reads above.
				PreferenceUtils.putInt2("pref_config_saved_video_total_count", mainObject.getInt("saved_video_played_count"), context);
			}

			if(AppUtils.hasJsonKey(mainObject, "portrait_mode")){
				PreferenceUtils.putBoolean2("pref_portrait_mode_enabled", mainObject.getBoolean("portrait_mode"), context);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<TestSummary> getTestScores(Context context) {
		String userCode = AppUtils.getUserCode(context);
		String attachedDbName = AppUtils.getProductDbName(context);
		return studentDbProvider(context).getDatabase(attachedDbName, false).getTestSummaries(userCode, "");
	}

	/**
	 * Caches the raw response, then builds a tree of categories, boards and courses from the add
	 * array and hands it to CourseController. Every exception is swallowed, not only
	 * JSONException.
	 */
	public void parseUserCourseData(String result, Context context) {
		// Stored before parsing, so the raw text is kept even when it turns out not to be valid
		// JSON.
		PreferenceUtils.putString2("pref_key_user_course_data", result, context);
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (jsonObject.has("add")) {
				JSONArray courseArray = jsonObject.getJSONArray("add");
				// When add is present, ludt is required, and its value is stored before any
				// category is read.
				String updateDate = jsonObject.getString("ludt");
				PreferenceUtils.putString2("pref_key_user_course_update_time", updateDate, context);

				ArrayList<BoardCategory> courseCategories = new ArrayList<BoardCategory>();
				for (int i = 0; i < courseArray.length(); i++) {
					JSONObject mainObject = courseArray.getJSONObject(i);					
					BoardCategory category = new BoardCategory();
					// courseCategory and board are required on every entry. A missing one ends the
					// parse, and CourseController is not called.
					JSONObject categoryObject = mainObject.getJSONObject("courseCategory");

					if (categoryObject.has("id")) {
						category.setCategoryCode(mainObject.getJSONObject("courseCategory").getString("id"));
					}

					if (categoryObject.has("name")) {
						category.setCategoryName(mainObject.getJSONObject("courseCategory").getString("name"));
					}

					JSONArray boardArray = mainObject.getJSONArray("board");
					ArrayList<Board> boardList = new ArrayList<Board>();
					for (int j = 0; j < boardArray.length(); j++) {
						JSONObject boardObject = boardArray.getJSONObject(j);

						Board board = new Board();
						// BoardCode, BoardName and the course fields below are read without
						// presence checks, so every board and course must carry them.
						board.setBoardCode(boardObject.getString("BoardCode"));
						board.setBoardName(boardObject.getString("BoardName"));

						JSONArray courseListArray = boardObject.getJSONArray("course");
						ArrayList<CourseProduct> productList = new ArrayList<CourseProduct>();
						for (int k = 0; k < courseListArray.length(); k++) {
							JSONObject courseObject = courseListArray.getJSONObject(k);

							CourseProduct product = new CourseProduct();
							// Products built from this feed are fixed to subscription type "1".
							// CourseCode and CourseName each fill both a product field and a
							// course field.
							product.setSubscriptionType("1");
							product.setProductCode(courseObject.getString("CourseCode"));
							product.setProductName(courseObject.getString("CourseName"));
							product.setCourseCode(courseObject.getString("CourseCode"));
							product.setCourseDisplayName(courseObject.getString("CourseName"));
							productList.add(product);							
						}						
						
						board.setProductList(productList);
						boardList.add(board);						
					}						
					
					category.setBoardList(boardList);
					courseCategories.add(category);
				}				
				
				// Reached only after the full tree has been built, so the controller receives all
				// categories in one call or none at all.
				CourseController.getInstance(context).setCourseCategories(courseCategories);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Deserialises a content-structure delta with Gson, saves it to the product database, records
	 * its timestamp and returns a status string. The string is a prefix followed by a count
	 * summary. The prefix is "[" plus the added test codes plus "]" when there are any, "true"
	 * when there are none, and "false" when an exception came first.
	 */
	public String parseContentStructure(String result, Context context) {
		if (context.getResources().getBoolean(BoolRes.is_read_offline_json)) {
			result = AppUtils.readAssetAsString(context, "appjs/VersionUpdate.json");
		}

		ContentSyncInfo contentInfo = null;
		Gson gson = new Gson();
		// The TypeToken supplies the target Type that Gson maps the JSON onto.
		Type contentType = new TypeToken<ContentSyncInfo>() {}.getType();
		// Starts as "false", so any exception before the test codes are examined yields that
		// prefix.
		String toReturn = "false";
		String returnedString = "";
		try {
			// The structure is saved before any counting. A later failure therefore still leaves
			// it stored while the method returns "false".
			contentInfo = gson.fromJson(result, contentType);
			String attachedDbName = AppUtils.getProductDbName(context);
			DatabaseController.getInstance(context).getDatabase(attachedDbName, true).saveContentStructure(contentInfo);

			// This timestamp is the content-structure checkpoint that updateDownloadDiffFlags
			// compares against ContentMaster.
			if (contentInfo.getLastUpdatedTime() != null) {
				PreferenceUtils.putString2(String.format("%1$s_%2$s_content_structure", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), contentInfo.getLastUpdatedTime(), context);
			}

			// "#" followed by the paired sizes of the added and deleted lists
			returnedString = "#" + String.valueOf(contentInfo.getAddContentStructure().getSubjects().size()) + "," + String.valueOf(contentInfo.getDeleteContentStructure().getSubjects().size()) + "," + String.valueOf(contentInfo.getAddContentStructure().getChapters().size()) + "," + String.valueOf(contentInfo.getDeleteContentStructure().getChapters().size()) + "," + String.valueOf(contentInfo.getAddContentStructure().getTopics().size()) + "," + String.valueOf(contentInfo.getDeleteContentStructure().getTopics().size()) + "," + String.valueOf(contentInfo.getAddContentStructure().getSubTopics().size()) + "," + String.valueOf(contentInfo.getDeleteContentStructure().getSubTopics().size()) + "," + String.valueOf(contentInfo.getAddContentStructure().getModules().size()) + "," + String.valueOf(contentInfo.getDeleteContentStructure().getModules().size()) + "," + String.valueOf(contentInfo.getAddContentStructure().getLessonPlan().size()) + "," + String.valueOf(contentInfo.getDeleteContentStructure().getLessonPlan().size()) + ",";

			// Twelve counts are each followed by a comma, so the database version, when present,
			// forms the last field; with a null version the string ends in ",". With 2 added
			// subjects and nothing else the summary reads "#2,0,0,0,0,0,0,0,0,0,0,0,".
			if (contentInfo.getDatabaseVersion() != null) {
				returnedString += contentInfo.getDatabaseVersion();
			}

			// Kept in its own try. A null test-code list makes TextUtils.join throw, which leaves
			// the prefix at "false" while the counts already built are still returned, as in
			// "false#2,0,...". With codes A1 and B2 the prefix is "[A1,B2]".
			try {
				if (!TextUtils.isEmpty(TextUtils.join(",", contentInfo.getAddContentStructure().getTestCodes()))) {
					toReturn = "[" + TextUtils.join(",", contentInfo.getAddContentStructure().getTestCodes()) + "]";
				} else {
					toReturn = "true";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// If the outer try fails before the counts are built, returnedString is still empty and
		// the result is just "false".
		return toReturn + returnedString;
	}

	/**
	 * Compares stored sync checkpoints with the server's latest timestamps and sets an integer
	 * flag for each feed. The flag is 1 when the comparison is positive and -1 when either side is
	 * missing. Nothing is written when the comparison is zero or negative, so a previous flag
	 * survives. Flags are scoped by user and product, except the banner ones, which are scoped by
	 * product only, and the message date, which is scoped by year, month and user.
	 */
	public void updateDownloadDiffFlags(String result, Context context) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// parseContentStructure, parseCustomSchedule, parseTestActivation and
			// parseChapterActivations write these keys; the test key is read here but not written
			// in this class. An empty string means no checkpoint has been stored.
			String contentMaster = PreferenceUtils.getString2(String.format("%1$s_%2$s_content_structure", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), "", context);
			String testMaster = PreferenceUtils.getString2(String.format("%1$s_%2$s_test", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), "", context);
			String lectureMaster = PreferenceUtils.getString2(String.format("%1$s_%2$s_lecture_schedule", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), "", context);
			String testActivation = PreferenceUtils.getString2(String.format("%1$s_%2$s_test_activation", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), "", context);
			String chapterActivation = PreferenceUtils.getString2(String.format("%1$s_%2$s_pref_last_chapter_activation_date", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), "", context);

			if (AppUtils.hasJsonKey(jsonObject, "ContentMaster") && !TextUtils.isEmpty(contentMaster)) {
				// The stored value goes first and the server value second, both in the yyyy-MM-dd
				// HH:mm:ss pattern; only a positive result raises the flag.
				long diff = (AppUtils.millisBetween(contentMaster, jsonObject.getString("ContentMaster"), "yyyy-MM-dd HH:mm:ss"));
				if (diff > 0) {
					PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_content_structure_download_diff", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), 1, context);
				}
			} else {
				// Reached when the server omits this feed or no checkpoint is stored yet. -1 then
				// marks the feed apart from both the 1 set above and the 0 forced for premium
				// plans.
				PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_content_structure_download_diff", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), -1, context);
			}

			// The test, lecture, test activation and chapter activation feeds repeat the same
			// three-way rule with their own keys.
			if (AppUtils.hasJsonKey(jsonObject, "TestMaster") && !TextUtils.isEmpty(testMaster)) {
				long diff = (AppUtils.millisBetween(testMaster, jsonObject.getString("TestMaster"), "yyyy-MM-dd HH:mm:ss"));
				if (diff > 0) {
					PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_test_download_diff", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), 1, context);
				}
			} else {
				PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_test_download_diff", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), -1, context);
			}

			if (AppUtils.hasJsonKey(jsonObject, "LectureDetails") && !TextUtils.isEmpty(lectureMaster)) {
				long diff = (AppUtils.millisBetween(lectureMaster, jsonObject.getString("LectureDetails"), "yyyy-MM-dd HH:mm:ss"));
				if (diff > 0) {
					PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_lecture_schedule_download_diff", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), 1, context);
				}
			} else {
				PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_lecture_schedule_download_diff", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), -1, context);
			}

			if (AppUtils.hasJsonKey(jsonObject, "TestActivation") && !TextUtils.isEmpty(testActivation)) {
				long diff = (AppUtils.millisBetween(testActivation, jsonObject.getString("TestActivation"), "yyyy-MM-dd HH:mm:ss"));
				if (diff > 0) {
					PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_test_activation_download_diff", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), 1, context);
				}
			} else {
				PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_test_activation_download_diff", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), -1, context);
			}

			if (AppUtils.hasJsonKey(jsonObject, "ChapterActivation") && !TextUtils.isEmpty(chapterActivation)) {
				long diff = (AppUtils.millisBetween(chapterActivation, jsonObject.getString("ChapterActivation"), "yyyy-MM-dd HH:mm:ss"));
				if (diff > 0) {
					PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_chapter_activation_download_diff", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), 1, context);
				}
			} else {
				PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_chapter_activation_download_diff", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), -1, context);
			}

			// For PRIMIUM and PRIMIUMPLUS plans the lecture flag is forced to 0 after the
			// comparison, overriding whatever the lecture block just wrote.
			if (AppUtils.getSubscriptionType(context).equalsIgnoreCase(UserPlanType.PRIMIUMPLUS.toString()) || AppUtils.getSubscriptionType(context).equalsIgnoreCase(UserPlanType.PRIMIUM.toString())) {
				PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_lecture_schedule_download_diff", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), 0, context);
			}

			// The message checkpoint lives in a key built from the current year and month, so each
			// calendar month starts with no stored date.
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			// Calendar.MONTH counts from 0, so one is added; in March the key holds 3.
			int month = cal.get(Calendar.MONTH) + 1;
			String messageDateKey = String.format("%1$s_%2$s_%3$s_pref_message_last_downloaddate", String.valueOf(year), String.valueOf(month), AppUtils.getUserCode(context));
			String lastDate = PreferenceUtils.getString2(messageDateKey, "", context);

			if (AppUtils.hasJsonKey(jsonObject, "Message")) {
				// With no date stored for this month, a server Message timestamp alone sets the
				// flag. Without a Message key the flag is not written at all.
				if (!TextUtils.isEmpty(lastDate)) {
					long diff = (AppUtils.millisBetween(lastDate, jsonObject.getString("Message"), "yyyy-MM-dd HH:mm:ss"));
					if (diff > 0) {
						PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_message_download_diff", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), 1, context);
					}
				} else {
					PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_key_message_download_diff", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), 1, context);
				}
			}

			// The banner checkpoint and flag are keyed by product only, so every user of one
			// product on the device shares them.
			String bannerDownloadDateKey = String.format("%1$s_pref_key_banner_last_download_date", AppUtils.getProductCode(context));
			String bannerLastDate = PreferenceUtils.getString2(bannerDownloadDateKey, "", context);
			String bannerDiffKey = String.format("%1$s_pref_key_lecture_upload_diff", AppUtils.getProductCode(context));
			// On the first run the server's Banner time becomes the stored baseline, and the flag
			// is set to 1 even when Banner is absent. Later runs update the stored time only when
			// it compares as newer.
			if (TextUtils.isEmpty(bannerLastDate)) {
				if (AppUtils.hasJsonKey(jsonObject, "Banner")) {
					bannerLastDate = jsonObject.getString("Banner");
					PreferenceUtils.putString2(bannerDownloadDateKey, bannerLastDate, context);
				}
				PreferenceUtils.putInt2(bannerDiffKey, 1, context);
			} else {
				if (AppUtils.hasJsonKey(jsonObject, "Banner")) {
					long diff = (AppUtils.millisBetween(bannerLastDate, jsonObject.getString("Banner"), "yyyy-MM-dd HH:mm:ss"));
					if (diff > 0) {
						PreferenceUtils.putInt2(bannerDiffKey, 1, context);
						PreferenceUtils.putString2(bannerDownloadDateKey, jsonObject.getString("Banner"), context);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads one test's details and saves them only when a non-empty TestCode was read. A type
	 * error before TestCode is read prevents the save; one after it still saves the partly filled
	 * record.
	 */
	public void parseTestDetails(String result, Context context) {
		TestDetails testResult = new TestDetails();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if(AppUtils.hasJsonKey(jsonObject, "TestTypeCode")){
				testResult.setTestTypeCode(jsonObject.getString("TestTypeCode"));
			}
			if(AppUtils.hasJsonKey(jsonObject, "SubjectiveTestHtml")){
				testResult.setSubjectiveTestHtml(jsonObject.getString("SubjectiveTestHtml"));
			}
			if(AppUtils.hasJsonKey(jsonObject, "IsPPTSolution")){
				// IsPPTSolution, IsAVSolution, IsTextSolution and QuestionUpdate go through
				// getBoolean, which accepts a JSON boolean or the text true or false in any case.
				testResult.setPPTSolution(jsonObject.getBoolean("IsPPTSolution"));
			}
			if(AppUtils.hasJsonKey(jsonObject, "PaperQuestionCode")){
				testResult.setPaperQuestionCode(jsonObject.getString("PaperQuestionCode"));
			}
			if(AppUtils.hasJsonKey(jsonObject, "TestName")){
				testResult.setTestName(jsonObject.getString("TestName"));
			}
			if(AppUtils.hasJsonKey(jsonObject, "PaperTotalMarks")){
				testResult.setPaperTotalMarks(jsonObject.getString("PaperTotalMarks"));
			}
			if(AppUtils.hasJsonKey(jsonObject, "PaperName")){
				testResult.setPaperName(jsonObject.getString("PaperName"));
			}
			if(AppUtils.hasJsonKey(jsonObject, "TestCode")){
				testResult.setTestCode(jsonObject.getString("TestCode"));
			}
			if(AppUtils.hasJsonKey(jsonObject, "TestDirections")){
				testResult.setTestDirections(jsonObject.getString("TestDirections"));
			}
			if(AppUtils.hasJsonKey(jsonObject, "PaperTotalQuestion")){
				testResult.setPaperTotalQuestion(jsonObject.getString("PaperTotalQuestion"));
			}
			if(AppUtils.hasJsonKey(jsonObject, "TestTypeName")){
				testResult.setTestTypeName(jsonObject.getString("TestTypeName"));
			}
			if(AppUtils.hasJsonKey(jsonObject, "IsAVSolution")){
				testResult.setAVSolution(jsonObject.getBoolean("IsAVSolution"));
			}
			if(AppUtils.hasJsonKey(jsonObject, "IsTextSolution")){
				testResult.setTextSolution(jsonObject.getBoolean("IsTextSolution"));
			}
			if(AppUtils.hasJsonKey(jsonObject, "PaperTotalDuration")){
				testResult.setPaperTotalDuration(jsonObject.getInt("PaperTotalDuration"));
			}
			if(AppUtils.hasJsonKey(jsonObject, "Instructions")){
				testResult.setInstructions(jsonObject.getString("Instructions"));
			}
			if(AppUtils.hasJsonKey(jsonObject, "DifficultyLevel")){
				testResult.setDifficultyLevel(jsonObject.getString("DifficultyLevel"));
			}
			if(AppUtils.hasJsonKey(jsonObject, "TestCategoryCode")){
				testResult.setTestCategoryCode(jsonObject.getString("TestCategoryCode"));
			}
			if(AppUtils.hasJsonKey(jsonObject, "PQMarks")){
				testResult.setPQMarks(jsonObject.getString("PQMarks"));
			}			
			if(AppUtils.hasJsonKey(jsonObject, "PaperCode")){
				testResult.setPaperCode(jsonObject.getString("PaperCode"));
			}
			if(AppUtils.hasJsonKey(jsonObject, "QuestionUpdate")){
				testResult.setQuestionUpdate(jsonObject.getBoolean("QuestionUpdate"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// A missing or empty TestCode skips the save, and the parsed fields are discarded.
		if(!TextUtils.isEmpty(testResult.getTestCode())) {
			String attachedDbName = AppUtils.getProductDbName(context);
			studentDbProvider(context).getDatabase(attachedDbName, false).saveTestDetails(testResult);
		}
	}

	/**
	 * Restores content access records from ContentData and returns true only when the response had
	 * no ContentData section. Each record is inserted individually, and a failed insert falls back
	 * to writing an activity summary.
	 */
	public boolean parseContentActivity(String result, Context context) {
		boolean noUpdate = true;
		ArrayList<ActivityAccessRecord> activities = new ArrayList<ActivityAccessRecord>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (!jsonObject.isNull("ContentData")) {
				// Cleared when the section exists, even as an empty array, so the content_restore
				// checkpoint advances on an empty list too.
				noUpdate = false;
				JSONArray activitiesArray = jsonObject.getJSONArray("ContentData");
				for (int i = 0; i < activitiesArray.length(); i++) {
					JSONObject activityObject = activitiesArray.getJSONObject(i);

					ActivityAccessRecord activityAccessRecord = new ActivityAccessRecord();
					
					if(AppUtils.hasJsonKey(activityObject, "StudentContentActivityIndividualId")){
						activityAccessRecord.setUserActivityIndividualId(activityObject.getString("StudentContentActivityIndividualId"));
					}

					if(AppUtils.hasJsonKey(activityObject, "UserCode")){
						activityAccessRecord.setUserCode(activityObject.getString("UserCode"));
					}

					if(AppUtils.hasJsonKey(activityObject, "CenterCode")){
						activityAccessRecord.setCenterCode(activityObject.getString("CenterCode"));
					}
					
					if(AppUtils.hasJsonKey(activityObject, "BatchCode")){
						activityAccessRecord.setBatchCode(activityObject.getString("BatchCode"));
					}					

					if(AppUtils.hasJsonKey(activityObject, "ProductCode")){
						activityAccessRecord.setProductCode(activityObject.getString("ProductCode"));
					}					

					if(AppUtils.hasJsonKey(activityObject, "ProductContentCode")){
						activityAccessRecord.setProductContentCode(activityObject.getString("ProductContentCode"));
					}					

					if(AppUtils.hasJsonKey(activityObject, "AccessDate")){
						activityAccessRecord.setAccessDate(activityObject.getString("AccessDate"));
					}					
					
					if(AppUtils.hasJsonKey(activityObject, "AccessDuration")){
						activityAccessRecord.setAccessDuration(activityObject.getString("AccessDuration"));
					}					
					
					if(AppUtils.hasJsonKey(activityObject, "StudentContentActivitySummaryId")){
						activityAccessRecord.setUserActivitySummaryId(activityObject.getString("StudentContentActivitySummaryId"));
					}					

					activities.add(activityAccessRecord);
				}
			}

			// Stored as the content_restore checkpoint for the current user and product.
			if (!jsonObject.isNull("ludt") && !noUpdate) {
				String lastUpdated = jsonObject.getString("ludt");
				PreferenceUtils.putString2(String.format("%1$s_%2$s_content_restore",
						AppUtils.getUserCode(context),
						AppUtils.getProductCode(context)),
						lastUpdated, context);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (activities.size() > 0) {
			String attachedDbName = AppUtils.getProductDbName(context);
			for (ActivityAccessRecord activityAccessRecord : activities) {
				boolean success = studentDbProvider(context).getDatabase(attachedDbName, false).insertUserActivity(activityAccessRecord, 1);

				// The count is looked up by content, batch and centre for the current user from
				// AppUtils, not for the record's own UserCode.
				int userActivitySummaryId = DatabaseController.getInstance(context).getDatabase(attachedDbName, false).getUserActivityCount(activityAccessRecord.getProductContentCode(), AppUtils.getUserCode(context) ,activityAccessRecord.getBatchCode(), activityAccessRecord.getCenterCode());
				
				// When the insert reports failure, the next summary id is the count plus one: with
				// four existing activities the summary is saved with id "5".
				if (!success) {
					DatabaseController.getInstance(context).getDatabase(attachedDbName, false).saveActivitySummary(activityAccessRecord, String.valueOf(userActivitySummaryId+1), "");
				}

			}
		}
		return noUpdate;
	}

	/**
	 * Restores lecture attendance rows from the Attendance array and returns true only when no
	 * Attendance section was present.
	 */
	public boolean parseLectureAttendance(String result, Context context) {
		boolean noUpdate = true;
		ArrayList<LectureAttendance> attendanceRecords = new ArrayList<LectureAttendance>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (!jsonObject.isNull("Attendance")) {
				// As with content activity, the section's presence alone clears noUpdate, before
				// any entry is read.
				noUpdate = false;
				JSONArray attendanceArray = jsonObject.getJSONArray("Attendance");
				for (int i = 0; i < attendanceArray.length(); i++) {
					JSONObject attendanceObject = attendanceArray.getJSONObject(i);

					LectureAttendance lectureAttendance = new LectureAttendance(); 
					
					if(AppUtils.hasJsonKey(attendanceObject, "StudentLectureAttendanceDetailsId")){
						lectureAttendance.setLectureId(attendanceObject.getString("StudentLectureAttendanceDetailsId"));
					}
					
					if(AppUtils.hasJsonKey(attendanceObject, "UserCode")){
						lectureAttendance.setUserCode(attendanceObject.getString("UserCode"));
					}
					
					if(AppUtils.hasJsonKey(attendanceObject, "LectureDetailsCode")){
						lectureAttendance.setLectureDetailsCode(attendanceObject.getString("LectureDetailsCode"));
					}
					
					if(AppUtils.hasJsonKey(attendanceObject, "CenterCode")){
						lectureAttendance.setCenterCode(attendanceObject.getString("CenterCode"));
					}
					
					if(AppUtils.hasJsonKey(attendanceObject, "BatchCode")){
						lectureAttendance.setBatchCode(attendanceObject.getString("BatchCode"));
					}					

					if(AppUtils.hasJsonKey(attendanceObject, "Status")){
						lectureAttendance.setStatus(attendanceObject.getString("Status"));
					}					
					
					if(AppUtils.hasJsonKey(attendanceObject, "InTime")){
						lectureAttendance.setInTime(attendanceObject.getString("InTime"));
					}					

					if(AppUtils.hasJsonKey(attendanceObject, "OutTime")){
						lectureAttendance.setOutTime(attendanceObject.getString("OutTime"));
					}					
					
					if(AppUtils.hasJsonKey(attendanceObject, "ReasonCode")){
						lectureAttendance.setReasonCode(attendanceObject.getString("ReasonCode"));
					}					

					if(AppUtils.hasJsonKey(attendanceObject, "ReasonText")){
						lectureAttendance.setReason(attendanceObject.getString("ReasonText"));
					}					

					attendanceRecords.add(lectureAttendance);
				}
			}

			if (!jsonObject.isNull("ludt") && !noUpdate) {
				String lastUpdated = jsonObject.getString("ludt");
				PreferenceUtils.putString2(String.format("%1$s_%2$s_attendance_restore",
						AppUtils.getUserCode(context),
						AppUtils.getProductCode(context)),
						lastUpdated, context);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (attendanceRecords.size() > 0) {
			String attachedDbName = AppUtils.getProductDbName(context);
			for (LectureAttendance lectureAttendance : attendanceRecords) {
				// Fields are passed in a fixed positional order. The empty string and the trailing
				// 1 are the same for every restored row.
				studentDbProvider(context).getDatabase(attachedDbName, false).saveLectureAttendance(lectureAttendance.getLectureId(), lectureAttendance.getUserCode(), lectureAttendance.getLectureDetailsCode(), lectureAttendance.getStatus(), lectureAttendance.getInTime(), lectureAttendance.getOutTime(), lectureAttendance.getReasonCode(), lectureAttendance.getReason(), "", lectureAttendance.getCenterCode(), lectureAttendance.getBatchCode(), 1);
			}
		}
		return noUpdate;
	}

	/**
	 * Fills a UserProfile from the user details response, stores the institution id as a
	 * preference and saves the profile to the student database. The save happens inside the try,
	 * so a parse failure skips it, but the partly filled profile is still returned.
	 */
	public UserProfile parseUserDetails(String result, Context context) {
		UserProfile userDetails = new UserProfile();
		// The UserProfile exists before the offline switch, so the returned object is never null,
		// even when the input cannot be parsed.
		if (context.getResources().getBoolean(BoolRes.is_read_offline_json)) {
			result = AppUtils.readAssetAsString(context, "appjs/UserDetails.json");
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			
			if(AppUtils.hasJsonKey(jsonObject, "CountryName")){
				userDetails.setCountryName(jsonObject.getString("CountryName"));
			}			

			if(AppUtils.hasJsonKey(jsonObject, "UserCode")){
				userDetails.setUserCode(jsonObject.getString("UserCode"));
			}			

			if(AppUtils.hasJsonKey(jsonObject, "TotalFees")){
				userDetails.setTotalFees(jsonObject.getString("TotalFees"));
			}			

			if(AppUtils.hasJsonKey(jsonObject, "CityName")){
				userDetails.setCityName(jsonObject.getString("CityName"));
			}			

			if(AppUtils.hasJsonKey(jsonObject, "CustomerCode")){
				userDetails.setCustomerCode(jsonObject.getString("CustomerCode"));
			}			

			if(AppUtils.hasJsonKey(jsonObject, "CityCode")){
				userDetails.setCityCode(jsonObject.getString("CityCode"));
			}			

			if(AppUtils.hasJsonKey(jsonObject, "LastName")){
				userDetails.setLName(jsonObject.getString("LastName"));
			}			

			if(AppUtils.hasJsonKey(jsonObject, "CenterName")){
				userDetails.setCurrentCenter(jsonObject.getString("CenterName"));
			}			

			if(AppUtils.hasJsonKey(jsonObject, "StudentCode")){
				userDetails.setStudentCode(jsonObject.getString("StudentCode"));
			}			

			if(AppUtils.hasJsonKey(jsonObject, "StateCode")){
				userDetails.setStateCode(jsonObject.getString("StateCode"));
			}			

			if(AppUtils.hasJsonKey(jsonObject, "StateName")){
				userDetails.setStateName(jsonObject.getString("StateName"));
			}			
			
			if(AppUtils.hasJsonKey(jsonObject, "PaymentPending")){
				userDetails.setPaymentPending(jsonObject.getString("PaymentPending"));
			}			

			if(AppUtils.hasJsonKey(jsonObject, "MiddleName")){
				userDetails.setMName(jsonObject.getString("MiddleName"));
			}			

			if(AppUtils.hasJsonKey(jsonObject, "DateOfAdmission")){
				userDetails.setDateOfAdmission(jsonObject.getString("DateOfAdmission"));
			}			

			if(AppUtils.hasJsonKey(jsonObject, "FirstName")){
				userDetails.setFName(jsonObject.getString("FirstName"));			
			}
			
			if(AppUtils.hasJsonKey(jsonObject, "SBEntryCode")){
				userDetails.setSBEntryCode(jsonObject.getString("SBEntryCode"));			
			}
			
			if(AppUtils.hasJsonKey(jsonObject, "CountryCode")){
				userDetails.setCountryCode(jsonObject.getString("CountryCode"));			
			}
			
			if(AppUtils.hasJsonKey(jsonObject, "PaymentMade")){
				userDetails.setPaymentMade(jsonObject.getString("PaymentMade"));			
			}
			
			if(AppUtils.hasJsonKey(jsonObject, "CenterCode")){
				userDetails.setCenterCode(jsonObject.getString("CenterCode"));			
			}
						
			if(AppUtils.hasJsonKey(jsonObject, "EmailId")){
				userDetails.setEmailId(jsonObject.getString("EmailId"));
			}			

			if(AppUtils.hasJsonKey(jsonObject, "ContactNo1")){
				userDetails.setContactNo1(jsonObject.getString("ContactNo1"));			
			}
			
			if(AppUtils.hasJsonKey(jsonObject, "ContactNo2")){
				userDetails.setContactNo2(jsonObject.getString("ContactNo2"));			
			}
			
			if(AppUtils.hasJsonKey(jsonObject, "UserName")){
				userDetails.setLoginId(jsonObject.getString("UserName"));			
			}

			if (AppUtils.hasJsonKey(jsonObject, "InstitutionId")) {
				// The key embeds the user code read earlier from this same response, so UserCode
				// has to be parsed before this line.
				PreferenceUtils.putInt2(String.format("%1$s_user_institution_id", userDetails.getUserCode()), jsonObject.getInt("InstitutionId"), context);
			}

			if(AppUtils.hasJsonKey(jsonObject, "ProfilePic")){
				userDetails.setProfilePicUrl(jsonObject.getString("ProfilePic"));
			}

			DatabaseController.getInstance(context).getContent(context.getResources().getString(StringResources.student_db_name)).saveUserDetails(userDetails);
		} catch (JSONException e) {
			e.printStackTrace();
		}		

		return userDetails;
	}

	/**
	 * Applies a lecture schedule delta. add and upd entries become ClassSchedule records, del ids
	 * are deleted immediately, and CustomLP entries become lesson plans. Unlike the other parse
	 * methods that return a flag, this one returns true when something changed.
	 */
	public boolean parseCustomSchedule(String result, Context context) {
		if (context.getResources().getBoolean(BoolRes.is_read_offline_json)) {
			result = AppUtils.readAssetAsString(context, "appjs/CustomSchedule.json");
		}
		boolean noUpdate = true;
		ArrayList<ClassSchedule> schedules = new ArrayList<ClassSchedule>();
		ArrayList<LessonPlan> lessonplans = new ArrayList<LessonPlan>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (!jsonObject.isNull("add")) {				
				JSONArray schedulesArray = jsonObject.getJSONArray("add");
				for (int i = 0; i < schedulesArray.length(); i++) {
					// set before parsing so that a failing record still counts as an update
					noUpdate = false;
					ClassSchedule schedule = new ClassSchedule();
					JSONObject scheduleObject = schedulesArray.getJSONObject(i);

					if(AppUtils.hasJsonKey(scheduleObject, "LectureDetailsCode")){
						schedule.setLectureCode(scheduleObject.getString("LectureDetailsCode"));
					}					

					if(AppUtils.hasJsonKey(scheduleObject, "TeacherCode")){					
						schedule.setTeacherCode(scheduleObject.getString("TeacherCode"));
					}					

					if(AppUtils.hasJsonKey(scheduleObject, "TeacherName")){					
						schedule.setTeacherName(scheduleObject.getString("TeacherName"));
					}					

					if(AppUtils.hasJsonKey(scheduleObject, "TopicCode")){					
						schedule.setTopicCode(scheduleObject.getString("TopicCode"));
					}					

					if(AppUtils.hasJsonKey(scheduleObject, "EndDateTime")){					
						schedule.setStopTime(scheduleObject.getString("EndDateTime"));
					}					

					if(AppUtils.hasJsonKey(scheduleObject, "ChapterCode")){					
						schedule.setChapterCode(scheduleObject.getString("ChapterCode"));
					}

					// Every schedule gets a fresh LessonPlan holder so that its code can be set.
					// Without LessonPlanCode the holder stays empty but non-null.
					schedule.setLessonPlanVo(new LessonPlan());
					if(AppUtils.hasJsonKey(scheduleObject, "LessonPlanCode")){					
						schedule.getLessonPlanVo().setLessonPlanCode(scheduleObject.getString("LessonPlanCode"));
					}

					if(AppUtils.hasJsonKey(scheduleObject, "SubjectCode")){					
						schedule.setSubjectCode(scheduleObject.getString("SubjectCode"));
					}					

					if(AppUtils.hasJsonKey(scheduleObject, "StartDateTime")){					
						schedule.setStartTime(scheduleObject.getString("StartDateTime"));
					}					

					if(AppUtils.hasJsonKey(scheduleObject, "SubTopicCode")){					
						schedule.setSubTopicCode(scheduleObject.getString("SubTopicCode"));
					}					

					if(AppUtils.hasJsonKey(scheduleObject, "IsCancelled")){					
						// IsCancelled and IsRescheduled are read through different calls, but both
						// give true only for the text true in any letter case.
						schedule.setCancelled(scheduleObject.getString("IsCancelled").equalsIgnoreCase("true"));
					}					

					if(AppUtils.hasJsonKey(scheduleObject, "IsRescheduled")){					
						schedule.setReschedule(Boolean.parseBoolean(scheduleObject.getString("IsRescheduled")));
					}
					
					// Added schedules are marked not deleted; updated ones below leave that flag
					// at its default.
					schedule.setDeleted(Boolean.parseBoolean("false"));					
					
					schedule.setMode(SyncAction.ADD);
					schedules.add(schedule);
				}
			}
			if (!jsonObject.isNull("upd")) {
				// Updates carry the same fields as adds and differ only in their mode.
				JSONArray schedulesArray = jsonObject.getJSONArray("upd");
				for (int i = 0; i < schedulesArray.length(); i++) {
					noUpdate = false;
					ClassSchedule schedule = new ClassSchedule();
					JSONObject scheduleObject = schedulesArray.getJSONObject(i);

					if(AppUtils.hasJsonKey(scheduleObject, "LectureDetailsCode")){
						schedule.setLectureCode(scheduleObject.getString("LectureDetailsCode"));
					}

					if(AppUtils.hasJsonKey(scheduleObject, "TeacherCode")){					
						schedule.setTeacherCode(scheduleObject.getString("TeacherCode"));
					}

					if(AppUtils.hasJsonKey(scheduleObject, "TeacherName")){					
						schedule.setTeacherName(scheduleObject.getString("TeacherName"));
					}					

					if(AppUtils.hasJsonKey(scheduleObject, "TopicCode")){					
						schedule.setTopicCode(scheduleObject.getString("TopicCode"));
					}					

					if(AppUtils.hasJsonKey(scheduleObject, "EndDateTime")){					
						schedule.setStopTime(scheduleObject.getString("EndDateTime"));
					}					

					if(AppUtils.hasJsonKey(scheduleObject, "ChapterCode")){					
						schedule.setChapterCode(scheduleObject.getString("ChapterCode"));
					}

					schedule.setLessonPlanVo(new LessonPlan());
					if(AppUtils.hasJsonKey(scheduleObject, "LessonPlanCode")){					
						schedule.getLessonPlanVo().setLessonPlanCode(scheduleObject.getString("LessonPlanCode"));
					}

					if(AppUtils.hasJsonKey(scheduleObject, "SubjectCode")){					
						schedule.setSubjectCode(scheduleObject.getString("SubjectCode"));
					}					

					if(AppUtils.hasJsonKey(scheduleObject, "StartDateTime")){					
						schedule.setStartTime(scheduleObject.getString("StartDateTime"));
					}					

					if(AppUtils.hasJsonKey(scheduleObject, "SubTopicCode")){					
						schedule.setSubTopicCode(scheduleObject.getString("SubTopicCode"));
					}					

					if(AppUtils.hasJsonKey(scheduleObject, "IsCancelled")){					
						schedule.setCancelled(scheduleObject.getString("IsCancelled").equalsIgnoreCase("true"));
					}					

					if(AppUtils.hasJsonKey(scheduleObject, "IsRescheduled")){					
						schedule.setReschedule(Boolean.parseBoolean(scheduleObject.getString("IsRescheduled")));
					}					
					
					schedule.setMode(SyncAction.UPDATE);
					schedules.add(schedule);
				}
			}
			if (!jsonObject.isNull("del")) {
				// The product database name is fetched only when there are ids to delete.
				String attachedDbName = AppUtils.getProductDbName(context);
				JSONArray deletedScheduleArray = jsonObject.getJSONArray("del");
				// Both the schedule and its lecture content are removed for each id. This goes
				// straight to the product database, before the collected schedules are saved.
				for (int i = 0; i < deletedScheduleArray.length(); i++) {
					noUpdate = false;
					String scheduleId = deletedScheduleArray.getString(i);
					studentDbProvider(context).getDatabase(attachedDbName, false).deleteLectureSchedule(scheduleId);
					studentDbProvider(context).getDatabase(attachedDbName, false).deleteLectureContent(scheduleId);
				}
			}
			if (!jsonObject.isNull("CustomLP")) {
				// Lesson plans reach the store only together with schedules. The save below runs
				// only when the add or upd sections produced at least one schedule.
				JSONArray customScheduleArray = jsonObject.getJSONArray("CustomLP");
				for (int i = 0; i < customScheduleArray.length(); i++) {
					noUpdate = false;
					LessonPlan lesson = new LessonPlan();
					JSONObject customLpObject = customScheduleArray.getJSONObject(i);
					
					if(AppUtils.hasJsonKey(customLpObject, "LPCode")){
						lesson.setLessonPlanCode(customLpObject.getString("LPCode"));
					}					

					if(AppUtils.hasJsonKey(customLpObject, "LPName")){					
						lesson.setLessonPlanName(customLpObject.getString("LPName"));
					}					

					if(AppUtils.hasJsonKey(customLpObject, "LPDisplayName")){					
						lesson.setLessonPlanDisplayName(customLpObject.getString("LPDisplayName"));
					}					

					if(AppUtils.hasJsonKey(customLpObject, "LPDescription")){					
						lesson.setLessonPlanDescription(customLpObject.getString("LPDescription"));
					}					

					if(AppUtils.hasJsonKey(customLpObject, "Modules")){					
						// The Modules value is stored as raw text in the content tag field and is
						// not parsed further.
						lesson.setContentTagValue(customLpObject.getString("Modules"));
					}
					
					lessonplans.add(lesson);

				}
			}
			if (!jsonObject.isNull("ludt") && !noUpdate) {
				String lastUpdated = jsonObject.getString("ludt");
				// This is the lecture checkpoint that updateDownloadDiffFlags compares against
				// LectureDetails.
				PreferenceUtils.putString2(String.format("%1$s_%2$s_lecture_schedule", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), lastUpdated, context);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (schedules.size() > 0) {
			String attachedDbName = AppUtils.getProductDbName(context);
			studentDbProvider(context).getDatabase(attachedDbName, false).saveLectureSchedules(schedules, lessonplans);
		}

		return !noUpdate;
	}

	/**
	 * Rebuilds the user's product subscriptions. Each add entry becomes a CourseProduct with mode
	 * ADD, and its feature switches are written as preferences keyed by user and product. After
	 * parsing, batches are attached, an analytics profile type is pushed per plan kind and the
	 * list is saved. When no subscription was parsed, all of the user's products are deleted
	 * instead.
	 */
	public void parseClassProducts(String result, Context context) {
		ArrayList<CourseProduct> subscriptions = new ArrayList<CourseProduct>();
		// Read once up front and used for the UAT flag, the batch lookups and the final save or
		// delete.
		String strUserCode = AppUtils.getUserCode(context);
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (!jsonObject.isNull("add")) {
				JSONArray subscriptionArray = jsonObject.getJSONArray("add");
				for (int i = 0; i < subscriptionArray.length(); i++) {
					CourseProduct subscription = new CourseProduct();
					JSONObject subscriptionObject = subscriptionArray.getJSONObject(i);

					if(AppUtils.hasJsonKey(subscriptionObject, "ClassProductName")){
						subscription.setClassProductName(subscriptionObject.getString("ClassProductName"));
					}
					
					if(AppUtils.hasJsonKey(subscriptionObject, "ValidityStartDate")){					
						subscription.setValidityStartDate(subscriptionObject.getString("ValidityStartDate"));
					}
					
					if(AppUtils.hasJsonKey(subscriptionObject, "UserCode")){					
						subscription.setUserCode(subscriptionObject.getString("UserCode"));
					}
					
					// ProductCode is read before the preference writes below because every feature
					// key embeds subscription.getProductCode().
					if(AppUtils.hasJsonKey(subscriptionObject, "ProductCode")){					
						subscription.setProductCode(subscriptionObject.getString("ProductCode"));
					}

					if(AppUtils.hasJsonKey(subscriptionObject, "UserProductCode")){					
						subscription.setUserProductCode(subscriptionObject.getString("UserProductCode"));
					}

					if(AppUtils.hasJsonKey(subscriptionObject, "CustomerCode")){					
						subscription.setCustomerCode(subscriptionObject.getString("CustomerCode"));
					}

					if(AppUtils.hasJsonKey(subscriptionObject, "CourseName")){					
						subscription.setCourseName(subscriptionObject.getString("CourseName"));
					}

					if(AppUtils.hasJsonKey(subscriptionObject, "CourseDisplayName")){					
						subscription.setCourseDisplayName(subscriptionObject.getString("CourseDisplayName"));
					}					

					if(AppUtils.hasJsonKey(subscriptionObject, "IsAssessment")){					
						subscription.setAssessment(Boolean.parseBoolean(subscriptionObject.getString("IsAssessment")));
					}					

					if(AppUtils.hasJsonKey(subscriptionObject, "IsOnline")){					
						subscription.setOnline(subscriptionObject.getString("IsOnline").equalsIgnoreCase("true"));
					}					

					if(AppUtils.hasJsonKey(subscriptionObject, "IsSubScription")){					
						subscription.setMonthlySubscription(subscriptionObject.getString("IsSubScription").equalsIgnoreCase("true"));
					}					

					if(AppUtils.hasJsonKey(subscriptionObject, "ClassProductCode")){					
						subscription.setClassProductCode(subscriptionObject.getString("ClassProductCode"));
					}					

					if(AppUtils.hasJsonKey(subscriptionObject, "SubjectCodes")){					
						// The first and last character are removed before storing. On a value
						// shorter than two characters, stripQuotes throws an exception that is not
						// a JSONException, so it leaves this method.
						subscription.setSubjectLists(stripQuotes(subscriptionObject.getString("SubjectCodes")));
					}					

					if(AppUtils.hasJsonKey(subscriptionObject, "ProductPlatformCode")){					
						subscription.setProductPlatformCode(subscriptionObject.getString("ProductPlatformCode"));
					}					

					if(AppUtils.hasJsonKey(subscriptionObject, "CourseCode")){					
						subscription.setCourseCode(subscriptionObject.getString("CourseCode"));
					}					
					
					if(AppUtils.hasJsonKey(subscriptionObject, "ValidityEndDate")){					
						subscription.setValidityEndDate(subscriptionObject.getString("ValidityEndDate"));
					}					

					if(AppUtils.hasJsonKey(subscriptionObject, "InstallationMedia")){					
						subscription.setInstallationMedia(subscriptionObject.getString("InstallationMedia"));
					}					

					if(AppUtils.hasJsonKey(subscriptionObject, "ProductName")){					
						subscription.setProductName(subscriptionObject.getString("ProductName"));
					}					

					if(AppUtils.hasJsonKey(subscriptionObject, "AssignedProductVersionId")){					
						subscription.setAssignedProductVersionId(subscriptionObject.getString("AssignedProductVersionId"));
					}					

					if(AppUtils.hasJsonKey(subscriptionObject, "ValidityEndDateInitial")){
						subscription.setValidityEndDateInitial(subscriptionObject.getString("ValidityEndDateInitial"));
					}		
					
					// Defaults to "1" and is overwritten only when SubscriptionType is present.
					// The plan checks after parsing compare this value.
					subscription.setSubscriptionType("1");
					if(AppUtils.hasJsonKey(subscriptionObject, "SubscriptionType")){
						subscription.setSubscriptionType(subscriptionObject.getString("SubscriptionType"));
					}					
					
					subscription.setMode(SyncAction.ADD);

					if(AppUtils.hasJsonKey(subscriptionObject, "CourseVersion")){
						subscription.setDatabaseVersion(subscriptionObject.getString("CourseVersion"));
					}

					if (AppUtils.hasJsonKey(subscriptionObject, "isStoreEnabled")) {
						// These switches are written only when present, so a value stored by an
						// earlier sync stays in effect if the server later omits the key.
						PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_pref_user_isstore_enabled", AppUtils.getUserCode(context), subscription.getProductCode()), subscriptionObject.getBoolean("isStoreEnabled"), context);
					}

					if (AppUtils.hasJsonKey(subscriptionObject, "isGroupEnabled")) {
						PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_pref_user_isgroup_enabled", AppUtils.getUserCode(context), subscription.getProductCode()), subscriptionObject.getBoolean("isGroupEnabled"), context);
					}

					if (AppUtils.hasJsonKey(subscriptionObject, "lecture_schedule_type")) {
						PreferenceUtils.putInt2(String.format("%1$s_%2$s_pref_config_lecture_schedule_type", AppUtils.getUserCode(context), subscription.getProductCode()), subscriptionObject.getInt("lecture_schedule_type"), context);
					}

					if (AppUtils.hasJsonKey(subscriptionObject, "marketing_analytics_enabled")) {
						PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_pref_marketing_analytics_enabled", AppUtils.getUserCode(context), subscription.getProductCode()), subscriptionObject.getBoolean("marketing_analytics_enabled"), context);
					}

					if (AppUtils.hasJsonKey(subscriptionObject, "marketing_analytics_appsflyer_enabled")) {
						PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_pref_marketing_analytics_appsflyer_enabled", AppUtils.getUserCode(context), subscription.getProductCode()), subscriptionObject.getBoolean("marketing_analytics_appsflyer_enabled"), context);
					}

					if (AppUtils.hasJsonKey(subscriptionObject, "is_share_show")) {
						PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_pref_config_is_share_show", AppUtils.getUserCode(context), subscription.getProductCode()), subscriptionObject.getBoolean("is_share_show"), context);
					}

					if (AppUtils.hasJsonKey(subscriptionObject, "is_video_slow_loading_show")) {
						PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_pref_config_is_videoslowloading_show", AppUtils.getUserCode(context), subscription.getProductCode()), subscriptionObject.getBoolean("is_video_slow_loading_show"), context);
					}

					if (AppUtils.hasJsonKey(subscriptionObject, "isTestNative")) {
						PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_pref_dynamic_test_native", AppUtils.getUserCode(context), subscription.getProductCode()), subscriptionObject.getBoolean("isTestNative"), context);
					}

					if (AppUtils.hasJsonKey(subscriptionObject, "isDynamicTestEnabled")) {
						PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_pref_config_dynamic_test_show", AppUtils.getUserCode(context), subscription.getProductCode()), subscriptionObject.getBoolean("isDynamicTestEnabled"), context);
					}

					if (AppUtils.hasJsonKey(subscriptionObject, "isBooksEnabled")) {
						PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_pref_config_book_show", AppUtils.getUserCode(context), subscription.getProductCode()), subscriptionObject.getBoolean("isBooksEnabled"), context);
					}

					if (AppUtils.hasJsonKey(subscriptionObject, "isPerformanceEnabled")) {
						PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_pref_config_performance_show", AppUtils.getUserCode(context), subscription.getProductCode()), subscriptionObject.getBoolean("isPerformanceEnabled"), context);
					}

					if (AppUtils.hasJsonKey(subscriptionObject, "isSubjectivePaperUploadEnabled")) {
						PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_pref_config_subjective_paper_upload_show", AppUtils.getUserCode(context), subscription.getProductCode()), subscriptionObject.getBoolean("isSubjectivePaperUploadEnabled"), context);
					}

					if (AppUtils.hasJsonKey(subscriptionObject, "isMessageEnabled")) {
						PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_pref_is_message_enabled", AppUtils.getUserCode(context), subscription.getProductCode()), subscriptionObject.getBoolean("isMessageEnabled"), context);
					}

					if (AppUtils.hasJsonKey(subscriptionObject, "is_download_contentstructure")) {
						PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_pref_is_download_contentstructure", AppUtils.getUserCode(context), subscription.getProductCode()), subscriptionObject.getBoolean("is_download_contentstructure"), context);
					}
					
					if (AppUtils.hasJsonKey(subscriptionObject, "is_download_test")) {
						PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_pref_is_download_test", AppUtils.getUserCode(context), subscription.getProductCode()), subscriptionObject.getBoolean("is_download_test"), context);
					}

					if (AppUtils.hasJsonKey(subscriptionObject, "is_download_lecture")) {
						PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_pref_is_download_lecture", AppUtils.getUserCode(context), subscription.getProductCode()), subscriptionObject.getBoolean("is_download_lecture"), context);
					}

					// This switch and is_testomania_enabled are always written. An absent key
					// stores false here and the is_testomania_enable resource value below.
					if (AppUtils.hasJsonKey(subscriptionObject, "is_download_test_activation")) {
						PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_pref_is_download_test_activation", AppUtils.getUserCode(context), subscription.getProductCode()), subscriptionObject.getBoolean("is_download_test_activation"), context);
					} else {
						PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_pref_is_download_test_activation", AppUtils.getUserCode(context), subscription.getProductCode()), false, context);
					}
					
					if (AppUtils.hasJsonKey(subscriptionObject,"is_testomania_enabled")) {
						PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_pref_is_testomania_enabled", AppUtils.getUserCode(context), subscription.getProductCode()), subscriptionObject.getBoolean("is_testomania_enabled"), context);
					} else {
						PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_pref_is_testomania_enabled", AppUtils.getUserCode(context), subscription.getProductCode()), context.getResources().getBoolean(BoolRes.is_testomania_enable), context);
					}

					if (AppUtils.hasJsonKey(subscriptionObject, "is_referal_show")) {
						PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_pref_is_referral_show_product_wise", AppUtils.getUserCode(context), subscription.getProductCode()), subscriptionObject.getBoolean("is_referal_show"), context);
					}

					if (AppUtils.hasJsonKey(subscriptionObject, "is_qr_scanner_show")) {
						PreferenceUtils.putBoolean2(String.format("%1$s_%2$s_pref_is_qr_scanner_show", AppUtils.getUserCode(context), subscription.getProductCode()), subscriptionObject.getBoolean("is_qr_scanner_show"), context);
					}

					subscriptions.add(subscription);
				}
			}		
			
			// The UAT flag is stored as 1 or 0 in the student database for the current user. It is
			// copied into preferences only when setUatFlag reports success.
			if (!jsonObject.isNull("isUATUser")) {
				boolean isUatUser = jsonObject.getBoolean("isUATUser");				
				int intIsUAT = 0;
				if(isUatUser){
					intIsUAT =1;							
				}
				if (DatabaseController.getInstance(context)
					.getContent(context.getResources().getString(StringResources.student_db_name))
						.setUatFlag(intIsUAT, strUserCode)) {
					PreferenceUtils.putBoolean2("pref_uservo_isuat", jsonObject.getBoolean("isUATUser"), context);
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// A response without add entries, or one that failed before the first entry, reaches the
		// else branch and deletes the user's products.
		if (subscriptions.size() > 0) {
			boolean isUserPremium = false;
			boolean isUserPremiumPlus = false;
			boolean isUserClassroom = false;
			
			for (CourseProduct subscription : subscriptions) {				
				// Batches are read back from the student database, where parseBatchDetails stores
				// them, so they reflect whatever that method last saved.
				ArrayList<BatchUserInfo> batches = studentDbProvider(context).getContent(context.getResources().getString(StringResources.student_db_name)).getUserBatches(strUserCode, subscription.getProductCode());
				subscription.setUserBatchDetailList(batches);
				
				// One pass sets three independent flags, so a user holding several plan kinds
				// triggers more than one profile push below.
				if (subscription.getSubscriptionType().equals(UserPlanType.MTCLASSROOM.toString())) {
					isUserClassroom = true;
				}
				
				if (subscription.getSubscriptionType().equals(UserPlanType.PRIMIUM.toString())) {
					isUserPremium = true;
				}
				
				if (subscription.getSubscriptionType().equals(UserPlanType.PRIMIUMPLUS.toString())) {
					isUserPremiumPlus = true;
				}
			}
			
			// Pushes go in the order premium (Type 2), premium plus (Type 3), classroom (Type 0).
			// Missing SDK metadata or permissions are ignored, so the product save still runs.
			if (isUserPremium) {
				try {
					HashMap<String, Object> propertymap = new HashMap<>();
					propertymap.put("Type", 2);
					CleverTapAPI clevertapApi = CleverTapAPI.getInstance(context);
					clevertapApi.profile.push(propertymap);
					
				} catch (com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException	| CleverTapPermissionsNotSatisfied other) {
					// ignore	
				}
			}
			
			if (isUserPremiumPlus) {
				try {
					HashMap<String, Object> propertymap = new HashMap<>();
					propertymap.put("Type", 3);
					CleverTapAPI clevertapApi = CleverTapAPI.getInstance(context);
					clevertapApi.profile.push(propertymap);
					
				} catch (com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException	| CleverTapPermissionsNotSatisfied other) {
					// ignore	
				}
			}
			
			if (isUserClassroom) {
				try {
					HashMap<String, Object> propertymap = new HashMap<>();
					propertymap.put("Type", 0);
					CleverTapAPI clevertapApi = CleverTapAPI.getInstance(context);
					clevertapApi.profile.push(propertymap);
					
				} catch (com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException	| CleverTapPermissionsNotSatisfied other) {
					// ignore	
				}
			}	
			
			studentDbProvider(context).getContent(context.getResources().getString(StringResources.student_db_name)).saveUserProducts(subscriptions, strUserCode);
		} else {
			studentDbProvider(context).getContent(context.getResources().getString(StringResources.student_db_name)).deleteUserProducts(strUserCode, true);
		}
	}
	
	/**
	 * Reads test activations from add and upd into seven-element rows, saves them for the current
	 * user and product, and returns the rows too. Row layout: 0 content code, 1 test status, 2
	 * solution status, 3 and 4 from getChapterInfoByContent, 5 batch code, 6 centre code.
	 */
	public ArrayList<String[]> parseTestActivation(String result, Context context) {
		boolean noUpdate = true;
		ArrayList<String[]> testActivations = new ArrayList<String[]>();
		String attachedDbName = AppUtils.getProductDbName(context);
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (!jsonObject.isNull("add")) {
				JSONArray testActivationArray = jsonObject.getJSONArray("add");
				for (int i = 0; i < testActivationArray.length(); i++) {
					JSONObject testActivationObject = testActivationArray.getJSONObject(i);
					
					String[] activation = new String[7];
					// These keys are read without presence checks. A missing one ends the parse,
					// leaving only the rows already collected.
					activation[0] = testActivationObject.getString("ProductContentCode");
					activation[1] = testActivationObject.getString("TestStatus");
					activation[2] = testActivationObject.getString("SolutionStatus");

					// The chapter lookup must return at least two elements; both are copied into
					// the row unchanged.
					String[] chapterInfo = studentDbProvider(context).getDatabase(attachedDbName, false).getChapterInfoByContent(activation[0]);
					activation[3] = chapterInfo[0];
					activation[4] = chapterInfo[1];
					activation[5] = testActivationObject.getString("BatchCode");
					activation[6] = testActivationObject.getString("CenterCode");
					
					testActivations.add(activation);
					noUpdate = false;
				}
			}
			// Updated activations use the same row layout and are not marked apart from added
			// ones.
			if (!jsonObject.isNull("upd")) {
				JSONArray testActivationArray = jsonObject.getJSONArray("upd");
				for (int i = 0; i < testActivationArray.length(); i++) {
					JSONObject testActivationObject = testActivationArray.getJSONObject(i);
					
					String[] activation = new String[7];
					activation[0] = testActivationObject.getString("ProductContentCode");
					activation[1] = testActivationObject.getString("TestStatus");
					activation[2] = testActivationObject.getString("SolutionStatus");

					String[] chapterInfo = studentDbProvider(context).getDatabase(attachedDbName, false).getChapterInfoByContent(activation[0]);
					activation[3] = chapterInfo[0];
					activation[4] = chapterInfo[1];
					activation[5] = testActivationObject.getString("BatchCode");
					activation[6] = testActivationObject.getString("CenterCode");
					
					testActivations.add(activation);
					noUpdate = false;
				}
			}
			jsonObject.isNull("del");
			// Stored as the test activation checkpoint that updateDownloadDiffFlags compares
			// against TestActivation.
			if (!jsonObject.isNull("ludt") && !noUpdate) {
				String lastUpdated = jsonObject.getString("ludt");
				PreferenceUtils.putString2(String.format("%1$s_%2$s_test_activation", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), lastUpdated, context);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(testActivations.size() > 0) {
			studentDbProvider(context).getDatabase(attachedDbName, false).saveTestActivations(testActivations, AppUtils.getUserCode(context), AppUtils.getProductCode(context));
		}
			
		return testActivations;
	}

	/**
	 * Reads test definitions from add and upd into TestDetails, deletes the tests listed in del
	 * straight away, then saves and returns the collected definitions. Deleted codes are not part
	 * of the returned list.
	 */
	public ArrayList<TestDetails> parseTempTests(String result, Context context) {
		boolean noUpdate = true;
		ArrayList<TestDetails> testResults = new ArrayList<TestDetails>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if(!jsonObject.isNull("add")) {
				JSONArray testResultsArray = jsonObject.getJSONArray("add");
				for (int i = 0; i < testResultsArray.length(); i++) {
					JSONObject testResultsObject = testResultsArray.getJSONObject(i);
					TestDetails testResult = new TestDetails();
					// Each entry uses the same field mapping and rules as parseTestDetails, but it
					// is kept whether or not a TestCode was read.
					if (AppUtils.hasJsonKey(testResultsObject, "TestTypeCode")) {
						testResult.setTestTypeCode(testResultsObject.getString("TestTypeCode"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "SubjectiveTestHtml")) {
						testResult.setSubjectiveTestHtml(testResultsObject.getString("SubjectiveTestHtml"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "IsPPTSolution")) {
						testResult.setPPTSolution(testResultsObject.getBoolean("IsPPTSolution"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "PaperQuestionCode")) {
						testResult.setPaperQuestionCode(testResultsObject.getString("PaperQuestionCode"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "TestName")) {
						testResult.setTestName(testResultsObject.getString("TestName"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "PaperTotalMarks")) {
						testResult.setPaperTotalMarks(testResultsObject.getString("PaperTotalMarks"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "PaperName")) {
						testResult.setPaperName(testResultsObject.getString("PaperName"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "TestCode")) {
						testResult.setTestCode(testResultsObject.getString("TestCode"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "TestDirections")) {
						testResult.setTestDirections(testResultsObject.getString("TestDirections"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "PaperTotalQuestion")) {
						testResult.setPaperTotalQuestion(testResultsObject.getString("PaperTotalQuestion"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "TestTypeName")) {
						testResult.setTestTypeName(testResultsObject.getString("TestTypeName"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "IsAVSolution")) {
						testResult.setAVSolution(testResultsObject.getBoolean("IsAVSolution"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "IsTextSolution")) {
						testResult.setTextSolution(testResultsObject.getBoolean("IsTextSolution"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "PaperTotalDuration")) {
						testResult.setPaperTotalDuration(testResultsObject.getInt("PaperTotalDuration"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "Instructions")) {
						testResult.setInstructions(testResultsObject.getString("Instructions"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "DifficultyLevel")) {
						testResult.setDifficultyLevel(testResultsObject.getString("DifficultyLevel"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "TestCategoryCode")) {
						testResult.setTestCategoryCode(testResultsObject.getString("TestCategoryCode"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "PQMarks")) {
						testResult.setPQMarks(testResultsObject.getString("PQMarks"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "PaperCode")) {
						testResult.setPaperCode(testResultsObject.getString("PaperCode"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "QuestionUpdate")) {
						testResult.setQuestionUpdate(testResultsObject.getBoolean("QuestionUpdate"));
					}
					testResults.add(testResult);
					// Cleared only after the record is added, so an entry that fails on its own
					// does not count as an update.
					noUpdate = false;

				}
			}

			// Updates use the identical field mapping and go through the same save call as
			// additions.
			if (!jsonObject.isNull("upd")) {
				JSONArray testResultsArray = jsonObject.getJSONArray("upd");
				for (int i = 0; i < testResultsArray.length(); i++) {
					JSONObject testResultsObject = testResultsArray.getJSONObject(i);
					TestDetails testResult = new TestDetails();

					if (AppUtils.hasJsonKey(testResultsObject, "TestTypeCode")) {
						testResult.setTestTypeCode(testResultsObject.getString("TestTypeCode"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "SubjectiveTestHtml")) {
						testResult.setSubjectiveTestHtml(testResultsObject.getString("SubjectiveTestHtml"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "IsPPTSolution")) {
						testResult.setPPTSolution(testResultsObject.getBoolean("IsPPTSolution"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "PaperQuestionCode")) {
						testResult.setPaperQuestionCode(testResultsObject.getString("PaperQuestionCode"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "TestName")) {
						testResult.setTestName(testResultsObject.getString("TestName"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "PaperTotalMarks")) {
						testResult.setPaperTotalMarks(testResultsObject.getString("PaperTotalMarks"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "PaperName")) {
						testResult.setPaperName(testResultsObject.getString("PaperName"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "TestCode")) {
						testResult.setTestCode(testResultsObject.getString("TestCode"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "TestDirections")) {
						testResult.setTestDirections(testResultsObject.getString("TestDirections"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "PaperTotalQuestion")) {
						testResult.setPaperTotalQuestion(testResultsObject.getString("PaperTotalQuestion"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "TestTypeName")) {
						testResult.setTestTypeName(testResultsObject.getString("TestTypeName"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "IsAVSolution")) {
						testResult.setAVSolution(testResultsObject.getBoolean("IsAVSolution"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "IsTextSolution")) {
						testResult.setTextSolution(testResultsObject.getBoolean("IsTextSolution"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "PaperTotalDuration")) {
						testResult.setPaperTotalDuration(testResultsObject.getInt("PaperTotalDuration"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "Instructions")) {
						testResult.setInstructions(testResultsObject.getString("Instructions"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "DifficultyLevel")) {
						testResult.setDifficultyLevel(testResultsObject.getString("DifficultyLevel"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "TestCategoryCode")) {
						testResult.setTestCategoryCode(testResultsObject.getString("TestCategoryCode"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "PQMarks")) {
						testResult.setPQMarks(testResultsObject.getString("PQMarks"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "PaperCode")) {
						testResult.setPaperCode(testResultsObject.getString("PaperCode"));
					}
					if (AppUtils.hasJsonKey(testResultsObject, "QuestionUpdate")) {
						testResult.setQuestionUpdate(testResultsObject.getBoolean("QuestionUpdate"));
					}
					testResults.add(testResult);
					noUpdate = false;
				}
			}
			if (!jsonObject.isNull("del")) {
				String attachedDbName = AppUtils.getProductDbName(context);
				JSONArray deletedTestArray = jsonObject.getJSONArray("del");
				for (int i = 0; i < deletedTestArray.length(); i++) {
					String testCode = deletedTestArray.getString(i);
					
					// Deletions run during parsing and before saveTests, so a code listed in both
					// upd and del is deleted first and then passed to saveTests.
					studentDbProvider(context).getDatabase(attachedDbName, false).deleteTest(testCode);
					noUpdate = false;
				}
			}
			
			if (!jsonObject.isNull("ludt") && !noUpdate) {
				String lastUpdated = jsonObject.getString("ludt");
				// This temp_test checkpoint is a separate key from the test key that
				// updateDownloadDiffFlags reads.
				PreferenceUtils.putString2(String.format("%1$s_%2$s_temp_test", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), lastUpdated, context);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		if(testResults.size() > 0) {
			String attachedDbName = AppUtils.getProductDbName(context);
			studentDbProvider(context).getDatabase(attachedDbName, false).saveTests(testResults);
		}
		
		return testResults;
	}

	/**
	 * Restores video notes from VNoteList, marks each one synced and saves it to the product
	 * database. Returns true only when no VNoteList section was present.
	 */
	public boolean parseVNotes(String result, Context context) {
		boolean noUpdate = true;
		ArrayList<VNote> vNotes = new ArrayList<VNote>();
		try {
			JSONObject jsonObject = new JSONObject(result);
			if (!jsonObject.isNull("VNoteList")) {
				// The section's presence alone counts as an update, so an empty list still
				// advances the vnote_restore checkpoint.
				noUpdate = false;
				JSONArray vNotesArray = jsonObject.getJSONArray("VNoteList");
				for (int i = 0; i < vNotesArray.length(); i++) {
					JSONObject vNoteObject = vNotesArray.getJSONObject(i);
					VNote vNote = new VNote();

					if (AppUtils.hasJsonKey(vNoteObject, "VNoteId")) {
						vNote.setId(vNoteObject.getString("VNoteId"));
					}

					if (AppUtils.hasJsonKey(vNoteObject, "VNoteText")) {
						vNote.setText(vNoteObject.getString("VNoteText"));
					}
					
					if (AppUtils.hasJsonKey(vNoteObject, "CreatedDate")) {
						vNote.setDateTime(vNoteObject.getString("CreatedDate"));
					}
					
					if (AppUtils.hasJsonKey(vNoteObject, "IsImportant")) {
						vNote.setImportant(vNoteObject.getBoolean("IsImportant"));
					}

					if (AppUtils.hasJsonKey(vNoteObject, "ProductContentCode")) {
						vNote.setProductContentCode(vNoteObject.getString("ProductContentCode"));
					}
					
					if (AppUtils.hasJsonKey(vNoteObject, "CurrentPosition")) {
						// Position and duration arrive as text and become doubles. Non-numeric
						// text throws NumberFormatException, which the JSONException handler does
						// not catch.
						vNote.setPosition(Double.parseDouble(vNoteObject.getString("CurrentPosition")));
					}
					
					if (AppUtils.hasJsonKey(vNoteObject, "TotalDuration")) {
						vNote.setTotalDuration(Double.parseDouble(vNoteObject.getString("TotalDuration")));
					}
					
					// A note flagged IsDeleted gets mode "del"; every other note, including one
					// without the key, gets "add".
					if(AppUtils.hasJsonKey(vNoteObject, "IsDeleted") && vNoteObject.getBoolean("IsDeleted")){
						vNote.setMode("del");
					}else{
						vNote.setMode("add");
					}
					
					// Every restored note is marked synced, whatever its mode.
					vNote.setSynced(true);
					// Progress is position divided by total duration: a position of 30 with a
					// total of 120 gives 0.25.
					vNote.setSeekBarProgress(vNote.getPosition() / vNote.getTotalDuration());
					vNotes.add(vNote);
				}
			}

			if (!jsonObject.isNull("ludt") && !noUpdate) {
				String lastUpdated = jsonObject.getString("ludt");
				PreferenceUtils.putString2(String.format("%1$s_%2$s_vnote_restore", AppUtils.getUserCode(context), AppUtils.getProductCode(context)), lastUpdated, context);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (vNotes.size() > 0) {
			String attachedDbName = AppUtils.getProductDbName(context);
			for (VNote _vNote : vNotes) {
				// Each note is saved individually. Its own mode travels in the object, while the
				// third argument is always "add".
				studentDbProvider(context).getDatabase(attachedDbName, false).saveVNote(_vNote, AppUtils.getUserCode(context), "add");
			}
		}
		
		return noUpdate;
	}
}
