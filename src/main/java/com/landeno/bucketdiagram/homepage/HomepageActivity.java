/*
 * Hosts four tab fragments in one container and switches between them with show and hide
 * transactions driven by the bottom buttons, where tapping the already selected button rebuilds
 * that tab's fragment. On creation it sends two requests, the splash ad setting through AdManager
 * and the float button info through HttpManager, and both answers come back to onNext keyed by
 * request id. The GET_SPLASH answer stores an ad_type in SPUtils that showAd later reads to pick
 * an ad helper. A stored privacy flag gates the permission check and the ad, and an EventBus
 * AdEvent can trigger the ad again.
 */
package com.landeno.bucketdiagram.homepage;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v13.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.landeno.basemodule.base.BaseActivity;
import com.landeno.basemodule.baseutil.DensityUtils;
import com.landeno.basemodule.http.config.BaseResponseCode;
import com.landeno.basemodule.http.entity.BaseRequest;
import com.landeno.basemodule.http.manager.HttpManager;
import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.ad.AdEvent;
import com.landeno.bucketdiagram.ad.AdManager;
import com.landeno.bucketdiagram.ad.AppConst;
import com.landeno.bucketdiagram.ad.config.TTAdHelper;
import com.landeno.bucketdiagram.ad.gdt.GDTAdHelper;
import com.landeno.bucketdiagram.collect.view.CollectFragment;
import com.landeno.bucketdiagram.custom.MyConstant;
import com.landeno.bucketdiagram.diy.view.DiyFragment;
import com.landeno.bucketdiagram.floatview.FloatADInfoApi;
import com.landeno.bucketdiagram.floatview.FloatADResult;
import com.landeno.bucketdiagram.floatview.FloatADWebViewActivity;
import com.landeno.bucketdiagram.floatview.FloatButtonItem;
import com.landeno.bucketdiagram.http.ApiRequestID;
import com.landeno.bucketdiagram.list.view.ListFragment;
import com.landeno.bucketdiagram.search.SearchActivity;
import com.landeno.bucketdiagram.splash.http.SplashSetResult;
import com.landeno.bucketdiagram.square.view.SquareControllerFragment;
import com.landeno.bucketdiagram.ui.SettingActivity;
import com.landeno.bucketdiagram.util.SPUtils;
import com.landeno.bucketdiagram.util.statubar.StatusBarCompat;
import com.landeno.bucketdiagram.widget.HomepageBottomButton;
import com.landeno.bucketdiagram.widget.PrivacyDialog;
import com.landeno.httpmodule.listener.ResponseOnNextListener;
import com.landeno.thirdpatrymodule.glide.GlideApp;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnClickListener for the four tab buttons and the search layout, and
 * ResponseOnNextListener so both network responses land in onNext.
 */
public class HomepageActivity extends BaseActivity implements View.OnClickListener, ResponseOnNextListener {

    /**
     * Visible only while the collect tab is selected (see setSelected), and opens SettingActivity
     * when tapped.
     */
    TextView tvSet;
    public HomepageBottomButton square_button;//广场按钮

    public HomepageBottomButton diy_button;//自制按钮

    public HomepageBottomButton list_button;//列表汇按钮

    public HomepageBottomButton collect_button;//已收藏/自定义按钮

    public LinearLayout bottom_layout;//底部布局

    private PopupWindow float_pop;//右下角悬浮button
    private ImageView ivFloatDisplayPic;//悬浮按钮图标
    /**
     * Stays null until a successful FLOAT_AD_INFO response. The picture's click handler reads it,
     * which is reachable only after showFloatPop has made the popup visible.
     */
    private FloatButtonItem floatButtonItem;//悬浮信息

    private SquareControllerFragment squareFragment;//广场界面

    private DiyFragment diyFragment;//自制界面

    private ListFragment listFragment;//列表汇界面

    private CollectFragment collectFragment;//已下载/自定义/收藏界面


