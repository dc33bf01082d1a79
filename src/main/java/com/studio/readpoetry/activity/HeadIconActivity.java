/*
 * Lets the user replace their avatar with a camera shot or a gallery picture. onCreate shows the
 * current image from the locally stored user record. It also sets up a chooser dialog whose two
 * options start the camera or the gallery picker for a result. onActivityResult turns either
 * result into bytes, Base64-encodes them on one line and passes the text to upload, which posts it
 * with the token and user id under a loading dialog. On success the returned picUrl is saved in
 * the local user table and loaded into the view.
 */
package com.studio.readpoetry.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.database.UserDao;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.util.LoadImageUtil;
import com.studio.readpoetry.util.PreferenceUtils;
import com.studio.readpoetry.util.ToastUtils;
import com.studio.readpoetry.view.LoadingDialog;
import com.studio.readpoetry.view.PhotoChooseDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import okio.BufferedSource;
import okio.Okio;

/**
 * 修改头像
 */
public class HeadIconActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes tell onActivityResult where the data came from; any code other than
     * REQUEST_CAMERA is treated as a gallery pick.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PICTURE = 2;
    private ImageView mIv;
    private PhotoChooseDialog mChooseDialog;
    /**
     * Shown while uploading and dismissed in both the error and the response callback.
     */
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_icon);
        setToolTitle("修改头像");
        dialog = new LoadingDialog(this);
        mIv = $(R.id.head_iv_icon);
        $(R.id.head_bt_change).setOnClickListener(this);
        // The first image comes from the local user record keyed by the stored user id, not from a
        // server request.
        LoadImageUtil.getHeadImg(UserDao.getInstance(this).getUserInfo(PreferenceUtils.getUserId(this)).picUrl,
                mIv, ImageLoader.getInstance());
        mChooseDialog = new PhotoChooseDialog(this);
        mChooseDialog.setOnPhotoListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseDialog.dismiss();
                // With no output location given, the camera returns only a small bitmap in the
                // result extras under the "data" key, which onActivityResult reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            }
        });
        mChooseDialog.setOnpictureListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseDialog.dismiss();
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICTURE);
            }
        });
        mChooseDialog.setOnNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseDialog.dismiss();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The change button is the only view given this listener, so every click reopens the
        // chooser.
        mChooseDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results return early and leave the current avatar as it is.
        if (RESULT_OK != resultCode || null == data) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            if (requestCode == REQUEST_CAMERA) {
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                // A camera result is re-encoded as JPEG at quality 100 before it is uploaded.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } else {
                // A gallery pick is sent as the stored file's own bytes, in whatever format the
                // file uses.
                out.write(readPicture(this, data.getData()));
            }
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast("读取图片失败", this);
            return;
        }
        // NO_WRAP keeps the Base64 text on one line, so the pic field is a single unbroken value.
        upload(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
    }

    /**
     * 读出相册选中图片的全部字节（发起情景也用它）
     */
    static byte[] readPicture(Context context, Uri uri) throws IOException {
        // Reads the whole stream behind the content URI into one array, so memory use grows with
        // the picture. An IOException from opening or reading goes to the caller, and both callers
        // show a toast for it.
        BufferedSource in = Okio.buffer(Okio.source(context.getContentResolver().openInputStream(uri)));
        byte[] bytes = in.readByteArray();
        in.close();
        return bytes;
    }

    private void upload(String pic) {
        dialog.freedomShow("正在上传...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("tokenId", PreferenceUtils.getToken(this));
        params.put("userId", PreferenceUtils.getUserId(this));
        params.put("pic", pic);
        OkHttpClientManager.postAsyn("https://www.poetry.example/protery/servlet/UpdateHeadIcon", new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                dialog.dismiss();
                ToastUtils.showToast("上传失败，请稍后重试", HeadIconActivity.this);
            }

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    if ("1".equals(obj.optString("code"))) {
                        String picUrl = obj.optString("picUrl");
                        // Keeps the local user record in step with the server, so screens that
                        // read it later load the new avatar.
                        UserDao.getInstance(HeadIconActivity.this).update("picUrl", picUrl);
                        LoadImageUtil.getHeadImg(picUrl, mIv, ImageLoader.getInstance());
                        ToastUtils.showToast("修改成功", HeadIconActivity.this);
                    } else {
                        ToastUtils.showToast(obj.optString("msg"), HeadIconActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("上传失败，请稍后重试", HeadIconActivity.this);
                }
            }
        }, params);
    }
}
