/*
 * Shows a template image or animated GIF with movable caption text laid over it. The user can pick
 * server-supplied phrases, recolor the text, and then share the composed result to QQ or WeChat,
 * save it to storage, load a random template, or like the current one. Network replies arrive in
 * onNext and are routed by request ID. Share and download first use GetImageCacheAsyncTask to
 * fetch the cached file for gifUrl, then either draw the text onto one bitmap or decode the GIF,
 * redraw every frame and re-encode them. Results go as messages to FunctionHandler, and the fields
 * gifUrl, pngbitmap, gifbyte, gifMsgWhat and detailItem carry state between these asynchronous
 * steps.
 */
package com.landeno.bucketdiagram.diy.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.landeno.basemodule.base.BaseActivity;
import com.landeno.basemodule.http.config.BaseResponseCode;
import com.landeno.basemodule.http.entity.BaseRequest;
import com.landeno.basemodule.http.entity.BaseResult;
import com.landeno.basemodule.http.manager.HttpManager;
import com.landeno.bucketdiagram.R;
import com.landeno.bucketdiagram.application.App;
import com.landeno.bucketdiagram.custom.ShareUtil;
import com.landeno.bucketdiagram.diy.beans.GifObject;
import com.landeno.bucketdiagram.diy.http.script.DiyScript;
import com.landeno.bucketdiagram.diy.http.script.DiyScriptApi;
import com.landeno.bucketdiagram.diy.http.script.DiyScriptItem;
import com.landeno.bucketdiagram.diy.http.script.DiyScriptRequest;
import com.landeno.bucketdiagram.diy.http.script.ScriptAdapter;
import com.landeno.bucketdiagram.diy.http.temp.RandomTemp;
import com.landeno.bucketdiagram.diy.http.temp.RandomTempApi;
import com.landeno.bucketdiagram.diy.http.temp.TemplateDetailIteam;
import com.landeno.bucketdiagram.diy.http.temp.TemplateDetailIteamDao;
import com.landeno.bucketdiagram.diy.http.temp.ZanTempApi;
import com.landeno.bucketdiagram.diy.http.temp.ZanTempRequest;
import com.landeno.bucketdiagram.download.FileUtils;
import com.landeno.bucketdiagram.http.ApiRequestID;
import com.landeno.bucketdiagram.util.ColorUtil;
import com.landeno.bucketdiagram.util.CommonCallBack;
import com.landeno.bucketdiagram.util.ViewUtil;
import com.landeno.bucketdiagram.util.gif.GetImageCacheAsyncTask;
import com.landeno.bucketdiagram.util.gif.GifAction;
import com.landeno.bucketdiagram.util.gif.GifDecoder;
import com.landeno.bucketdiagram.util.gif.GifFrame;
import com.landeno.httpmodule.listener.ResponseOnNextListener;
import com.landeno.thirdpatrymodule.glide.GlideApp;
import com.landeno.thirdpatrymodule.glide.GlideGifImagUtils;
import com.umeng.socialize.UMShareAPI;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Acts as the HTTP result listener for its three requests, the click listener for the five action
 * buttons wired in initListener, and the GifAction that GifDecoder calls back in parseOk.
 */
