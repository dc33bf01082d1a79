/*
 * Shows the signed-in user's profile. onCreate reads the stored user id, loads that user's record
 * from UserDao, binds the views and fills them in initData. Each of the six rows opens another
 * screen through onClick. When the screen comes back, onResume applies any non-empty NICK, DESC or
 * AREA value and reloads the head image, and onDestroy empties those three statics. The statics
 * are shared by every instance, so the clearing in onDestroy keeps one screen's values from
 * showing on the next.
 */
package com.studio.readpoetry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.studio.readpoetry.R;
import com.studio.readpoetry.base.BaseActivity;
import com.studio.readpoetry.bean.PoetryBoxBean;
import com.studio.readpoetry.bean.UserBean;
import com.studio.readpoetry.database.PoetryBoxDao;
import com.studio.readpoetry.database.UserDao;
import com.studio.readpoetry.util.LoadImageUtil;
import com.studio.readpoetry.util.PreferenceUtils;

import java.util.List;

public class PersonalActivity extends BaseActivity {
    /**
     * These are static text overrides for the nick, desc and area rows. An empty string means no
     * override, and onResume copies any non-empty one into its row.
     */
    public static String NICK = "";
    public static String DESC = "";
    public static String AREA = "";
    /**
     * This is loaded in onCreate and again in every onResume from UserDao by userId. initData and
     * onClick read its fields without a null check, so a record must exist for the stored id.
     */
    private UserBean userInfo;

    @Bind(R.id.personal_rl_icon)
    RelativeLayout personalRlIcon;
    @Bind(R.id.personal_tv_name)
    TextView personalTvName;
    @Bind(R.id.person_tv_nick)
    TextView personTvNick;
    @Bind(R.id.personal_rl_name)
    RelativeLayout personalRlName;
    @Bind(R.id.personal_tv_desc)
    TextView personalTvDesc;
    @Bind(R.id.person_tv_desc)
    TextView personTvDesc;
    @Bind(R.id.personal_rl_desc)
    RelativeLayout personalRlDesc;
    @Bind(R.id.personal_tv_area)
    TextView personalTvArea;
    @Bind(R.id.person_tv_area)
    TextView personTvArea;
    @Bind(R.id.personal_rl_area)
    RelativeLayout personalRlArea;
    @Bind(R.id.personal_tv_poetry)
    TextView personalTvPoetry;
    @Bind(R.id.person_tv_poetry)
    TextView personTvPoetry;
    @Bind(R.id.personal_rl_poetry)
    RelativeLayout personalRlPoetry;
    @Bind(R.id.personal_tv_box)
    TextView personalTvBox;
    @Bind(R.id.person_tv_box)
    TextView personTvBox;
    @Bind(R.id.personal_rl_box)
    RelativeLayout personalRlBox;
    @Bind(R.id.person_cv_icon)
    ImageView personCvIcon;
    @Bind(R.id.person_tv_nickTip)
    TextView personTvNickTip;
    @Bind(R.id.person_tv_descTip)
    TextView personTvDescTip;
    @Bind(R.id.person_tv_areaTip)
    TextView personTvAreaTip;
    @Bind(R.id.person_iv_poetry_next)
    ImageView personIvPoetryNext;
    @Bind(R.id.person_iv_box_next)
    ImageView personIvBoxNext;
    private ImageLoader mImageLoader;

