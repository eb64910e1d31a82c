/*
 * Parses each response body as a JSON object into a Result, copying "code", "message" and "data";
 * subclasses then handle only the Result. optInt yields 0 when "code" is missing, and "data" is
 * stored as whatever JSON value it holds. Reading the body consumes it, so it can be parsed only
 * once. A body that is not JSON logs a warning and returns a null Result, so subclasses must
 * handle null.
 */
package com.tallera.utils.okhttp.callback;

import android.util.Log;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * common bean callback for network request
 */
public abstract class CommonCallBack extends Callback<Result> {

    @Override
    public Result parseNetworkResponse(Response response) throws IOException {
        Result result = new Result();
        try {
            JSONObject resultObj = new JSONObject(response.body().string());
            if (resultObj == null) {
                Log.w("CommonCallBack", "parseNetworkResponse->empty response!");
                result = null;
            } else {
                result.setCode(resultObj.optInt("code"));
                result.setMessage(resultObj.optString("message"));
                result.setData(resultObj.opt("data"));
            }
        } catch (JSONException e) {
            Log.w("CommonCallBack", "parseNetworkResponse->exception: " + e.getMessage());
            result = null;
        }
        return result;
    }
}
