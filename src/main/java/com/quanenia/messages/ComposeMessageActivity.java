/*
 * Runs the screen where a user writes a new message: picks a message type and a recipient, types a
 * subject and body, attaches files, and sends. Server calls go through the service with this
 * activity as the observer. Replies reach onRequestSucceeded or onRequestFailed, which pass the
 * response text to MessageRequestTask. That task parses it off the main thread and updates the
 * screen in onPostExecute. A send runs in order: the message itself, one upload per attachment
 * counted down in mListSizeVariable, one status update once the count reaches zero, and then
 * onMessageSent saves the message locally and closes the screen. Attachment data lives as JSON
 * tags on the rows inside allAttachmentContainer until it is collected at send time.
 */
package com.quanenia.messages;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.main.ColorResources;
import app.main.DrawableRes;
import com.robomateplus.arullearning.R;
import app.main.StringResources;
import app.main.ViewIds;
import app.api.IndexedListener;
import app.api.RequestItem;
import app.api.RequestObserver;
import app.controller.DatabaseController;
import app.controller.ServiceController;
import app.exam.model.Message;
import app.exam.model.MessageAttachment;
import app.exam.model.RoleInfo;

import com.quanenia.messages.replies.RecipientAdapter;

import java.io.File;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click handler for its own views, as the selection callback for the recipient list
 * adapter, and as the observer for every service request it starts.
 */
public class ComposeMessageActivity extends AppCompatActivity implements OnClickListener, IndexedListener, RequestObserver {
	
	TextView backButton;
	TextView headerText;
	TextView sendButton;
	TextView recipientNameText;
	TextView attachmentIcon;
	TextView galleryIcon;
	TextView docIcon;
	LinearLayout attachmentContainer;
	LinearLayout galleryContainer;
	LinearLayout docContainer;
	EditText messageEditText;
	EditText subjectEditText;
	LinearLayout allAttachmentContainer;
	TextView arrowDownText;
	RelativeLayout recipientContainer;
	LinearLayout searchContainer;
	Button confirmRecipientButton;
	TextView charLimitText;
	TextView searchHintText;
	/**
	 * Set by onIndexedEvent when a recipient is tapped and cleared when a different message type
	 * is confirmed; the send button refuses to send while it is empty.
	 */
	String recipientName;
	String recipientCode;
	RecipientAdapter recipientAdapter;
	/**
	 * The two request codes tell onActivityResult whether a result came from the image picker (0)
	 * or the document chooser (1).
	 */
	int galleryRequestCode=0;
	int docRequestCode =1;
	/**
	 * Built once in initViews and made unique against the local database; it names the attachment
	 * folder and goes with every upload and status call.
	 */
	String messageId;
	/**
	 * The message being sent; sendMessage creates it, and onPostExecute and onMessageSent read it
	 * later when the replies arrive.
	 */
	Message sendMessageData;
	/**
	 * Attachment uploads still awaiting a reply; onPostExecute sets it to the attachment count and
	 * onRequestSucceeded lowers it by one per upload reply.
	 */
	private int mListSizeVariable =0;
    /**
     * Total attachments in the current send, kept unchanged so progress can read "done of total".
     */
    private int mTotalListSizeFixed =0;
    /**
     * Set once the completion status has been requested for the current send.
     */
    private boolean mStatusRequested =false;
    /**
     * -1 means no recipient chosen; otherwise the position is restored and scrolled to when the
     * recipient dialog opens again.
     */
    int selectedRecipientIndex=-1;
    
    /**
     * Null until the type list arrives, so taps on the type row do nothing before then.
     */
    ArrayList<RoleInfo> messageTypes;
    RelativeLayout messageTypeContainer;
    TextView arrowDownMessageTypeText;
    RecipientAdapter messageTypeAdapter;
    String messageTypeCode;
    String messageTypeName;
    View messageTypeDivider;
    TextView messageTypeNameText;
    /**
     * A type tapped in the dialog waits here until confirm; cancelling leaves messageTypeCode and
     * selectedMessageTypeIndex unchanged, and the next dialog opening clears it.
     */
    RoleInfo pendingMessageType;
    int pendingMessageTypeIndex=0;
    int selectedMessageTypeIndex=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
	    StrictMode.setVmPolicy(builder.build());

	    if (Build.VERSION.SDK_INT >= 18)
	    {
	        builder.detectFileUriExposure();
	    }
		
		// The layout must be set before initViews looks up views, and initViews must run before
		// setClickListeners attaches listeners to them; the type list is requested last, once the
		// views exist.
		setContentView(R.layout.activity_compose_message);

		initViews();