    /**
     * Reused for whichever screen onClick opens, and only read right after being set.
     */
    private Intent intent = null;
    private String picUrl="";
    private String userId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal);
        // Read before the lookup because the record is keyed by it, and kept for the reload in
        // onResume.
        userId=PreferenceUtils.getString(this,"userid");
        userInfo= UserDao.getInstance(this).getUserInfo(userId);
        setCompleteMenuVisible(false);
        // ButterKnife.bind must come after setContentView, since it looks the ids up in the layout
        // just set. initData, called below, relies on the bound fields.
        ButterKnife.bind(this);
        mImageLoader=ImageLoader.getInstance();
        setToolTitle(getResources().getString(R.string.personal_info));
        initData();
    }

    private void initData() {
           picUrl = userInfo.picUrl;
           LoadImageUtil.getHeadImg(picUrl,personCvIcon,mImageLoader);
        // A nick counts as missing when it is null, empty or the literal text "null", and "佚名" is
        // shown in its place. The desc and address rows below follow the same rule with "未设置".
        if (!TextUtils.isEmpty(userInfo.nick)&& !"null".equals(userInfo.nick)){
            personTvNickTip.setText(userInfo.nick);
         }else{
            personTvNickTip.setText("佚名");
         }

        if (!TextUtils.isEmpty(userInfo.desc)&& !"null".equals(userInfo.desc)){
            personTvDescTip.setText(userInfo.desc);
        }else{
            personTvDescTip.setText("未设置");
        }

        if (!TextUtils.isEmpty(userInfo.address)&& !"null".equals(userInfo.address)){
            personTvAreaTip.setText(userInfo.address);
        }else{
            personTvAreaTip.setText("未设置");
        }
        // The count shows only when the box holds entries. With 3 entries the row reads "3" and
        // stays clickable. With 0 it is blank and made unclickable, so PoetryBoxActivity is not
        // opened on an empty box. This must follow bind, because attaching a click listener makes
        // the view clickable again.
        List<PoetryBoxBean> poetryInfo = PoetryBoxDao.getInstance(this).getPoetryInfo();
        personTvBox.setText(poetryInfo.size()==0?"":poetryInfo.size()+"");
        personalRlBox.setClickable(poetryInfo.size()!=0);
    }

    @OnClick({R.id.personal_rl_icon, R.id.personal_rl_name, R.id.personal_rl_desc, R.id.personal_rl_area, R.id.personal_rl_poetry, R.id.personal_rl_box})
    public void onClick(View view) {
        // Each row except the box opens its screen without conditions. The two UpdateActivity rows
        // differ only in the personal_type extra, "pen_name" or "desc".
        switch (view.getId()) {
            case R.id.personal_rl_icon:
                intent=new Intent(this, HeadIconActivity.class);
                startActivity(intent);
                break;
            case R.id.personal_rl_name:
                intent=new Intent(this, UpdateActivity.class);
                intent.putExtra("personal_type","pen_name");
                startActivity(intent);
                break;
            case R.id.personal_rl_desc:
                intent=new Intent(this, UpdateActivity.class);
                intent.putExtra("personal_type","desc");
                startActivity(intent);
                break;
            case R.id.personal_rl_area:
                intent=new Intent(this, AreaSelectActivity.class);
                startActivity(intent);
                break;
            case R.id.personal_rl_poetry:
                // authorId is the stored user id here, so PoetHomeActivity finds it equal to the
                // current user and hides its follow row.
                intent=new Intent(this, PoetHomeActivity.class);
                intent.putExtra("picUrl" ,userInfo.picUrl);
                intent.putExtra("authorId",PreferenceUtils.getUserId(this));
                startActivity(intent);
                break;
            case R.id.personal_rl_box:
                intent=new Intent(this, PoetryBoxActivity.class);
                startActivity(intent);

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a non-empty override replaces the text initData wrote, so coming back from a screen
        // that set nothing leaves the rows as they were.
        if(!"".equals(NICK)){
            personTvNickTip.setText(NICK);
        }
        if(!"".equals(DESC)){
            personTvDescTip.setText(DESC);
        }
        if(!"".equals(AREA)){
            personTvAreaTip.setText(AREA);
        }
        // Reloads the record, so a new head image reaches both this screen and 我的诗歌.
        userInfo = UserDao.getInstance(this).getUserInfo(userId);
        // onResume also runs right after onCreate, so on first start the head image is requested
        // twice, once from initData and once here.
        picUrl = userInfo.picUrl;
        LoadImageUtil.getHeadImg(picUrl,personCvIcon,mImageLoader);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Emptied here because the statics outlive this instance. Otherwise a later
        // PersonalActivity would start with these overrides.
        NICK = "";
        DESC = "";
        AREA = "";
    }
}
