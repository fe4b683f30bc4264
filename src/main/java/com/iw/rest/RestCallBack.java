/*
 * Adapts Retrofit's raw-Response callback to the app's IOnResponse listener. On failure it shows a
 * toast chosen by the cause's exception type and then forwards the error in every case. On success
 * it reads the body as text, parses a JSON object with data, message and code into a BaseData and
 * hands it on; a parse error is reported through onFailure as an unexpected error built from the
 * request URL.
 */
package com.iw.rest;

import com.iw.activity.App;
import com.iw.app.R;
import com.iw.utils.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RestCallBack<T> implements Callback<Response> {
	private String TAG = getClass().getSimpleName();
	private IOnResponse ionResponse;

	public RestCallBack(IOnResponse iOnResponse) {
		ionResponse = iOnResponse;
	}

	//处理异常
	@Override
	public void failure(RetrofitError error) {
		L.d(TAG, error.getMessage());
		error.fillInStackTrace();
		try {
			// Rethrowing the cause lets the catch clauses pick a toast by type; a null cause
			// throws NullPointerException, which lands in the last catch, so no toast is shown.
			throw error.getCause();
		} catch (UnknownHostException e) {
			App.getInstance().toast(R.string.no_net_connection);
		} catch (SSLHandshakeException e){
			App.getInstance().toast("SSLHandshakeException");
		}catch (SocketTimeoutException e){
			App.getInstance().toast(R.string.net_connection_timeout);
		}catch (ConnectException e){
			App.getInstance().toast(R.string.net_error);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
		ionResponse.onFailure(error);
	}

	@Override
	public void success(Response result, Response response) {
		BufferedReader reader = null;
		StringBuilder sb = new StringBuilder();
		try {
			// An IOException mid-read keeps the lines read so far, and that partial text usually
			// fails the JSON parse below.
			reader = new BufferedReader(new InputStreamReader(result.getBody().in()));
			String temp;
			while ((temp = reader.readLine()) != null) {
				sb.append(temp + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		String json = sb.toString().trim();
		JSONObject jo;
		final String pro_data = "data";
		final String pro_message = "message";
		final String pro_code = "code";
		try {
			jo = new JSONObject(json);
			BaseData bd = new BaseData();
			// getString and getInt throw JSONException when a key is missing, so all three keys
			// are required; data is stored as a string even when it holds a nested object.
			bd.setData(jo.getString(pro_data));
			bd.setMessage(jo.getString(pro_message));
			bd.setCode(jo.getInt(pro_code));

			L.d(TAG, bd.toString());
			ionResponse.onSuccess(bd);
		} catch (JSONException e) {
			e.printStackTrace();
			App.getInstance().toast("解析json出错");
			ionResponse.onFailure(RetrofitError.unexpectedError(result.getUrl(), e));
		}
	}


}
