package com.veltaro.common;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Restful API client
 */
public class HegRestClient {
	/**
	 * Can be replaced through the heg.baseurl system property. Relative paths are appended as they
	 * are, so the base must end with a slash.
	 */
	public static final String BASE_URL = System.getProperty("heg.baseurl", "http://203.0.113.23:9003/");

	/**
	 * One client shared by all requests, so the timeout below applies to every call.
	 */
	private static AsyncHttpClient client = new AsyncHttpClient();

	static {
		// 120000 ms is two minutes.
		client.setTimeout(120000);
	}

	/**
	 * Get request
	 * @param url url
	 * @param params params
	 * @param responseHandler response handler
	 */
	public static void get(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.get(getAbsoluteUrl(url), params, responseHandler);
	}
	/**
	 * Post request
	 * @param url url
	 * @param params params
	 * @param responseHandler response handler
	 */
	public static void post(String url, RequestParams params,
			AsyncHttpResponseHandler responseHandler) {
		client.post(getAbsoluteUrl(url), params, responseHandler);
	}

	/**
	 * Get url
	 * @param relativeUrl relative url
	 * @return url
	 */
	private static String getAbsoluteUrl(String relativeUrl) {
		return BASE_URL + relativeUrl;
	}

	/**
	 * Resolve response information into Movement list
	 * @param response JSONArray response
	 * @return Movement list
	 */
	public static ArrayList<Movement> getMovement(JSONArray response) {
		// The try covers the whole loop: a missing key or wrong type ends parsing, and the
		// movements parsed before it are still returned.
		ArrayList<Movement> movementList = new ArrayList<Movement>();
		try {
			
			// Parsing json array response
			// loop through each json object
			for (int i = 0; i < response.length(); i++) {
				Movement m = new Movement();
				JSONObject jo = response.getJSONObject(i);
				m.ID = jo.getInt("id");
				m.number = jo.getInt("number");
				m.title = jo.getString("title");
				m.instructor = jo.getString("instructor");
				m.level = jo.getString("level");
				m.location = jo.getString("location");
				m.latitude = jo.getString("latitude");
				m.longitude = jo.getString("longitude");
				m.videolink = jo.getString("videolink");
				m.videopicturelink = jo.getString("videopicturelink");
				m.picturelink = jo.getString("picturelink");
				m.titlepicturelink = jo.getString("titlepicturelink");
				m.scorerulea = jo.getString("scorerulea");
				m.scoreruleb = jo.getString("scoreruleb");
				m.description = jo.getString("description");
				m.instruction = jo.getString("instruction");
				m.activitytime = jo.getString("activitytime");
				m.colors = jo.getString("colors");
				// A score equal to the text "null" is skipped, leaving the empty default.
				if(jo.getString("score")!=null && !jo.getString("score").equals("null"))
					m.score = jo.getString("score");
				// scoreusername is not read from the response and stays empty.
				m.url = jo.getString("url");
			
					
				movementList.add(m);
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return movementList;
	}

}
