/*
 * Registers a new user by sending the profile as JSON with an OTP param. On success, it hands the
 * observer the server's Success text along with the email and password that were used. send builds
 * the params and the body and queues the Volley request. Volley then calls onResponse or onError;
 * both use the LoginResponse created in prepare and the observer stored by send, so prepare must
 * precede send.
 */
package app.network.request;

import android.content.Context;
import android.text.TextUtils;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import api.request.ApiRequestFactory;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import app.exam.model.UserProfile;
import app.main.StringResources;
import app.response.LoginResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

public class UserRegisterRequest implements RequestCallback, ResponseListener {

    RequestObserver callback;
    private Context mContext;
    /**
     * The profile is read in send for the body and the OTP, and again in onResponse for the email
     * and password copied into the reply.
     */
    private UserProfile mUSerVo;
    LoginResponse call;

    public UserRegisterRequest(UserProfile userVo, Context context) {
        mUSerVo = userVo;
        mContext = context;
    }

    @Override
    public void onError(VolleyError networkError) {
        call.setMessage(ErrorMessages.getErrorMessage(networkError, mContext));
        call.setCode(ErrorMessages.getLastErrorCode());
        callback.onRequestFailed(call);
    }

    @Override
    public void onResponse(Object obj) {
        call.setCode(HttpURLConnection.HTTP_OK);
        // obj must be a JSONObject, or the cast throws. Credentials are copied only when the reply
        // has a Success key; without it, the observer still gets onRequestSucceeded with code 200
        // but no user name, password or message from this method. Because the setters run before
        // getString, a getString failure leaves the credentials set and the message unset.
        final JSONObject jsonObject = (JSONObject)obj;
        if (jsonObject.has("Success")){
            try {
                call.setUserName(mUSerVo.getEmailId());
                call.setPassword(mUSerVo.getPassword());
                call.setMessage(jsonObject.getString("Success"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        callback.onRequestSucceeded(call);
    }

    @Override
    public void prepare(ApiEndpoint endpoint) {
        call = new LoginResponse();
        call.setEndpoint(endpoint);
    }

    @Override
    public void send(boolean debug, RequestObserver callback) {
        this.callback = callback;

        String url = PreferenceUtils.getString2("pref_api_root_url",
                mContext.getResources().getString(StringResources.service_url_root),
                mContext);
        url = url + String.format(mContext.getResources().getString(StringResources.service_url_user_register));

        // Add your data
        HashMap<String, String> params = new HashMap<String, String>();
        // Only the version, AppId, DeviceCode and OTP go into params; unlike the logged-in
        // requests, there is no Token or InstitutionId.
        params.put("appversion", AppUtils.getAppVersionName(mContext));
        params.put("AppId", mContext.getResources().getString(StringResources.app_id));
        params.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", mContext));
        params.put("otp", mUSerVo.getOtp());

        String json = "";
        try {
            JSONObject body = new JSONObject();
            // Each field is added only when it is non-null and non-empty. The email fills both
            // UserName and EmailId, so an email of "user1" appears twice in the body, and an empty
            // email drops both keys.
            if (!TextUtils.isEmpty(mUSerVo.getFName())){
                body.put("FirstName", mUSerVo.getFName());
            }
            if (!TextUtils.isEmpty(mUSerVo.getLName())){
                body.put("LastName", mUSerVo.getLName());
            }
            if (!TextUtils.isEmpty(mUSerVo.getEmailId())){
                body.put("UserName", mUSerVo.getEmailId());
            }
            if (!TextUtils.isEmpty(mUSerVo.getEmailId())){
                body.put("EmailId", mUSerVo.getEmailId());
            }
            if (!TextUtils.isEmpty(mUSerVo.getContactNo1())){
                body.put("ContactNo1", mUSerVo.getContactNo1());
            }
            if (!TextUtils.isEmpty(mUSerVo.getPassword())){
                body.put("Password", mUSerVo.getPassword());
            }
            if (!TextUtils.isEmpty(mUSerVo.getSchoolName())){
                body.put("SchoolName", mUSerVo.getSchoolName());
            }
            if (!TextUtils.isEmpty(mUSerVo.getPromoCode())){
                body.put("PromoCode", mUSerVo.getPromoCode());
            }
            // If a put throws, json stays "" and the request goes out with an empty body.
            json = body.toString().trim();

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request and the tag read the ApiEndpoint before call.setRequest(this) replaces it.
        JsonObjectRequest sr = ApiRequestFactory.createJsonRequest(
                false, debug,
                mContext,
                1,
                url,
                params,
                call.getEndpoint(),
                json,
                this,
                300000
        );

        // Add the request to the RequestQueue.
        RequestManager.getInstance(mContext).addToRequestQueue(sr, call.getEndpoint().toString());

        //setting object not be passed to interface
        call.setRequest(this);
    }
}
