/*
 * Shows a paged grid of videos that can be filtered by a horizontal strip of group tabs, by a
 * title search box and by sort order, and checks for an app update each time the view is built.
 * onResume and onHiddenChanged clear the three shared lists and call setDate, which binds the
 * adapters. They then call setHorizontalDate, which fetches the groups, rebuilds the tab labels
 * behind a leading "全部" entry and requests page 1. Tab clicks, typing, sort toggling,
 * pull-to-refresh and load-more all go through setVideoList, which reads num, orderBy, page and
 * the search text and fills rowsBeans. netUpdate's callbacks set update, and a delayed handler
 * task checks storage permission only when update is "Yes".
 */
package com.dorrora.satan.doctoreducation.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrora.satan.doctoreducation.R;
import com.dorrora.satan.doctoreducation.adapter.ListViewAdapter;
import com.dorrora.satan.doctoreducation.adapter.VideoMoreAdapter;
import com.dorrora.satan.doctoreducation.bean.HorizontalListBean;
import com.dorrora.satan.doctoreducation.bean.UpdateBean;
import com.dorrora.satan.doctoreducation.bean.VideoListBean;
import com.dorrora.satan.doctoreducation.ui.VideoInfoActivity;
import com.dorrora.satan.doctoreducation.util.HttpUtils;
import com.dorrora.satan.doctoreducation.util.OkGoUpdateHttpUtil;
import com.dorrora.satan.doctoreducation.util.ShadowDrawable;
import com.dorrora.satan.doctoreducation.weight.HorizontalListView;
import com.dorrora.satan.doctoreducation.weight.HorizontalView;
import com.privenix.core.base.BaseBean;
import com.privenix.core.base.BaseFragment;
import com.privenix.widget.listener.OnClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoFragment extends BaseFragment {

    private String mParam1;
    private String mParam2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    SmartRefreshLayout smartRefresh;
    LinearLayout llSearch;
    GridView gvTeachFirst;
    HorizontalView lv;
    LinearLayout llNoContect;
    //当前选中的分组id
    String num = "";
    /**
     * Tab labels: index 0 is "全部", and index i > 0 matches horizontalListBeans.get(i - 1), which
     * the tab click handler relies on.
     */
    List<String> list = new ArrayList<>();
    /**
     * Group beans in server order, one per tab label after the first.
     */
    List<HorizontalListBean> horizontalListBeans = new ArrayList<>();
    /**
     * Handed to VideoMoreAdapter; the handlers clear or append to this list and then notify that
     * adapter, and grid clicks index into it by position.
     */
    List<VideoListBean.RowsBean> rowsBeans = new ArrayList<>();
    ListViewAdapter adapter;
    VideoMoreAdapter videoMoreAdapter;
    EditText etSearch;
    ImageView ivFlashback, ivToTop;
    /**
     * Toggled between "asc" and "desc" by ivFlashback and sent as the orderBy parameter.
     */
    String orderBy = "asc";
    /**
     * Set from getTotal of the last response that had rows, and parsed as an int by the load-more
     * listener and the page-limit check.
     */
    private String allPage;
    /**
     * Reset to 1 by first-page requests and by refresh, and incremented by load-more before its
     * request is sent.
     */
    int page = 1;
    //是否有新版本的标识
    String update = "";

    public VideoFragment() {
        // Required empty public constructor
    }


    /**
     * Stores both strings in the arguments bundle so that onCreate can read them back when the
     * fragment is created again.
     */
    public static VideoFragment newInstance(String param1, String param2) {
        VideoFragment fragment = new VideoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the public constructor rather than
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setContentView(R.layout.fragment_video);

        llSearch = findView(R.id.llSearch);
        smartRefresh = findViewById(R.id.smartRefresh);
        gvTeachFirst = findViewById(R.id.gvTeachFirst);
        llNoContect = findViewById(R.id.ll_no_contect);
        etSearch = findViewById(R.id.etSearch);
        ivFlashback = findViewById(R.id.ivFlashback);
        ivToTop = findViewById(R.id.ivToTop);
        // Must run after the lookups above, because every listener it attaches dereferences these
        // views.
        setListener();
        // The update check starts on each view creation, while list data is loaded only from
        // onResume or onHiddenChanged.
        netUpdate();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // setHorizontalDate appends "全部" and the group names to list and appends to
        // horizontalListBeans, so without these clears every resume would duplicate the tabs.
        rowsBeans.clear();
        list.clear();
        horizontalListBeans.clear();
        setDate();
        setHorizontalDate();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //重新显示时刷新数据
            rowsBeans.clear();
            list.clear();
            horizontalListBeans.clear();
            setDate();
            setHorizontalDate();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the delayed permission check posted by onAfter so that it cannot run after the
        // fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        rowsBeans.clear();
        list.clear();
    }

    /**
     * Binds fresh adapters to the tab strip and the grid over the shared lists, selects tab 0 and
     * resets num to "" so that a reload starts from all groups. It sends no request itself.
     */
    private void setDate() {


        // Load-more stays off until the user pulls up with the content filling the screen;
        // setVideoList switches it on or off from each response.
        smartRefresh.setEnableLoadMoreWhenContentNotFull(false);
        smartRefresh.setEnableAutoLoadMore(false);
        // Corner radius 20, shadow radius 10 and no x or y offset.
        setShadowDrawable(llSearch, 20, Color.parseColor("#0F000000"), 10, 0, 0);
        //使用横向listView
        lv = findView(R.id.lv);
        adapter = new ListViewAdapter(getActivity(), list);

        lv.setAdapter(adapter);
        adapter.setSelectPosition(0);
        num = "";
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                rowsBeans.clear();
                adapter.setSelectPosition(i);
                if (i == 0) {
                    setVideoList("", true);
                    num = "";
                } else {
                    setVideoList(horizontalListBeans.get(i - 1).getId(), true);
                    num = horizontalListBeans.get(i - 1).getId();
                }
                Log.i("EduApp", "点击的item" + num);
            }
        });


        videoMoreAdapter = new VideoMoreAdapter(getActivity(), rowsBeans);
        gvTeachFirst.setAdapter(videoMoreAdapter);
    }

    private void setHorizontalDate() {
        //没有分页
        Map<String, String> loginMap = new HashMap<>();
        // Sends an empty body. A non-200 code or an error leaves the tabs empty, and no video
        // request is made.
        HttpUtils.post("https://video-edu.example/mobile/app/getVideoGroupList", loginMap, getActivity(), new HttpUtils.HttpCallBack() {
            @Override
            public void onResponse(BaseBean response, int id) {
                if ("200".equals(response.getCode())) {
                    List<HorizontalListBean> groupBeans = new Gson().fromJson(response.getObject(), new TypeToken<List<HorizontalListBean>>() {
                    }.getType());

                    horizontalListBeans.addAll(groupBeans);
                    // Adding "全部" before the names keeps label index i equal to bean index i - 1.
                    list.add("全部");
                    for (int i = 0; i < groupBeans.size(); i++) {
                        list.add(groupBeans.get(i).getName());
                    }
                    // setDate normally runs first in onResume, so the adapter is usually already
                    // bound to list here.
                    if (adapter == null) {
                        adapter = new ListViewAdapter(getActivity(), list);
                    }
                    adapter.notifyDataSetChanged();
                    // Once the tabs exist, page 1 is loaded for all groups, matching tab 0
                    // selected by setDate.
                    setVideoList("", true);

                }
            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });

    }

    //动态设定HorizontailListView
    public void setListViewHeightBasedOnChildren(HorizontalListView listView) {
        // Despite the name, sums the natural widths of all adapter items, measured with an
        // unspecified (0, 0) spec, and sets the view's width to that sum plus 1000 px. Items of
        // 120, 150 and 130 px give 400 + 1000 = 1400.
        int totalHeight = 0;
        int len = adapter.getCount();
        for (int i = 0; i < len; i++) {

            // Passes no convertView, so each item view is built fresh for measuring.
            View listItem = adapter.getView(i, null, listView);
            // 计算子项View 的宽高

            listItem.measure(0, 0);
            // 统计所有子项的总宽度

            totalHeight += listItem.getMeasuredWidth();

        }


        ViewGroup.LayoutParams params = listView.getLayoutParams();

        params.width = totalHeight + 1000;

        listView.setLayoutParams(params);

    }

    /**
     * isFirst forces page 1 and resets page; otherwise the current page is sent. The fixed row
     * count of 10 is what the end-of-list check compares against.
     */
    private void setVideoList(String groupid, final boolean isFirst) {
        Map<String, String> loginMap = new HashMap<>();
        loginMap.put("groupId", groupid);
        loginMap.put("title", etSearch.getText().toString());
        loginMap.put("orderBy", orderBy);
        if (isFirst) {
            loginMap.put("page", "1");
            page = 1;
        } else {
            loginMap.put("page", String.valueOf(page));
        }
        loginMap.put("row", "10");

        HttpUtils.post("https://video-edu.example/mobile/app/getVideoList", loginMap, getActivity(), new HttpUtils.HttpCallBack() {
            @Override
            public void onResponse(BaseBean response, int id) {
                // Both indicators are finished because the request may have come from either a
                // refresh or a load-more.
                smartRefresh.finishLoadMore();
                smartRefresh.finishRefresh();
                if ("200".equals(response.getCode())) {
                    // A "false" message shows the notice dialog, and the rows in the response are
                    // still processed after it.
                    if (response.getMessage().equals("false")) {
                        getClearCache();
                    }
                    VideoListBean videoListBean = new Gson().fromJson(response.getObject(), new TypeToken<VideoListBean>() {
                    }.getType());
                    //第一页的结果替换之前的列表
                    if (isFirst) {
                        rowsBeans.clear();
                    }
                    if (videoListBean.getRows() == null || videoListBean.getRows().size() == 0) {
                        // The no-content view appears only if nothing is already listed, so an
                        // empty later page keeps the earlier rows visible and leaves the load-more
                        // state unchanged.
                        llNoContect.setVisibility(rowsBeans.isEmpty() ? View.VISIBLE : View.GONE);
                    } else {
                        allPage = videoListBean.getTotal();
                        rowsBeans.addAll(videoListBean.getRows());
                        // Load-more turns off on a short page or once page reaches the total. With
                        // a total of "3", a full page 3 disables it, while a full page 2 enables
                        // it.
                        if (videoListBean.getRows().size() < 10 || page >= Integer.parseInt(allPage)) {
                            smartRefresh.setEnableLoadMore(false);
                        } else {
                            smartRefresh.setEnableLoadMore(true);
                        }
                        if (videoMoreAdapter == null) {
                            videoMoreAdapter = new VideoMoreAdapter(getActivity(), rowsBeans);
                        }
                        videoMoreAdapter.notifyDataSetHasChanged();
                        llNoContect.setVisibility(View.GONE);

                    }


                }

            }

            @Override
            public void onError(Call call, Exception e) {
                smartRefresh.finishLoadMore();
                smartRefresh.finishRefresh();
            }
        });

    }

    private void setListener() {

        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears locally and resets page because the request goes out with isFirst false,
                // which sends page 1 but does not clear rowsBeans in the callback.
                rowsBeans.clear();
                page = 1;
                setVideoList(num, false);
            }
        });
        smartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Runs only when rows are listed and page is within allPage. page is incremented
                // before the request, so page 2 with allPage "5" requests page 3.
                if (!rowsBeans.isEmpty() && page <= Integer.parseInt(allPage)) {
                    page = page + 1;
                    setVideoList(num, false);
                    Log.i("EduApp", "页数" + page);
                }
            }
        });
        gvTeachFirst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(getActivity(), VideoInfoActivity.class);
                // The grid position indexes rowsBeans directly, and the row's id goes to
                // VideoInfoActivity as the "id" extra.
                intent.putExtra("id", rowsBeans.get(i).getId());
                toActivity(intent);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every text change sends a new page-1 request with the current group and the full
                // search text.
                rowsBeans.clear();
                setVideoList(num, true);
            }
        });
        ivFlashback.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                rowsBeans.clear();
                // Each tap flips the order and reloads from page 1 for the current group and
                // search text.
                if (orderBy.equals("asc")) {
                    orderBy = "desc";
                } else {
                    orderBy = "asc";
                }
                setVideoList(num, true);
            }
        });
        ivToTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                gvTeachFirst.smoothScrollToPositionFromTop(0, 0);
            }
        });
    }

    /**
     * Builds a ShadowDrawable from the given values and sets it as the view's background,
     * switching the view to a software layer first.
     */
    public static void setShadowDrawable(View view, int shapeRadius, int shadowColor, int shadowRadius, int offsetX, int offsetY) {
        ShadowDrawable drawable = new ShadowDrawable.Builder().setShapeRadius(shapeRadius).setShadowColor(shadowColor).setShadowRadius(shadowRadius).setOffsetX(offsetX).setOffsetY(offsetY).builder();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ViewCompat.setBackground(view, drawable);
    }

    /**
     * Despite the name, shows a notice dialog that cannot be cancelled by touch or back and has
     * only a confirm button. Each "false" response from setVideoList opens another one.
     */
    public void getClearCache() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.clear_search_history_dialog, null);
        AlertDialog.Builder mDialogBuilder = new AlertDialog.Builder(getActivity(), R.style.dialog); //创建对话框
        mDialogBuilder.setView(v);
        Dialog alert = mDialogBuilder.create();
        // The window attributes are changed after show, on the dialog that was just created.
        alert.show();
        alert.setCanceledOnTouchOutside(false);
        alert.setCancelable(false);
        Window dialogWindow = alert.getWindow();
        // Pads 100 px on the left and right and shifts the window 100 px up from its default
        // position.
        dialogWindow.getDecorView().setPadding(100, 0, 100, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = -100;
        // 设置坐标
        dialogWindow.setAttributes(lp);

        //找到dialog的控件
        TextView dialogTitle = v.findViewById(R.id.dialogTitleTextView);
        TextView dialogContent = v.findViewById(R.id.dialogContentTextView);
        TextView positiveButton = v.findViewById(R.id.submitTextView);
        TextView negativeButton = v.findViewById(R.id.cancelTextView);
        dialogTitle.setText("提醒");
        dialogContent.setText("该APP已经停止维护,想要获取更多内容,请关注呼吸科微视在线教育小程序~");
        positiveButton.setText("确定");
        negativeButton.setVisibility(View.GONE);
        positiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                alert.dismiss();
            }
        });
    }

    /**
     * Configures UpdateAppManager to POST empty params. parseJson turns the server JSON into an
     * UpdateAppBean, hasNewApp shows the library's dialog, and onAfter schedules the permission
     * check.
     */
    private void netUpdate() {
        Map<String, String> params = new HashMap<>();
        new UpdateAppManager.Builder()
                //必须设置，当前Activity
                .setActivity(getActivity())
                //可选
                .setHttpManager(new OkGoUpdateHttpUtil())
                //必须设置，更新地址
                .setUpdateUrl("https://video-edu.example/mobile/app/updateApp")
                //可选，处理异常
                .handleException(new ExceptionHandler() {
                    @Override
                    public void onException(Exception e) {
                        e.printStackTrace();
                    }
                })
                //可选，设置post请求
                .setPost(true)
                .setParams(params)
                .setThemeColor(0xFFD43F00)
                .setUpdateDialogFragmentListener(new IUpdateDialogFragmentListener() {
                    @Override
                    public void onUpdateNotifyDialogCancel(UpdateAppBean updateApp) {
                        //用户点击取消按钮时回调
                    }
                })
                .build()
                .checkNewApp(new UpdateCallback() {
                    @Override
                    protected UpdateAppBean parseJson(String json) {

                        UpdateAppBean updateAppBean = new UpdateAppBean();
                        // If the JSON is invalid, the JSONObject constructor throws, and the empty
                        // UpdateAppBean is returned with no fields set.
                        try {
                            //校验返回内容是否为合法JSON
                            new JSONObject(json);
                            //解析服务器端的新版本数据
                            UpdateBean updateBean = new Gson().fromJson(json, new TypeToken<UpdateBean>() {
                            }.getType());
                            Log.i("EduApp", json);
                            Log.i("EduApp", "更新apk地址" + updateBean.getDownurl());
                            // Compares the server's versionCode string, parsed as an int, with the
                            // installed version. Server "12" against installed 11 gives "Yes", and
                            // 11 against 11 gives "No".
                            if (Integer.valueOf(updateBean.getVersionCode()) > getVersionCode(getActivity())) {
                                update = "Yes";
                            } else {
                                update = "No";
                            }

                            // Sets a non-forced update so the dialog can be dismissed.
                            updateAppBean
                                    //（必须）是否更新Yes,No
                                    .setUpdate(update)
                                    //（必须）新版本号，
                                    .setNewVersion(updateBean.getVersionCode())
                                    //（必须）下载地址
                                    .setApkFileUrl(updateBean.getDownurl())
                                    //更新对话框标题
                                    .setUpdateDefDialogTitle(String.format("是否升级到%s版本？", updateBean.getVersionName()))
                                    .setUpdateLog(updateBean.getUpdateLog())
                                    .setTargetSize(updateBean.getSize().substring(0, updateBean.getSize().indexOf(".")) + "M")
                                    //（必须）是否强制更新
                                    .setConstraint(false);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        return updateAppBean;
                    }

                    @Override
                    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
                        updateAppManager.showDialogFragment();
                    }

                    @Override
                    public void onBefore() {

                    }

                    @Override
                    public void onAfter() {
                        // Waits 1000 ms, then acts on the flag parseJson set, running the
                        // permission check only for "Yes".
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (update.equals("Yes")) {
                                    CheckManist();
                                }
                            }
                        }, 1000);


                    }

                    @Override
                    public void noNewApp(String error) {

                    }
                });
    }

    //是否曾拒绝过权限
    private boolean hasrefuse;
    /**
     * Created with the fragment and bound to the looper of the thread that constructs it. onAfter
     * posts to it and onDestroy clears it.
     */
    private Handler handler = new Handler();

    // 检查存储权限，被拒绝过时引导用户去设置页开启
    private void CheckManist() {
        // Does nothing when the permission is already granted, or when the platform reports that
        // no rationale should be shown; no permission request is made here.
        if (ContextCompat.checkSelfPermission(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            hasrefuse = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
            if (hasrefuse) {
                // "设置" opens this app's system details page, built from a "package" URI with the
                // app's package name, and "取消" only closes the dialog.
                new AlertDialog.Builder(getActivity()).setMessage("需要开启存储权限才能更新最新版本（设置-权限-存储权限）").setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                }).create().show();
            }
        }
    }

    /**
     * Returns 0 when the package info cannot be read, so any positive server version then counts
     * as newer.
     */
    public static int getVersionCode(Context ctx) {
        int version = 0;
        PackageInfo packInfo = getPackInfo(ctx);
        if (packInfo != null) {
            version = packInfo.versionCode;
        }
        return version;
    }

    /**
     * Looks up this app's own package with flags 0 and returns null if the name is not found.
     */
    public static PackageInfo getPackInfo(Context ctx) {
        // 获取packagemanager的实例
        PackageManager packageManager = ctx.getPackageManager();
        PackageInfo packInfo = null;
        try {
            // getPackageName()是你当前类的包名，0代表是获取版本信息
            packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
