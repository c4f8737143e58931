package app.license;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.util.Base64;

import com.google.gson.Gson;
import com.stream.server.core.Logger;
import com.stream.server.core.MediaServer;
import com.stream.server.core.StreamAuth;
import com.stream.server.core.StreamRequest;
import com.stream.server.core.StreamRequestImpl;
import com.robomateplus.arullearning.R;
import com.media.app.network.RequestSender;
import f.g.a.callbacks.ResultCallback;
import f.g.a.models.AppConfig;
import f.g.a.models.EnrollmentData;
import f.g.a.models.IntStringHolder;
import f.g.a.models.RequestDetails;
import f.g.a.models.StringTriple;
import f.g.a.models.UnblockRequest;

import app.config.RequestType;
import app.sdk.SdkApiImpl;
import app.service.codes.CodeFormatter;
import app.service.codes.CodeFormatter.ConnectionType;
import app.service.codes.CodeFormatter.ProductType;
import app.service.codes.DateFileUtil;
import app.service.codes.DateFileUtil.PriorityLevel;
import app.service.codes.DateFileUtil.StorageType;
import app.storage.DeviceDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/*-----------------------------------------------------------------------------------------------------------
 * @Desc     '*** Main Class
 *-----------------------------------------------------------------------------------------------------------
 * [LicenseManager]
 *    Extends     : Nothing
 *    Implements  : ResultCallback
 *-----------------------------------------------------------------------------------------------------------
 */
public final class LicenseManager implements ResultCallback
{
	
	//#### Public Level
	public String errorMessage;
	
	//#### Private Level
	private String licenseKey;
	private String unblockReplyKey;
	private static String _sRootFolderPathRMD;
	private static String _sRootFolderPathLocal;
	private static String _sProductFolderName;
	private static String _sDBFilePathLocal;
	private static String sDBFilePathRMD;
	private static String _sDBFilePathLocalTemp;
	private static String _sDeviceSerialNo;
	private MediaServer mServer;
	
	//#### Context
	Context context;
	
