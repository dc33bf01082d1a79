/*
 * Settings screen: it shows the cache size, the notification switch and the app version, and each
 * row click opens an account screen, toggles the stored "is_reciver" flag, clears the image cache
 * on a pool thread, starts the version-check service, or offers logout. ButterKnife.bind must run
 * before calcute and ininData, because both write to bound views. Logout posts the stored token
 * and user id; when the reply code is "1" it blanks both, starts LoginActivity in a fresh task and
 * exits. isComplete stops a second logout request while one is pending, and both callbacks reset
 * it.
 */
package com.studio.readpoetry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.manager.MyApplication;
import com.studio.readpoetry.service.CheckVersionService;
import com.studio.readpoetry.util.ExitApplication;
import com.studio.readpoetry.util.PackageUtils;
import com.studio.readpoetry.util.PreferenceUtils;
import com.studio.readpoetry.util.ThreadPoolManager;
import com.studio.readpoetry.util.ToastUtils;
import com.studio.readpoetry.view.CustomDialog;
import com.studio.readpoetry.view.LoadingDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置中心
 */
public class SettingActivity extends BaseActivity {
    /**
     * Mirrors the "is_reciver" preference; it is loaded in ininData and written back on each
     * toggle.
     */
    private boolean isReciver;
    private CustomDialog dialog;
    private LoadingDialog mLoadDialog;
    /**
     * Root of the image cache; both size calculation and clearing walk it recursively.
     */
    private File cacheDir;
    @Bind(R.id.set_rl_safe)
    RelativeLayout setRlSafe;
    @Bind(R.id.set_rl_notification)
    RelativeLayout setRlNotification;
    @Bind(R.id.set_rl_fedback)
    RelativeLayout setRlFedback;
    @Bind(R.id.set_rl_about)
    RelativeLayout setRlAbout;
    @Bind(R.id.set_rl_cache)
    RelativeLayout setRlCache;
    @Bind(R.id.set_iv_version)
    ImageView setIvVersion;
    @Bind(R.id.set_tv_version)
    TextView setTvVersion;
    @Bind(R.id.set_rl_version)
    RelativeLayout setRlVersion;
    @Bind(R.id.set_iv_isrecive)
    ImageView setIvIsrecive;
    @Bind(R.id.set_tv_logout)
    TextView setTvLogout;
    @Bind(R.id.set_tv_cache)
    TextView setTvCache;
    @Bind(R.id.set_rl_pwd)
    RelativeLayout setRlPwd;
    /**
     * True when no logout request is pending; set false when a request starts and true again in
     * both callbacks.
     */
    private boolean isComplete=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        cacheDir=new File(MyApplication.IMAGE_CACHE_PATH);
        mLoadDialog=new LoadingDialog(this);
        ButterKnife.bind(this);
        // 需在绑定视图之后计算，否则 setTvCache 为空
        calcute();
        setToolTitle(getResources().getString(R.string.set));
        ininData();
    }
    /**
     * The cache label is set only when the folder exists and holds more than 0 bytes; otherwise it
     * keeps its layout text. A missing folder yields size 0 because getFolderSize catches its own
     * failure.
     */
    private void  calcute(){
        long filesize;
        try {
            filesize=getFolderSize(cacheDir);
            if (cacheDir.exists()&&filesize>0) {
                setTvCache.setText(Formatter.formatFileSize(this,filesize));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void ininData() {
        // The default is false, so on first run the switch shows off until it is toggled.
        isReciver = PreferenceUtils.getBoolean(this, "is_reciver", false);
        setIvIsrecive.setImageResource(isReciver ? R.drawable.switch_on : R.drawable.switch_off);
        String version = PackageUtils.getVersionName(this);
        setTvVersion.setText(version);

    }

    @OnClick({R.id.set_rl_safe,R.id.set_rl_pwd,R.id.set_rl_notification, R.id.set_rl_fedback, R.id.set_rl_about,R.id.set_rl_cache,
             R.id.set_rl_version,R.id.set_tv_logout})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.set_rl_safe:
                // Both this row and the password row open AccountSafeActivity; the "type" extra,
                // "account" or "pwd", tells it which form to show.
                intent=new Intent(this,AccountSafeActivity.class);
                intent.putExtra("type","account");
                startActivity(intent);
                break;
            case R.id.set_rl_pwd:
                intent=new Intent(this, AccountSafeActivity.class);
                intent.putExtra("type","pwd");
                startActivity(intent);
                break;
            case R.id.set_rl_notification:
                // Flips the flag, redraws the switch and persists it at once, so the stored value
                // always matches the icon.
                isReciver = !isReciver;
                setIvIsrecive.setImageResource(isReciver ? R.drawable.switch_on : R.drawable.switch_off);
                PreferenceUtils.setBoolean(this, "is_reciver", isReciver);
                break;
            case R.id.set_rl_fedback:
                intent = new Intent(this, FedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.set_rl_about:
                intent = new Intent(this, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.set_rl_cache:
                // Clearing runs only when the folder exists and lists at least one entry;
                // otherwise a toast says the cache is already clear.
                if (cacheDir.exists()&&cacheDir.list().length!=0) {
                    // The loading dialog is shown on the main thread before the background task
                    // starts and is dismissed only from runOnUiThread.
                    mLoadDialog.freedomShow("正在清除缓存...");
                    ThreadPoolManager.getLongPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            // The one-second pause keeps the dialog visible for at least that long
                            // even when deletion is instant.
                            SystemClock.sleep(1000);
                            delCache(cacheDir);
                            // View updates must go back to the main thread; the label is set to
                            // the fixed text "0 M" rather than recalculated.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mLoadDialog.dismiss();
                                    setTvCache.setText("0 M");
                                }
                            });
                        }
                    });
                }else {
                    ToastUtils.showToast("已经清除完啦 ...", this);
                }
               break;
            case R.id.set_rl_version:
                // The "from" extra of "set" tells CheckVersionService the check was started from
                // this screen.
                intent = new Intent(this, CheckVersionService.class);
                intent.putExtra("from", "set");
                startService(intent);
                break;
            case R.id.set_tv_logout:
                // A new dialog is created on each click and stored in the field, so the logout
                // callbacks dismiss the most recent one.
                dialog = new CustomDialog(this);
                dialog.show();
                dialog.setOnTextPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Repeated positive clicks while a request is pending are ignored until
                        // onError or onResponse sets isComplete back to true.
                        if (isComplete) {
                            getLogout();
                            isComplete=false;
                        }

                    }
                });
                dialog.setOnTextNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Reads the token and user id from the "token" and "userid" preferences, the same keys that
     * are blanked on success.
     */
    private void getLogout() {
        Map<String, String> maps = new HashMap<>();
        maps.put("tokenId", PreferenceUtils.getString(this, "token", ""));
        maps.put("userId", PreferenceUtils.getString(this, "userid", ""));
        OkHttpClientManager.postAsyn("https://api.poetry.example/protery/servlet/GetLogout", new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // On network failure the dialog closes and isComplete resets, so the user can try
                // logging out again.
                dialog.dismiss();
                isComplete=true;
                ToastUtils.showToast("退出失败，请稍后重试", SettingActivity.this);
            }

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                isComplete=true;
                try {
                    JSONObject obj = new JSONObject(response);
                    String code = obj.optString("code");
                    if ("1".equals(code)) {
                        ToastUtils.showToast("退出成功", SettingActivity.this);
                        // The stored token and user id are blanked before LoginActivity starts.
                        PreferenceUtils.setString(SettingActivity.this, "token", "");
                        PreferenceUtils.setString(SettingActivity.this, "userid", "");
                        Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TASK only clears the existing task when combined
                        // with FLAG_ACTIVITY_NEW_TASK, so the login screen becomes the sole
                        // activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        ExitApplication.getInstance().exitNow();;
                        finish();
                    } else {
                        // For any code other than "1", the server's "msg" text is shown and the
                        // user stays logged in.
                        ToastUtils.showToast(obj.optString("msg"), SettingActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("退出失败，请稍后重试", SettingActivity.this);
                }

            }
        }, maps);
    }

    /**
     * 递归删除目录下的文件
     */
    public void delCache(File f){
        // Deletes files at every depth but leaves the directories themselves in place, so
        // subfolders remain afterwards, only emptied.
        File[] fileDatas=f.listFiles();
        for (File file:fileDatas){
            if (file.isFile()){
                file.delete();
            }else {
                delCache(file);
            }
        }
    }

    /**
     * 递归计算目录大小（字节）
     */
    public long getFolderSize(File file) throws Exception{
        // Sums file lengths recursively. Example: files of 100 and 200 bytes plus a subfolder
        // holding one 50-byte file give 350. Any exception, such as listFiles returning null for a
        // missing folder, is caught and logged, and the total reached so far is returned.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++)
            {
                if (fileList[i].isDirectory())
                {
                    size = size + getFolderSize(fileList[i]);
                }
                else
                {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return size;

    }

    /**
     * Also bound to the password row and called after onClick(View) on each click; its body is
     * empty, so that click only opens the password screen.
     */
    @OnClick(R.id.set_rl_pwd)
    public void onClick() {

    }
}