    /**
     * Pixel sizes from 48dp and 89dp, set in initView and used both as the popup size and in its
     * position offsets.
     */
    private int floatPopDisplayWidth;
    private int floatPopDisplayHeight;//悬浮弹框 宽高

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved fragments are not restored, since the four tabs below are always added anew.
        super.onCreate(null);
        // Registered here and unregistered in onDestroy, so onAdEvent only receives AdEvent while
        // this activity exists.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_homepage);
        // The GET_SPLASH answer is handled in onNext, which writes the ad_type key that showAd
        // reads.
        AdManager.request4SplashSet(this, this);
        // Must run before the transaction below, because it creates the four fragment instances
        // and looks up the buttons that initListener uses.
        initView();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        //为防止空指针,全部add.
        transaction.add(R.id.fragment_layout, squareFragment).add(R.id.fragment_layout, diyFragment).
                add(R.id.fragment_layout, listFragment).add(R.id.fragment_layout, collectFragment).commitAllowingStateLoss();

        // This must run after the add transaction. initListener ends with onSquareClicked, which
        // hides the other three fragments, making the square tab the starting tab.
        initListener();

        request4FloatAD();

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.bg_yellow_color));
        //权限注意,要先征得用户同意才能加载!!!
        int privacy = (int) SPUtils.get("privacy", 0);
        // A stored 0 (the default) means the user has not agreed yet. In that branch only the
        // permission check runs after agreement, and showAd is not called from here.
        if (privacy == 0) {
            PrivacyDialog.showDialog(this, new PrivacyDialog.AgreeListener() {
                @Override
                public void onAgree() {
                    checkAndRequestPermission();
                }
            });
        } else {
            checkAndRequestPermission();
            showAd();
        }


    }

    private void showAd() {
        // With nothing stored the default 690 applies. 690 selects the GDT helper and any other
        // value, such as the 528 that onNext stores for "toutiaoAD", selects TTAdHelper.
        int ad_type = (int) SPUtils.get("ad_type", 690);
        if (ad_type == 690) {
            //  690 广点通   其他 穿山甲
            GDTAdHelper gdtAdHelper = new GDTAdHelper();
            gdtAdHelper.loadAD(this);
        } else {
            //加载广告
            TTAdHelper.getInstance().loadAd(this, "947499947", 1);
        }

    }


    /**
     * Registers this activity as the click handler for all four tabs, then selects the square tab.
     */
    private void initListener() {
        square_button.setOnClickListener(this);
        diy_button.setOnClickListener(this);
        list_button.setOnClickListener(this);
        collect_button.setOnClickListener(this);
        onSquareClicked();
    }

    private void initView() {
        tvSet = findViewById(R.id.tv_set);
        findViewById(R.id.serach_layout).setOnClickListener(this);
        square_button = findViewById(R.id.square_button);
        diy_button = findViewById(R.id.diy_button);
        list_button = findViewById(R.id.list_button);
        collect_button = findViewById(R.id.collect_button);

        squareFragment = new SquareControllerFragment();
        listFragment = new ListFragment();
        collectFragment = new CollectFragment();
        diyFragment = new DiyFragment();

        // The popup content is inflated once and reused. The close icon only dismisses the popup,
        // while the picture opens FloatADWebViewActivity with the item's open URL.
        View floatView = View.inflate(this, R.layout.popup_float, null);
        ImageView ivclose = floatView.findViewById(R.id.iv_float_close);
        ivclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissFloatPop();
            }
        });
        ivFloatDisplayPic = floatView.findViewById(R.id.iv_float_pic);
        ivFloatDisplayPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomepageActivity.this.getApplication(), FloatADWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString(FloatADWebViewActivity.OPENURL, floatButtonItem.getIconOpenUrl());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Created without a size; showFloatPop sets width and height each time before showing.
        float_pop = new PopupWindow(floatView);
        float_pop.setOutsideTouchable(false);
        float_pop.setTouchable(true);
        floatPopDisplayWidth = DensityUtils.dip2px(this.getApplicationContext(), 48);
        floatPopDisplayHeight = DensityUtils.dip2px(this.getApplicationContext(), 89);
        tvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomepageActivity.this, SettingActivity.class));
            }
        });
    }

    /**
     * The isShowing guard lets both the close icon and onDestroy call this whether or not the
     * popup is up.
     */
    private void dismissFloatPop() {
        if (float_pop.isShowing())
            float_pop.dismiss();
    }

    private void showFloatPop() {
        float_pop.setWidth(floatPopDisplayWidth);
        float_pop.setHeight(floatPopDisplayHeight);
        // By default the popup drops below the anchor's left edge. The x offset (anchor width
        // minus popup width) aligns its right edge with the button's right edge, and the negative
        // y offset lifts it by the button height plus the popup height so it sits just above the
        // button. For example, a 200x150 px button and a 144x267 px popup give offsets 56 and
        // -417.
        float_pop.showAsDropDown(collect_button, collect_button.getWidth() - floatPopDisplayWidth, -(collect_button.getHeight() + floatPopDisplayHeight));

        String iconUrl = floatButtonItem.getIconUrl();
        // TextUtils.isEmpty is true for null or "", so no load is attempted and the view keeps
        // whatever the layout gives it.
        if (!TextUtils.isEmpty(iconUrl)) {
            try {
                // Skips the memory cache and catches OutOfMemoryError so a large icon prints a
                // trace instead of crashing the activity.
                GlideApp.with(this.getApplicationContext()).load(iconUrl).placeholder(R.mipmap.launcher_loading).skipMemoryCache(true).into(ivFloatDisplayPic);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
    }

    private void request4FloatAD() {
        BaseRequest baseRequest = new BaseRequest();
        baseRequest.a = "set";
        baseRequest.c = "sys";
        // Request id FLOAT_AD_INFO routes the response to its branch of onNext.
        FloatADInfoApi floatADApi = new FloatADInfoApi(this, ApiRequestID.FLOAT_AD_INFO, baseRequest);
        floatADApi.setProgressCancelable(true);
        HttpManager manager = new HttpManager();
        // The result arrives in onNext with FLOAT_AD_INFO, and failures go to onError.
        manager.getHttpResult(floatADApi, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to this screen, so a change flagged by
        // MyConstant.needRefreshNativeEmojis reaches the collect tab. The flag is not cleared
        // here, so every resume refreshes while it stays true.
        forceUpdate();
    }

    public void forceUpdate() {
        if (MyConstant.needRefreshNativeEmojis) {
            //更新添加表情后更新UI
            try {
                // Any exception thrown by the refresh is caught and printed so it cannot break
                // onResume or the tab switch.
                if (null != collectFragment) {
                    collectFragment.forceRefresh();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void requestPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] mPermissionList = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CALL_PHONE,
                    android.Manifest.permission.READ_LOGS, android.Manifest.permission.READ_PHONE_STATE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.SET_DEBUG_APP,
                    android.Manifest.permission.SYSTEM_ALERT_WINDOW, android.Manifest.permission.GET_ACCOUNTS,
                    android.Manifest.permission.WRITE_APN_SETTINGS};
            int mRequestCode = 123;
            ActivityCompat.requestPermissions(this, mPermissionList, mRequestCode);
        }
    }

    /**
     * setSelected updates the button states and tvSet first. A single transaction then shows this
     * tab and hides the other three. commitAllowingStateLoss avoids the exception thrown when
     * committing after state is saved, at the cost that the change can be lost on restore.
     */
    public void onSquareClicked() {
        setSelected(square_button);
        if (null != squareFragment) {
            getSupportFragmentManager().beginTransaction().show(squareFragment)
                    .hide(diyFragment).hide(listFragment).hide(collectFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Same pattern as onSquareClicked, with the diy fragment shown.
     */
    public void onDiyClicked() {
        setSelected(diy_button);
        if (null != diyFragment) {
            getSupportFragmentManager().beginTransaction().show(diyFragment)
                    .hide(squareFragment).hide(listFragment).hide(collectFragment).commitAllowingStateLoss();
        }
    }

    //点击已选中的按钮时,重新创建fragment
    private void onSquareClickedIfSelected() {
        // Removes the old instance and adds a new one in two commits, which run in the order
        // queued. onSquareClicked then reapplies show and hide, but setSelected changes nothing
        // because the button is already selected.
        getSupportFragmentManager().beginTransaction().remove(squareFragment).commitAllowingStateLoss();

        squareFragment = new SquareControllerFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, squareFragment).commitAllowingStateLoss();
        onSquareClicked();
    }

    private void onDiyIfSelected() {
        // Same rebuild sequence as the square tab, applied to the diy fragment.
        getSupportFragmentManager().beginTransaction().remove(diyFragment).commitAllowingStateLoss();
        diyFragment = new DiyFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, diyFragment).commitAllowingStateLoss();
        onDiyClicked();
    }


    private void onCollectClickedIfSelected() {

        // Same rebuild sequence. The closing onCollectClicked also runs forceUpdate on the new
        // fragment.
        getSupportFragmentManager().beginTransaction().remove(collectFragment).commitAllowingStateLoss();

        collectFragment = new CollectFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, collectFragment).commitAllowingStateLoss();
        onCollectClicked();

    }


    /**
     * Shows the list tab and hides the others in one transaction.
     */
    public void onListClicked() {
        setSelected(list_button);
        if (null != listFragment) {

            getSupportFragmentManager().beginTransaction().show(listFragment)
                    .hide(squareFragment).hide(diyFragment).hide(collectFragment).commitAllowingStateLoss();
        }

    }

    private void goListFragmentIfSelected() {
        // Same rebuild sequence as the square tab, applied to the list fragment.
        getSupportFragmentManager().beginTransaction().remove(listFragment).commitAllowingStateLoss();
        listFragment = new ListFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, listFragment).commitAllowingStateLoss();
        onListClicked();
    }

    public void onCollectClicked() {//收藏一栏,点击后,除了切换界面,还需判断是否需要强制刷新
        setSelected(collect_button);
        if (null != collectFragment) {

            getSupportFragmentManager().beginTransaction().show(collectFragment)
                    .hide(squareFragment).hide(diyFragment).hide(listFragment).commitAllowingStateLoss();
            // Only runs when collectFragment exists, so the refresh check follows every switch to
            // this tab.
            forceUpdate();
        }

    }

    private void setSelected(View v) {
        // Returns early when v is already selected, so button states and tvSet visibility are left
        // as they were. Otherwise all four buttons are cleared, v is selected, and tvSet is shown
        // only for the collect button.
        if (!v.isSelected()) {
            square_button.setSelected(false);
            diy_button.setSelected(false);
            list_button.setSelected(false);
            collect_button.setSelected(false);
            v.setSelected(true);
            if (v.getId() == collect_button.getId()) {
                tvSet.setVisibility(View.VISIBLE);
            } else tvSet.setVisibility(View.GONE);


        }
    }

    @Override
    public void onClick(View view) {
        // For each tab, an already selected button goes to its rebuild method and an unselected
        // one to its plain switch method.
        switch (view.getId()) {
            case R.id.square_button:
                if (square_button.isSelected()) {
                    //如果点击了已选中的按钮,重新创建fragment
                    onSquareClickedIfSelected();
                    break;
                }
                onSquareClicked();
                break;
            case R.id.diy_button:
                if (diy_button.isSelected()) {
                    //如果点击了已选中的按钮,重新创建fragment
                    onDiyIfSelected();
                    break;
                }
                onDiyClicked();
                break;
            case R.id.list_button:
                if (list_button.isSelected()) {
                    //如果点击了已选中的按钮,重新创建fragment
                    goListFragmentIfSelected();
                    break;
                }
                onListClicked();
                break;
            case R.id.collect_button:
                if (collect_button.isSelected()) {
                    //如果点击了已选中的按钮,重新创建fragment
                    onCollectClickedIfSelected();
                    break;
                }
                onCollectClicked();
                break;
            case R.id.serach_layout:
                // The search bar opens SearchActivity without changing the selected tab.
                startActivity(new Intent(this, SearchActivity.class));
                break;
            default:
                Toast.makeText(this, "我还没做呐！", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the UMeng social SDK can complete share or login flows that return
        // through onActivityResult.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Nothing is done when code 123 comes back fully granted. Any other request code or any
        // denial takes the else branch.
        if (requestCode == 123 && hasAllPermissionsGranted(grantResults)) {
        } else {
            // 用户不同意，首次提示用户打开权限
            int first = (int) SPUtils.get("first_perm", 0);
            // first_perm moves from 0 to 1 on the first denial, so the toast appears only once
            // across launches.
            if (first == 0) {
                SPUtils.put("first_perm", 1);
                Toast.makeText(HomepageActivity.this, "为保障应用正常使用，请打开所需要的权限。", Toast.LENGTH_LONG).show();
            }
        }
    }

    //6.0以上动态权限获取
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermission() {
        // Below 6.0 the manifest grants them at install, and these calls do not exist there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Only these four permissions are checked here, and only those not yet granted are
        // collected.
        List<String> lackedPermission = new ArrayList<String>();
        if (!(checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (!(checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (!(checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        if (!(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // 权限都已经有了，无需请求
        if (lackedPermission.size() == 0) {
        } else {
            // 请求所缺少的权限，结果在onRequestPermissionsResult中处理
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // This is the platform Activity method taking an array and a code. Code 123 is the one
            // onRequestPermissionsResult checks.
            requestPermissions(requestPermissions, 123);
        }
    }

    /**
     * Stops at the first PERMISSION_DENIED. An empty array has no denials and so counts as all
     * granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onNext(Object object, int requestID) {
        // Null responses are ignored, and request ids other than FLOAT_AD_INFO and GET_SPLASH fall
        // through without effect.
        if (null != object) {
            switch (requestID) {
                case ApiRequestID.FLOAT_AD_INFO:
                    FloatADResult floatADResult = (FloatADResult) object;
                    // Only the code CODE_SUCCESS counts as success; any other code shows the
                    // server's msg. The popup appears only when isShow equals 1.
                    if (floatADResult.code.equals(BaseResponseCode.CODE_SUCCESS)) {
                        if (null != floatADResult.data) {
                            // floatButtonItem is replaced on each successful response, and the
                            // popup is shown only when isShow equals 1.
                            floatButtonItem = floatADResult.data.getFloatButton();
                            if (floatButtonItem.isShow == 1) {
                                showFloatPop();
                            }
                        }
                    } else {
                        Toast.makeText(this, floatADResult.msg, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case ApiRequestID.GET_SPLASH:
                    SplashSetResult result = (SplashSetResult) object;
                    if (result.code.equals(BaseResponseCode.CODE_SUCCESS)) {
                        if (result != null && result.getData() != null) {
                            // An ad open type of "toutiaoAD" initialises AdManager with 528; any
                            // other value falls back to 690. The same number is saved as ad_type
                            // so later showAd calls pick the matching helper.
                            if (result.getData().getAdOpenType().equals("toutiaoAD")) {
                                //头条 528
                                AdManager.getInstance().init(528);
                                SPUtils.put("ad_type", 528);
                            } else {
                                //广点通 690
                                AdManager.getInstance().init(690);
                                SPUtils.put("ad_type", 690);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Subscribe
    public void onAdEvent(AdEvent adEvent) {
        if (AppConst.openCount == 3) {
            showAd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared open counter so the count of 3 checked in onAdEvent starts over. The
        // EventBus registration from onCreate is then removed, and a showing popup is dismissed so
        // its window does not outlive the activity.
        AppConst.openCount = 0;
        EventBus.getDefault().unregister(this);
        dismissFloatPop();
    }
}
