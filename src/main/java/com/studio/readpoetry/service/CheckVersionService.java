/*
 * Asks the server for the latest version, passing the saved token and user id, and either opens
 * the upgrade screen or, when started from the settings screen, reports the result with a toast.
 * The request is asynchronous, so onStartCommand returns at once and the service stops itself from
 * whichever callback runs. Checks started at launch stay silent on errors and when the app is
 * already current.
 */
package com.studio.readpoetry.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.studio.readpoetry.activity.UpgradeNotifyActivity;
import com.studio.readpoetry.bean.VersionBean;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.util.PackageUtils;
import com.studio.readpoetry.util.PreferenceUtils;
import com.studio.readpoetry.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 检查新版本，from为"main"(启动时)或"set"(设置中心)
 */
public class CheckVersionService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any from value other than set, including a missing extra, counts as a silent startup
        // check.
        final boolean fromSet = "set".equals(intent.getStringExtra("from"));
        Map<String, String> params = new HashMap<String, String>();
        params.put("tokenId", PreferenceUtils.getToken(this));
        params.put("userId", PreferenceUtils.getUserId(this));
        OkHttpClientManager.postAsyn("https://www.poetry.example/protery/servlet/GetVersion", new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (fromSet) {
                    ToastUtils.showToast("检查更新失败，请稍后重试", CheckVersionService.this);
                }
                stopSelf();
            }

            @Override
            public void onResponse(String response) {
                VersionBean bean = new Gson().fromJson(response, VersionBean.class);
                // An upgrade is offered only when the server's code is 1 and its version code
                // parses to a number above the installed one, e.g. 12 against an installed 11; an
                // equal or lower code falls through.
                if ("1".equals(bean.code) && Integer.parseInt(bean.content.code) > PackageUtils.getVersionCode(CheckVersionService.this)) {
                    Intent intent = new Intent(CheckVersionService.this, UpgradeNotifyActivity.class);
                    // Needed because the activity is started from a service context, which has no
                    // task of its own.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("versionCode", bean.content.code);
                    intent.putExtra("remark", bean.content.remark);
                    intent.putExtra("url", bean.content.url);
                    intent.putExtra("publishDate", bean.content.date);
                    startActivity(intent);
                } else if (fromSet) {
                    // With code 1 the app is current; any other code shows the server's own
                    // message.
                    ToastUtils.showToast("1".equals(bean.code) ? "已是最新版本" : bean.msg, CheckVersionService.this);
                }
                stopSelf();
            }
        }, params);
        // The system does not recreate the service if it kills the service while this check is
        // pending.
        return START_NOT_STICKY;
    }
}
