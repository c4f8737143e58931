/*
 * Fetches the details of one dynamic test series and passes the raw reply to a RequestObserver.
 * The series id is the only input. send formats it into the URL, adds the shared parameters and
 * queues a JSON request tagged with the endpoint's text, then links the response back to this
 * loader. onResponse records code 200 and the reply text; onError records the translated message
 * and the last error code.
 */
package app.network.request;

import android.content.Context;

import java.util.HashMap;

import api.request.ApiRequestFactory;
import app.api.RequestCallback;
import app.api.RequestObserver;
import app.api.ResponseListener;
import app.errors.ErrorMessages;
import app.main.StringResources;
import app.response.NotificationResponse;
import app.storage.RequestManager;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import lorritra.lorritra.ApiEndpoint;
import lorritra.lorritra.AppUtils;
import lorritra.lorritra.PreferenceUtils;

public class TestSeriesLoader implements RequestCallback, ResponseListener {


	private static final String TAG = "r";

	Context context;
	RequestObserver listener;
	NotificationResponse request;
	/**
	 * Used only in the URL; the observer gets no copy of it in the response.
	 */
	String testSeriesId;

	public TestSeriesLoader(String testSeriesId, Context context) {
		this.testSeriesId = testSeriesId;
		this.context = context;
	}

	@Override
	public void onError(VolleyError error) {
		request.setMessage(ErrorMessages.getErrorMessage(error, context));

		request.setCode(ErrorMessages.getLastErrorCode());

		// Failures reach the observer through onRequestFailed, successes through onRequestSucceeded.
		listener.onRequestFailed(request);
	}

	@Override
	public void onResponse(Object response) {
		request.setCode(200);
		request.setMessage(response.toString());
		listener.onRequestSucceeded(request);

	}

	@Override
	public void prepare(ApiEndpoint endpoint) {

		// Created anew on every attempt; send reads its endpoint, so this must run first.
		request = new NotificationResponse();
		request.setEndpoint(endpoint);

	}

	@Override
	public void send(boolean debug, RequestObserver listener) {

		// Request Variables
		this.listener=listener;

		// Request URL
		String rootURL = PreferenceUtils.getString2("pref_api_root_url", context.getResources().getString(StringResources.service_url_root), context);
		// For a series id such as 42, the id fills the single placeholder of the series-details
		// path, which is appended to the root URL.
		String url = rootURL + String.format(context.getResources().getString(StringResources.service_url_get_dyn_test_series_details),testSeriesId);


		// Request params
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appversion", AppUtils.getAppVersionName(context));
		params.put("AppId", context.getResources().getString(StringResources.app_id));
		params.put("DeviceCode", PreferenceUtils.getString2("pref_key_device_code", "", context));
		params.put("Token", PreferenceUtils.getString2("pref_key_user_token", "", context));
		params.put("InstitutionId", String.valueOf(AppUtils.getInstitutionId(context)));



		// Request object
		JsonObjectRequest jsonRequest = ApiRequestFactory.createJsonRequest(false, debug, context, 0, url, params, request.getEndpoint(), "", this, 300000);


		//Adding request in queue
		RequestManager.getInstance(context).addToRequestQueue(jsonRequest, request.getEndpoint().toString());
		request.setRequest(this);
	}
}
