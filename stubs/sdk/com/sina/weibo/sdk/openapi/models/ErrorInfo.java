// Stand-in for the Sina Weibo SDK (ErrorInfo, an error answer). Sign-in is an outside service
// that is not rebuilt here.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorInfo {
    public String error;
    public String error_code;
    public String request;

    public static ErrorInfo parse(String jsonString) {
        try {
            JSONObject obj = new JSONObject(jsonString);
            ErrorInfo info = new ErrorInfo();
            info.error = obj.optString("error", "");
            info.error_code = obj.optString("error_code", "");
            info.request = obj.optString("request", "");
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return "error: " + error + ", error_code: " + error_code + ", request: " + request;
    }
}
