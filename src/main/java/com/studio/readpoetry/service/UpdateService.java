/*
 * Downloads the file at the path extra into the app's external files directory on the
 * IntentService worker thread, then opens the system installer on it through a FileProvider URI. A
 * failed download is logged and the method returns without launching anything.
 */
package com.studio.readpoetry.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;

import okio.BufferedSink;
import okio.Okio;

/**
 * 下载新版本apk并打开安装界面，path为apk地址
 */
public class UpdateService extends IntentService {

    public UpdateService() {
        super("UpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The same file name is used each time, so a new download overwrites the previous one.
        File file = new File(getExternalFilesDir(null), "readpoetry.apk");
        try {
            // execute() blocks; that is allowed here because onHandleIntent runs off the main
            // thread.
            Response response = new OkHttpClient().newCall(new Request.Builder()
                    .url(intent.getStringExtra("path")).build()).execute();
            BufferedSink out = Okio.buffer(Okio.sink(file));
            out.writeAll(response.body().source());
            out.close();
            response.body().close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The authority must match a provider declared as the package name plus .fileprovider; the
        // read grant flag lets the installer open the URI.
        install.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file),
                "application/vnd.android.package-archive");
        startActivity(install);
    }
}
