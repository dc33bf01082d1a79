/*
 * Edits either the signed-in user's description or nickname, chosen by the "personal_type" intent
 * extra, and pushes the change to the server. onCreate sets the title and hint for that mode,
 * fills the field from the local user record, and wires the complete menu item to onMenuItemClick.
 * That handler posts the token, user id and new text. On a success code it writes the value into
 * UserDao and PersonalActivity's static fields, sends a notify message and closes; any other code
 * or an unparseable reply shows a toast.
 */
package com.studio.readpoetry.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.bean.UserBean;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.database.UserDao;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.manager.MessageManager;
import com.studio.readpoetry.util.PreferenceUtils;
import com.studio.readpoetry.util.ToastUtils;
import com.studio.readpoetry.view.ClearEditText;
import com.studio.readpoetry.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateActivity extends BaseActivity implements
        MenuItem.OnMenuItemClickListener{
    private ClearEditText mEt;
    /**
     * "desc" selects the description; any other value, including the default empty string, selects
     * the nickname.
     */
    private String type = "";
    private LoadingDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras with "personal_type", because the title choice
        // below calls type.equals directly.
        type = getIntent().getExtras().getString("personal_type");
        dialog = new LoadingDialog(this);
        setContentView(R.layout.activity_update_personal);
        setCompleteMenuVisible(true);
        setToolTitle(type .equals("desc") ?
                getResources().getString(R.string.update_desc_title) : getResources().getString(R.string.update_open_title));
        mEt = (ClearEditText)findViewById(R.id.personal_et);
        if("desc".equals(type)) {
            // The second argument differs by mode: 50 for the description, 10 for the nickname.
            mEt.setClearTextHint(R.string.update_desc, 50);
        } else {
            mEt.setClearTextHint(R.string.update_open_name, 10);
        }
        // The listener is attached only when the complete menu item exists, so without one the
        // edit can't be submitted.
        if(getCompleteMenu() != null) {
            getCompleteMenu().setOnMenuItemClickListener(this);
        }
        initData();
    }
    private void initData() {
        // The record is looked up by the stored user id; if none is found the field starts empty.
        UserBean bean = UserDao.getInstance(this).getUserInfo(PreferenceUtils.getUserId(this));
        if(bean != null) {
            mEt.setEditContent("desc".equals(type) ? bean.desc : bean.nick);
        }
    }
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The dialog is shown before the request and dismissed first in both callbacks, so it
        // closes on success and on failure.
        dialog.freedomShow();
        // Captured as final so the callbacks store exactly the submitted text, even if the field
        // changes while the request runs.
        final String content = mEt.getEditContent();
        Map<String, String> map = new HashMap<>();
        map.put("tokenId", PreferenceUtils.getToken(this));
        map.put("userId", PreferenceUtils.getUserId(this));
        // The parameter key follows the same desc/nick choice as the field, so only one profile
        // attribute is sent per request.
        map.put(("desc".equals(type)) ? "desc" : "nick", content);
        OkHttpClientManager.postAsyn("https://www.poetry.example/protery/servlet/UpdatePersonInfo", new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                dialog.dismiss();
                ToastUtils.showToast("修改失败，请稍后重试", UpdateActivity.this);
            }

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    String code = obj.optString("code");
                    // Only code "1" counts as success; for any other code the server's "msg" text
                    // is shown and the screen stays open.
                    if("1".equals(code)) {
                        ToastUtils.showToast("修改成功", UpdateActivity.this);
                        // The local copy changes only after the server confirms, using the same
                        // column key as the request parameter.
                        UserDao.getInstance(UpdateActivity.this).update(("desc".equals(type)) ? "desc" : "nick", content);
                        if("desc".equals(type)) {
                            PersonalActivity.DESC = content;
                        } else {
                            PersonalActivity.NICK = content;
                        }
                        // Listeners are notified before finish so the previous screen can refresh
                        // with the new value.
                        MessageManager.getInstance().sendNotifyPoetMessage();
                        finish();
                    } else {
                        ToastUtils.showToast(obj.optString("msg"), UpdateActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("修改失败，请稍后重试", UpdateActivity.this);
                }
            }
        }, map);
        return false;
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
