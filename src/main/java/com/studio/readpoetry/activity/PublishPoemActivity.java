/*
 * Composes a scene post of text plus pictures picked from the gallery and submits it. Each pick
 * appends the chosen content URI to mImages and rebuilds the grid adapter from all paths. The
 * toolbar's complete item, retitled for publishing, checks the text and encodes every picture
 * through the avatar screen's byte reader. It then posts the text and pictures with the nick and
 * address from the local user record. On success it sets the scene list's static refresh flag and
 * closes.
 */
package com.studio.readpoetry.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;
import com.studio.readpoetry.R;
import com.studio.readpoetry.activity.publish.ImageItem;
import com.studio.readpoetry.adapter.ConditionImageAdapter;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.bean.UserBean;
import com.studio.readpoetry.callback.ResultCallback;
import com.studio.readpoetry.database.UserDao;
import com.studio.readpoetry.http.OkHttpClientManager;
import com.studio.readpoetry.util.PreferenceUtils;
import com.studio.readpoetry.util.ToastUtils;
import com.studio.readpoetry.view.LoadingDialog;
import com.studio.readpoetry.view.NoScrollGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起情景：文字加上从相册添加的图片
 */
public class PublishPoemActivity extends BaseActivity implements MenuItem.OnMenuItemClickListener {
    private static final int REQUEST_PICTURE = 1;
    private EditText mEt;
    private NoScrollGridView mGv;
    /**
     * Picked images in pick order; this order sets both the grid order and the order of the joined
     * pic field. Picking the same picture twice adds it twice.
     */
    private List<ImageItem> mImages = new ArrayList<ImageItem>();
    private LoadingDialog dialog;
    /**
     * Loaded once in onCreate; its nick and address go with every post.
     */
    private UserBean userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_poem);
        userInfo = UserDao.getInstance(this).getUserInfo(PreferenceUtils.getUserId(this));
        dialog = new LoadingDialog(this);
        setToolTitle("发起情景");
        setCompleteMenuVisible(true);
        getCompleteMenu().setIcon(null);
        getCompleteMenu().setTitle("发布");
        getCompleteMenu().setOnMenuItemClickListener(this);
        mEt = $(R.id.publish_et_content);
        mGv = $(R.id.publish_gv_pic);
        $(R.id.publish_bt_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICTURE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK != resultCode || null == data) {
            return;
        }
        ImageItem item = new ImageItem();
        // The content URI is kept as a string, and encodePictures parses it back at publish time,
        // so the picture must still be readable then.
        item.imagePath = data.getData().toString();
        mImages.add(item);
        List<String> paths = new ArrayList<String>();
        for (ImageItem image : mImages) {
            paths.add(image.imagePath);
        }
        // A new adapter is built on every pick so the cell size is worked out again. One picture
        // takes half the screen width; two or more switch to a third of the width less the margin.
        mGv.setAdapter(new ConditionImageAdapter(this, paths, ImageLoader.getInstance(),
                getResources().getDisplayMetrics().widthPixels));
    }

    /**
     * 每张图片的Base64（同修改头像），用"-"连接
     */
    private String encodePictures() throws IOException {
        // Two pictures encoded as A and B give "A-B", and with no pictures the join gives an empty
        // string. The standard Base64 alphabet has no '-', so the parts can be split apart again.
        List<String> pics = new ArrayList<String>();
        for (ImageItem image : mImages) {
            byte[] bytes = HeadIconActivity.readPicture(this, Uri.parse(image.imagePath));
            pics.add(Base64.encodeToString(bytes, Base64.NO_WRAP));
        }
        return TextUtils.join("-", pics);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The text is trimmed first, so input made only of whitespace counts as empty.
        if (TextUtils.isEmpty(mEt.getText().toString().trim())) {
            ToastUtils.showToast("情景内容不能为空", this);
            return false;
        }
        String pic;
        try {
            // All pictures are encoded before anything is sent, so one unreadable picture stops
            // the whole post with a toast.
            pic = encodePictures();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showToast("读取图片失败", this);
            return false;
        }
        dialog.freedomShow("正在提交...");
        Map<String, String> params = new HashMap<String, String>();
        params.put("tokenId", PreferenceUtils.getToken(this));
        params.put("userId", PreferenceUtils.getUserId(this));
        params.put("nick", userInfo.nick);
        params.put("address", userInfo.address);
        params.put("content", mEt.getText().toString().trim());
        params.put("url", "");
        params.put("pic", pic);
        OkHttpClientManager.postAsyn("https://www.verse-host.example/protery/servlet/AddCondition", new ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                dialog.dismiss();
                ToastUtils.showToast("发布失败,请稍候再试", PublishPoemActivity.this);
            }

            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    if ("1".equals(obj.optString("code"))) {
                        //返回情景列表时刷新
                        ConditionActivity.flag = true;
                        ToastUtils.showToast("发布成功", PublishPoemActivity.this);
                        finish();
                    } else {
                        ToastUtils.showToast(obj.optString("msg"), PublishPoemActivity.this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast("发布失败,请稍候再试", PublishPoemActivity.this);
                }
            }
        }, params);
        // Returning false marks the click as not consumed; the request has already been started by
        // this point.
        return false;
    }
}