		setClickListeners();
		setOrientationAndStatusBar();
		fetchMessageTypes();
	}

	@Override
	@SuppressLint("StringFormatInvalid")
	public void onClick(View theView) {
		if (theView == backButton) {
			finish();
		} else if (theView == attachmentIcon) {
			
			// The attachment options panel and the character counter swap places: after each tap
			// exactly one of the two is visible.
			if(attachmentContainer.getVisibility()==View.VISIBLE){
				attachmentContainer.setVisibility(View.GONE);
				charLimitText.setVisibility(View.VISIBLE);
			}else{
				attachmentContainer.setVisibility(View.VISIBLE);
				charLimitText.setVisibility(View.GONE);
			}
		
		}else if (theView == galleryContainer) {
			
			// Opens the image picker on external storage; the choice comes back to
			// onActivityResult under galleryRequestCode.
			Intent aIntentGallery = new Intent(
					Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	        startActivityForResult(aIntentGallery, galleryRequestCode);
		
		}else if (theView == docContainer) {
			
			
			// Word, PDF and MP4 types offered to the chooser; onActivityResult checks the file
			// extension again because the picker can still return other files.
			final String[] mimeTypes = 
				    {"application/msword","application/vnd.openxmlformats-officedocument.wordprocessingml.document" ,// .doc & .docx
				     "application/pdf", "application/mp4", "video/mp4"};
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				String mimeTypesStr = "";
				for (String mimeType : mimeTypes) {
				    mimeTypesStr += mimeType + "|";
				}
				if (Build.VERSION.SDK_INT < 19 || mimeTypes.length>0) {
		            intent.setType("*/*");
		            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
				}
				// The chooser wraps the content request, and its result returns under
				// docRequestCode.
				Intent result = Intent.createChooser(intent,getString(StringResources.message_select_file));
		        startActivityForResult(result, docRequestCode);
		
		}else if  (theView == sendButton) {
			
			// Only a chosen recipient allows sending; the button's enabled state depends
			// separately on body text and attachment rows.
			if(!TextUtils.isEmpty(recipientName))
				sendMessage();
			else
				AppUtils.showToast(this,getResources().getString(StringResources.select_recipient_msg),Toast.LENGTH_SHORT, Gravity.CENTER);	
			
		}else if( theView == recipientContainer) {
			// The recipient list is asked for with the current messageTypeCode, so the recipients
			// offered depend on the type selected; the progress dialog is closed in onPostExecute
			// or onRequestFailed.
			if(AppUtils.isNetworkConnected(this)){
				AppUtils.showProgressDialog(getResources().getString(StringResources.al_please_wait),ComposeMessageActivity.this);
				ServiceController.getInstance(this).getService().getRecipientList(AppUtils.getUserCode(this),messageTypeCode,ApiEndpoint.USER_GET_RECIPIENT_LIST,this);
			}else{
				AppUtils.showToast(this,getResources().getString(StringResources.al_no_internet_msg),Toast.LENGTH_SHORT, Gravity.CENTER);	
			}

		}else if( theView == messageTypeContainer) {
			// Opens the shared dialog in message-type mode (1); this row only gets this listener
			// when more than one type arrived.
			if(messageTypes!=null)
				showRecipientDialog(messageTypes,1); // MESSAGE TYPE
		}
	}

	/**
	 * The message-type row is not registered here; onPostExecute attaches it only when the server
	 * returns more than one type.
	 */
	private void setClickListeners() {

		attachmentIcon.setOnClickListener(this);
		galleryContainer.setOnClickListener(this);
		docContainer.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		recipientContainer.setOnClickListener(this);
	}

	/**
	 * Phones get small text for the recipient, type, subject and body fields and other devices
	 * medium; the character counter is small in both cases.
	 */
	private void applyTextAppearance() {
		if (AppUtils.isMobileDevice(this)) {
			headerText.setTextAppearance(this,
					android.R.style.TextAppearance_Medium);
			sendButton.setTextAppearance(this,
					android.R.style.TextAppearance_Medium);
			
			recipientNameText.setTextAppearance(this,
					android.R.style.TextAppearance_Small);
			messageTypeNameText.setTextAppearance(this,
					android.R.style.TextAppearance_Small);
			
			arrowDownText.setTextAppearance(this,
					android.R.style.TextAppearance_Medium);
			
			arrowDownMessageTypeText.setTextAppearance(this,
					android.R.style.TextAppearance_Medium);
			
			subjectEditText.setTextAppearance(this,
					android.R.style.TextAppearance_Small);
			charLimitText.setTextAppearance(this,
					android.R.style.TextAppearance_Small);
			messageEditText.setTextAppearance(this,
					android.R.style.TextAppearance_Small);

		} else {
			headerText.setTextAppearance(this,
					android.R.style.TextAppearance_Medium);
			sendButton.setTextAppearance(this,
					android.R.style.TextAppearance_Medium);
			recipientNameText.setTextAppearance(this,
					android.R.style.TextAppearance_Medium);
			messageTypeNameText.setTextAppearance(this,
					android.R.style.TextAppearance_Medium);
			
			arrowDownText.setTextAppearance(this,
					android.R.style.TextAppearance_Medium);
			
			arrowDownMessageTypeText.setTextAppearance(this,
					android.R.style.TextAppearance_Medium);
			
			subjectEditText.setTextAppearance(this,
					android.R.style.TextAppearance_Medium);
			charLimitText.setTextAppearance(this,
					android.R.style.TextAppearance_Small);
			messageEditText.setTextAppearance(this,
					android.R.style.TextAppearance_Medium);
		}

	}


	/**
	 * Fills a fresh Message from the screen, copies attachments, and sends it; without a network
	 * it only shows a toast and nothing is built.
	 */
	private void sendMessage() {
		if (AppUtils.isNetworkConnected(this)) {
			sendMessageData = new Message();
			// The id must be set before prepareAttachments runs, since each attachment copies its
			// message id from sendMessageData.
			sendMessageData.setMessageId(messageId);
			sendMessageData.setTitle("Me");
			sendMessageData.setRoleName(recipientNameText.getText().toString());
			String subject = subjectEditText.getText().toString();
			sendMessageData.setSubTitle(subject.trim());
			String desc = messageEditText.getText().toString();
			sendMessageData.setContent(desc.trim());
			sendMessageData.setParentMessageId("0");
			// Local time without a zone, for example year-month-day, a literal T, then 24-hour
			// hour, minute and second.
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			String date = df.format(new Date());
			sendMessageData.setDate(date);
			sendMessageData.setReply(true);
			sendMessageData.setUserId(AppUtils.getUserCode(this));
			sendMessageData.setMessageUserId(recipientCode);
			sendMessageData.setSendStatus(getString(StringResources.msg_sending_status));
			// The attachment JSON array string stored here is what onPostExecute later reads to
			// start one upload per entry; an empty string means no uploads.
			String result =prepareAttachments();
			sendMessageData.setAttachmentUrl(result);
			sendMessageData.setMessageTypeCode(messageTypeCode);
			
			
			// This dialog stays open across every upload and is closed by onMessageSent or by
			// onRequestFailed.
			AppUtils.showProgressDialog(getResources().getString(StringResources.al_please_wait),ComposeMessageActivity.this);
			AppUtils.updateProgressMessage(getString(StringResources.msg_start_sending_msg));
			
			// The server's reply arrives in onRequestSucceeded or onRequestFailed.
			ServiceController.getInstance(this).getService().sendMessage(sendMessageData, ApiEndpoint.USER_SEND_MESSAGE, ComposeMessageActivity.this);
			
		} else {
			AppUtils.showToast(this,getResources().getString(StringResources.al_no_internet_msg),Toast.LENGTH_SHORT, Gravity.CENTER);			
		}
		
		
	}

	// Copies every attached file into the message's attachment folder and returns the attachment JSON array.
	private String prepareAttachments()
	{
		// An empty string from the row collection means no attachment rows, and the method then
		// returns an empty string without creating a folder.
		String result = getAttachmentJsonArray();
		JSONArray attachments = null;
		try {
			
			if(!TextUtils.isEmpty(result))
			{
				attachments = new JSONArray(result); 
				// The count is the number of array entries, including any entry later skipped for
				// lacking a url or a slash.
				sendMessageData.setAttachmentCount(attachments.length());
				
				// The folder name is day, month, two-digit year, 12-hour hour and minute, an
				// underscore, then messageId, all under Attachments in the app's external files
				// directory.
				DateFormat df = new SimpleDateFormat("ddMMyyhhmm_");
				String folderName = df.format(new Date()) + messageId;

				String attachmentPath = getExternalFilesDir(null)+ File.separator+ 
						"Attachments"+File.separator+folderName;
				ArrayList<MessageAttachment> alAttachments = new ArrayList<MessageAttachment>();
				for (int i = 0; i < attachments.length(); i++) {
					JSONObject jsonObject = attachments.getJSONObject(i);
					MessageAttachment attachment = new MessageAttachment();
					if (AppUtils.hasJsonKey(jsonObject, "url")) {
						String path=jsonObject.getString("url");
						// Only the part after the last slash becomes the copied file's name; a
						// path with no slash adds nothing to the attachment list.
						int aIntSlashOccurrence = path.lastIndexOf("/");
						if(aIntSlashOccurrence!=-1)
						{
							String fileName =path.substring(aIntSlashOccurrence+1, path.length());
							AppUtils.copyFile(path,  attachmentPath+File.separator+fileName,false);
							attachment.setLocalPath(attachmentPath+File.separator+fileName);
							attachment.setSize(jsonObject.getString("size"));
							attachment.setMessageId(sendMessageData.getMessageId());
							alAttachments.add(attachment);
						}
						
                    }
			
                }
				sendMessageData.setAttachmentList(alAttachments);
			}
		} catch (Exception e) {
		}	
		// Returns the array re-serialised from its parsed form, or an empty string when there were
		// no rows or the collected text failed to parse.
		return attachments == null ? "" : attachments.toString();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
	    super.onActivityResult(requestCode, resultCode, intent);
	    Uri aUriAttachment = null;
		String aStrPath = null;
	    if(resultCode == RESULT_OK)
	    {
	    	// When the picker returns no data URI, the bitmap in the extras is inserted into the
	    	// media store and that new URI is used; a failed insert leaves the URI null and the
	    	// result is dropped.
	    	if(intent.getData()==null){
	    			Bitmap bitmap = (Bitmap) intent.getExtras().get("data");
					String path = MediaStore.Images.Media.insertImage(getContentResolver(),bitmap, "Title", null);
					aUriAttachment=path!=null?Uri.parse(path):null;
				
			}else{
				aUriAttachment = intent.getData();
			}
	    	
	    
		    if(aUriAttachment!=null)
		    {
			    	// Image picks accept only .png, .jpg, .bmp or .jpeg and document picks only
			    	// .doc, .docx, .pdf or .mp4, compared without case; a mismatch shows a toast
			    	// and clears the path.
			    	if(requestCode == galleryRequestCode)
			    	{
			    		aStrPath=AppUtils.getDataColumnPath(this, aUriAttachment);
			    		if (!TextUtils.isEmpty(aStrPath) && !org.apache.commons.lang3.StringUtils.endsWithIgnoreCase(aStrPath, ".png") && !org.apache.commons.lang3.StringUtils.endsWithIgnoreCase(aStrPath, ".jpg") 
			    				&& !org.apache.commons.lang3.StringUtils.endsWithIgnoreCase(aStrPath, ".bmp") && !org.apache.commons.lang3.StringUtils.endsWithIgnoreCase(aStrPath, ".jpeg")) {
			    			AppUtils.showToast(this, getString(StringResources.invalid_file_images), Toast.LENGTH_LONG, Gravity.CENTER);
			    			aStrPath=null;
						}	
			    	}
			    	else
			    	{
			    		
						try {
							aStrPath=AppUtils.getFilePathFromUri(this, aUriAttachment);
						} catch (URISyntaxException e) {
							e.printStackTrace();
							
						} 
			    		if (!TextUtils.isEmpty(aStrPath) && !org.apache.commons.lang3.StringUtils.endsWithIgnoreCase(aStrPath, ".doc") && !org.apache.commons.lang3.StringUtils.endsWithIgnoreCase(aStrPath, ".docx") 
			    				&& !org.apache.commons.lang3.StringUtils.endsWithIgnoreCase(aStrPath, ".pdf") && !org.apache.commons.lang3.StringUtils.endsWithIgnoreCase(aStrPath, ".mp4")) {

			    			AppUtils.showToast(this, getString(StringResources.invalid_file_doc), Toast.LENGTH_LONG, Gravity.CENTER);
			    			aStrPath=null;
						}	
			    		
			    	}
			    	
			    	if(!TextUtils.isEmpty(aStrPath))
			    	{

			    		File file = new File(aStrPath);

						// Size in whole kilobytes by integer division, so 2,560,000 bytes gives
						// 2500.
						int file_size = Integer.parseInt(String.valueOf(file.length()/1024));
			    		String	msg = null;
						
						// Limits come from integer resources times 1000, so a resource value of 5
						// allows up to 5000 KB; .mp4 files use the video limit and every other
						// file the general limit.
						if (org.apache.commons.lang3.StringUtils.endsWithIgnoreCase(aStrPath, ".mp4") && file_size>getResources().getInteger(R.integer.message_video_size_limitation)*1000 ) {
							msg=String.format(getString(StringResources.msg_video_file_size_exceed),String.valueOf(getResources().getInteger(R.integer.message_video_size_limitation)));
						}
						else if (!org.apache.commons.lang3.StringUtils.endsWithIgnoreCase(aStrPath, ".mp4") && file_size > getResources().getInteger(R.integer.message_any_file_type_size_limitation) * 1000 ) {
							msg=String.format(getString(StringResources.msg_comman_file_size_exceed),String.valueOf(getResources().getInteger(R.integer.message_any_file_type_size_limitation)));
					 		
					 	}		
					 	if (!TextUtils.isEmpty(msg))
					{
							AppUtils.showToast(this, msg, Toast.LENGTH_LONG, Gravity.CENTER);
					}
				else 
				 	{
				// The row shows only the name after the last slash; the full path goes into the
				// JSON tag.
				int aIntSlashOccurrence = aStrPath.lastIndexOf("/");
				if(aIntSlashOccurrence!=-1)
				{
					String fileName =aStrPath.substring(aIntSlashOccurrence+1, aStrPath.length());
					addAttachmentView(fileName,buildAttachmentJson(aStrPath),aUriAttachment);
					// An attachment alone is enough to allow sending, even with an empty body.
					sendButton.setEnabled(true);
				}

					  }
				}	
		}
		    
		
	}
  }
	/**
	 * Builds one JSON object with the path under "url" and a readable size under "size"; quote
	 * escapes both values, and commons-io rounds the size down, so 2,560,000 bytes becomes "2 MB".
	 */
	private String buildAttachmentJson(String pStrPath) {
		String fileSize = org.apache.commons.io.FileUtils.byteCountToDisplaySize(new File(pStrPath).length());

		return "{" +
				"\"url\": " + JSONObject.quote(pStrPath) + ","+
				"\"size\": " + JSONObject.quote(fileSize) +
				"}";
	}
	
	/**
	 * Adds one row per attachment; the row's tag holds its JSON, and getAttachmentJsonArray reads
	 * these tags in child order at send time.
	 */
	private void addAttachmentView(String fileName, String attachmentJson, final Uri fileUri) {

		   final LinearLayout linear = new LinearLayout(this);
		   LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		   layoutParams.setMargins(0, 20, 0, 20);
		   linear.setLayoutParams(layoutParams);
		   linear.setOrientation(LinearLayout.HORIZONTAL);
		   
		   linear.setPadding(5, 5, 5, 5);
		   linear.setBackground(AppUtils.createRoundedDrawable(0,new float[] { 0, 0, 0, 0, 0, 0, 0, 0 }, 1, Color.GRAY));
		   linear.setTag(attachmentJson);
		   
		
		   TextView textView = new TextView(this);
		   textView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		    textView.setText(fileName);
		    textView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
			textView.setEllipsize(TruncateAt.MIDDLE);
		   textView.setPadding(10, 10, 30, 10);
		   linear.addView(textView);
		   
		   TextView removeText = new TextView(this);
		   LayoutParams layoutParams2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		   layoutParams2.gravity=Gravity.RIGHT;
		   layoutParams2.setMargins(10, 0, 10, 0);

		   removeText.setLayoutParams(layoutParams2);
		   removeText.setPadding(10, 10, 10, 10);
		   removeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		   AppUtils.applyTextStyle(this, removeText, "x",getResources().getColor(ColorResources.message_assignment_color),  Typeface.NORMAL, -1.0f);
		   removeText.setBackground(AppUtils.createOvalDrawable(0,getResources().getColor(ColorResources.message_assignment_color), 1));
		   
		// Tapping the row opens the originally picked URI in any viewer, with read permission
		// granted to that viewer.
		linear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
		           
		            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

		            intent.setDataAndType(fileUri, "*/*");
		           intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		            startActivity(intent);
				
			}
		});
		   
		// Removing a row drops its JSON from the next send; the send button turns off only when no
		// rows remain and the trimmed body is empty.
		removeText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				allAttachmentContainer.removeView(linear);
				if(allAttachmentContainer.getChildCount()==0 && messageEditText.getText().toString().trim().length()==0)
					sendButton.setEnabled(false);
				
			}
		});

		   linear.addView(removeText);
		  allAttachmentContainer.addView(linear);
	}
	/**
	 * Phones, or devices with the portrait setting on, lock to sensor portrait, all others to
	 * sensor landscape; the status bar takes the header colour on Lollipop and later.
	 */
	private void setOrientationAndStatusBar()
	{
		if (AppUtils.isMobileDevice(this)
				|| AppUtils.isPortraitModeEnabled(this)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(getResources().getColor(ColorResources.message_header_color));
		}
		// Keeps the layout from resizing when the soft keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
	}



	/**
	 * Holds the endpoint so the same task can parse in doInBackground and update the screen in
	 * onPostExecute; only the recipient and message-type endpoints return a parsed list, the
	 * others return null.
	 */
	public class MessageRequestTask extends AsyncTask<String, Void, Object> {
		ApiEndpoint requestType;

		public MessageRequestTask(ApiEndpoint pRequestType) {
			this.requestType = pRequestType;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground(String... param) {
			switch (requestType) {
			case  USER_SEND_MESSAGE_ATTACHMENTS:
			{
				int pendingUploads = mListSizeVariable;
				break;
			}
			case USER_GET_RECIPIENT_LIST:
				{
	
				// param[0] is the response text that onRequestSucceeded took from the request
				// item's title.
				return parseRecipients(param[0]);
				
				}
				
			case USER_GET_MESSAGETYPE_LIST:
			{
				return parseMessageTypes(param[0]);
				
			}
			default:
				break;
			}
			return null;
		}


		@Override
		protected void onPostExecute(Object result) {
			
			switch (requestType) {
			// The server accepted the message: with attachments, one upload starts for each entry
			// that has a "url"; without attachments the send is completed at once through
			// onMessageSent.
			case USER_SEND_MESSAGE:
				try {
					if(!TextUtils.isEmpty(sendMessageData.getAttachmentUrl())){
			    		
						JSONArray attachments = new JSONArray(sendMessageData.getAttachmentUrl());
						// Both counters start at the number of array entries. onRequestSucceeded
						// then decrements mListSizeVariable by one for each upload reply.
						mTotalListSizeFixed = mListSizeVariable = attachments.length();
						// Cleared at the start of each send so the status update can be requested
						// once for this send.
						mStatusRequested = false;
						
			    		for (int i = 0; i < attachments.length(); i++) {
							JSONObject jsonObject = attachments.getJSONObject(i);
							
							if (AppUtils.hasJsonKey(jsonObject, "url")) {
								String path=jsonObject.getString("url");
								String fileSize=jsonObject.getString("size");
								ServiceController.getInstance(ComposeMessageActivity.this).getService().uploadMessageAttachment(path,fileSize,sendMessageData.getMessageId(),sendMessageData.getUserId(), ApiEndpoint.USER_SEND_MESSAGE_ATTACHMENTS,ComposeMessageActivity.this);
								}
			                }
					
			    	}
					else
					{
						onMessageSent(sendMessageData);
					}
				}
				
				 catch (Exception e) {
					 e.printStackTrace();
				}
				
				break;
				
			case USER_SEND_MESSAGE_ATTACHMENTS:
			{	
					// Each upload reply runs one task after the counter is lowered, so with 3
					// attachments the counter goes 3, 2, 1, 0 and only a task seeing 0 goes on;
					// the flag stops a second task that also sees 0 from sending the status again.
					if(mListSizeVariable>0 || mStatusRequested)
						return;
					mStatusRequested = true;
					
						AppUtils.updateProgressMessage(getString(StringResources.message_send));
						// The status reply comes back as USER_SEND_MESSAGE_STATUS, and
						// onRequestSucceeded then calls onMessageSent.
						ServiceController.getInstance(ComposeMessageActivity.this).getService().updateMessageStatus(getString(StringResources.message_completed_status),sendMessageData.getMessageId(),ApiEndpoint.USER_SEND_MESSAGE_STATUS,ComposeMessageActivity.this);
			 }		
				break;
			// Recipients open the shared dialog in mode 0; a null or empty list shows a toast
			// instead.
			case USER_GET_RECIPIENT_LIST:{
					AppUtils.dismissProgressDialog();
					ArrayList<RoleInfo> recipients = (ArrayList<RoleInfo>) result;

					if (recipients != null && recipients.size()>0) {
						showRecipientDialog(recipients,0);
					} else {
						AppUtils.showToast(ComposeMessageActivity.this,getResources().getString(StringResources.no_recipient_list),Toast.LENGTH_SHORT, Gravity.CENTER);
					}
				}
				break;
			// The first type becomes the default, so a message can be sent without opening the
			// picker; with exactly one type the row is not clickable and its arrow is hidden.
			case USER_GET_MESSAGETYPE_LIST:
				{
		
					AppUtils.dismissProgressDialog();
					messageTypes = (ArrayList<RoleInfo>) result;

					if (messageTypes != null && !messageTypes.isEmpty()) {
						
						messageTypeContainer.setVisibility(View.VISIBLE);
						messageTypeDivider.setVisibility(View.VISIBLE);
						
						messageTypeName=messageTypes.get(0).getName();
						messageTypeCode=messageTypes.get(0).getCode();
						messageTypeNameText.setText(messageTypeName);
						messageTypeAdapter.setSelectedPosition(0);
						if(messageTypes.size()==1){
							messageTypeContainer.setOnClickListener(null);
							arrowDownMessageTypeText.setVisibility(View.GONE);
						}else{
							AppUtils.setButtonBackground(ComposeMessageActivity.this, messageTypeContainer, 0, ColorResources.transparent_bg,ColorResources.all_selection_color,ColorResources.transparent_bg, ColorResources.all_selection_color);
							arrowDownMessageTypeText.setVisibility(View.VISIBLE);
							messageTypeContainer.setOnClickListener(ComposeMessageActivity.this);
						}
					} else {
						// No types hides the row, and messageTypeCode stays null for later
						// requests.
						messageTypeContainer.setVisibility(View.GONE);
						messageTypeDivider.setVisibility(View.GONE);
					}
				}
			}
		}

	}
	/**
	 * Saves the sent message to the local database, sets a preference flag so the message list
	 * reloads, closes the progress dialog, and finishes the screen.
	 */
	private void onMessageSent(Message message)
	{
		String dbName = getResources().getString(StringResources.student_db_name);
		DatabaseController.getInstance(ComposeMessageActivity.this).getContent(dbName).saveMessage(message);
		PreferenceUtils.putBoolean2("pref_key_is_refresh_message_list",true,this);
		AppUtils.dismissProgressDialog();
		AppUtils.showToast(ComposeMessageActivity.this,getResources().getString(StringResources.message_send_success),Toast.LENGTH_SHORT, Gravity.CENTER);
		finish();
	}
	/**
	 * One dialog layout serves both lists: mode 0 shows recipients with search, mode 1 shows
	 * message types without search.
	 */
	private void showRecipientDialog(ArrayList<RoleInfo> recipientList, final int dialogType) { // 0 FOR RECIPIENT AND 1 FOR MESSAGE TYPE
		final Dialog dialog = new Dialog(this, R.style.CustomDialogTheme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.recipient_dialog);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		dialog.getWindow()
				.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		dialog.show();
		
		// The field is reassigned for each dialog so onIndexedEvent enables the confirm button of
		// the dialog currently shown.
		confirmRecipientButton = (Button) dialog.findViewById(ViewIds.btnSelect);
		Button cancelButton = (Button) dialog.findViewById(ViewIds.btncancel);

		RecyclerView recipientListView = (RecyclerView) dialog.findViewById(ViewIds.recipient_list);
		final SearchView searchView = (SearchView) dialog.findViewById(ViewIds.search_view);
		searchContainer = (LinearLayout) dialog.findViewById(ViewIds.search_container);
		
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String arg0) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String arg0) {
				// Search always filters the recipient adapter, which matches the fact that only
				// the recipient dialog shows the search box.
				recipientAdapter.filter(arg0);
				return true;
			}
		});
		searchHintText = (TextView) dialog.findViewById(ViewIds.hint_text_search);
	
		ImageView searchIcon = (ImageView) searchView.findViewById(ViewIds.search_button);
		View aSearchPlate = (View) searchView.findViewById(ViewIds.search_plate);
		if (aSearchPlate != null) {
			// Replaces the search plate background and search icon with the trans drawable; either
			// view is skipped if it is not found.
			aSearchPlate.setBackgroundResource(DrawableRes.trans);
		}
		if (searchIcon != null) {
			searchIcon.setImageResource(DrawableRes.trans);
		}
		ImageView aSearchCloseIcon = (ImageView) searchView.findViewById(ViewIds.search_close_btn);
		EditText aSearchEditText = (EditText) searchView.findViewById(
				ViewIds.search_src_text);
		
		if (aSearchCloseIcon != null) {
			
			aSearchCloseIcon.setOnClickListener(this);
			
		}
		if(searchHintText!=null){
			searchHintText.setOnClickListener(this);
			
		}

		if (aSearchEditText != null) {
			
			
			AppUtils.disableCopyPaste(aSearchEditText, ComposeMessageActivity.this);
			aSearchEditText
					.setTextColor(getResources().getColor(ColorResources.curriculam_tree_text_dark_color));
			aSearchEditText.setHintTextColor(getResources().getColor(
					ColorResources.curriculam_tree_text_dark_color));
			aSearchEditText.setTextAppearance(this,
					android.R.style.TextAppearance_Medium);
			AppUtils.setViewTypeface(ComposeMessageActivity.this,
					aSearchEditText,
					getResources().getString(StringResources.opensans_regular_2));
		
		}
		if(aSearchCloseIcon!=null){
			aSearchCloseIcon.setImageDrawable(getResources().getDrawable(DrawableRes.search_close));
		}
		// Closing search shows the hint again, clears the query, and, when the list is visible,
		// removes the filter and the highlighted row.
		aSearchCloseIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				searchHintText.setVisibility(View.VISIBLE);
				searchView.setVisibility(View.GONE);
				aSearchEditText.setText("");
				searchView.setQuery("", false);
				searchView.onActionViewCollapsed();
				
				if(recipientListView.getVisibility()==View.VISIBLE && recipientAdapter!=null){
				
				recipientAdapter.filter("");
				recipientAdapter.setSelectedPosition(-1);
				}
				
			}
		});
		
		// Tapping the hint swaps it for an expanded, empty search field.
		searchHintText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				searchHintText.setVisibility(View.GONE);
				searchView.setVisibility(View.VISIBLE);
				searchView.onActionViewExpanded();
				aSearchEditText.setText("");
				searchView.setQuery("", false);

			}
		});
		
		recipientListView.setLayoutManager(new LinearLayoutManager(ComposeMessageActivity.this, LinearLayoutManager.VERTICAL, false));
		
		// In type mode confirm is usable at once because a type is already selected; clearing the
		// pending type means confirming without a new tap keeps the current type.
		if(dialogType==1){ //MESSAGE TYPE
			
			searchContainer.setVisibility(View.GONE);
			confirmRecipientButton.setEnabled(true);
			confirmRecipientButton.setAlpha(1);
			recipientListView.setAdapter(messageTypeAdapter);
			messageTypeAdapter.setItems(recipientList);
			messageTypeAdapter.setSelectedPosition(selectedMessageTypeIndex);
			pendingMessageType=null;
			
		}else{
			searchContainer.setVisibility(View.VISIBLE);
			recipientListView.setAdapter(recipientAdapter);
			recipientAdapter.setItems(recipientList);
			recipientAdapter.setSelectedPosition(selectedRecipientIndex);
			// A recipient chosen earlier is highlighted, scrolled into view, and makes confirm
			// usable; otherwise confirm is enabled by onIndexedEvent on the first tap.
			if(selectedRecipientIndex!=-1){
				recipientListView.smoothScrollToPosition(selectedRecipientIndex);	
				confirmRecipientButton.setEnabled(true);
				confirmRecipientButton.setAlpha(1);
			}
			
		}

		RelativeLayout recipientContainer = (RelativeLayout)dialog.findViewById(ViewIds.recipient_container);
		recipientContainer.setBackground(AppUtils.createRoundedDrawable(Color.parseColor("#ffffff"),
				new float[] { 0, 0, 0, 0, 0, 0, 0, 0 }, 0,Color.parseColor("#ffffff")));

		AppUtils.setButtonBackground(this, confirmRecipientButton, 0,
				ColorResources.recipient_select_button, ColorResources.all_selection_color,
				ColorResources.recipient_select_button, ColorResources.all_selection_color);
		
		AppUtils.setButtonBackground(this, cancelButton, 0,
				ColorResources.recipient_select_button, ColorResources.all_selection_color,
				ColorResources.recipient_select_button, ColorResources.all_selection_color);

		confirmRecipientButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The type picked in the list is applied here, which clears the recipient, and
				// the name is shown.
				if(dialogType==1){ //MESSAGE TYPE
					dialog.dismiss();
					if(pendingMessageType!=null){
						messageTypeName=pendingMessageType.getName();
						messageTypeCode=pendingMessageType.getCode();
						selectedMessageTypeIndex=pendingMessageTypeIndex;
						pendingMessageType=null;
						recipientCode=null;
						recipientName=null;
						selectedRecipientIndex=-1;
						recipientNameText.setText(getString(StringResources.select_recipient));
						if(recipientAdapter!=null)
						{
							recipientAdapter.setSelectedPosition(-1);
						}
					}
					messageTypeNameText.setText(messageTypeName);
				}else{
					// recipientName was already stored by onIndexedEvent when the row was tapped;
					// confirm only requires it and shows it on the screen.
					if(!TextUtils.isEmpty(recipientName)){
						dialog.dismiss();
						recipientNameText.setText(recipientName);
						
					}else{
						AppUtils.showToast(ComposeMessageActivity.this,getResources().getString(StringResources.select_recipient_msg),Toast.LENGTH_SHORT, Gravity.CENTER);
					}
				}

			}
		});

		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}
	
	/**
	 * Called by the recipient adapter on a tap: currentPosition sets the highlight, and
	 * position_int is kept to restore the choice when the dialog reopens.
	 */
	@Override
	public void onIndexedEvent(int currentPosition, Object item, int position_int) {
		confirmRecipientButton.setEnabled(true);
		confirmRecipientButton.setAlpha(1);
		RoleInfo recipient = (RoleInfo) item;
		recipientAdapter.setSelectedPosition(currentPosition);
		recipientName = recipient.getName();
		recipientCode=recipient.getCode();
		selectedRecipientIndex=position_int;
	}
	@Override
	public void onRequestFailed(RequestItem item) {
		String message=null;
 	   if(item!=null&&item.getTitle()!=null&&!item.getTitle().equals("")){
 			
			if(item.getEndpoint().equals(ApiEndpoint.USER_GET_MESSAGETYPE_LIST)){
				AppUtils.dismissProgressDialog();
				message=item.getTitle();
				AppUtils.showToast(this, message,Toast.LENGTH_SHORT, Gravity.CENTER);
 	    		finish();
 	    		return;
 	    	}
			
 	    	int errorCode=item.getPriority();
			
			AppUtils.dismissProgressDialog();
 			if(errorCode==600){
 				
 				return;
 			}
			message=item.getTitle();
 		}
 		else{
 			AppUtils.dismissProgressDialog();	
 			if(item!=null&&item.getEndpoint().equals(ApiEndpoint.USER_GET_MESSAGETYPE_LIST)){
 				message=getString(StringResources.al_unable_message_type);
 				AppUtils.showToast(this, message,Toast.LENGTH_SHORT, Gravity.CENTER);
 				finish();
 				return;
 	    	}
 			message=getResources().getString(StringResources.generic_error);
 		}
		AppUtils.showToast(this, message,Toast.LENGTH_SHORT, Gravity.CENTER);
	}
	@Override
	public void onRequestSucceeded(RequestItem item) {

		String response = null;
		ApiEndpoint requestType = item.getEndpoint();

		if(item.getTitle()!=null&&!item.getTitle().equals("")){
			response = item.getTitle();

			switch (requestType) {
			
			case USER_SEND_MESSAGE_ATTACHMENTS:
			{
				
					// The counter is lowered before the task runs so the task sees the updated
					// count; with 3 attachments the first reply shows "1 of 3 Attachments
					// uploaded.".
					--mListSizeVariable;
					AppUtils.updateProgressMessage(mTotalListSizeFixed-mListSizeVariable+" of "+mTotalListSizeFixed+" Attachments uploaded.");
					new MessageRequestTask(ApiEndpoint.USER_SEND_MESSAGE_ATTACHMENTS).execute(response);
					
			}		
				break;
			case USER_SEND_MESSAGE_STATUS:
			{
						onMessageSent(sendMessageData);
	
			}		
				break;
			case USER_SEND_MESSAGE:
				new MessageRequestTask(ApiEndpoint.USER_SEND_MESSAGE).execute(response);
				break;
			case USER_GET_RECIPIENT_LIST:
				new MessageRequestTask(ApiEndpoint.USER_GET_RECIPIENT_LIST).execute(response);
				break;
			case USER_GET_MESSAGETYPE_LIST:
				new MessageRequestTask(ApiEndpoint.USER_GET_MESSAGETYPE_LIST).execute(response);
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Joins the row tags into a JSON array text, so two rows give "[{...},{...}]" and no rows give
	 * an empty string; each tag must be the object built by buildAttachmentJson.
	 */
	private String getAttachmentJsonArray() {
		StringBuilder attachments = new StringBuilder();
		if(allAttachmentContainer.getChildCount()>0)
		{
			attachments.append("[");
			for(int count=0;count<allAttachmentContainer.getChildCount();count++)
			{
				View innerView  = allAttachmentContainer.getChildAt(count);
				String tag =innerView.getTag().toString();
				
				attachments.append(tag);
				if(count!=allAttachmentContainer.getChildCount()-1)
				{
					attachments.append(",");
				}
			}
			attachments.append("]");
		}
		
		return attachments.toString();
	}
	/**
	 * Reads a "MessageTypeData" array of objects with "MessageName" and "MessageCode"; missing
	 * keys leave that field unset, and malformed JSON returns whatever was parsed before the
	 * error, possibly an empty list.
	 */
	private ArrayList<RoleInfo> parseMessageTypes(String response)
	{
	 	ArrayList<RoleInfo> alMessageTypes= new  ArrayList<RoleInfo>();
		try {
			
			JSONObject jsonObject = null;
			jsonObject = new JSONObject(response);

			if (!jsonObject.isNull("MessageTypeData"))
			{
				JSONArray array = jsonObject.getJSONArray("MessageTypeData");
				for (int i = 0; i < array.length(); i++) {
					
					RoleInfo messageType = new RoleInfo();
					JSONObject innerObject = array.getJSONObject(i);

                    if (AppUtils.hasJsonKey(innerObject, "MessageName"))
					{
						messageType.setName(innerObject.getString("MessageName"));
                    }
					if (AppUtils.hasJsonKey(innerObject, "MessageCode"))
					{
						messageType.setCode(innerObject.getString("MessageCode"));
                    }
				
					alMessageTypes.add(messageType);
	
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return alMessageTypes;
	}
	/**
	 * Reads a "RecipientData" array with "UserName", "UserCode" and "RoleName" per entry, handling
	 * missing keys and malformed JSON the same way as parseMessageTypes.
	 */
	private ArrayList<RoleInfo> parseRecipients(String response) {
		
		ArrayList<RoleInfo> alRecipients= new  ArrayList<RoleInfo>();
		try {
			
			JSONObject jsonObject = null;
			jsonObject = new JSONObject(response);

			if (!jsonObject.isNull("RecipientData"))
			{
				JSONArray array = jsonObject.getJSONArray("RecipientData");
				for (int i = 0; i < array.length(); i++) {
					
					RoleInfo recipient = new RoleInfo();
					JSONObject innerObject = array.getJSONObject(i);

                    if (AppUtils.hasJsonKey(innerObject, "UserName"))
					{
						recipient.setName(innerObject.getString("UserName"));
                    }
					if (AppUtils.hasJsonKey(innerObject, "UserCode"))
					{
						recipient.setCode(innerObject.getString("UserCode"));
                    }
					if (AppUtils.hasJsonKey(innerObject, "RoleName"))
					{
						recipient.setRoleName(innerObject.getString("RoleName"));
                    }	
					alRecipients.add(recipient);

				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return alRecipients;
	}

	@SuppressLint("StringFormatInvalid")
	private void initViews()
	{
		// The id is "msgid_", the stored device code, an underscore and the current time in
		// milliseconds, so device code D1 at time 1234 gives "msgid_D1_1234".
		messageId="msgid_"+PreferenceUtils.getString2("pref_key_device_code", "", this)+"_"+new Date().getTime();
		messageId = ensureUniqueMessageId(messageId);
		backButton = (TextView) this.findViewById(ViewIds.msg_detail_backbutton);
		headerText = (TextView) this.findViewById(ViewIds.txt_msg_detail_header);
		sendButton = (TextView) this.findViewById(ViewIds.txt_msg_send);
		messageEditText = (EditText) this.findViewById(ViewIds.edt_enter_message);
		attachmentIcon=(TextView)this.findViewById(ViewIds.tv_attachment_icon);
		galleryIcon=(TextView)this.findViewById(ViewIds.tv_gallary_icon);
		charLimitText =(TextView) this.findViewById(ViewIds.txt_char_limittext);
		attachmentContainer=(LinearLayout)this.findViewById(ViewIds.attachment_container);
		galleryContainer=(LinearLayout)this.findViewById(ViewIds.gallery_container);
		docIcon=(TextView)this.findViewById(ViewIds.tv_doc_icon);
		docContainer=(LinearLayout)this.findViewById(ViewIds.doc_container);
		allAttachmentContainer =(LinearLayout)this.findViewById(ViewIds.all_attachment_container);
		arrowDownText=(TextView)this.findViewById(ViewIds.arrow_down_text);
		arrowDownMessageTypeText=(TextView)this.findViewById(ViewIds.arrow_down_messagetype_text);
		recipientContainer=(RelativeLayout)this.findViewById(ViewIds.recipient_container);
		messageTypeContainer=(RelativeLayout)this.findViewById(ViewIds.messagetype_container);
		messageTypeDivider= findViewById(ViewIds.messagetype_divider);
		recipientNameText=(TextView)this.findViewById(ViewIds.txt_recipient_name);
		messageTypeNameText=(TextView)this.findViewById(ViewIds.txt_messagetype_name);
		subjectEditText=(EditText)this.findViewById(ViewIds.edt_enter_subject);
		AppUtils.disableCopyPaste(subjectEditText, ComposeMessageActivity.this);
		applyTextAppearance();
		
		AppUtils.applyTextStyle(this, backButton, "~",
				-1, Typeface.NORMAL, -1.0f);
		AppUtils.applyTextStyle(this, sendButton, "\u01b2",
				-1, Typeface.NORMAL, -1.0f);
		AppUtils.applyTextStyle(this, attachmentIcon, "\u017a",
				getResources().getColor(ColorResources.attachment_icon_color), Typeface.NORMAL, -1.0f);
		AppUtils.applyTextStyle(this, galleryIcon, "\u01a1",
				-1, Typeface.NORMAL, -1.0f);
		AppUtils.applyTextStyle(this, docIcon, "\u017f",
				-1, Typeface.NORMAL, -1.0f);
		AppUtils.applyTextStyle(this, arrowDownText, "G",
				Color.GRAY, Typeface.NORMAL, -1.0f);
		AppUtils.applyTextStyle(this, arrowDownMessageTypeText, "G",
				Color.GRAY, Typeface.NORMAL, -1.0f);
		
		
		AppUtils.setButtonBackground(this, backButton,0, ColorResources.transparent_bg, ColorResources.message_header_pressed_color, ColorResources.transparent_bg, ColorResources.message_header_pressed_color);
		AppUtils.setButtonBackground(this, sendButton,0, ColorResources.transparent_bg, ColorResources.message_header_pressed_color, ColorResources.transparent_bg, ColorResources.message_header_pressed_color);
		AppUtils.setButtonBackground(this, recipientContainer,0, ColorResources.transparent_bg, ColorResources.all_selection_color, ColorResources.transparent_bg, ColorResources.all_selection_color);
		AppUtils.setButtonBackground(this, attachmentIcon,0, ColorResources.transparent_bg, ColorResources.all_selection_color, ColorResources.transparent_bg, ColorResources.all_selection_color);
		
		headerText.setTextColor(Color.WHITE);

		// The counter starts at 0 and counts every character, including spaces, while the send
		// check below uses the trimmed length, so a body of two spaces shows 2 and keeps send off.
		charLimitText.setText(String.format(getResources().getString(StringResources.reply_char_limit), String.valueOf(0)));
		// Send starts disabled until the body has non-blank text or an attachment is added.
		sendButton.setEnabled(false);

		AppUtils.disableCopyPaste(messageEditText, ComposeMessageActivity.this);
		messageEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				charLimitText.setText(String.format(getResources().getString(StringResources.reply_char_limit), String.valueOf(messageEditText.getText().length())));
				if(messageEditText.getText().toString().trim().length()>0){
					sendButton.setEnabled(true);
				}else
				{
					sendButton.setEnabled(false);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Recipient taps go to this activity's onIndexedEvent, while type taps only record a
		// pending type that is applied when the dialog is confirmed.
		recipientAdapter=new RecipientAdapter(this, this);
		messageTypeAdapter=new RecipientAdapter(this, new IndexedListener() { //MESSAGE TYPE
			
			@Override
			public void onIndexedEvent(int currentPosition, Object item, int position_int) {
				RoleInfo roleInfo= (RoleInfo) item;
				pendingMessageType=roleInfo;
				pendingMessageTypeIndex=currentPosition;
				messageTypeAdapter.setSelectedPosition(currentPosition);
			}
		});
		
	}
	
	/**
	 * Checks the id against the local database; when it is taken, it writes a new id with 7 random
	 * characters and the current time into messageId and checks again until one is free, then
	 * returns the field.
	 */
	private String ensureUniqueMessageId(String pStrMessageId) {
		String aStrDbName = getResources().getString(StringResources.student_db_name);
		if (DatabaseController.getInstance(this).getContent(aStrDbName)
				.messageExists(pStrMessageId)) {
			messageId = "msgid_"
			+ AppUtils.randomString(7) + "_" + new Date().getTime();
			ensureUniqueMessageId(messageId);
		}
		return messageId;
	}
	
	/**
	 * Without a network the screen closes at once. Otherwise the list arrives in onRequestSucceeded,
	 * and the progress dialog is dismissed in the task or in onRequestFailed.
	 */
	private void fetchMessageTypes()
	{
		if(AppUtils.isNetworkConnected(this))
		{
			AppUtils.showProgressDialog(getResources().getString(StringResources.al_please_wait),ComposeMessageActivity.this);
			// The reply is routed by the USER_GET_MESSAGETYPE_LIST endpoint to MessageRequestTask
			// for parsing, or to onRequestFailed, which closes the screen.
			ServiceController.getInstance(ComposeMessageActivity.this).getService().getMessageTypeList(AppUtils.getUserCode(this), ApiEndpoint.USER_GET_MESSAGETYPE_LIST,this);
		}else{
			AppUtils.showToast(this, getResources().getString(StringResources.al_no_internet_msg),Toast.LENGTH_SHORT, Gravity.CENTER);
			finish();
		}

	}
	
}