	//#### File Path
	String basePath;
/*-----------------------------------------------------------------------------------------------------------
 * @Desc     '*** Constructor Implementation
 * @Param    'appContext    = Context
 * @Param    'basePath      = Base File Path
 * @Param    'uniqueCode    = Unique Code
 * @Param    'olEnrollId    = Online Enroll Id
 * @Param    'appVersion    = App Version / Package Name
 *-----------------------------------------------------------------------------------------------------------
 */
public LicenseManager(Context appContext, String basePath, String uniqueCode, String olEnrollId, String appVersion)
{
	//#### Initialize Context
	context                         = appContext;
	
	//#### Log Manager
	Logger.enabled					=  true;

	//#### File Path
	this.basePath                   = basePath;
	
	//#### Code Formatter
	CodeFormatter appCodeFormatter  = new CodeFormatter();
	
	//#### Values to Parameters (Static Class)
	AppConfig.clientId              = uniqueCode.trim();
	AppConfig.serverUrl             = olEnrollId.trim();
	AppConfig.accessToken           = getMacAddress2();
	
	//#### Validate App Version
	if ( appVersion==null || appVersion.isEmpty() ) {
		AppConfig.appVersion        = context.getPackageName();
	}else {
		AppConfig.appVersion        = appVersion;
	}
	
	//#### Configure Path
	setStoragePath( basePath );
	
	//#### Get Data Cache Sizes
	cacheDataSizes();
	
	//#### Update Device Number
	AppConfig.clientSecret          = getAndroidId();
	
	//#### Validate Device Serial
	if ( AppConfig.deviceId == null || AppConfig.deviceId.trim().isEmpty() ) {
		loadSerial();
	}

}
/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Gets Hash Code String
 * @param    'str     = Input Text
 * @param    'len     = Input Length in Long
 * @concept  'Hashes str followed by len
 * @concept  'Return upper case hex hash value as string
 *-----------------------------------------------------------------------------------------------------------
 */
private String hashHex(String str, long len)
{
	String sha256hex = "";
	try {
		byte[] no = digest( str + len );
		for(int i=0; i < no.length; i++) {
			sha256hex += String.format("%02x", no[i]);
		}
	} catch(Exception ex) {
		Logger.error("Exception", ex.getMessage());
	}
	return sha256hex.toUpperCase();
}
/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Builds Unblock Request Code
 * @concept  'Master code is built by cyphering license type
 * @concept  'Return cyphered code
 *-----------------------------------------------------------------------------------------------------------
 */
private String encryptKey(String productCode, String expiryDate)
{
	//## Build Master Code
	String no    = CodeFormatter.buildCode(CodeFormatter.SecurityLevel.A.toString(), CodeFormatter.removeDashes(productCode), expiryDate);
	
	//## Return Cipher
	return PermutationCipher.decode(no, PermutationCipher.CipherMode.HW.toString());
	
}
/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Validate License Key (LK)
 * @param    'lData   = Split License Key Parts
 * @return   'Error message or empty
 *-----------------------------------------------------------------------------------------------------------
 */
private String validateLicenseKey(List<String> lData)
{
	//## Options
	boolean blnSuccess   = true;
	String errorMessage  = ""; 
	
	//## User Info Error
	try
	{
		//## Security Level Error
		if ( blnSuccess && ! lData.get(0).equals(CodeFormatter.SecurityLevel.A.toString()) ) {
			blnSuccess = false;
			errorMessage = "EPRD007:This license key is not valid for your Device type! Kindly re-try or contact support desk.";
		}
		
		//## Online Enrollment Error
		if ( blnSuccess && ! lData.get(5).toString().equals(AppConfig.serverUrl.replace(CodeFormatter.PrefixType.LMSUPC.toString(), "").toString()) ) {
			blnSuccess = false;
			errorMessage = "EPRD008: Unable to complete product registration. Kindly re-try or contact support desk.";
		}
		
		//## Unique Code Error
		if ( blnSuccess && ! CodeFormatter.pickOddChars(CodeFormatter.removeDashes(AppConfig.clientSecret)).substring(0,8).equalsIgnoreCase(lData.get(3).toString()) ) {
			blnSuccess = false;
			errorMessage = "EPRD009: This license key is invalid for this device! Kindly enter valid key";
		}
		
		//## Incorrect System Date Time
		if ( blnSuccess && Integer.parseInt(CodeFormatter.formatGmtNow("yyMMdd")) < Integer.parseInt(lData.get(2).toString()) ) {
			blnSuccess = false;
			errorMessage = "EPRD010: Incorrect System Date and Time! Please correct your System Date and Time";
		}
		
		//## Expiry Error
		if ( blnSuccess && Integer.parseInt(CodeFormatter.formatGmtNow("yyMMdd")) >= Integer.parseInt(lData.get(4).toString()) ) {
			blnSuccess = false;
			errorMessage = "EPRD011: This product has been expired for this device! Kindly re-try or contact support desk.";
		}
		
		
	}
	catch(Exception e)
	{
		//## Set Validation Failure
		errorMessage = "EPRD012: Failed to validate license key. Kindly re-try or contact support desk.";
	}
	
	//## Return Import Response
	return errorMessage;
}
/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Validate Unblocking Key (UK)
 * @param    'uData    = Split Unblock Key Parts
 * @param    'details  = Registered Device Details
 * @return   'String (Error message or empty)
 *-----------------------------------------------------------------------------------------------------------
 */
private String validateUnblockKey(List<String> uData, RequestDetails details)
{
	//## Options
	boolean blnSuccess   = true;
	String errorMessage  = ""; 
	
	//## User Info Error
	try
	{
		//## Security Level Error
		if ( blnSuccess && ! uData.get(0).equals(CodeFormatter.SecurityLevel.A.toString()) ) {
			blnSuccess = false;
			errorMessage = "EPUB010: This unblock key is not valid for your Device type! Kindly re-try or contact support desk";
		}
		
		//## Online Enrollment Error
		if ( blnSuccess && ! uData.get(4).toString().equals(AppConfig.serverUrl.replace(CodeFormatter.PrefixType.LMSUPC.toString(), "").toString()) ) {
			if ( uData.get(4).toString().equals(decrypt(details.country).replace(CodeFormatter.PrefixType.LMSUPC.toString(), "").toString()) ) {
				blnSuccess = false;
				errorMessage = "EPUB011: Unable to complete unblock product. Kindly re-try or contact support desk.";
			}
		}
		
		//## Unique Code Error
		if ( blnSuccess && ! uData.get(2).equals(CodeFormatter.pickOddChars(CodeFormatter.removeDashes(AppConfig.clientSecret)).substring(0,4)) ) {
			if ( ! uData.get(2).equals(CodeFormatter.pickOddChars(CodeFormatter.removeDashes(decrypt(details.author))).substring(0,4)) ) {
				blnSuccess = false;
				errorMessage = "EPUB012: This unblock key is invalid for this device! Kindly enter valid key";
			}
		}
		
		//## Storage Media Detail Error
		if ( blnSuccess && ! uData.get(3).equals(decrypt(details.address)) ) {
			blnSuccess = false;
			errorMessage = "EPUB013: Unable to validate storage media details. Kindly re-try or contact support desk.";
		}
	}
	catch(Exception e)
	{
		//## Set Validation Failure
		errorMessage = "EPUB014: Failed to validate unblock key. Kindly re-try or contact support desk.";
	}
	
	//## Return Import Response
	return errorMessage;
}

/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** On Extend Expiry
 * @param    'response    = Resonse Object String
 * @concept  'Stores the new expiry date received from the server
 *-----------------------------------------------------------------------------------------------------------
 */
private void onExpiryExtended( Object response )
{
	//## User Info Error
	try
	{
		//## Parse to Json Object
		if ( response != null )
		{
			//## Json Mapper
			Gson mapper = new Gson();
			EnrollmentData data = mapper.fromJson(response.toString(), EnrollmentData.class);
			
			//## Check Whether Response Received
			if ( data !=null && ! isBlank(data.getValidityEndDate()) )
			{
				//## Update Expiry / Time
				String sExpiryCipher          = "";
				
				//## Cipher Expiry Date
				sExpiryCipher                 = PermutationCipher.encode(data.getValidityEndDate(), PermutationCipher.CipherMode.SW.toString());
				
				//## Open Document and Set the Mode
				DeviceDatabase dbLocal        = DeviceDatabase.getInstance( this.context, _sDBFilePathLocalTemp);

				//## Execute Update
				dbLocal.updateExpiry( encrypt(data.getDeviceEnrollId()) , encrypt(data.getDeviceEnrollId()), encrypt(_sDeviceSerialNo), encrypt(data.getUserProductCode()), encrypt(sExpiryCipher) );
				
				//## Update to User Interface
				if( ! isBlank( data.getMsg() ) ) {
					showMessage(data.getMsg());
				}else {
					String error    = errorMessage;
					errorMessage    = "";
					showError( error );
				}
				
			}
		}
		
	}
	catch(Exception e)
	{
		//## Show Failure
		showError( "ERREER_Failed to extend expiry." );
	}
	
	
	
}
/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Registers Product
 * @param    'details  = RequestDetails Object
 * @param    'pType    = Storage Type (eg: Removable)
 * @return   'boolean (Registered)
 *-----------------------------------------------------------------------------------------------------------
 */
private boolean registerProduct(RequestDetails details, StorageType pType)
{
	//## Options
	boolean blnSuccess    = false;
	errorMessage          = "EDBI007:Failed to register product.";
	
	//## Methods Error
	try
	{
		//## Open Document and Set the Mode
		DeviceDatabase dbLocal        = DeviceDatabase.getInstance( this.context, _sDBFilePathLocalTemp );
		
		//## Create Table
		if ( pType == StorageType.Removable && dbLocal.createTable() ) {
			
			//## Save Device Info
			blnSuccess         = dbLocal.saveDevice(details);
			if( blnSuccess )
			{
				//## Update Expiry
				blnSuccess     = dbLocal.updateFileExpiry(details.title, details.address, details.city, details.country, details.tag);
				if( blnSuccess ) {
					errorMessage   = "";
				}
			}
			
		}
		
	}
	catch(Exception e)
	{
		//## Set Registration Failure
		errorMessage = "EPRD013:Failed to register product. Make sure storage media is connected. Kindly re-try or contact support desk.";
	}
	
	//## return Value
	return blnSuccess;
}

/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Check Whether Product Has Been Registered
 * @param    'docPath    = Local Document Path
 * @param    'deviceNum  = Device Number / Device Serial No
 * @param    'pType      = Priority Level (PR when null)
 * @param    'suppress Error
 * @return   'boolean (Registered)
 *-----------------------------------------------------------------------------------------------------------
 */
private boolean checkProductRegistered(String docPath, String deviceNum, PriorityLevel pType, boolean suppressError)
{
	//## Options
	boolean blnSuccess    = false;
	
	//## Check PrioprityLevel
	if ( pType == null ) { pType = PriorityLevel.PR;}
	errorMessage          = "";
	
	try
	{
		//## Open Document and Set the Mode
		DeviceDatabase dbLocal        = DeviceDatabase.getInstance( this.context, docPath);
		
		//## Check Table Exists
		if ( dbLocal.tableExists("") )
		{
			//## Check Whether Devices Found
			if ( dbLocal.hasDevices() )
			{
				//## Check Whether Device Already Exists
				if ( dbLocal.deviceExists( encrypt(AppConfig.clientSecret), encrypt(AppConfig.serverUrl), encrypt(AppConfig.clientId), encrypt(deviceNum)  ) )
				{ blnSuccess = true;}
				else {
					errorMessage = "EDBI006:Product has been registered with other device.";
				}
				
			}
		}else {
			if ( pType == PriorityLevel.P ) {
				errorMessage = "EDBI005:Product has not been registered with this device.";
			}
		}
		
	}
	catch(Exception e)
	{
		if ( ! suppressError ) {
			//## Set Validation Failure
			errorMessage = "EDBI004:Failed to validate storage content.";
		}
	}
	
	//## Return Value
	return blnSuccess;
}

/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Checks System Date Against Last Stored Time
 * @param    'isLocalServer  = Store Current Time When Valid
 * @return   'boolean (Valid)
 *-----------------------------------------------------------------------------------------------------------
 */
private boolean checkExpiry(boolean isLocalServer)
{
	//## Options
	boolean blnSuccess     = false;
	
	//## Methods Error
	try
	{
		//## Open Document and Set the Mode
		DeviceDatabase dbLocal        = DeviceDatabase.getInstance( this.context, _sDBFilePathLocalTemp);
		
		//## Get Device Info
		List<RequestDetails> dList    = dbLocal.findDevices("", encrypt(_sDeviceSerialNo));
		
		long lNowUtc                  = DateFileUtil.toUtcMillis(new Date());
		
		//## Check Stored Time
		if( dList!=null && dList.size() > 0 )
		{
			if ( lNowUtc >= Long.parseLong(decrypt(dList.get(0).notes)) ) {
				
				blnSuccess   = true;
				
				//## Update to Database
				if( isLocalServer ) {
					//## Store Current Time
					dbLocal.updateLat(dList.get(0).title, dList.get(0).address, dList.get(0).city, encrypt(String.valueOf( lNowUtc )));
				}
			}else {
				errorMessage = "EDBI003:Incorrect System Date and Time! Please correct your System Date and Time.";
			}
		}else {
			errorMessage    = "EDBI002:Unable to verify whether product is registered. Try again.";
		}
		
		
	}
	catch(Exception e)
	{
		errorMessage = "EDBI001:Failed to validate details. Try again.";
	}
	
	//## return Value
	return blnSuccess;
	
}
/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Process License Key (LK)
 * @param    'response    =  String LK Object
 * @concept  'Save Data to Database After Successful Validation
 *-----------------------------------------------------------------------------------------------------------
 */
private void processLicenseKey(Object response)
{
	String error = "";
	
	//## Methods Error
	try
	{
		//## Check Input Data
		licenseKey    = response.toString().split(":")[1];
		licenseKey    = licenseKey.substring(0, licenseKey.length()-1);
		
		if ( isBlank("") && ! isBlank(licenseKey) )
		{
			//## Check Length of 65
			if ( licenseKey.length() == 65 )
			{
				//## Get Encode License Key (LK)
				String eData   = CodeFormatter.encodeWithType(licenseKey, ProductType.SW);
				
				//## Reverse Data
				eData          = CodeFormatter.reverseString( eData );
				
				//## Split String
				List<String> lData = CodeFormatter.splitByLengths(eData, CodeFormatter.primaryLengths);
				if ( lData.size() != 0 )
				{
					//## Validate LK
					error      = validateLicenseKey( lData );
					
					if ( isBlank(error) )
					{
						//## Register to Database
						RequestDetails details = new RequestDetails();
						
						details.setTitle( encrypt(lData.get(6).toString()) );
						details.setAddress( encrypt(lData.get(7).toString()) );
						details.setCity( encrypt(_sDeviceSerialNo) ); //## Device Serial No
						details.setAuthor( encrypt(AppConfig.clientSecret) ); //## Android Id
						details.setEmail( ""  );
						details.setPhone( encrypt(AppConfig.accessToken) ); //## MAC Id
						details.setCountry( encrypt(AppConfig.serverUrl) );  //## Enrollment Id
						details.setZipCode( encrypt(AppConfig.clientId) ); //## Unique Code
						details.setReference( encrypt(AppConfig.deviceId) ); //## Device Serial
						
						SimpleDateFormat sdf  = new SimpleDateFormat("yyMMdd");
						details.setTag( encrypt(String.valueOf( DateFileUtil.toUtcMillis( new Date(sdf.parse(lData.get(4).toString()).getTime())) ))  ); //## Expiry
						details.setNotes( encrypt(String.valueOf( DateFileUtil.toUtcMillis( new Date() )) )); //## Last Updated
						
						
						//## register Product To Database
						if ( registerProduct(details, StorageType.Removable) ) {
							showMessage("WPRD001:Product has been registered successfully.");
						}else {
							error       = errorMessage;
							errorMessage= "";
							showError( error );
						}
						
						
					}else {
						showError( error );
					}
					
					
				}else {
					error          = "EPRD006:Invalid license key provided. Kindly verify and resend 65 character product key.";
					showError( error );
				}
				
				
			}else {
				error             = "EPRD005:Incomplete license key. Kindly verify and resend 65 character product key.";
				showError( error );
			}
		}else {
			error                 = "EPRD004:Failed to register product.";
			showError( error );
		}
		
	}
	catch(Exception e)
	{
		error = "ERRRP:Failed to register product.";
		//## Show Failure
		showError( "ERRRP:Failed to register product." );
		//## Log
		Logger.error("Error", e.getMessage());
	}
	
	//## Delete Temp File
	if( error!=null && ! error.trim().isEmpty() ) {
		deleteTempDb();
	}
}
/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Streams Video
 * @param    'videoPath    = File Name
 * @param    'appAuth      = Application Authentication Name
 *-----------------------------------------------------------------------------------------------------------
 */
private void streamVideo(String videoPath, String appAuth)
{
	//## Creates a new Stream Request
	try
	{
		//## Stream Authentication
		videoPath         = videoPath.trim();
		URI url           = URI.create( urlEncode(videoPath));
		
		//## Media Server set URI
		this.mServer      = new MediaServer( context );
		
		StreamRequest r1  = new StreamRequestImpl();
		r1.setUri(url, 21L);
		
		//## Stream Authentication
		appAuth           = appAuth.trim();
		
		StreamAuth Auth   = new StreamAuth( appAuth , context);
		r1.setAuth(Auth);
		
		//## On Media Server
		this.mServer.setRequest(r1);
		this.mServer.start();
		String sValue     = this.mServer.fetch(videoPath);
		
		//## On Video Play
		if( SdkApiImpl.getListener() != null ) {
			SdkApiImpl.getListener().onSuccess( sValue );
		}
		
		
	}
	catch(Exception e )
	{
		//## Show Error
		showError("ERRPV:Failed to play video");
		//## Log
		Logger.info( "Error", e.getMessage(), e);
	}
}
/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Check Content Folder
 * @param    'type - the enum storagetype Removable / Local
 * @return   'boolean response
 *-----------------------------------------------------------------------------------------------------------
 */
private boolean checkContentFolder(StorageType type)
{
	//## Options
	boolean blnContainsFolder = false;
	errorMessage              = "";
	
	try
	{
		//## Initialize Base Path / Root Folder Name
		String basePath           = "";
		String rootName           = "";
		
		if ( StorageType.Removable.equals(type) ) {
			basePath              = _sRootFolderPathRMD;
			rootName              = _sProductFolderName;
		}else if ( StorageType.Local.equals(type) ) {
			basePath              = _sRootFolderPathLocal;
			if ( _sDeviceSerialNo.isEmpty() || _sDeviceSerialNo == null ) {
				rootName          = _sProductFolderName + "_" + _sDeviceSerialNo;
			}else {
				errorMessage      = "EDI003:Failed to retrieve device serial number.";
			}
		}else {
			errorMessage       = "EDBF001:Content not found.";
		}
		
		if ( errorMessage.isEmpty() || errorMessage == null || errorMessage == "" && ! basePath.isEmpty() || basePath != null || basePath != "" )
		{
		
			//## Set File Filter / Listing
			File fileListRoot = new File(basePath);
			File[] listFiles  = fileListRoot.listFiles();
			Logger.info("Files", "Size: "+ listFiles.length);
			
			if ( listFiles.length!=0 )
			{
				for(int i=0;i<listFiles.length;i++)
				{
					//## Validate File Title
					if( DateFileUtil.baseName( listFiles[i] ).toLowerCase().equalsIgnoreCase(rootName.toLowerCase() ) )
					{ blnContainsFolder= true;}
					
					if ( ! blnContainsFolder ) {
						errorMessage   = "EDBF002:Content not found.";
					}
					
				}
			}else {
				errorMessage           = "EDBF002:Content not found.";
			}
		}
		
	}
	catch(Exception e)
	{
		//## Set Exception
		errorMessage                = "EDBF003:Content not found.";
	}
	
	//## return Value
	return blnContainsFolder;
}

/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Process Unblock Key Response
 * @param    'response    =  String UK Object
 * @concept  'Update Stored Date After Successful Validation
 *-----------------------------------------------------------------------------------------------------------
 */
private void processUnblockKey(Object response)
{
	//## Options
	String error   = "EPUB005:Unable to verify whether product is registered. Try again.";
	
	//## Methods Error
	try
	{
		//## Check Response
		if ( ! isBlank(response.toString()) )
		{
			//## Check Whether Response Holds a Key
			String strResponse= response.toString().toLowerCase(Locale.getDefault());
			
			strResponse       = strResponse.substring(1,strResponse.length()-1);
			if ( strResponse.startsWith("key") ) {
				String[] strOut   = response.toString().split(":");
				if ( strOut.length > 0 ) {
					unblockReplyKey   = strOut[1].substring(0, strOut[1].length()-1);
				}
			} 
			
			if ( isBlank("") && ! isBlank(unblockReplyKey) )
			{
				//## Check Length
				if ( unblockReplyKey.length() != 35 ) {
					error      = "EPUB008:Incomplete unblock key. Kindly verify and resend 35 character key.";
				}else {
					
					//## Get Encode Unblock Key (UK)
					String eData   = CodeFormatter.encodeWithType(unblockReplyKey, ProductType.SW);
					
					//## Reverse Data
					eData          = CodeFormatter.reverseString( eData );
					
					//## Split String
					List<String> lData = CodeFormatter.splitByLengths(eData, CodeFormatter.secondaryLengths);
					if ( lData.size() > 0 )
					{
							//## Open Document and Set the Mode
							DeviceDatabase dbLocal    = DeviceDatabase.getInstance( this.context, _sDBFilePathLocalTemp);
							
							List<RequestDetails> dList= dbLocal.findDevices("", encrypt(_sDeviceSerialNo));
							if ( dList!=null && dList.size()!= 0 )
							{
								String keyError = validateUnblockKey( lData, dList.get(0) );
								
								if ( ! isBlank(keyError) ) {
									error     = keyError;
								}else {
									
									//## Update Expiry
									SimpleDateFormat sdf  = new SimpleDateFormat("yyMMdd");
									Date expiryDate       = new Date(sdf.parse(lData.get(1).toString()).getTime());
									
									dList.get(0).notes = encrypt(String.valueOf( DateFileUtil.toUtcMillis( new Date(expiryDate.getTime())) )); //## Expiry in UTC
									if( ! dbLocal.updateLat(dList.get(0).title, dList.get(0).address, dList.get(0).city, dList.get(0).notes) ) {
										error = "EDBI008:Failed to unblock product.";
									}else {
										//## Message
										showMessage("WPUB001:Unblock done successfully.");
										error             = "";
									}
									
								}
							}
					}else {
						error             = "EPUB009:Invalid unblock key provided. Kindly verify and resend 35 character key.";
					}
					
				}
					
			}else if ( isBlank("") ){
				error = "EPUB007:Failed to unblock product. Try again.";
			}else {
				error = "";
			}
			
		}else {
			error = "";
		}
		
	}
	catch(Exception e)
	{
		//## Last Error Is Shown Below
	}
	
	//#### Show Error
	if( !isBlank(error) ) {
		//## Show Error
		showError( error );
	}
	
}
/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Decrypt String Text
 * @note     'Uses Key [ KEY_CRYPTO_PASSWORD ]
 * @concept  'Usage [ decrypt("Textcode"); ]
 *-----------------------------------------------------------------------------------------------------------
 */
private String decrypt( String code )
{
	try {
		String crypto_password             = context.getResources().getString(R.string.key_crypto_password);
		byte[] decodedValue                = Base64.decode(code, Base64.DEFAULT);
		
		//## Key From Password Digest
    	byte key_b[]                       = digest(crypto_password);
    	String algo_er                     = context.getResources().getString(R.string.algo_ed);
    	String algo_ed                     = context.getResources().getString(R.string.algo_super);
    	
    	Cipher ecipher                     = Cipher.getInstance(algo_er);
    	IvParameterSpec ivSpec             = new IvParameterSpec(new byte[16]);
    	SecretKeySpec key                  = new SecretKeySpec(key_b, algo_ed);
    	
    	ecipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
    	
    	//## First Result Is Discarded
    	new String( ecipher.doFinal( decodedValue ) );
    	
		//## To utf-8 string
		String DecodeString                = new String( ecipher.doFinal( decodedValue ), "UTF-8");
		return DecodeString;
		
		
	}
	catch(Exception e)
	{
		//## Show Error
		showError("ERRDCODE:Failed to play video");
		//## Log
		Logger.error("Error", e.getMessage());
		
		return code;
	}
	
	
}
/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Encrypt String Text
 * @note     'Uses Key [ KEY_CRYPTO_PASSWORD ]
 * @concept  'Usage [ encrypt("Textcode"); ]
 *-----------------------------------------------------------------------------------------------------------
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
private String encrypt(String code)
{
	String str  = "";
	
	try {
		String crypto_password          = context.getResources().getString(R.string.key_crypto_password);
		
		byte[] keyBytes                 = code.getBytes("UTF-8");
		
		
		//## Key From Password Digest
    	byte key_b[]    = digest(crypto_password);
    	String algo_er  = context.getResources().getString(R.string.algo_ed);
    	String algo_ed  = context.getResources().getString(R.string.algo_super);
    	
    	Cipher ecipher  = Cipher.getInstance(algo_er);
    	IvParameterSpec ivSpec = new IvParameterSpec(new byte[16]);
    	SecretKeySpec key = new SecretKeySpec(key_b, algo_ed);
    	
    	ecipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
    	
    	str = Base64.encodeToString( ecipher.doFinal( keyBytes ), Base64.DEFAULT);
    	
    	return str;
		
	}
	catch(Exception e)
	{
		//## Show Error
		showError("ERRECODE:Failed to play video");
		//## Log
		Logger.error("Error", e.getMessage());
		return code;
	}
	
	
}

/*-----------------------------------------------------------------------------------------------------------
 * @Desc     '*** Caches Decrypted Lengths of Stored Device Fields
 * @concept  'Always returns 0
 *-----------------------------------------------------------------------------------------------------------
 */
private int cacheDataSizes()
{
	try
	{
		//## Open Document and Set the Mode
		DeviceDatabase dbLocal = DeviceDatabase.getInstance( this.context, _sDBFilePathLocalTemp);
		
		//## Retrieve Device Details
		RequestDetails dList   = dbLocal.getFirstDevice();
		
		if ( dList != null )
		{
			if ( dList.getReference() != null && ! dList.getReference().isEmpty() ) {
				AppConfig.readTimeout   = decrypt(dList.getReference()).length();
			}
			if ( dList.getAuthor() != null && ! dList.getAuthor().isEmpty() ) {
				AppConfig.connectTimeout= decrypt(dList.getAuthor()).length();
			}
			
		}
		
		
	}
	catch(Exception e)
	{
		Logger.info("Error", e);
	}
	
	return 0;
}
/*-----------------------------------------------------------------------------------------------------------
 * @Desc     '*** Set Default Path to Application
 * @Param    'basePath    = Base File Path
 * @private Methods
 *-----------------------------------------------------------------------------------------------------------
 */
private void setStoragePath(String basePath)
{
	//### Options
	String EXCEP_AT_COUNT    = "";
	//## Validate Product Folder
	if ( basePath.isEmpty() || basePath == null || basePath == "" ) {
		EXCEP_AT_COUNT       = "ESM001:Storage Media path cannot be blank.";
		Logger.error("Exception", EXCEP_AT_COUNT );
	}else {
		//## Folder Path
		_sRootFolderPathRMD  = basePath;
		_sRootFolderPathLocal= context.getFilesDir().getAbsolutePath();
		
		//## Get Directory Path Name
		String currentDir    = new File(_sRootFolderPathRMD).getName();
		
		//## Verify Current Directory to Global
		if ( currentDir.isEmpty() || currentDir == null || currentDir == "" ) {
			EXCEP_AT_COUNT   = "ESM002:Storage Media folder name cannot be blank.";
			Logger.error("Exception", EXCEP_AT_COUNT );
		}else {
			
			//## Set Values Current Directory
			_sProductFolderName     = currentDir;
			
			//## Set All Path
			setupPaths();
		
			//## Check Whether Storage Media Contains Directory
			if( ! isMediaPresent( StorageType.Removable ) ) {
				EXCEP_AT_COUNT      = "ESM003:Storage Media containing content directory not found.";
				Logger.error("Exception", EXCEP_AT_COUNT );
			}
		
		}
		
	}
	
	//## Show Error
	if ( ! EXCEP_AT_COUNT.isEmpty() ) {
		showError( EXCEP_AT_COUNT );
	}
	
}
/*-----------------------------------------------------------------------------------------------------------
 * @Desc     '*** Finds Database (Removable) and Copies It to Temp
 * @return   'String (Error message or empty)
 * @private Methods
 *-----------------------------------------------------------------------------------------------------------
 */
private String findDbFile()
{
	//## Options
	String fPath  = "";
	try
	{
		//## Set File Filter / Listing (Removable Drive)
		File fileListRoot = new File(_sRootFolderPathRMD);
		File[] listFiles  = fileListRoot.listFiles();
		
		if ( listFiles.length!=0 )
		{
			boolean blnContainsFolder = false;
			String accessError        = "";
			
			for(int i=0;i<listFiles.length;i++)
			{
				//## Validate File Title
				if( DateFileUtil.baseName( listFiles[i] ).toLowerCase().equalsIgnoreCase(_sProductFolderName.toLowerCase() ) )
				{
					//## Set Database Path
					_sDBFilePathLocal       = listFiles[i].getPath();
					
					//## Copy To Temp Folder
					if ( copyDbToTemp() ) {
						blnContainsFolder   = true;
					}else{
						accessError         = "EDBF004:Access denied.Unable to read content.";
					}
					
				}
				
			}
			
			//## Validate Database Path
			fPath                           = blnContainsFolder ? accessError : "EDBF002:Content not found.";
			
		}
		
	}
	catch(Exception e)
	{
		fPath     = "EDBF005:Content not found.";
	}
	return fPath;
}
/*-----------------------------------------------------------------------------------------------------------
 * @Desc     '*** URL Encodes Path
 * @param    'filePath     = File URI Path
 * @return   'String URL Encode
 *-----------------------------------------------------------------------------------------------------------
 */
private String urlEncode(String filePath)
{
	//## Format Response
	String strUrlEncodedHttpURL         = filePath;
	
	//#### Declare Catch
	try
	{
		//## Encode
		strUrlEncodedHttpURL = URLEncoder.encode( filePath , "UTF-8"); 
		
	}catch(Exception e)
	{
		//## Log
		Logger.info("Error", e);
	}
	
	//## return
	return strUrlEncodedHttpURL;
}
/*-----------------------------------------------------------------------------------------------------------
 * @Desc     '*** Copy Database Path (Removable) to Temp Local
 * @return   'boolean (Copied)
 *-----------------------------------------------------------------------------------------------------------
 */
private boolean copyDbToTemp()
{
	boolean success            = false;
	
	String separator           = context.getResources().getString(R.string.key_separator);
	String strMedia            = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	//## Validate Temp Folder is available with sufficient permission to store files
	if( canWriteTempData() ) {
		strMedia    = context.getResources().getString(R.string.key_temp_data_path)+ AppConfig.appVersion;
	}
	
	
	try {
		
		//## Constants Folders / Files
		String derivePath  = strMedia + separator + context.getResources().getString(R.string.key_temp_db_name);
		
		//## Create Folder under Android Data
		File dirForDrive   = new File( derivePath );
		if ( ! dirForDrive.exists() ) {
			dirForDrive.mkdir();
		}
		
    	//## Create Folder to hold Database
    	String dbFolder    = derivePath + "/" + AppConfig.serverUrl;
    	File dirForDB      = new File( dbFolder );
		if ( ! dirForDB.exists() ) {
			dirForDB.mkdir();
		}
    	
		//## Files Details
		derivePath         = dbFolder + "/" + _sProductFolderName + context.getResources().getString(R.string.key_db_ext);
		InputStream in     = new FileInputStream( _sDBFilePathLocal );
    	OutputStream out   = new FileOutputStream( derivePath );
    	byte[] buf         = new byte[1024];
    	int len            = 0;
    	
    	while ( (len = in.read(buf))!= -1 ) {
    		out.write(buf, 0, len);
    	}
    	out.close();
    	in.close();
		 
    	//## Update Value
    	_sDBFilePathLocalTemp = derivePath;
    	
    	//## Update DB Name
    	DeviceDatabase.databaseName = _sProductFolderName + context.getResources().getString(R.string.key_db_ext);
    	
    	success      = true;
    	
    }catch (Exception e){
    	//## Log
    	Logger.error("Exception", e.getMessage());
    }
	
	
	return success;
}
/*-----------------------------------------------------------------------------------------------------------
 * @Desc     '*** Return true if the given string is null or is empty.
 * @param    'string     = Object Core String
 *-----------------------------------------------------------------------------------------------------------
 */
private boolean isBlank(String string) {
	return string == null || string.isEmpty();
}
/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Checks Storage Media
 * @return   'Boolean; error message kept in sDBFilePathRMD
 *-----------------------------------------------------------------------------------------------------------
 */
private boolean checkStorageMedia()
{
	//## Options
	boolean blnSuccess = false;
	sDBFilePathRMD     = "";
	
	try
	{
		//## Check Whether Media Present
		if ( isMediaPresent( StorageType.Removable ) ) {

			//## Find Database
			if ( ! checkContentFolder( StorageType.Removable ) ){
				sDBFilePathRMD    = "ESM005:Storage Media not connected.";
			}else {
				blnSuccess = true;
			}

		}else {
			sDBFilePathRMD  = errorMessage;
			errorMessage    = "";
		}
	}
	catch(Exception e)
	{
		sDBFilePathRMD  = "ESM006:Failed to read connected storage media.";
	}
	
	return blnSuccess;
}

/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Deletes Temp Database File
 *-----------------------------------------------------------------------------------------------------------
 */
private void deleteTempDb()
{
	String separator             = context.getResources().getString(R.string.key_separator);
	String strMedia              = context.getResources().getString(R.string.key_temp_db_name) + separator+ AppConfig.serverUrl + separator+ _sProductFolderName + context.getResources().getString(R.string.key_db_ext);
	
	//## From the Android Data Folder
	try
	{
		//## Validate Folder
		String strAndroidAccess  = context.getResources().getString(R.string.key_temp_data_path)+ AppConfig.appVersion;
		
		File sdCardDelete        = new File(strAndroidAccess + separator+ strMedia);
		
		if ( sdCardDelete.exists() ) {
			sdCardDelete.delete();
		}
		
		
	}
	catch(Exception e){
		//## Log
		Logger.error("Exception", e.getMessage());
	}
	
	//## From the External Storage Root
	try
	{
		//## Validate Folder
		String strAndroidAccess  = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		File protectedDelete     = new File(strAndroidAccess + separator+ strMedia);
		
		if ( protectedDelete.exists() ) {
			protectedDelete.delete();
		}
		
		
	}
	catch(Exception e){
		//## Log
		Logger.error("Exception", e.getMessage());
	}
	
	
}
/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Set File Paths ( Path / File Name )
 *-----------------------------------------------------------------------------------------------------------
 */
private void setupPaths()
{
	//## Options
	String separator             = context.getResources().getString(R.string.key_separator);
	String strMedia              = context.getResources().getString(R.string.key_temp_db_name) + separator+ AppConfig.serverUrl + separator + _sProductFolderName + context.getResources().getString(R.string.key_db_ext);
	
	String strAndroidAccess      = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	//## Validate Temp Folder is available with sufficient permission to store files
	if( canWriteTempData() ) {
		strAndroidAccess = context.getResources().getString(R.string.key_temp_data_path) + AppConfig.appVersion;
	}
	
	//#### Database name
	DeviceDatabase.databaseName  = _sProductFolderName + context.getResources().getString(R.string.key_db_ext);

	//## Database Local Values
    _sDBFilePathLocalTemp        = strAndroidAccess + separator + strMedia;
    _sDBFilePathLocal            = basePath + separator+ _sProductFolderName.trim() + context.getResources().getString(R.string.key_rp_ext);	//## key access db path
	
}

/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Validates Data Ext Directory
 *-----------------------------------------------------------------------------------------------------------
 */
private boolean canWriteTempData()
{
	//#### options
	boolean success                = false;
	String separator               = context.getResources().getString(R.string.key_separator);
	
	try {
		
		if ( AppConfig.appVersion != null && ! AppConfig.appVersion.isEmpty() ) {
			
			//## Create Temp File
			String strFile         = context.getResources().getString(R.string.key_temp_data_path)+AppConfig.appVersion;
			String temp            = strFile + separator+ context.getResources().getString(R.string.key_temp_file);
			
			if ( new File(strFile).exists() ) {
				File tempFile      = new File(temp);
				if ( tempFile.mkdir() ) {
					success        = true;
					tempFile.delete();
				}
				
			}else {
				showError( "ERRPKG: Invalid package name." );
			}
			
		}
		
		
		
	}
	catch(Exception ex)
	{
		//## Do Nothing
	}
	
	return success;
}

//#### P U B L I C   M E T H O D S
/*-----------------------------------------------------------------------------------------------------------
 * @Desc     '*** Register the Product
 * @Param    'optionType    = Option Type - SMS
 * @Parama   'keyValue      = License Key
 *-----------------------------------------------------------------------------------------------------------
 */
public String registerLicense( ConnectionType optionType, String keyValue )
{
	//## Options
	boolean isInternet = false;
	String errorTxt    = "";
	
	Logger.error("Value", "" + CodeFormatter.connectionCodes.get(optionType));
	
	if ( CodeFormatter.connectionCodes.get(optionType) > 0 )
	{
		//## When SMS
		if ( optionType.toString().toLowerCase().equalsIgnoreCase(ConnectionType.sms.toString().toLowerCase()) ) {
			
			if ( isBlank(keyValue) ) {
				return "EPRD003:License Key is not provided.";
			}
			
		}else if ( optionType.toString().toLowerCase().equalsIgnoreCase(ConnectionType.internet.toString().toLowerCase()) ){
			isInternet   = true;
		}
		
		
		//## Removable Drive Present?
		sDBFilePathRMD   = "";
		if( checkStorageMedia() )
		{
			//## Find Database
			errorTxt     = findDbFile();
			
			if ( errorTxt.isEmpty() || errorTxt == null )
			{
				//## Generate ProductKey
				errorTxt     = generateProductKey();
				
				if ( errorTxt.isEmpty() || errorTxt == null )
				{
					//## Check Whether Product Registered
					if ( checkProductRegistered( _sDBFilePathLocalTemp, _sDeviceSerialNo, PriorityLevel.PR, false) ) {
						errorMessage    = "";
					}
					
					if ( ! errorMessage.isEmpty() && ( errorTxt = errorMessage ) != null && errorTxt != "" )
					{
						errorMessage    = "";
					}
					else if( isInternet )
					{
						//## Send to Server
						RequestSender sender = new RequestSender(context, this, RequestType.PRODUCTREGISTER);
						
						IntStringHolder parms= new IntStringHolder();
						parms.setLabel( _sDeviceSerialNo );
						parms.setCount( CodeFormatter.connectionCodes.get(ConnectionType.internet) );
						
						sender.send(parms);
						
					}
						
					
				}
				
			}

		}else {
			errorTxt       = sDBFilePathRMD;
			sDBFilePathRMD = "";
		}
		
	}else {
		//## Internal Error
		errorTxt = "EGEN001:Option Type provided is incorrect";
	}

	//## Return Error Message
	if( errorTxt!=null && ! errorTxt.trim().isEmpty() ) {
		showError(errorTxt);
	}
	
	return errorTxt;
}
/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Request Expiry Extension
 * @param    'userCode      = User Code
 * @return   'String (Error message or empty)
 *-----------------------------------------------------------------------------------------------------------
 */
public String extendExpiry( String userCode )
{
	//## Options
	AppConfig.userCode   = userCode;
	String code          = AppConfig.userCode;
	String errorTxt      = "";
	
	if ( code != null && ! code.isEmpty() )
	{
		//## Removable Drive Present?
		if ( checkStorageMedia() )
		{
			if ( isBlank("") )
			{
				//## Generate Product Key
				errorTxt = generateProductKey();
				
				if ( isBlank(errorTxt) )
				{
					//## Product Registered and Date Valid?
					if ( checkProductRegistered(_sDBFilePathLocalTemp, _sDeviceSerialNo, PriorityLevel.P, false) && checkExpiry( true ) )
					{
						//## Get Device Listing
						List<RequestDetails> dList  = DeviceDatabase.getInstance( this.context, _sDBFilePathLocalTemp).findDevices("", encrypt(_sDeviceSerialNo));
						if ( dList!=null && dList.size()!=0 )
						{
							//## Send to Server
							RequestSender sender   = new RequestSender(context, this, RequestType.EXPIRYEXTEND);
							
							EnrollmentData parms   = new EnrollmentData();
							parms.setDeviceEnrollId( decrypt(dList.get(0).getTitle()) );
							parms.setDeviceStorageEnrollId( decrypt(dList.get(0).getAddress()) );
							parms.setUserProductCode( decrypt(dList.get(0).getCountry()) );
							parms.setProductCode( decrypt(dList.get(0).getZipCode()) );
							parms.setUserCode( AppConfig.userCode );
							parms.setOptType( "" + String.valueOf(CodeFormatter.connectionCodes.get(ConnectionType.internet)) );
							
							//## Send Request
							sender.send(parms);
						}else {
							errorTxt            = "ECEP001:Unable to verify whether product is registered. Try again.";
						}
					}else {
						errorTxt                = errorMessage;
						errorMessage            = "";
					}
				}
			}
		}else {
			errorTxt       = sDBFilePathRMD;
			sDBFilePathRMD = "";
		}
	}else {
		errorTxt = "ERREER:Please provide user code.";
	}
	
	//## Return Error Message
	if( errorTxt!=null && ! errorTxt.isEmpty() ) {
		showError( errorTxt );
	}
	
	return errorTxt;
}
/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Clears Temp Database Folders
 *-----------------------------------------------------------------------------------------------------------
 */
public void clearDatabase()
{
	String separator        = context.getResources().getString(R.string.key_separator);
	File dir;
	
	//## From the Android Data Folder
	try
	{
		//## Validate Folder
		String strAndroidAccess  = context.getResources().getString(R.string.key_temp_data_path)+ AppConfig.appVersion;
		dir                      = new File(strAndroidAccess + separator + context.getResources().getString(R.string.key_temp_db_name));
		org.apache.commons.io.FileUtils.cleanDirectory(dir);
		if ( dir.exists() ) {
			dir.delete();
		}
		
		
	}
	catch(Exception e){
		//## Log
		Logger.error("Exception", e.getMessage());
	}
	
	//## From the External Storage Root
	try
	{
		//## Validate Folder
		String strAndroidAccess  = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		dir                      = new File(strAndroidAccess + separator + context.getResources().getString(R.string.key_temp_db_name));
		org.apache.commons.io.FileUtils.cleanDirectory(dir);
		if ( dir.exists() ) {
			dir.delete();
		}
		
		
	}
	catch(Exception e){
		//## Log
		Logger.error("Exception", e.getMessage());
	}
	
	
}

/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Handles Server Response
 * @param    'response    = Response Object
 * @param    'pType       = Request Type
 *-----------------------------------------------------------------------------------------------------------
 */
@Override
public void onResponse( Object response, RequestType pType )
{
	switch( pType)
	{
		case PRODUCTREGISTER:
			//## Server Response
			processLicenseKey( response );
		break;
		case EXPIRYEXTEND:
			//## Server Response
			onExpiryExtended( response );
		break;
		case GETUNBLOCKKEY:
			//## Process Output Response
			processUnblockKey( response );
		break;
		case RESETDATABASE:
			//## Log Response
			Logger.error("RESETDATABASE", response + "");
		break;
		default:
		break;
	}
	
}

@Override
public void onError( String message, RequestType pType )
{
	//## Log
	Logger.error("Error Response", message);
	
	//## Return Error Message
	showError("ERRSERV " + pType.toString() + " " + message );
}
/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Returns True if Removable Drive Present
 * @return   'Boolean
 * @concept  'Verifies Folder / SubFolder
 *-----------------------------------------------------------------------------------------------------------
 */
public boolean isMediaPresent( StorageType type )
{
	boolean success      = false;
	
	if ( type.equals(StorageType.Removable) )
	{
		Environment.getExternalStorageDirectory();
		
		//## Check Folders Present
		String appFolderName = new File(_sRootFolderPathRMD).getName();
		if ( appFolderName.equalsIgnoreCase( _sProductFolderName) ) {
			success     = true;
		}
		
	}else {
		String strFile      = context.getFilesDir().getAbsolutePath() + _sProductFolderName;
		 success      = new File(strFile).exists();
	}
	
	return success;
}
/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Request for Unblock the Product
 * @param    'optionType    = Option Type - SMS
 * @Parama   'keyValue      = Unblock Key
 *-----------------------------------------------------------------------------------------------------------
 */
public String requestUnblockKey( ConnectionType optionType, String keyValue )
{
	//## Options
	String errorTxt = "";
	int iOption    = CodeFormatter.connectionCodes.get(optionType);
	boolean isInternet   = false;
	
	if ( iOption > 0 )
	{
		
		//## When SMS
		if ( optionType.toString().toLowerCase() ==  ConnectionType.sms.toString().toLowerCase() ) {
			
			if ( isBlank(keyValue) ) {
				return "EPUB004:Unblock key is not provided.";
			}

		}else if ( optionType.toString().toLowerCase() ==  ConnectionType.internet.toString().toLowerCase() ){
			//## Internet Selected
			isInternet   = true;
		}

		//## Check Device Info
		if ( checkDeviceInfo() )
		{
			//## Removable Drive Present?
			if( ! checkStorageMedia() ) {
				errorTxt  = sDBFilePathRMD;
				sDBFilePathRMD = "";
			}else {
				if ( isBlank("") )
				{
					String errorMsg = "";
					//## Generate Product Key
					errorTxt = generateProductKey();
					
					if( isBlank(errorTxt) )
					{
						//## Product Registered?
						if ( checkProductRegistered(_sDBFilePathLocalTemp, _sDeviceSerialNo, PriorityLevel.P, false) )
						{
							//## Get Device Listing
							DeviceDatabase dbLocal  = DeviceDatabase.getInstance( this.context, _sDBFilePathLocalTemp);
							List<RequestDetails> dList  = dbLocal.findDevices("", encrypt(_sDeviceSerialNo));
							if ( dList!=null && dList.size()!=0 )
							{
								if ( isInternet )
								{
								
									//## Get Unblock Key
									String strUnblockKey   = "";
									
									//#### Title / Address Provided?
									if ( ! isBlank( dList.get(0).title) && ! isBlank( dList.get(0).address) )
									{
										strUnblockKey      = encryptKey( decrypt(dList.get(0).title), decrypt(dList.get(0).address));
									}else {
										errorMsg           = "EPUB006:Failed to generate unblock request key. Try again.";
									}
									
									if ( isBlank(errorMsg) && ! isBlank(strUnblockKey) )
									{
										
										//## Send to Server
										RequestSender sender   = new RequestSender(context, this, RequestType.GETUNBLOCKKEY);
										
										UnblockRequest parms   = new UnblockRequest();
										parms.setUnblockKey( strUnblockKey );
										parms.setOptType( "" + CodeFormatter.connectionCodes.get(ConnectionType.internet));
										
										//## Send Request
										sender.send(parms);
										
									}
									
								}
								
							}else {
								errorMsg                = "EPUB005:Unable to verify whether product is registered. Try again.";
							}
						}else {
							errorMsg                    = errorMessage;
							errorMessage                = "";
						}
					}
					
					//## Show Invalid Product Key
					if ( ! errorMsg.isEmpty() && errorMsg != null ) {
						errorTxt         = errorMsg;
					}
					
				}
				
			}
			
		}else {
			errorTxt     = errorMessage;
			errorMessage = "";
		}
		
	}else {
		//## Internal Error
		errorTxt     = "EGEN001:Option Type provided is incorrect.";
	}
	
	
	//## Return Error Message
	if( ! isBlank(errorTxt) ) {
		showError( errorTxt );
	}
	
	return errorTxt;
}
/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Check Device Info ie MacId + UPC Code
 *-----------------------------------------------------------------------------------------------------------
 */
public boolean checkDeviceInfo()
{
	boolean success    = false;
	errorMessage       = "";
	
	try
	{
		//## Device Information Provided?
		if ( AppConfig.clientSecret == null || AppConfig.clientSecret.isEmpty() || AppConfig.clientId == null || AppConfig.clientId.isEmpty()
			 || AppConfig.serverUrl == null    || AppConfig.serverUrl.isEmpty() )
		{
			errorMessage   = "EDI002:Device information either MacId or UPCCode or ProductCode not provided.";
		}else {
			success        = true;
		}
		
	}
	catch( Exception ex ){
		errorMessage       = "EDI001:Device information not provided.";
	}
	
	return success;
}
/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Generates Digest of Text
 * @return   'in Byte[]
 *-----------------------------------------------------------------------------------------------------------
 */
public byte[] digest(String text)
{
	byte[] data    = null;       MessageDigest md ;
	try
	{
		String algoMd  = context.getResources().getString(R.string.key_md_alg);
		md             = MessageDigest.getInstance( algoMd );
		md.update(text.getBytes());
		data           = md.digest(); md.reset();
		
	}
	catch (Exception ex){
		Logger.info("Error", ex);
	}
	
	return data;
}
/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Generates Product Key
 * @concept  'Built from Security Level, Online Enroll Id, Version, Unique Code and Android Id
 *-----------------------------------------------------------------------------------------------------------
 */
public String generateProductKey()
{
	String errMsg = "";

	try
	{
		//## Create DeviceInfo
		if ( checkDeviceInfo() ) {
				
			//## Server Code
			_sDeviceSerialNo  = PermutationCipher.decode(CodeFormatter.buildServerCode(CodeFormatter.SecurityLevel.A.toString(), AppConfig.serverUrl, context.getResources().getString(R.string.key_version), AppConfig.clientId, CodeFormatter.removeDashes(AppConfig.clientSecret)), PermutationCipher.CipherMode.HW.toString());
			
		}else {
			errMsg           = errorMessage;
			errorMessage     = "";
		}
			
	}
	catch(Exception ex){
		errMsg               = "EPRD001:Failed to generate product key. Try again.";
	}
	
	return errMsg;
}
/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Plays Content
 * @param    'filePath    = File URI Path
 *-----------------------------------------------------------------------------------------------------------
 */
public void playContent( String filePath ) throws Exception
{
	//#### Method Variables
	String failedMethods  = "";
	String mException     = "";			//## Method Exception
	
	try
	{
		//## Validate Blank options
		if ( ! filePath.isEmpty() )
		{
			//## Check Device Info
			if ( ! checkDeviceInfo() ) { return ;}

			//### Find Media
			if ( ! checkStorageMedia() ) {
				mException          =  sDBFilePathRMD;
				sDBFilePathRMD      = "";
				throw new Exception(mException);
			}
			
			//## Failed Methods [ Set Errors ]
			if ( ! isBlank("") ) {
				throw new Exception("");
			}
				
			//## Generate Product Key
			failedMethods         = generateProductKey();
			//## Product Key
			if ( isBlank(failedMethods) )
			{
				
					//## Product Registered
					if ( checkProductRegistered( _sDBFilePathLocalTemp, _sDeviceSerialNo, PriorityLevel.P, false) )
					{
						//## Current Time in UTC
						long lNowUtc          = DateFileUtil.toUtcMillis(new Date());
						
						//## Check System Date
						if ( checkExpiry( true ) )
						{
								File dFile    = new File(filePath);
								
								//## Selected File [ Specifications ]
								String fName  = dFile.getName();
								long flLength = dFile.length();
								
								//## Make Path Relative to Parent of Root Folder
								String fURI  = filePath.replace(new File(_sRootFolderPathRMD).getParent() + "/", "");
								
								//## NormalizeUrl
								String fPath   = "";
								for( int i = 0; i < fURI.length(); i++ ) {
									//## Replace '/' With '\'
									fPath += (fURI.charAt(i) == '/') ? "\\" : fURI.charAt(i);
								}
								
								//## Encrypt Path
								fPath   = encrypt(fPath);
								
								//## Normalise Path
								String fTitle  = "";
								for( int i = 0; i < fPath.length(); i++ ) {
									//## Drop New Lines
									fTitle  += (fPath.charAt(i) == '\n') ? "" : fPath.charAt(i);
								}
								
								//#### Open Document and Set the Mode
								DeviceDatabase dbLocal    = DeviceDatabase.getInstance(this.context, _sDBFilePathLocalTemp);
								
								//###### Get Content For Play
								StringTriple sCode         = dbLocal.getFileDetails( fTitle );
								if ( sCode == null || sCode.first == null || sCode.second == null || sCode.third == null ) {
									mException     = "ECMP003:Content is invalid.";
									throw new Exception(mException);
								}
								
								String sExpiry      = decrypt( sCode.first );
								if ( sExpiry == null || sExpiry.isEmpty() ) {
									mException     = "ECMP004:Content has expired.";
									throw new Exception(mException);
								}
									
								//## File Validations
								if ( lNowUtc<= Long.parseLong(sExpiry) )
								{
									//## Build Hash Code
									fName         = hashHex(fName, flLength);
									
									//## Validate Content (Hash Code)
									if ( sCode.second.equals(fName) )
									{
										//## Play Content by the Path
										streamVideo(filePath, decrypt(sCode.third));
									}else{
										mException     = "ECMP006:Content selected for playing is invalid or corrupted.";
										throw new Exception(mException);
									}
								}else {
									mException     = "ECMP005:Content has expired.";
									throw new Exception(mException);
								}
								
							
						}else{
							mException      = errorMessage;
							errorMessage    = "";
							throw new Exception( mException );
						}
						
						
						
					}else {
						mException     = errorMessage;	//## Product not Registered
						errorMessage   = "";
						throw new Exception(mException);
					}
				
				
			}else {
				//## Set Exception Message
				mException     = failedMethods;
				throw new Exception(failedMethods);
			}
			
		}else {
			mException          = "ECMP002:Content file provided cannot be blank.";
			throw new Exception(mException);
		}
		
	}
	catch(Exception e)
	{
		if ( ! mException.isEmpty() ) {
			throw new Exception( mException );
		}
		//## Set Exception
		Logger.error("ECMP001:Failed to play content. Try again.", e.getMessage());
		throw new Exception("ECMP001:Failed to play content. Try again.");
	}
	
}

/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Device Serial
 *-----------------------------------------------------------------------------------------------------------
 */
public void loadSerial()
{
	AppConfig.deviceId         = CodeFormatter.normalizeLengthI(Build.SERIAL);
}
/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Shows Error
 *-----------------------------------------------------------------------------------------------------------
 */
public void showError(String message)
{
	//## Logger
	Logger.error("Error", "" + message);
	
	//## Errors
	if( SdkApiImpl.getListener() != null ) {
		SdkApiImpl.getListener().onError( message );
	}
}
/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Get MAC Address
 * @return   'Device MAC Address
 *-----------------------------------------------------------------------------------------------------------
 */
public String getMacAddress2()
{
	WifiManager info         = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	WifiInfo infoWif         = info.getConnectionInfo();
	
	return infoWif.getMacAddress();
	
}
/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Shows Success Message
 *-----------------------------------------------------------------------------------------------------------
 */
public void showMessage(String message)
{
	//## Successful
	if( SdkApiImpl.getListener() != null ) {
		SdkApiImpl.getListener().onSuccess( message );
	}
}
/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Get Android Id
 * @return   'Device Android Id
 *-----------------------------------------------------------------------------------------------------------
 */
public String getAndroidId()
{
	return  CodeFormatter.normalizeLengthH(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
}

/*-----------------------------------------------------------------------------------------------------------
 * @desc     '*** Exposed methods --> Checking Product Registered With Data
 *-----------------------------------------------------------------------------------------------------------
 */
public boolean checkRegistered() throws Exception
{
	//#### Options
	boolean blnRegistered    = false;
	String errorTxt          = "";
	
	try 
	{
		//## Create DeviceInfo
		if ( ! checkDeviceInfo() ) {
			errorTxt         = errorMessage;
			errorMessage     = "";
			throw new Exception(errorTxt);
		}
		
		//## Reset Removable Drive
		sDBFilePathRMD       = "";
		
		//## Removable Drive Present?
		if ( ! checkStorageMedia() ) {
			errorTxt         = sDBFilePathRMD;
			sDBFilePathRMD   = "";
			throw new Exception(errorTxt);
		}
		
		//#### Generate Product Key
		errorTxt             = generateProductKey();
		if ( ! errorTxt.isEmpty() && errorTxt != null && errorTxt != "" ) {
			throw new Exception(errorTxt);
		}
		
		//## Product Registered?
		if ( checkProductRegistered( _sDBFilePathLocalTemp, _sDeviceSerialNo, PriorityLevel.P, true) ) {
			blnRegistered  = true;
		}else {
			
			if ( ! isBlank(errorMessage) ) {
				errorTxt        = errorMessage;
				errorMessage    = "";
				throw new Exception(errorTxt);
			}
			
		}
		
	}
	catch( Exception e ) 
	{
		//#### log
		Logger.error("Exception","Failed to check whether is product registered");
		
		if ( ! errorTxt.isEmpty() ) {
			throw new Exception(errorTxt);
		}
		showError( "EPRD002:Failed to check whether is product registered. Try again." );
	}
	
	return blnRegistered;
}
}
