// Stand-in for the Sina Weibo SDK (User, the user model). Sign-in is an outside service that is
// not rebuilt here.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    public String id;
    public String name;
    public String avatar_large;
    public String gender;

    public static User parse(String jsonString) {
        try {
            JSONObject obj = new JSONObject(jsonString);
            User user = new User();
            user.id = obj.optString("id", "");
            user.name = obj.optString("name", "");
            user.avatar_large = obj.optString("avatar_large", "");
            user.gender = obj.optString("gender", "");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
