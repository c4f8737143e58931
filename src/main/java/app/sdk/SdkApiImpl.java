/*
 * Implements SdkApi by building a fresh LicenseManager for each call and delegating to one of its
 * methods. Each manager is built from the context and the four settings captured by getInstance.
 * The settings and the message callback are static, so all instances share them and the most
 * recent getInstance or setListener call wins.
 */
package app.sdk;

import android.content.Context;

import f.g.a.callbacks.MessageCallback;
import app.config.ServerConfig;
import app.license.LicenseManager;
import app.service.codes.CodeFormatter;

public final class SdkApiImpl implements SdkApi
{

    private static SdkApiImpl mVideoSDK = null;

    /**
     * Null until initialize(callback) or setListener sets it, so getListener can return null.
     */
    private static MessageCallback listener = null;

    private Context mContext;

    /**
     * Static, so each constructor call also overwrites these for every existing instance.
     */
    private static String filePath, productCode, upccode, appPackageName;
    private static String userCode;

    private SdkApiImpl(Context context, String filePath, String productCode, String upccode, String appPackageName)
    {
        new CodeFormatter();
        this.mContext = context;
        SdkApiImpl.filePath = filePath;
        SdkApiImpl.productCode = productCode;
        SdkApiImpl.upccode = upccode;
        SdkApiImpl.appPackageName = appPackageName;
    }

    /**
     * Creates a new instance on every call rather than reusing mVideoSDK.
     */
    public static SdkApiImpl getInstance(Context mContext, String filePath, String productCode, String upcCode, String appPackageName)
    {
        mVideoSDK = new SdkApiImpl(mContext, filePath, productCode, upcCode, appPackageName);
        return mVideoSDK;
    }

    public static void initialize(MessageCallback callback)
    {
        // Fills the code tables that the licence calls read, and reports their results to the caller.
        new CodeFormatter();
        listener = callback;
    }

    public void initialize()
    {
        new CodeFormatter();
    }

    public static void setListener(MessageCallback callback)
    {
        listener = callback;
    }

    public static MessageCallback getListener()
    {
        return listener;
    }

    @Override
    public void register()
    {
        // Delegates to clearDatabase on a manager built from the stored settings.
        LicenseManager manager = new LicenseManager(mContext, filePath, productCode, upccode, appPackageName);
        manager.clearDatabase();
    }

    @Override
    public void submitRequest(int requestType, String param)
    {
        LicenseManager manager = new LicenseManager(mContext, filePath, productCode, upccode, appPackageName);
        new CodeFormatter();
        // Any requestType other than the sms ordinal, including out-of-range values, is treated as
        // internet.
        CodeFormatter.ConnectionType connectionType = (requestType == CodeFormatter.ConnectionType.sms.ordinal()) ?
                CodeFormatter.ConnectionType.sms : CodeFormatter.ConnectionType.internet;
        manager.requestUnblockKey(connectionType, param);
    }

    @Override
    public void setUserCode(String userCode)
    {
        // Stored before the manager call, so the value stays set even if extendExpiry fails.
        SdkApiImpl.userCode = userCode;
        LicenseManager manager = new LicenseManager(mContext, filePath, productCode, upccode, appPackageName);
        manager.extendExpiry(userCode);
    }

    @Override
    public String queryResult(int requestType, String param)
    {
        LicenseManager manager = new LicenseManager(mContext, filePath, productCode, upccode, appPackageName);
        new CodeFormatter();
        CodeFormatter.ConnectionType connectionType = (requestType == CodeFormatter.ConnectionType.sms.ordinal()) ?
                CodeFormatter.ConnectionType.sms : CodeFormatter.ConnectionType.internet;
        // Returns whatever registerLicense returns, unchanged.
        return manager.registerLicense(connectionType, param);
    }

    @Override
    public void extendExpiry(String param) throws Exception
    {
        LicenseManager manager = new LicenseManager(mContext, filePath, productCode, upccode, appPackageName);
        manager.playContent(param);
    }

    @Override
    public boolean isValid() throws Exception
    {
        LicenseManager manager = new LicenseManager(mContext, filePath, productCode, upccode, appPackageName);
        // The result comes straight from checkRegistered, and its exceptions pass through to the
        // caller.
        return manager.checkRegistered();
    }

    @Override
    public void setServerUrl(String url)
    {
        // Writes the global ServerConfig value, so the URL changes for every reader in the
        // process, not only this instance.
        ServerConfig.serverUrl = url;
    }
}
