/*
 * Keeps a student's login profile, course products, batches, messages and message attachments in a
 * local SQLite database and reads them back as model objects, behind the CacheStore interface. One
 * shared instance wraps an AppDatabaseHelper, and nearly every method brackets its work with
 * getDatabase and closeDatabase, which share a reference count so nested calls reuse one open
 * connection. Writers mostly follow a check-then-write pattern: rowExists counts matching rows,
 * then the row is inserted or updated with CONFLICT_IGNORE. Readers map cursor columns onto model
 * objects and then fill nested lists with further queries: attachments per message, batches per
 * product, products per user. Exceptions are caught and printed, so callers see empty lists, null
 * or fixed return values instead of errors.
 */
package app.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.api.CacheStore;
import app.content.database.AppDatabaseHelper;
import app.exam.model.BatchUserInfo;
import app.exam.model.CourseProduct;
import app.exam.model.Message;
import app.exam.model.MessageAttachment;
import app.exam.model.UserProfile;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import lorritra.lorritra.SyncAction;

/*************
 *
 * This class performs all the operations on the database.
 *
 */

public class StudentDatabase implements CacheStore {
	/**
	 * Created lazily by getInstance and never reset, so the context and dbName passed on the first
	 * call decide the database for the life of the process.
	 */
	private static StudentDatabase mStudentManagerInstance = null;

	/**
	 * Mode codes for getDatabase; the chosen mode only matters on the call that moves the open
	 * count from zero to one.
	 */
	private final int DATABASE_OPEN_MODE_WRITABLE = 1;
	private final int DATABASE_OPEN_MODE_READABLE = 2;
	/**
	 * Connection shared by all nested calls while mOpenCounter is above zero. It is closed but not
	 * cleared when the count returns to zero, and the next first open replaces it with a fresh one
	 * from the helper.
	 */
	private SQLiteDatabase mDatabase = null;
	/**
	 * Counts getDatabase calls not yet matched by closeDatabase. For example, saveMessage opens
	 * (count 1), rowExists opens (2) and closes (1), and saveMessage's finally closes (0), which
	 * is when the connection is really closed.
	 */
	private AtomicInteger mOpenCounter = new AtomicInteger();
	private AppDatabaseHelper mStudentDBHandler;

	/**
	 * Private so that instances come only from getInstance.
	 */
	private StudentDatabase(Context context,String dbName) {
		this.mStudentDBHandler=new AppDatabaseHelper(context,dbName);
	}

	/**
	 * This method gives the instance of the StudentDatabase class
	 *
	 * @param context
	 * @param dbName
	 * @return
	 */
	public static synchronized StudentDatabase getInstance(Context context,String dbName) {

		// Synchronized so two threads cannot both see null and build two helpers; later calls
		// return the first instance and ignore their arguments.
		if (mStudentManagerInstance == null) {
			mStudentManagerInstance = new StudentDatabase(context,dbName);
		}
		return mStudentManagerInstance;
	}

	/**
	 * Returns true only for 1. Besides naming the writable mode, it decodes the 0/1 flag columns
	 * of Message and MessageAttachment, so any stored value other than 1, including 0, 2 or NULL
	 * read as 0, becomes false.
	 */
	private boolean isWriteMode(int flag) {
		return flag==1;
	}

	/**
	 * Inverse of isWriteMode for storing booleans in flag columns: true becomes 1, false becomes
	 * 0.
	 */
	private int toFlag(boolean value) {
		return value?1:0;
	}

	/**
	 * This method deletes the user child details
	 *
	 * @param parentUserCode
	 */

	private void deleteUserChildDetails(String parentUserCode) {

		// Removes every UserChildDetails row for the parent code. Any error is swallowed without a
		// trace, and the finally balances this method's own open.
		SQLiteDatabase lSqliteDatabase;

		// The open happens before the try, so the finally's closeDatabase only ever runs after a
		// successful open.
		lSqliteDatabase = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
		try {

			lSqliteDatabase.delete(
					"UserChildDetails",
					"ParentUserCode = ?", new String[]{parentUserCode});
		} catch (Exception e) {

		} finally {
			closeDatabase();
		}
	}

	/**
	 * This method deletes all the User Batch Details for the user code
	 *
	 * @param userCode
	 */
	private boolean deleteUserBatches(String userCode) {
		// Removes every UserBatchDetails row for the user code. Used by saveUserBatches to clear
		// the user's batches before writing the new ones.
		SQLiteDatabase lSqliteDatabase;

		lSqliteDatabase = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
		boolean status = true;
		try {
			lSqliteDatabase.delete(
					"UserBatchDetails",
					"UserCode = ?", new String[]{userCode});
		} catch (Exception e) {
			// False only when delete throws; deleting zero rows still reports true.
			status = false;
		} finally {
			closeDatabase();
		}
		return status;
	}

	/**
	 * This method deletes all the user details for the specified user code
	 *
	 * @param userCode
	 * @return
	 */
	private boolean deleteUserDetails(String userCode) {
		// Removes the user's UserDetails row so that saveUserDetails can insert a fresh one in its
		// place. Returns false only when delete throws.
		SQLiteDatabase lSqliteDatabase;

		lSqliteDatabase = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
		boolean status;
		status = true;
		try {


			lSqliteDatabase.delete(
					"UserDetails",
					"UserCode = ?", new String[]{userCode});
		} catch (Exception e) {
			status = false;
		} finally {
			closeDatabase();
		}
		return status;
	}

