/*
 * Declares the licence operations that SdkApiImpl implements, taking integer request types and
 * string parameters; extendExpiry and isValid may throw checked exceptions.
 */
package app.sdk;

public interface SdkApi
{

    void register();

    void submitRequest(int requestType, String param);

    void setUserCode(String userCode);

    String queryResult(int requestType, String param);

    void extendExpiry(String filename) throws Exception;

    boolean isValid() throws Exception;

    void setServerUrl(String url);

}
