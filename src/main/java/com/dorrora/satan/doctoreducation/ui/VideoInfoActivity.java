/*
 * Shows one video's details and lets the user play, collect or share it. getVideoInfo reads a
 * video id from the launching intent, either the "id" query parameter of a data URI or the "id"
 * extra, and fetches the video's info from the server. On a "200" reply it fills the title, time,
 * content, thumbnail and collection icon, and stores the result in InfoBean. The thumbnail,
 * collection and share handlers all read from InfoBean, so they act on the last loaded video.
 * isCollection chooses between the save and delete collection requests. isWeiXin, set on the URI
 * path, makes back open the main page.
 */
package com.dorrora.satan.doctoreducation.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrora.satan.doctoreducation.MainPageActivity;
import com.dorrora.satan.doctoreducation.R;
import com.dorrora.satan.doctoreducation.bean.VideoInfoBean;
import com.dorrora.satan.doctoreducation.util.CheckUserUtil;
import com.dorrora.satan.doctoreducation.util.HttpUtils;
import com.dorrora.satan.doctoreducation.weight.RoundImageView;
import com.privenix.core.base.BaseActivity;
import com.privenix.core.base.BaseBean;
import com.privenix.core.manager.BaseSession;
import com.privenix.widget.listener.OnClickListener;
import com.privenix.widget.widget.BottomDialog;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class VideoInfoActivity extends BaseActivity {
    ImageView videoSurface;

    TextView tvTitleName;

    TextView tvTime;

    TextView tvContent;

    ImageView ivBack;

    ImageView ivCollection;
    private View headView;
    private TextView tvWeixinFirend,tvWeixinCircle,tvCancel;
    private BottomDialog bottomDialog;
    private UMShareListener umShareListener;
    /**
     * Set to true only when the info was requested from a data URI; onBackPressed reads it and
     * clears it.
     */
    private boolean isWeiXin=false;
    /**
     * Replaced on each successful load; before the first reply arrives, the handlers send whatever
     * a fresh VideoInfoBean holds.
     */
    VideoInfoBean InfoBean = new VideoInfoBean();
    /**
     * Starts true, so a collection tap before any reply arrives sends the delete request rather
     * than the save request.
     */
    boolean isCollection = true;//true 为已收藏
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_info);

        // The response handlers write to the view fields that are only assigned further down in
        // this method.
        getVideoInfo(getIntent());

        setTitleTextColor(R.color.black);
        setLeftIcon(R.mipmap.nav_back);
        setLeftOnClickFinish();
        setRightIcon(R.mipmap.ic_share);
        setRightOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                showDialog();
            }
        });

        videoSurface = findViewById(R.id.video_surface);
        tvTitleName = findViewById(R.id.tvTitleName);
        tvTime = findViewById(R.id.tvTime);
        tvContent = findViewById(R.id.tvContent);
        ivBack = findViewById(R.id.ivBack);
        ivCollection = findViewById(R.id.ivCollection);


        // Hands the loaded video's file path, thumbnail path, title and id to VideoPlayerActivity
        // under the keys "file", "pic", "title" and "id".
        videoSurface.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(VideoInfoActivity.this, VideoPlayerActivity.class);
                intent.putExtra("file", InfoBean.getFilePath());
                intent.putExtra("pic", InfoBean.getThumbnailPath());
                intent.putExtra("title", InfoBean.getTitle());
                intent.putExtra("id", InfoBean.getId());
                toActivity(intent);
            }
        });

        // The icon and flag change only inside the request callbacks on a "200" code, so a failed
        // request leaves both as they were.
        ivCollection.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (isCollection){
                    getNoCollection();
                }
                else {
                    getCollection();
                }

            }
        });
        UMImage image = new UMImage(this, R.mipmap.logo);

        UMWeb web = new UMWeb("你要分享的地址");
        web.setTitle("你要分享内容的标题");//标题
        web.setThumb(image);  //缩略图
        web.setDescription("你要分享内容的描述");//描述
    }

    /**
     * A null intent does nothing; a data URI takes the link path, anything else takes the extra
     * path, and both send the current session user id as storeUserId.
     */
    private void getVideoInfo(Intent intent1) {

        if (intent1!=null){
            // The scheme is only logged; the choice of path depends on getData alone.
            String scheme=intent1.getScheme();
            final Uri uri = intent1.getData();
            Log.e("Satan","scheme:"+scheme);
            if (uri != null) {
                isWeiXin=true;
                    String id = uri.getQueryParameter("id");
                Log.i("Satan", "走没走啊");
                    Map<String, String> loginMap = new HashMap<>();
                    // the video id is the link's id parameter
                    loginMap.put("videoId", id);
                    loginMap.put("storeUserId", BaseSession.getUserId());


                    // The reply's object is parsed with Gson into a VideoInfoBean; any code other
                    // than "200", and every onError, leave the screen unchanged.
                    HttpUtils.get("https://video.example/mobile/app/getVideoInfo", loginMap, this, new HttpUtils.HttpCallBack() {
                        @Override
                        public void onResponse(BaseBean response, int id) {
                            if ("200".equals(response.getCode())) {
                                VideoInfoBean videoInfoBean= new Gson().fromJson(response.getObject(),  new TypeToken< VideoInfoBean >(){}.getType());
                                InfoBean= videoInfoBean;
                                // The same title goes to both the toolbar and the subtitle view.
                                setTitleText(videoInfoBean.getTitle());//标题
                                tvTitleName.setText(videoInfoBean.getTitle());//副标题
                                tvTime.setText(videoInfoBean.getCreateDate());//时间
                                tvContent.setText(videoInfoBean.getRemarks());//内容
                                // A signed-out user always sees the uncollected icon.
                                if (CheckUserUtil.isNotLogin()){
                                    ivCollection.setImageResource(R.mipmap.notcollected);
                                    isCollection = false;
                                }else {
                                    // A store count of "0" means not collected; any other value,
                                    // for example "3", shows the collected icon and sets the flag
                                    // to true.
                                    if (videoInfoBean.getStoreNum().equals("0")){
                                        ivCollection.setImageResource(R.mipmap.notcollected);//收藏
                                        isCollection = false;
                                    }else {
                                        ivCollection.setImageResource(R.mipmap.collected);//已收藏
                                        isCollection = true;
                                    }
                                }
                                // The thumbnail URL is the fixed videoFiles base plus the bean's
                                // path, so a path of "a/b.jpg" loads ".../videoFiles/a/b.jpg",
                                // drawn through the RoundImageView transform.
                                Picasso.with(VideoInfoActivity.this)
                                        .load("https://video.example/videoFiles/"+videoInfoBean.getThumbnailPath())
                                        .transform(new RoundImageView(context))
                                        .into(videoSurface);
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e) {

                        }
                    });
            } else {
                // Same request and reply handling as the link path, except that isWeiXin is left
                // as it was.
                Map<String, String> loginMap = new HashMap<>();
                // String concatenation turns a missing "id" extra into the literal text "null", so
                // the request still carries a videoId.
                loginMap.put("videoId", ""+intent1.getStringExtra("id"));
                loginMap.put("storeUserId", BaseSession.getUserId());
                Log.i("Satan",""+  intent1.getStringExtra("id"));
                HttpUtils.get("https://video.example/mobile/app/getVideoInfo", loginMap, this, new HttpUtils.HttpCallBack() {
                    @Override
                    public void onResponse(BaseBean response, int id) {
                        if ("200".equals(response.getCode())) {
                            VideoInfoBean videoInfoBean= new Gson().fromJson(response.getObject(),  new TypeToken< VideoInfoBean >(){}.getType());
                            InfoBean= videoInfoBean;
                            setTitleText(videoInfoBean.getTitle());//标题
                            tvTitleName.setText(videoInfoBean.getTitle());//副标题
                            tvTime.setText(videoInfoBean.getCreateDate());//时间
                            tvContent.setText(videoInfoBean.getRemarks());//内容
                            if (CheckUserUtil.isNotLogin()){
                                ivCollection.setImageResource(R.mipmap.notcollected);
                                isCollection = false;
                            }else {
                                if (videoInfoBean.getStoreNum().equals("0")){
                                    ivCollection.setImageResource(R.mipmap.notcollected);//收藏
                                    isCollection = false;
                                }else {
                                    ivCollection.setImageResource(R.mipmap.collected);//已收藏
                                    isCollection = true;
                                }
                            }
                            Picasso.with(VideoInfoActivity.this)
                                    .load("https://video.example/videoFiles/"+videoInfoBean.getThumbnailPath())
                                    .transform(new RoundImageView(context))
                                    .into(videoSurface);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });
            }
        }
    }


    /**
     * Sends the save request for the loaded video; only a "200" reply switches the icon to
     * collected and sets isCollection.
     */
    private void getCollection(){//收藏
        Map<String, String> loginMap = new HashMap<>();
        // The id is the loaded video's, so a screen opened from a link has it too.
        loginMap.put("videoId", InfoBean.getId());
        loginMap.put("storeUserId", BaseSession.getUserId());
        Log.i("Satan",""+InfoBean.getId());
        HttpUtils.get("https://video.example/mobile/app/saveStoreLog", loginMap, this, new HttpUtils.HttpCallBack() {
            @Override
            public void onResponse(BaseBean response, int id) {
                if ("200".equals(response.getCode())) {
                    ivCollection.setImageResource(R.mipmap.collected);
                    isCollection = true;
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }
    /**
     * Mirror of getCollection against the delete endpoint; a "200" reply shows the uncollected
     * icon and clears isCollection.
     */
    private void getNoCollection(){//取消收藏
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("videoId", InfoBean.getId());
        loginMap.put("storeUserId", BaseSession.getUserId());
        Log.i("Satan",""+InfoBean.getId());
        HttpUtils.get("https://video.example/mobile/app/deleteStoreLog" , loginMap, this, new HttpUtils.HttpCallBack() {
            @Override
            public void onResponse(BaseBean response, int id) {
                if ("200".equals(response.getCode())) {
                    ivCollection.setImageResource(R.mipmap.notcollected);
                    isCollection = false;
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads the screen for the new intent; since the extra path never clears isWeiXin, a
        // flag set by an earlier link stays set.
        getVideoInfo(intent);
        super.onNewIntent(intent);
    }
    @Override
    public void onBackPressed() {
        // opened from a shared link: go to the main page instead of leaving the app
        if (isWeiXin){
            // Starts the main page in a new task and finishes this screen, so back from a
            // link-opened video lands on the main page.
            Log.i("Satan","跳转");
            Intent intent =new Intent();
            intent.setClass(this, MainPageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            // Cleared so that a later back press on this instance takes the normal path.
            isWeiXin=false;
        }else{
            Log.i("Satan","不跳转");
            super.onBackPressed();
        }
    }

    private void showDialog() {
        // On API 23 and above a fixed set of permissions is requested with code 123, and the
        // dialog below is shown without waiting for the user's answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[ ]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW, Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
            ActivityCompat.requestPermissions(VideoInfoActivity.this, mPermissionList, 123);
        }
        // Sharing needs a non-empty title, which in practice means a video has loaded; the shared
        // link is the share page with the video's id as its query.
        if (!TextUtils.isEmpty(InfoBean.getTitle())){
            showChoosePicDialog(this,"http://video.example/static/mobileHtml/share.html?id="+InfoBean.getId(),InfoBean.getTitle());
        }
    }
    /**
     * Each call inflates a fresh dialog view and overwrites the header, button and dialog fields,
     * so the cancel and share handlers always refer to the dialog shown last.
     */
    public void showChoosePicDialog(Activity activity, String url, String content) {
        headView = LayoutInflater.from(activity).inflate(R.layout.share_popwindows, null);
        tvWeixinFirend = headView.findViewById(R.id.tvWeixinFirend);
        tvWeixinCircle = headView.findViewById(R.id.tvWeixinCircle);
        tvCancel = headView.findViewById(R.id.tvCancel);
        bottomDialog = new BottomDialog(activity);
        bottomDialog.setView(headView);
        bottomDialog.show();

        // The share card uses the logotuv image as its thumbnail, the given url as its link, the
        // content as its title and an empty description.
        UMImage image = new UMImage(activity, R.mipmap.logotuv);

        UMWeb web = new UMWeb(url);
        web.setTitle(content);//标题
        web.setThumb(image);  //缩略图
        web.setDescription("");//描述
        // Every callback is empty, so success, failure and cancel of a share are all ignored.
        umShareListener=  new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }

        };

        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                bottomDialog.dismiss();
            }
        });
        // The friend button shares to the WEIXIN platform and the circle button to WEIXIN_CIRCLE;
        // both close the dialog right after starting the share.
        tvWeixinFirend.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(umShareListener).share();
                bottomDialog.dismiss();
            }
        });
        tvWeixinCircle.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(umShareListener).share();
                bottomDialog.dismiss();
            }
        });
    }
    /**
     * Results from the share platform's screens come back here and are forwarded to UMShareAPI, so
     * the Umeng share flow can complete.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