public class DiyActivity extends BaseActivity implements
        ResponseOnNextListener, View.OnClickListener, GifAction {
    public static final String TAG = DiyActivity.class.getSimpleName();

    /**
     * Intent extra keys read in initView: the image URL, a long template id that defaults to 0
     * when absent, and a template code whose presence triggers the phrase request.
     */
    public static final String DIY_GIF_URL = "diy_gif_url";
    public static final String DIY_TEMP_ID = "diy_temp_id";
    public static final String DIY_TEMP_CODE = "diy_temp_code";

    private ImageView ivTempGif;

    private EditText etScriptInput;
    private DragScaleView dragScaleView;
    private SeekBar sbColor;
    private ListView lvScript;
    private ImageView ivShare2QQ;
    private ImageView ivShare2Weixin;
    private ImageView ivDownload;
    private ImageView ivRandom;
    private List<DiyScriptItem> diyScriptItemList;
    private ScriptAdapter scriptAdapter;
    private String gifUrl;
    /**
     * Bitmap used for static-image shares and downloads; it is null until the first share or
     * download, gets the placeholder resource then, and is replaced by the rendered image on the
     * non-GIF path.
     */
    private Bitmap pngbitmap;
    /**
     * Action code (a share target or DOWNLOAD) held between getGifImage and the later parseOk
     * callback, which receives no action of its own.
     */
    int gifMsgWhat;
    /**
     * Template currently on screen; built from the intent, replaced when a random template
     * succeeds, and written to the local database when liked.
     */
    private TemplateDetailIteam detailItem;
    private TemplateDetailIteamDao tempdao;

    private String tempCode;
    private ImageView ivZan;

    private Handler functionHandler;
    /**
     * Re-encoded GIF with the caption drawn in; it is written on the encoder thread in parseOk and
     * read by FunctionHandler for GIF shares.
     */
    private byte[] gifbyte;
    private GifObject gifobj;

    GifDecoder gifdecoder;

    /**
     * Set after a successful like of the current template so repeat taps only show a toast;
     * cleared by clearZanTag when a random template loads, and false again in any new activity
     * instance.
     */
    private boolean zanTag=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diy);
        initView();

        // The DAO is used only by request4ZanTemp, which persists the liked template.
        tempdao = App.instances.getDaoSession().getTemplateDetailIteamDao();
        initListener();

    }

    private void initListener() {
        ivRandom.setOnClickListener(this);
        ivShare2Weixin.setOnClickListener(this);
        ivShare2QQ.setOnClickListener(this);
        ivZan.setOnClickListener(this);

        ivDownload.setOnClickListener(this);
        // Clears every item's flag before marking the tapped one, so exactly one phrase stays
        // selected; its words go to both the input field and the overlay.
        lvScript.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                //取消其他选择
                for (DiyScriptItem item : diyScriptItemList) {
                    item.setSelcet(false);
                }
                diyScriptItemList.get(position).setSelcet(true);//选择Item
                setScriptText(diyScriptItemList.get(position).getWords());
                //更新adapter
                scriptAdapter.setData(diyScriptItemList);
            }
        });
        sbColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // Each progress value maps to a color through ColorUtil.generateColor, and only
                // the overlay text changes, so rendered bitmaps pick up the color at the time they
                // are drawn.
                int color = ColorUtil.generateColor(progress);
                dragScaleView.setTextColor(color);
            }
        });

        etScriptInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // An emptied input clears the overlay rather than showing an empty caption, and
                // any other edit replaces the overlay text live.
                if (TextUtils.isEmpty(s))
                    dragScaleView.clearText();
                else
                    dragScaleView.setDisplayText(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }
    public void onBackClick(View backbtn){
        onBackPressed();
    }


    /**
     *通过编号获取动态文字
     * @param tempcode
     */
    private void request4script(String tempcode) {
        // Asks the diy group for keywords tied to this template code; the reply comes back to
        // onNext under DIY_TEMPLATE_SCRIPT.
        DiyScriptRequest request4Script=new DiyScriptRequest();
        request4Script.a="keywords";
        request4Script.c="diy";
        request4Script.tempcode=tempcode;
        DiyScriptApi scriptApi=new DiyScriptApi(this,ApiRequestID.DIY_TEMPLATE_SCRIPT,request4Script);
        scriptApi.setProgressCancelable(false);
        new HttpManager().getHttpResult(scriptApi,this);


    }

    /**
     * Sends no template code; a successful reply in onNext swaps the template, its phrases, the
     * image and the like state.
     */
    private void request4RandomTemp() {
        BaseRequest randomRequest4temp=new BaseRequest();
        randomRequest4temp.a="random";
        randomRequest4temp.c="diy";
        RandomTempApi randomTempApi=new RandomTempApi(this,ApiRequestID.DIY_RANDOM_TEMP,randomRequest4temp);
        randomTempApi.setProgressCancelable(false);
        new HttpManager().getHttpResult(randomTempApi, this);
    }
    private void clearZanTag(){
        zanTag=false;
        ivZan.setImageResource(R.mipmap.diy_add2favorite);
    }

    //点赞
    private void request4ZanTemp() {
        // The check is only local, against the zanTag field, so it covers just this activity
        // instance.
        if(zanTag){
            Toast.makeText(this,"你已经赞过了", Toast.LENGTH_SHORT).show();
            return;
        }
        // Saves the template locally before the like is sent: insert when no row has this id,
        // otherwise update; without the intent id the item keeps id 0.
        TemplateDetailIteam storedItem=tempdao.load(detailItem.id);
        if(storedItem==null){
            tempdao.insert(detailItem);
        }else{
            tempdao.update(detailItem);
        }
        ZanTempRequest zanTempRequest=new ZanTempRequest();
        zanTempRequest.a="zan";
        zanTempRequest.c="diy";
        zanTempRequest.tempcode=detailItem.getTempCode();
        ZanTempApi zanTempApi=new ZanTempApi(this,ApiRequestID.DIY_ZAN_TEMP,zanTempRequest);
        zanTempApi.setProgressCancelable(false);
        new HttpManager().getHttpResult(zanTempApi, this);
    }
    private void initView() {
        ivTempGif = findViewById(R.id.diy_temp_gif);
        etScriptInput = findViewById(R.id.diy_script_text);
        sbColor = findViewById(R.id.diy_sb_color);
        lvScript = findViewById(R.id.diy_lv_script);
        dragScaleView = findViewById(R.id.diy_dg_view);

        dragScaleView.setParentViewSize(ViewUtil.getViewWidth(ivTempGif), ViewUtil.getViewHeight(ivTempGif));

        ivShare2QQ = findViewById(R.id.iv_diy_share_2_qq);
        ivShare2Weixin = findViewById(R.id.iv_diy_share_2_weixin);
        ivDownload = findViewById(R.id.iv_diy_dowload);
        ivRandom = findViewById(R.id.iv_diy_random_4_template);
        ivZan = findViewById(R.id.iv_diy_add_2_favor);

        scriptAdapter = new ScriptAdapter(getApplicationContext());

        lvScript.setAdapter(scriptAdapter);
        Intent intent = getIntent();
        // detailItem is always created, even without an intent, so later calls such as
        // request4ZanTemp and the random-template path have an object to read.
        detailItem=new TemplateDetailIteam();
        long id=0;
        if (intent != null) {
            tempCode=intent.getStringExtra(DIY_TEMP_CODE);
            gifUrl = intent.getStringExtra(DIY_GIF_URL);
            detailItem.setGifUrl(gifUrl);
            id=intent.getLongExtra(DIY_TEMP_ID,0);
        }
        // The phrase request and the code and id on detailItem are set only for a non-empty code;
        // an empty URL is skipped inside loadGifImg.
        if(!TextUtils.isEmpty(tempCode)){
            request4script(tempCode);
            detailItem.setTempCode(tempCode);
            detailItem.setId(id);
        }
        loadGifImg(gifUrl);
        // The handler is built here, from onCreate on the main thread, so its messages run on the
        // UI thread; the decoder gets this activity as its GifAction.
        functionHandler=new FunctionHandler();
        gifdecoder=new GifDecoder(this);
    }

    private void loadGifImg(String gifurl) {
        if (!TextUtils.isEmpty(gifurl)) {

            // Updating gifUrl matters because share and download use it as the cache key and the
            // output file name, so after a random template both act on the new image.
            this.gifUrl = gifurl;

            try {
                //加载
                GlideApp.with(getApplicationContext())
                        .load(gifurl)
                        .placeholder(R.mipmap.launcher_loading)
                        .skipMemoryCache(true)
                        .into(ivTempGif);
            } catch (OutOfMemoryError e) {
                // Catching OutOfMemoryError keeps a too-large image from ending the activity; the
                // view then keeps its placeholder or previous image.
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onNext(Object o, int requestID) {
        // A null reply is ignored for every request ID.
        if(o==null){
            return;
        }
        switch (requestID){
            // These request IDs must match the ones passed to DiyScriptApi, RandomTempApi
            // and ZanTempApi.
            case ApiRequestID.DIY_TEMPLATE_SCRIPT:
                DiyScript scripts= (DiyScript) o;
                // CODE_SUCCESS is the success code for all three requests. Any other code shows the
                // server's msg.
                if(scripts.code.equals(BaseResponseCode.CODE_SUCCESS)){
                // An empty phrase list leaves the previous list and text untouched.
                if(scripts.data==null||scripts.data.isEmpty()){
                    return;
                }
                diyScriptItemList = scripts.data;
                // The first phrase is preselected and shown; for example, with three phrases the
                // first fills the input and the overlay and is the one highlighted.
                diyScriptItemList.get(0).setSelcet(true);
                setScriptText(diyScriptItemList.get(0).getWords());
                //更新adapter
                scriptAdapter.setData(diyScriptItemList);

                }else{
                    Toast.makeText(this,scripts.msg, Toast.LENGTH_SHORT).show();
                }
                break;
            case ApiRequestID.DIY_RANDOM_TEMP:
                RandomTemp randomTemp= (RandomTemp) o;
                if(randomTemp.code.equals(BaseResponseCode.CODE_SUCCESS)){
                    // When the random reply lacks a template or phrases, detailItem is not
                    // replaced, but the image reload and like reset below still run with the old
                    // item's URL.
                    if(randomTemp.data!=null&&!randomTemp.getData().isEmpty()
                            &&!randomTemp.getData().get(0).getScript().isEmpty()){
                        setDetailItem(randomTemp.getData().get(0));
                        diyScriptItemList = randomTemp.getData().get(0).getScript();
                        diyScriptItemList.get(0).setSelcet(true);
                        setScriptText(diyScriptItemList.get(0).getWords());

                        //更新adapter
                        scriptAdapter.setData(diyScriptItemList);
                    }
                    loadGifImg(detailItem.getGifUrl());
                    clearZanTag();
                }else{
                    Toast.makeText(this,randomTemp.msg, Toast.LENGTH_SHORT).show();
                }
                break;

            case ApiRequestID.DIY_ZAN_TEMP:
                BaseResult result= (BaseResult) o;
                // Setting the icon and zanTag together makes a later tap stop at the check in
                // request4ZanTemp.
                if(result.code.equals(BaseResponseCode.CODE_SUCCESS)){
                    Toast.makeText(this,"成功", Toast.LENGTH_SHORT).show();
                    ivZan.setImageResource(R.mipmap.diy_add2favorite_ok);
                    zanTag=true;
                }else{
                    Toast.makeText(this,result.msg, Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    private void setTempDetail() {
    }

    private void setScriptText(String words) {
        // setText fires the TextWatcher with the trimmed text. The following setGifText call then
        // replaces the overlay with the untrimmed words.
        etScriptInput.setText(words.trim());
        setGifText(words);

    }

    private void setGifText(String words) {
        dragScaleView.setDisplayText(words);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_diy_share_2_weixin:
                showToast("分享中……");
                startShareImoji(FunctionHandler.SHARE2WEIXIN);

                break;
            case R.id.iv_diy_share_2_qq:
                showToast("分享中……");
                startShareImoji(FunctionHandler.SHARE2QQ);
                break;
            case R.id.iv_diy_dowload:
                // On API 23 and above, read and write storage permissions must both be granted
                // already; if either is missing the download stops with a toast and no permission
                // request is made.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int rc = checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (rc != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "请打开文件读写权限", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    rc = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (rc != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "请打开文件读写权限", Toast.LENGTH_SHORT).show();
                        break;
                    }

                }
                showToast("正在下载请稍后……");
                startShareImoji(FunctionHandler.DOWNLOAD);
                break;
            case R.id.iv_diy_add_2_favor:
                request4ZanTemp();

                break;
            case R.id.iv_diy_random_4_template:
                request4RandomTemp();
                break;

            default:
                break;
        }
    }

    /**
     * The image cache task resolves gifUrl to a local file, and what is passed through so the same
     * path serves QQ, WeChat and download; a cache failure only logs, with no toast or handler
     * message.
     */
    private void startShareImoji(final int what) {
        GetImageCacheAsyncTask getImgAsyncTask = new GetImageCacheAsyncTask(this);
        getImgAsyncTask.addCallBack(new CommonCallBack() {
            @Override
            public void onSuccess(Object object) {
                File file = (File) object;
                Log.d(TAG, "onSuccess: 获取缓存图片成功~:" + file.getAbsolutePath());
                // The placeholder is decoded only once, the first time pngbitmap is still null.
                if (pngbitmap == null) {
                    pngbitmap=BitmapFactory.decodeResource(getResources(), R.mipmap.launcher_loading);
                }
                String jpgImgPath = file.getAbsolutePath();
                handleGlideImageResult(file, jpgImgPath, what);

            }

            @Override
            public void onError(Object object) {
                Log.d(TAG, "onError: " + object.toString());
            }

        }).execute(gifUrl);

    }

    private void handleGlideImageResult(File file, String jpgImgPath, int what) {
        //判断是静图还是动图
        boolean isgif =gifUrl.trim().endsWith(".gif");
        if (isgif) {

            FileInputStream fis = null;
            try {
                // The stream stays open here because the decoder thread reads it after this method
                // returns.
                fis = new FileInputStream(file);
                getGifImage(fis, what);
            } catch (IOException e) {
                Log.e(TAG, "onSuccess:parsegiffaile " + e.getMessage());
                e.printStackTrace();
            }

        } else {
            if (!TextUtils.isEmpty(jpgImgPath)) {
                //绘制图片到ImageView
                pngbitmap = dragScaleView.getBitmap(jpgImgPath);

            }

        }
        // The GIF path finishes later in parseOk, so only the static path continues here, either
        // saving a JPEG straight away or posting the share with IMG_NORMAL.
        if (!isgif) {//非动图才初始化
            if (what == FunctionHandler.DOWNLOAD) {
                File outputImg = FileUtils.createFile(getApplicationContext(), gifUrl);
                downloadImg(outputImg);
            } else {
                Message msg = functionHandler.obtainMessage(what);
                msg.arg1 = FunctionHandler.IMG_NORMAL;//声明加载类型
                functionHandler.sendMessage(msg);
            }

        }

    }

    /**
     * Always writes JPEG at quality 100 whatever the source type; the success message carries the
     * absolute path, and on any exception the stream is closed through FileUtils and
     * DOWNLOAD_FAILED is posted.
     */
    private void downloadImg(File outputImg) {
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(outputImg));
            pngbitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            Message msg = functionHandler.obtainMessage(FunctionHandler.DOWNLOAD_SUCCESS);
            msg.obj = outputImg.getAbsolutePath();
            functionHandler.sendMessage(msg);
        } catch (Exception e) {
            FileUtils.closeStream(bos);
            functionHandler.sendMessage(functionHandler.obtainMessage(FunctionHandler.DOWNLOAD_FAILED));
            e.printStackTrace();

        }
    }

    /**
     * Writes the already-encoded GIF bytes and reports through the same success and failure
     * messages as downloadImg.
     */
    private void downloadImgGif(File outputImg, byte[] gifbytes) {
        try {
            GlideGifImagUtils.downloadGif(gifbytes, outputImg);
            Message msg = functionHandler.obtainMessage(FunctionHandler.DOWNLOAD_SUCCESS);
            msg.obj = outputImg.getAbsolutePath();
            functionHandler.sendMessage(msg);
        } catch (Exception e) {
            functionHandler.sendMessage(functionHandler.obtainMessage(FunctionHandler.DOWNLOAD_FAILED));
            e.printStackTrace();
        }
    }

    //开始解析Gif
    private void getGifImage(FileInputStream in, int what) {
        // The action is stored before the decoder thread starts because parseOk reads it later; a
        // second share or download begun before the first finishes overwrites it.
        this.gifMsgWhat = what;

        gifdecoder.setIn(in);
        new Thread(gifdecoder).start();

    }


    public void setDetailItem(TemplateDetailIteam detailItem) {
        this.detailItem = detailItem;

    }


    @Override
    public void parseOk(boolean parseStatus, int frameIndex) {
        if (frameIndex == -1) {
            gifobj = new GifObject();
            gifobj.setDelay(gifdecoder.getDelay(1));
            for (int i = 0; i < gifdecoder.getFrameCount(); i++) {
                GifFrame gifFrame = gifdecoder.next();
                // dragScaleView.getBitmap draws the text on each decoded frame where it shows on
                // screen.
                gifobj.addFrameBitmap(dragScaleView.getBitmap(gifFrame.image));
            }
            new Thread() {
                @Override
                public void run() {
                    try {
                        // If encoding throws, gifbyte keeps its earlier value, null on the first
                        // run, and the share or download still goes ahead with it.
                        gifbyte = GlideGifImagUtils.getGifbyte(gifobj.getBitmaps(), gifobj.getDelay());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (gifMsgWhat == FunctionHandler.DOWNLOAD) {
                        File outputImg = FileUtils.createFile(getApplicationContext(), gifUrl);
                        downloadImgGif(outputImg, gifbyte);
                    } else {
                        Message msg = functionHandler.obtainMessage(gifMsgWhat);
                        msg.arg1 = FunctionHandler.IMG_GIF;//声明加载类型
                        functionHandler.sendMessage(msg);
                    }
                }
            }.start();

        }
    }

    /**
     * msg.what carries the action: 1, 2 and 4 start a share or download, and 5 and 6 report the
     * save result. arg1 holds IMG_GIF or IMG_NORMAL to pick between gifbyte and pngbitmap.
     */
    private class FunctionHandler extends Handler {
        //分享到QQ
        public static final int SHARE2QQ = 1;
        //分享到微信
        public static final int SHARE2WEIXIN = 2;
        //点赞
        public static final int ZAN = 3;
        //下载
        public static final int DOWNLOAD = 4;
        //下载成功
        public static final int DOWNLOAD_SUCCESS = 5;
        //下载失败
        public static final int DOWNLOAD_FAILED = 6;

        //动图
        public static final int IMG_GIF = 7;
        //静图
        public static final int IMG_NORMAL = 8;

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SHARE2QQ://SHARE2QQ
                    // GIF shares send the re-encoded bytes; every other arg1 value, including
                    // IMG_NORMAL, sends pngbitmap.
                    if (msg.arg1 == FunctionHandler.IMG_GIF) {
                        ShareUtil.share2QQ(DiyActivity.this, gifbyte);
                    } else {
                        ShareUtil.share2QQ(DiyActivity.this, pngbitmap);
                    }




                    break;
                case SHARE2WEIXIN://SHARE2WEIXIN
                    if (msg.arg1 == FunctionHandler.IMG_GIF) {
                        ShareUtil.share2WeChatWithEmoji(DiyActivity.this, gifbyte);
                    } else {
                        ShareUtil.share2WeChatWithEmoji(DiyActivity.this, pngbitmap);
                    }

                    break;
                case ZAN:
                    break;
                case DOWNLOAD_SUCCESS:
                    // For DOWNLOAD_SUCCESS, msg.obj holds the absolute path of the saved file.
                    showToastLong("图片保存在:" + msg.obj.toString());
                    break;
                case DOWNLOAD_FAILED:
                    showToast("图片保存失败了~");
                    break;
            }

            super.handleMessage(msg);
        }
    }

    private void showToastLong(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();

    }

    private void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the share SDK receives the outcome of the QQ
        // or WeChat screens it opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

}