	/**
	 * This method gives the list of message attachment for a message id
	 *
	 * @param mMessageId
	 * @return
	 */
	private ArrayList<MessageAttachment> getMessageAttachments(String mMessageId) {
		// Reads all attachments of one message. It is called from getMessagesPage and
		// getChildMessages while their cursors are still open, so here the count goes from 1 to 2
		// and back to 1, and the outer connection stays open.
		SQLiteDatabase lSqliteDatabase;
		Cursor lCursor = null;
		ArrayList<MessageAttachment> mMessageAttachmentsList = new ArrayList<MessageAttachment>();
		String Query = "select * From MessageAttachment where MessageID = ?";
		try {
			lSqliteDatabase = getDatabase(DATABASE_OPEN_MODE_READABLE);
			lCursor = lSqliteDatabase.rawQuery(Query, new String[]{mMessageId});


			if (lCursor.moveToFirst()) {
				do {
					MessageAttachment lMessageAttachment = new MessageAttachment();
					lMessageAttachment
							.setAttachmentId(lCursor
									.getInt(lCursor
											.getColumnIndex("AttachmentID")));
					lMessageAttachment
							.setMessageId(lCursor.getString(lCursor
									.getColumnIndex("MessageID")));
					lMessageAttachment
							.setServerUrl(lCursor
									.getString(lCursor
											.getColumnIndex("ServerUrl")));

					lMessageAttachment
							.setLocalPath(lCursor.getString(lCursor
									.getColumnIndex("LocalPath")));
					lMessageAttachment
							.setSize(lCursor.getString(lCursor
									.getColumnIndex("Size")));

					// DownloadState 1 means downloaded, and saveAttachment is the writer that sets
					// it to 1; attachments inserted by saveMessages never set it, so they read
					// back as not downloaded.
					lMessageAttachment
							.setDownloaded(isWriteMode(lCursor.getInt(lCursor
									.getColumnIndex("DownloadState"))));

					mMessageAttachmentsList.add(lMessageAttachment);
				} while (lCursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor is closed before closeDatabase, so it never outlives a connection that
			// the close may shut.
			if (lCursor != null && !lCursor.isClosed()) {
				lCursor.close();
			}

			closeDatabase();
		}
		return mMessageAttachmentsList;

	}

	/**
	 * This method is used to get database object
	 *
	 * @param pMode
	 *            DATABASE_OPEN_MODE_WRITABLE/DATABASE_OPEN_MODE_READABLE
	 * @return instance of the SQLiteDatabase
	 */

	public synchronized SQLiteDatabase getDatabase(int pMode) {
		// Only the first of a set of nested opens chooses between readable and writable; later
		// calls get whatever connection is already open, whatever mode they ask for. A first open
		// with a mode other than 1 or 2 leaves mDatabase unchanged.
		if (mOpenCounter.incrementAndGet() == 1) {
			// Opening new database
			switch (pMode) {
			case DATABASE_OPEN_MODE_WRITABLE:
				mDatabase = mStudentDBHandler.getWritableDatabase();
				break;

			case DATABASE_OPEN_MODE_READABLE:
				mDatabase = mStudentDBHandler.getReadableDatabase();
				break;
			}

		}
		return mDatabase;
	}

	/**
	 * @param userCode
	 *            It is used to fetch the user product details
	 */

	@Override
	public  ArrayList<CourseProduct> getUserProducts(String userCode) {
		// Reads every product row for the user, then attaches each product's batches. An empty
		// list means either no rows or an error that happened before the first row was added.
		SQLiteDatabase lSqliteDatabase;
		ArrayList<CourseProduct> userProductDetailsList = new ArrayList<>();
		String Query = "SELECT * FROM UserProductDetails WHERE UserCode = ?;";
		Cursor c = null;
		try {
			lSqliteDatabase = getDatabase(DATABASE_OPEN_MODE_READABLE);
			c = lSqliteDatabase.rawQuery(Query, new String[]{userCode});
			if (c != null && c.getCount() > 0) {
				if (c.moveToFirst()) {
					do {

						CourseProduct mUserProductDetails = new CourseProduct();
						mUserProductDetails
								.setProductCode(c.getString(c
										.getColumnIndex("ProductCode")));
						mUserProductDetails.setProductName(c.getString(c
								.getColumnIndex("ProductName")));
						mUserProductDetails.setCustomerCode(c.getString(c
								.getColumnIndex("CustomerCode")));
						mUserProductDetails.setCourseName(c.getString(c
								.getColumnIndex("CourseName")));




						// The flag columns are stored as the text "true" or "false" by
						// saveUserProducts. IsAssessment goes through Boolean.parseBoolean, which
						// gives false for NULL. The other two call equalsIgnoreCase on the value,
						// so a NULL there throws, and the catch then returns only the products
						// read before that row.
						mUserProductDetails.setAssessment(Boolean.parseBoolean(c.getString(c
								.getColumnIndex("IsAssessment"))));
						mUserProductDetails.setOnline(c.getString(c.getColumnIndex("IsOnline")).equalsIgnoreCase("true"));
						mUserProductDetails.setMonthlySubscription(c.getString(c.getColumnIndex("IsMonthlySubs")).equalsIgnoreCase("true"));
						mUserProductDetails
								.setCourseCode(c.getString(c
										.getColumnIndex("CourseCode")));
						mUserProductDetails
								.setCourseDisplayName(c.getString(c
										.getColumnIndex("CourseDisplayName")));
						mUserProductDetails
								.setSubjectLists(c.getString(c
										.getColumnIndex("SubjectCodes")));
						mUserProductDetails
								.setSubscriptionType(c.getString(c
										.getColumnIndex("SubscriptionType")));

						mUserProductDetails
								.setValidityEndDate(c.getString(c
										.getColumnIndex("ValidityEndDate")));
						mUserProductDetails
								.setValidityStartDate(c.getString(c
										.getColumnIndex("ValidityStartDate")));

						mUserProductDetails.setDatabaseVersion(c.getString(c
								.getColumnIndex("DBVersion")));

						mUserProductDetails.setUserProductCode(c.getString(c
								.getColumnIndex("UserProductCode")));

						userProductDetailsList.add(mUserProductDetails);

					} while (c.moveToNext());
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}

			closeDatabase();
		}
		// Batches are fetched only after the product cursor is closed and the count is released.
		// Each getUserBatches call opens and closes its own connection, and products with a null
		// code keep no batch list.
		if (userProductDetailsList.size()>0) {
			for (CourseProduct mCourseProduct:userProductDetailsList) {
				if (mCourseProduct!=null && mCourseProduct.getProductCode()!=null) {
					mCourseProduct.setUserBatchDetailList(getUserBatches(userCode,mCourseProduct.getProductCode()));
				}
			}

		}

		return userProductDetailsList;

	}

	/**
	 * Returns the user's top-level messages whose ModifiedDateTime falls in one month, newest
	 * first, each with its attachments.
	 */
	@Override
	public CopyOnWriteArrayList<Message> getMessagesPage(String UserId,int month,int year) {
		SQLiteDatabase lSqliteDatabase;
		CopyOnWriteArrayList<Message> mMessagesList = new CopyOnWriteArrayList<Message>();
		Cursor lCursor = null;

		// The month is zero-padded into a LIKE prefix: month 3 of year Y gives "Y-03%", and month
		// 11 gives "Y-11%". The match therefore relies on ModifiedDateTime text starting with
		// year-month. Only UserId is bound as a parameter; month and year are ints placed straight
		// into the SQL. Rows whose ParentMessageId is '0' or NULL count as thread heads.
		String Query ="select * from Message where UserID = ? and ModifiedDateTime Like '"
				+(month<10?year + "-0"+month:year + "-"+month)
				+"%' and (ParentMessageId = '0' or ParentMessageId is null) order by ModifiedDateTime DESC";


		try {

			// get All messages sent,received in the chat screen
			lSqliteDatabase = getDatabase(DATABASE_OPEN_MODE_READABLE);
			lCursor = lSqliteDatabase.rawQuery(Query, new String[]{UserId});


			if (lCursor.moveToFirst()) {
				do {
					Message lMessage = new Message();

					lMessage.setMessageId(lCursor.getString(lCursor
							.getColumnIndex("MessageID")));

					lMessage.setParentMessageId(lCursor.getString(lCursor
							.getColumnIndex("ParentMessageId")));

					lMessage.setTitle(lCursor.getString(lCursor
							.getColumnIndex("Title")));

					lMessage.setRoleName(lCursor.getString(lCursor
							.getColumnIndex("RollName")));

					lMessage.setSubTitle(lCursor.getString(lCursor
							.getColumnIndex("SubTitle")));

					lMessage.setContent(lCursor.getString(lCursor
							.getColumnIndex("Content")));

					lMessage.setDate(lCursor.getString(lCursor
							.getColumnIndex("DateTime")));

					lMessage.setModifiedDate(lCursor.getString(lCursor
							.getColumnIndex("ModifiedDateTime")));

					lMessage.setAttachmentUrl(lCursor.getString(lCursor
							.getColumnIndex("AttachmentUrl")));

					// This runs a nested query per message while this cursor is open, relying on
					// the shared connection count.
					lMessage.setAttachmentList(getMessageAttachments(lMessage
							.getMessageId()));

					lMessage.setUserId(lCursor.getString(lCursor
							.getColumnIndex("UserID")));

					lMessage.setMessageUserId(lCursor.getString(lCursor
							.getColumnIndex("MessageUserId")));


					// Each flag is true only when the stored value is exactly 1.
					lMessage.setReply(isWriteMode(lCursor.getInt(lCursor
							.getColumnIndex("IsReply"))));

					lMessage.setDeleted(isWriteMode(lCursor
							.getInt(lCursor
									.getColumnIndex("IsDeleted"))));

					lMessage.setSync(isWriteMode(lCursor
							.getInt(lCursor
									.getColumnIndex("IsSync"))));

					lMessage.setRead(isWriteMode(lCursor
							.getInt(lCursor
									.getColumnIndex("IsRead"))));


					mMessagesList.add(lMessage);

				} while (lCursor.moveToNext());

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			if (lCursor != null && !lCursor.isClosed()) {
				lCursor.close();
			}

			closeDatabase();
		}

		return mMessagesList;
	}

	/**
	 * updates modified datetime column according to datetime column
	 */

	@Override
	public void resetModifiedDateTimes() {

		// Queries
		final String UPDATE_MESSAGE_TABLE = "UPDATE Message SET ModifiedDateTime = DateTime";

		// Copies DateTime into ModifiedDateTime for every Message row with no filter. Month paging
		// and ordering then follow the original DateTime until the next update changes
		// ModifiedDateTime.
		SQLiteDatabase lSqliteDatabase ;
		try {
			lSqliteDatabase =getDatabase(DATABASE_OPEN_MODE_WRITABLE);
			lSqliteDatabase.execSQL(UPDATE_MESSAGE_TABLE);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
	}



	/**
	 * This method saves the Attachment to the DB
	 * @param mMessageAttachment
	 */

	@Override
	public void saveAttachment(MessageAttachment mMessageAttachment){
		SQLiteDatabase lSqliteDatabase;
		ContentValues lMessageAttachmentValues;
		try {
			// Marks an attachment as downloaded and records its LocalPath and Size, keyed by
			// AttachmentID.
			lSqliteDatabase = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
			lMessageAttachmentValues = new ContentValues();


				lMessageAttachmentValues.put(
						"LocalPath", mMessageAttachment
								.getLocalPath());
				lMessageAttachmentValues.put(
						"Size", mMessageAttachment
								.getSize());
				lMessageAttachmentValues
						.put("DownloadState", 1);

				String rowSelection = "AttachmentID = ?";
				String[] rowSelectionArgs = new String[]{
						String.valueOf(mMessageAttachment.getAttachmentId())};

				// check whether the attachment already exists
				boolean mStatus = rowExists("MessageAttachment",
						"AttachmentID", rowSelection, rowSelectionArgs);

				// Only a new row gets AttachmentID and MessageID. An existing row keeps its
				// MessageID and ServerUrl and changes only the three columns set above.
				if (!mStatus) {
					lMessageAttachmentValues.put("AttachmentID", mMessageAttachment.getAttachmentId());
					lMessageAttachmentValues.put("MessageID", mMessageAttachment.getMessageId());

					lSqliteDatabase.insertWithOnConflict(
							"MessageAttachment", null,
							lMessageAttachmentValues,
							SQLiteDatabase.CONFLICT_IGNORE);
				} else {
					lSqliteDatabase.updateWithOnConflict(
							"MessageAttachment",
							lMessageAttachmentValues,
							rowSelection, rowSelectionArgs,
							SQLiteDatabase.CONFLICT_IGNORE);
				}




		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}

	}

	/**
	 * This method saves the message to a db
	 * @param mMessage is the object of Message Class
	 */
	@Override
	public void saveMessage(Message mMessage) {
		SQLiteDatabase lSqliteDatabase;
		ContentValues lMessageValues;
		try {
			lSqliteDatabase =getDatabase(DATABASE_OPEN_MODE_WRITABLE);
			lMessageValues = new ContentValues();

			// Saves one message keyed by the pair of MessageID and UserID. Attachments are not
			// written here.
			lMessageValues.put("MessageID", mMessage.getMessageId());

			lMessageValues.put(
					"ParentMessageId", mMessage.getParentMessageId());
			lMessageValues.put("Title", mMessage.getTitle());

			lMessageValues.put(
					"RollName", mMessage.getRoleName());

			lMessageValues.put("SubTitle", mMessage.getSubTitle());

			lMessageValues
					.put("Content", mMessage.getContent());
			lMessageValues.put(
					"AttachmentUrl", mMessage.getAttachmentUrl());

			lMessageValues.put(
					"DateTime", mMessage.getDate());

			// ModifiedDateTime is set from getDate, not getModifiedDate, so saving through this
			// method resets the modified time to the message's DateTime. saveMessages stores
			// getModifiedDate instead.
			lMessageValues.put(
					"ModifiedDateTime", mMessage.getDate());

			lMessageValues.put("UserID", mMessage.getUserId());
			lMessageValues.put(
					"MessageUserId", mMessage.getMessageUserId());
			lMessageValues.put(
					"IsReply",  toFlag(mMessage.isReply()));
			lMessageValues.put(
					"IsDeleted",  toFlag(mMessage.isDeleted()));
			lMessageValues.put(
					"IsSync",  toFlag(mMessage.isSync()));
			lMessageValues.put(
					"SendStatus", mMessage.getSendStatus());
			lMessageValues.put(
					"AttachmentCount", mMessage.getAttachmentCount());


			// The same MessageID under a different UserID counts as a separate row. IsRead is not
			// among the values, so an update keeps the stored read state and an insert leaves the
			// column's default.
			String rowSelection = "MessageID = ?  AND UserID = ?";
			String[] rowSelectionArgs = new String[]{
					mMessage.getMessageId(), mMessage.getUserId()};


			boolean mStatus;
			mStatus = rowExists("Message",
					"MessageID", rowSelection, rowSelectionArgs);

			if (!mStatus) {

				lSqliteDatabase.insertWithOnConflict("Message",
						null, lMessageValues,SQLiteDatabase.CONFLICT_IGNORE);
			} else {
				lSqliteDatabase.updateWithOnConflict(
						"Message",
						lMessageValues, rowSelection, rowSelectionArgs,SQLiteDatabase.CONFLICT_IGNORE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}

	}

	/**
	 * Sets DBVersion on the product row that matches both the user and the product code; if no row
	 * matches, nothing changes and no error is reported.
	 */
	@Override
	public void updateProductVersion(String dbVersion, String studentCode, String productCode) {
		SQLiteDatabase lSqliteDatabase = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
		ContentValues lValues = null;
		try {
			lValues = new ContentValues();
			lValues.put("DBVersion", dbVersion);
			lSqliteDatabase.updateWithOnConflict("UserProductDetails",
					lValues,
					"UserCode = ? And ProductCode = ?", new String[]{studentCode, productCode}, SQLiteDatabase.CONFLICT_IGNORE);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
	}

	/**
	 * This method saves all the Messages To the DB
	 * @param mMessages is the ArrayList of Objects of Message class
	 */

	@Override
	public void saveMessages(CopyOnWriteArrayList<Message> mMessages) {
		SQLiteDatabase lSqliteDatabase;
		ContentValues lMessageValues;
		try {
			// Writes each message and then its attachments, with no transaction. If a write
			// throws, the catch stops the loop, and messages already written stay in the table
			// while the rest are skipped.
			for (int i=0;i<mMessages.size();i++){
				lSqliteDatabase =getDatabase(DATABASE_OPEN_MODE_WRITABLE);
				lMessageValues = new ContentValues();

				lMessageValues.put("MessageID", mMessages.get(i).getMessageId());

				lMessageValues.put(
						"ParentMessageId", mMessages.get(i).getParentMessageId());
				lMessageValues.put("Title", mMessages.get(i).getTitle());

				lMessageValues.put(
						"RollName", mMessages.get(i).getRoleName());

				lMessageValues.put("SubTitle", mMessages.get(i).getSubTitle());

				lMessageValues
						.put("Content", mMessages.get(i).getContent());
				lMessageValues.put(
						"AttachmentUrl", mMessages.get(i).getAttachmentUrl());

				lMessageValues.put(
						"DateTime", mMessages.get(i).getDate());

				// Unlike saveMessage, this keeps the message's own modified time, and it writes no
				// SendStatus or AttachmentCount.
				lMessageValues.put(
						"ModifiedDateTime", mMessages.get(i).getModifiedDate());

				lMessageValues.put("UserID", mMessages.get(i).getUserId());
				lMessageValues.put(
						"MessageUserId", mMessages.get(i).getMessageUserId());
				lMessageValues.put(
						"IsReply",  toFlag(mMessages.get(i).isReply()));
				lMessageValues.put(
						"IsDeleted",  toFlag(mMessages.get(i).isDeleted()));
				lMessageValues.put(
						"IsSync",  toFlag(mMessages.get(i).isSync()));

				// IsRead is forced to 0 on both insert and update, so saving a message again marks
				// it unread.
				lMessageValues.put(
						"IsRead", 0);


				String rowSelection = "MessageID = ?  AND UserID = ?";
				String[] rowSelectionArgs = new String[]{
						mMessages.get(i).getMessageId(), mMessages.get(i).getUserId()};

				boolean mStatus = rowExists("Message",
						"MessageID", rowSelection, rowSelectionArgs);

				if (!mStatus) {

					lSqliteDatabase.insertWithOnConflict("Message",
							null, lMessageValues, SQLiteDatabase.CONFLICT_IGNORE);
				} else {
					lSqliteDatabase.updateWithOnConflict(
							"Message",
							lMessageValues, rowSelection, rowSelectionArgs,SQLiteDatabase.CONFLICT_IGNORE);
				}

				// A fresh ContentValues keeps message columns out of the attachment rows. The same
				// object is reused for every attachment, which works because each one overwrites
				// the same three keys.
				lMessageValues = new ContentValues();
				ArrayList<MessageAttachment> mAttachments;
				mAttachments = mMessages.get(i).getAttachmentList();

				if (mAttachments != null) {
					if (mAttachments.size() > 0) {
						for (int j = 0; j < mAttachments.size(); j++) {

							lMessageValues
									.put("MessageID",
											mAttachments.get(j).getMessageId());
							lMessageValues.put(
									"ServerUrl", mAttachments.get(j)
											.getServerUrl());
							lMessageValues.put(
									"Size", mAttachments.get(j)
											.getSize());

							// Attachments here are matched by MessageID and ServerUrl, not by
							// AttachmentID as in saveAttachment. Saving the same server URL twice
							// updates the existing row instead of adding a second one.
							rowSelection = "MessageID = ?  "
									+ "AND ServerUrl = ?";
							rowSelectionArgs = new String[]{
									mAttachments.get(j).getMessageId(),
									mAttachments.get(j).getServerUrl()};

							mStatus = rowExists(
									"MessageAttachment",
									"MessageID", rowSelection, rowSelectionArgs);
							if (!mStatus) {

								lSqliteDatabase
										.insertWithOnConflict(
												"MessageAttachment",
												null, lMessageValues,SQLiteDatabase.CONFLICT_IGNORE);
							} else {
								lSqliteDatabase
										.updateWithOnConflict(
												"MessageAttachment",
												lMessageValues, rowSelection, rowSelectionArgs,SQLiteDatabase.CONFLICT_IGNORE);
							}

						}

					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
	}

	/**
	 * This method sets the UAT flag of the user; always reports success
	 */
	@Override
	public boolean setUatFlag(int isUAT, String studentCode) {
		// Updates IsUAT only when the user's row exists. The method returns true whether or not a
		// row was found or the update failed.
		SQLiteDatabase lSqLiteDatabase = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
		ContentValues lValues = null;
		String lWhereClause = null;

		try {


			if (rowExists("UserDetails", "UserCode", "UserCode = ?", new String[]{studentCode})) {
				lValues = new ContentValues();

				lValues.put("IsUAT", isUAT);

				lWhereClause = "UserCode = ?";
				long lRowsAffected = lSqLiteDatabase.updateWithOnConflict(
						"UserDetails", lValues, lWhereClause, new String[]{studentCode}, SQLiteDatabase.CONFLICT_IGNORE);
			}
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return true;
	}

	/**
	 * This method saves the login user details in the database
	 *
	 * @param mUserDetails
	 * @return
	 */
	@Override
	public boolean saveUserDetails(UserProfile mUserDetails) {

		SQLiteDatabase lSqliteDatabase;
		long lRows;
		ContentValues lCv;


		// This open keeps the count at least 1 while the two delete helpers open and close, so the
		// connection stays open through the whole replace.
		lSqliteDatabase = getDatabase(DATABASE_OPEN_MODE_WRITABLE);

		// The user's row and child rows are removed first, so the existence check below normally
		// finds nothing and the insert acts as a full replace of the profile.
		deleteUserDetails(mUserDetails.getUserCode());
		deleteUserChildDetails(mUserDetails.getUserCode());
		try {

			String lWhereClause = "UserCode = ?";

			if (!rowExists("UserDetails",
					"UserCode", lWhereClause, new String[]{mUserDetails.getUserCode()})) {

				lCv = new ContentValues();
				lCv.put("CountryName", mUserDetails.getCountryName());


				lCv.put("UserCode", mUserDetails.getUserCode());


				lCv.put("TotalFees", mUserDetails.getTotalFees());


				lCv.put("CityName", mUserDetails.getCityName());


				lCv.put("CustomerCode", mUserDetails.getCustomerCode());


				lCv.put("CityCode", mUserDetails.getCityCode());


				lCv.put("LName", mUserDetails.getLName());


				lCv.put("StudentCode", mUserDetails.getStudentCode());


				lCv.put("LoginId", mUserDetails.getLoginId());


				lCv.put("StateCode", mUserDetails.getStateCode());


				lCv.put("StateName", mUserDetails.getStateName());


				lCv.put("PaymentPending", mUserDetails.getPaymentPending());


				lCv.put("MName", mUserDetails.getMName());


				lCv.put("DateOfAdmission", mUserDetails.getDateOfAdmission());


				lCv.put("FName", mUserDetails.getFName());


				lCv.put("SBEntryCode", mUserDetails.getSBEntryCode());


				lCv.put("CountryCode", mUserDetails.getCountryCode());


				lCv.put("PaymentMade", mUserDetails.getPaymentMade());


				lCv.put("Password", mUserDetails.getPassword());


				lCv.put("EmailId", mUserDetails.getEmailId());


				// Every profile saved here is marked as logged in, which getUserDetails relies on
				// when it is called with two empty strings.
				lCv.put("IsLoggedIn", 1);

				lCv.put("Address",
						mUserDetails.getAddress());

				lCv.put("Pincode",
						mUserDetails.getPincode());


				lCv.put("ContactNo1",
						mUserDetails.getContactNo1());


				lCv.put("ContactNo2",
						mUserDetails.getContactNo2());
				// An empty or null picture URL is left out, so after the delete-and-insert the
				// column holds its default, not the earlier picture.
				if (!TextUtils.isEmpty(mUserDetails.getProfilePicUrl())) {
					lCv.put("ProfilePic", mUserDetails.getProfilePicUrl());
				}

				lRows = lSqliteDatabase.insertWithOnConflict(
						"UserDetails", null,
						lCv ,SQLiteDatabase.CONFLICT_IGNORE);
			}


		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			closeDatabase();
		}

		// Returns true even when the insert was skipped or threw.
		return true;
	}


	/**
	 * Same pattern as setUatFlag: it writes ProfilePic only when the user's row exists, and always
	 * returns true.
	 */
	@Override
	public boolean updateProfilePic(String studentCode, String profilePicUrl) {
		SQLiteDatabase lSqLiteDatabase = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
		ContentValues lValues = null;
		String lWhereClause = null;

		try {


			if (rowExists("UserDetails", "UserCode", "UserCode = ?", new String[]{studentCode})) {
				lValues = new ContentValues();

				lValues.put("ProfilePic", profilePicUrl);

				lWhereClause = "UserCode = ?";
				long lRowsAffected = lSqLiteDatabase.updateWithOnConflict(
						"UserDetails", lValues, lWhereClause, new String[]{studentCode}, SQLiteDatabase.CONFLICT_IGNORE);
			}
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			closeDatabase();
		}
		return true;
	}

	/**
	 * This method deletes the Student products of the user from the database
	 *
	 * @param userCode
	 * @param isClose closes the database afterwards when true
	 * @return
	 */

	@Override
	public boolean deleteUserProducts(String userCode, boolean isClose) {
		SQLiteDatabase lSqliteDatabase;

		// Deletes every product row for the user. It returns false only when delete throws.
		lSqliteDatabase = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
		boolean status = true;
		try {
			lSqliteDatabase.delete(
					"UserProductDetails",
					"UserCode = ?", new String[]{userCode});
		} catch (Exception e) {
			status = false;
		} finally {
			// With isClose false, this method's getDatabase call stays counted as open after it
			// returns, and the caller's own closeDatabase does not cancel it.
			if (isClose) {

				closeDatabase();
			}
		}
		return status;
	}

	/**
	 * This method saves the Student products in the database
	 *
	 * @param arrProductDetails
	 * @param userCode
	 * @return
	 */
	@Override
	public boolean saveUserProducts(ArrayList<CourseProduct> arrProductDetails, String userCode) {

		SQLiteDatabase lSqliteDatabase;
		// Replaces the user's products: all rows for userCode are deleted first, then each product
		// in the list is inserted.
		lSqliteDatabase = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
		deleteUserProducts(userCode,false);

		try {

			for (CourseProduct userProductDetail : arrProductDetails) {
				String lWhereClause;
				lWhereClause = "UserCode = ? AND ProductCode = ?";

				// The existence check uses each product's own user code, not the userCode
				// argument, with String.valueOf turning null into the text "null". Two list
				// entries with the same user and product code give one row, because the second
				// finds the first and is skipped.
				if (!rowExists("UserProductDetails",
						"ProductCode", lWhereClause, new String[]{
								String.valueOf(userProductDetail.getUserCode()),
								String.valueOf(userProductDetail.getProductCode())})) {

					ContentValues lCv = new ContentValues();

					lCv.put("AssignedProductVersionId", userProductDetail.getAssignedProductVersionId());
					lCv.put("ClassProductCode", userProductDetail.getClassProductCode());
					lCv.put("ClassProductName", userProductDetail.getClassProductName());
					lCv.put("CourseCode", userProductDetail.getCourseCode());
					lCv.put("CourseName", userProductDetail.getCourseName());
					lCv.put("CourseDisplayName", userProductDetail.getCourseDisplayName());
					lCv.put("CustomerCode", userProductDetail.getCustomerCode());
					lCv.put("InstallationMedia",
									userProductDetail.getInstallationMedia());


					// Booleans are stored as the text "true" or "false", which is the form
					// getUserProducts parses back.
					lCv.put("IsAssessment", String.valueOf(userProductDetail.isAssessment()));

					lCv.put("IsOnline", userProductDetail.isOnline() ? "true" : "false");
					lCv.put("IsMonthlySubs", userProductDetail.isMonthlySubscription() ? "true" : "false");


					lCv.put("ProductCode", userProductDetail.getProductCode());
					lCv.put("ProductName", userProductDetail.getProductName());
					lCv.put("SubjectCodes", userProductDetail.getSubjectLists());
					lCv.put("ProductPlatformCode", userProductDetail.getProductPlatformCode());

					lCv.put("UserCode", userProductDetail.getUserCode());
					lCv.put("ValidityEndDate", userProductDetail.getValidityEndDate());
					lCv.put("ValidityStartDate", userProductDetail.getValidityStartDate());

					lCv.put("ValidityEndDateInitial", userProductDetail.getValidityEndDateInitial());

					lCv.put("SubscriptionType", userProductDetail.getSubscriptionType());

					lCv.put("DBVersion", userProductDetail.getDatabaseVersion());

					lCv.put("UserProductCode", userProductDetail.getUserProductCode());


					long lRows = lSqliteDatabase.insertWithOnConflict(
							"UserProductDetails", null, lCv, SQLiteDatabase.CONFLICT_IGNORE);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {

			closeDatabase();
		}
		return true;
	}


	/**
	 * This method is used to get the user details login
	 *
	 * @param userId
	 * @return user details
	 */
	@Override
	public UserProfile getUserDetails(String userId,String UserName) {
		SQLiteDatabase lSqliteDatabase;
		UserProfile mUserDetails = null;
		// Fetch by loginId, or the logged-in user when both values are empty
		String Query;
		String[] lQueryArgs = null;

		// Two empty strings select the row flagged as logged in. Otherwise userId is compared with
		// LoginId after trimming and lower-casing both, and UserName plays no part in the query. A
		// null userId throws here, outside the try.
		if (userId.isEmpty() && UserName.isEmpty())
			Query = "SELECT * FROM UserDetails WHERE IsLoggedIn  = 1 ;";
		else {
			Query = "SELECT * FROM UserDetails WHERE trim(lower(LoginId))= trim(lower(?));";
			lQueryArgs = new String[]{userId};
		}

		Cursor c = null;
		try {

			lSqliteDatabase = getDatabase(DATABASE_OPEN_MODE_READABLE);
			c = lSqliteDatabase
					.rawQuery(Query, lQueryArgs);
			if (c != null && c.getCount() > 0) {

				if (c.moveToFirst()) {

					// A new profile is built for each row, so if several rows match, the last one
					// is returned.
					do {
						mUserDetails = new UserProfile();
						mUserDetails.setCountryName(c
								.getString(c
										.getColumnIndex("CountryName")));

						mUserDetails.setUserCode(c.getString(c
								.getColumnIndex("UserCode")));


						mUserDetails
								.setLName(c.getString(c
										.getColumnIndex("LName")));


						mUserDetails.setStudentCode(c.getString(c
								.getColumnIndex("StudentCode")));

						mUserDetails.setLoginId(c.getString(c
								.getColumnIndex("LoginId")));


						mUserDetails.setPassword(c.getString(c
								.getColumnIndex("Password")));



						mUserDetails
								.setFName(c.getString(c
										.getColumnIndex("FName")));


						mUserDetails
								.setMName(c.getString(c
										.getColumnIndex("MName")));


						mUserDetails
								.setSBEntryCode(c
										.getString(c
												.getColumnIndex("SBEntryCode")));


						mUserDetails
								.setCurrentCenter(c
										.getString(c
												.getColumnIndex("CurrentCenter")));


						mUserDetails
								.setDateOfAdmission(c
										.getString(c
												.getColumnIndex("DateOfAdmission")));


						mUserDetails.setEmailId(c.getString(c
								.getColumnIndex("EmailId")));


						mUserDetails
								.setAddress(c
										.getString(c
												.getColumnIndex("Address")));


						mUserDetails.setContactNo1(c.getString(c
								.getColumnIndex("ContactNo1")));


						mUserDetails
								.setPincode(c.getString(c
										.getColumnIndex("Pincode")));

						// Any non-zero IsUAT counts as true here, unlike the flag columns decoded
						// by isWriteMode.
						mUserDetails
								.setUAT(c.getInt(c
										.getColumnIndex("IsUAT")) != 0);

						mUserDetails
								.setProfilePicUrl(c
										.getString(c
												.getColumnIndex("ProfilePic")));

					} while (c.moveToNext());

				}

			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}

			closeDatabase();
		}

		// Products are read once to test that the list is non-empty and again to attach them. A
		// user with no products keeps whatever product list UserProfile starts with.
		if (mUserDetails!=null && mUserDetails.getUserCode()!=null && getUserProducts(mUserDetails.getUserCode()).size() > 0) {
			mUserDetails.setUserProductDetails(getUserProducts(mUserDetails.getUserCode()));
		}


		return mUserDetails;
	}


	/**
	 * This method updates the isRead flag for a message
	 * @param mMessageId is the id of the message whose isRead flag is to be update
	 */

	@Override
	public void updateMessageRead(String mMessageId, boolean isRead){
		SQLiteDatabase lSqliteDatabase;
		ContentValues lMessageValues;
		try {
			lSqliteDatabase =getDatabase(DATABASE_OPEN_MODE_WRITABLE);
			lMessageValues = new ContentValues();

			lMessageValues.put("IsRead", toFlag(isRead));



			// The match uses MessageID alone, so the read flag changes for that message under
			// every UserID. The existence check means a missing message leaves the table
			// untouched.
			String rowSelection = "MessageID = ?";
			String[] rowSelectionArgs = new String[]{mMessageId};


			boolean mStatus;
			
			mStatus = rowExists("Message",
					"MessageID", rowSelection, rowSelectionArgs);

			if (mStatus) {

				lSqliteDatabase.updateWithOnConflict(
						"Message",
						lMessageValues, rowSelection, rowSelectionArgs,SQLiteDatabase.CONFLICT_IGNORE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDatabase();
		}
	}

	/**
	 * checks whether a message already exists
	 * @param mMessageId is the id of the message for which check is to be done
	 * @return true - if message already exists, false - if it does not exist
	 */
	@Override
	public boolean messageExists(String mMessageId){
		// Returning from inside the try still runs the finally, so the cursor is closed and the
		// count released on every path.
		String mQuery = "select MessageId from Message where MessageId = ?";
		Cursor lCursor = null;
		try {
			lCursor = getDatabase(DATABASE_OPEN_MODE_READABLE).rawQuery(mQuery, new String[]{mMessageId});
			if (lCursor.moveToFirst()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (lCursor != null && !lCursor.isClosed()) {
				lCursor.close();
			}
			closeDatabase();
		}
	}



	/**
	 * This method is used to check specific row exists of table
	 *
	 * @param tableName
	 * @param columnName
	 * @param whereClause
	 * @return
	 */
	public boolean rowExists(String tableName, String columnName,
			String whereClause) {
		// whereArgs is null, so the clause must carry its values as literals and contain no ?
		// placeholders.
		return rowExists(tableName, columnName, whereClause, null);
	}

	/**
	 * Returns true when at least one matching row has a non-null value in columnName.
	 * COUNT(column) skips NULLs, so a matching row whose column is NULL counts as absent.
	 */
	private boolean rowExists(String tableName, String columnName,
			String whereClause, String[] whereArgs) {

		SQLiteDatabase lSqliteDatabase;

		String Query;

		Cursor c = null;

		// Table, column and clause are joined into the SQL as text; only whereArgs are bound, so
		// values must go through placeholders.
		Query = "SELECT COUNT(" + columnName + ") FROM " + tableName
				+ " WHERE " + whereClause + ";";

		try {
			lSqliteDatabase = getDatabase(DATABASE_OPEN_MODE_READABLE);
			c = lSqliteDatabase.rawQuery(Query, whereArgs);


			// COUNT returns a single row, so the loop body runs once. A parse failure or any query
			// error gives false.
			if (c.moveToFirst()) {
				do {

					int lCount;
					try {
						lCount = Integer.parseInt(c.getString(0));
					} catch (Exception e) {
						return false;
					}

					if (lCount > 0) {
						return true;
					}

				} while (c.moveToNext());
			}

		} catch (Exception e) {
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
			// When called inside a writer that already holds the connection, this close only
			// lowers the count and leaves the caller's connection open.
			closeDatabase();
		}

		return false;
	}

	/**
	 * This method saves the user batches in the database
	 *
	 * @param arrBatchDetails
	 * @param userCode
	 * @return
	 */

	@Override
	public boolean saveUserBatches(
			ArrayList<BatchUserInfo> arrBatchDetails, String userCode) {

		SQLiteDatabase lSqliteDatabase;
		// The open here keeps the connection alive while deleteUserBatches opens and closes.
		lSqliteDatabase = getDatabase(DATABASE_OPEN_MODE_WRITABLE);
		// All of the user's batches are cleared before the list is applied. The update branch
		// below is reached only for repeated entries in the list or entries whose own user code
		// differs from userCode.
		deleteUserBatches(userCode);

		try {

			for (BatchUserInfo userBatchDetail : arrBatchDetails) {
				ContentValues lCv = new ContentValues();

				lCv.put("BatchCode",
								userBatchDetail.getUserBatchCode());
				lCv.put("BatchName",
								userBatchDetail.getUserBatchName());
				lCv.put("CenterCode",
								userBatchDetail.getCenterCode());
				lCv.put("CenterName",
								userBatchDetail.getCenterName());
				lCv.put("ClassProductCode",
								userBatchDetail.getClassRoomProductCode());
				lCv.put("ProductCode",
								userBatchDetail.getProductCode());
				lCv.put("UserCode",
								userBatchDetail.getUserCode());

				long lRows;
				String lBatchWhereClause = "BatchCode = ? AND "
						+ "UserCode = ? AND "
						+ "ProductCode = ?";
				String[] lBatchWhereArgs = new String[]{
						String.valueOf(userBatchDetail.getUserBatchCode()),
						String.valueOf(userBatchDetail.getUserCode()),
						String.valueOf(userBatchDetail.getProductCode())};
				// Entries marked with the DELETE action remove their matching row and are never
				// inserted. Matching uses the batch code, user code and product code, with nulls
				// turned into the text "null".
				if (userBatchDetail.getMode() ==  SyncAction.DELETE) {
					lSqliteDatabase.delete("UserBatchDetails",
							lBatchWhereClause,
							lBatchWhereArgs);

				} else {
					// For example, two entries with the same batch, user and product codes: the
					// first is inserted, and the second finds it and updates it in place.
					if (!rowExists("UserBatchDetails",
							"UserCode",
							lBatchWhereClause, lBatchWhereArgs)) {

						lRows = lSqliteDatabase.insertWithOnConflict(
								"UserBatchDetails", null, lCv,SQLiteDatabase.CONFLICT_IGNORE);

					} else {
						lRows = lSqliteDatabase.updateWithOnConflict(
								"UserBatchDetails", lCv,
								lBatchWhereClause, lBatchWhereArgs,SQLiteDatabase.CONFLICT_IGNORE);

					}
				}


			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {

			closeDatabase();
		}
		return true;
	}

	/**
	 * This method gives the Array of leave Reasons
	 */

	@Override
	public String[][] getLeaveReasons() {
		// Returns a fixed table without touching the database: six rows, each holding a code in
		// column 0 and a display label in column 1, with the "Select" entry first.
		String mLeaveReasonCodeList[][] = new String[6][2];
		mLeaveReasonCodeList[0][0] = "11";
		mLeaveReasonCodeList[0][1] = "Select";

		mLeaveReasonCodeList[1][0] = "12";
		mLeaveReasonCodeList[1][1] = "Not well";

		mLeaveReasonCodeList[2][0] = "13";
		mLeaveReasonCodeList[2][1] = "Out of town";

		mLeaveReasonCodeList[3][0] = "14";
		mLeaveReasonCodeList[3][1] = "Attending school/college lecture";

		mLeaveReasonCodeList[4][0] = "15";
		mLeaveReasonCodeList[4][1] = "Personal reason";

		mLeaveReasonCodeList[5][0] = "06";
		mLeaveReasonCodeList[5][1] = "Others";

		return mLeaveReasonCodeList;
	}



	/**
	 * This method is used to get the userBatchDetails list of login
	 *
	 * @param userCode
	 * @param productCode
	 * @return userCodeDetails
	 */
	@Override
	public ArrayList<BatchUserInfo> getUserBatches(String userCode,
			String productCode) {
		SQLiteDatabase lSqliteDatabase;
		ArrayList<BatchUserInfo> userBatchDetails = new ArrayList<>();
		String Query;

		// Matches on both user and product. Only the batch and center codes and names are filled
		// in, so the returned objects leave their product, class product and user codes unset.
		Query = "SELECT * FROM UserBatchDetails WHERE UserCode = ?"
				+ " AND ProductCode = ? ;";
		Cursor c = null;
		try {
			lSqliteDatabase = getDatabase(DATABASE_OPEN_MODE_READABLE);
			c = lSqliteDatabase.rawQuery(Query, new String[]{userCode, productCode});
			if (c != null && c.getCount() > 0) {
				if (c.moveToFirst()) {
					do {
						BatchUserInfo mUserBatchDetails = new BatchUserInfo();
						mUserBatchDetails
								.setUserBatchCode(c.getString(c
										.getColumnIndex("BatchCode")));
						mUserBatchDetails.setUserBatchName(c.getString(c
								.getColumnIndex("BatchName")));;
						mUserBatchDetails
								.setCenterCode(c.getString(c
										.getColumnIndex("CenterCode")));

						mUserBatchDetails
								.setCenterName(c.getString(c
										.getColumnIndex("CenterName")));

						userBatchDetails.add(mUserBatchDetails);

					} while (c.moveToNext());

				}

			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}

			closeDatabase();
		}
		return userBatchDetails;

	}

	/**
	 * This method gives all the child Messages of a parent message
	 * @param PMessageId is the parent message id
	 * @return the arraylist of child messages
	 */

	@Override
	public CopyOnWriteArrayList<Message> getChildMessages(
			String PMessageId) {
		SQLiteDatabase lSqliteDatabase;
		CopyOnWriteArrayList<Message> mChildMessages = new CopyOnWriteArrayList<Message>();

		Cursor lCursor=null;
		// Returns every reply to one parent, oldest first by ModifiedDateTime, with no filter on
		// user. Each reply gets its attachments through the nested query below.
		String Query = "select * from Message where ParentMessageId = ?"
				+ " order by ModifiedDateTime ";
		try {

			// get All messages sent,received in the chat screen
			lSqliteDatabase = getDatabase(DATABASE_OPEN_MODE_READABLE);
			lCursor = lSqliteDatabase.rawQuery(Query, new String[]{PMessageId});
			if (lCursor.moveToFirst()) {
				do {
					Message lMessage = new Message();

					lMessage.setMessageId(lCursor.getString(lCursor
							.getColumnIndex("MessageID")));

					lMessage.setParentMessageId(lCursor.getString(lCursor
							.getColumnIndex("ParentMessageId")));

					lMessage.setTitle(lCursor.getString(lCursor
							.getColumnIndex("Title")));

					lMessage.setRoleName(lCursor.getString(lCursor
							.getColumnIndex("RollName")));

					lMessage.setSubTitle(lCursor.getString(lCursor
							.getColumnIndex("SubTitle")));

					lMessage.setContent(lCursor.getString(lCursor
							.getColumnIndex("Content")));

					lMessage.setDate(lCursor.getString(lCursor
							.getColumnIndex("DateTime")));

					lMessage.setModifiedDate(lCursor.getString(lCursor
							.getColumnIndex("ModifiedDateTime")));

					lMessage.setAttachmentUrl(lCursor.getString(lCursor
							.getColumnIndex("AttachmentUrl")));

					// As in getMessagesPage, this nested attachment query runs while this cursor
					// is still open.
					lMessage.setAttachmentList(getMessageAttachments(lMessage
							.getMessageId()));

					lMessage.setUserId(lCursor.getString(lCursor
							.getColumnIndex("UserID")));

					lMessage.setMessageUserId(lCursor.getString(lCursor
							.getColumnIndex("MessageUserId")));


					lMessage.setReply(isWriteMode(lCursor.getInt(lCursor
							.getColumnIndex("IsReply"))));
					lMessage.setDeleted(isWriteMode( lCursor
							.getInt(lCursor
									.getColumnIndex("IsDeleted"))));
					lMessage.setSync(
							isWriteMode( lCursor
									.getInt(lCursor
											.getColumnIndex("IsSync")))
							);
					lMessage.setRead(isWriteMode( lCursor
							.getInt(lCursor
									.getColumnIndex("IsRead")))
							);


					mChildMessages.add(lMessage);

				} while (lCursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {

			if (lCursor != null && !lCursor.isClosed()) {
				lCursor.close();
			}

			closeDatabase();
		}
		return mChildMessages;
	}


	/**
	 * This method closes the database if database is  open
	 */
	public synchronized void closeDatabase() {

		// Must be called once for each getDatabase call. An extra call takes the count below zero,
		// after which the next getDatabase does not reach 1 and does not reopen the connection.
		if (mOpenCounter.decrementAndGet() == 0 && mDatabase != null) {
			// Closing database
			mDatabase.close();

		}
	}

}
