package com.welvevan.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvevan.BaseActivity;
import com.welvevan.BaseApplication;
import com.welvevan.R;
import com.welvevan.account.Account;
import com.welvevan.account.UpdataInfo;
import com.welvevan.adapter.GuideAdapter;
import com.welvevan.util.AppUtil;
import com.welvevan.util.DownloadUtil;
import com.welvevan.util.JsonUtil;
import com.welvevan.util.PermissionUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MainActivity extends BaseActivity implements View.OnClickListener {



    ImageView questionIv;
    ImageView phoneIv;
    ImageView qqIv;
    ImageView signIv;
    List<String> gameKeys;
    List<Integer> gameIcons;
    List<Integer> gameNames;

    RelativeLayout funLayout;
    RecyclerView gameRecycler;
    private UpdataInfo updateInfo;
    private int currentVersionCode;
    private ProgressDialog progressDialog;
    //动态获取权限
    private static String[] permissions=new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * 将得到的int类型的IP转换为String类型
     */
    private String intToIp(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "."
                + ((ip >> 24) & 0xFF);
    }

    private void initViews(){
        funLayout = findViewById(R.id.fun_ly);
        gameRecycler = findViewById(R.id.game_ry);
        questionIv = findViewById(R.id.question_iv);
        phoneIv = findViewById(R.id.phone_iv);
        qqIv = findViewById(R.id.qq_iv);
        signIv = findViewById(R.id.sign_iv);
    }
    private void initGameList(){
        gameIcons = new ArrayList<>();
        gameNames = new ArrayList<>();
        gameKeys=new ArrayList<>();

        gameIcons.add(R.drawable.cjzc);
        gameNames.add(R.drawable.cjzc_name);
        gameKeys.add("cjzc");

        gameIcons.add(R.drawable.qjcj);
        gameNames.add(R.drawable.qjcj_name);
        gameKeys.add("qjcj");

        gameIcons.add(R.drawable.hyxd);
        gameNames.add(R.drawable.hyxd_name);
        gameKeys.add("hyxd");

        gameIcons.add(R.drawable.clfz);
        gameNames.add(R.drawable.clfz_name);
        gameKeys.add("clfz");

        gameIcons.add(R.drawable.qmqz);
        gameNames.add(R.drawable.qmqz_name);
        gameKeys.add("qmqz");

        gameIcons.add(R.drawable.zjz);
        gameNames.add(R.drawable.zjz_name);
        gameKeys.add("zjz2");

        gameIcons.add(R.drawable.ssjj);
        gameNames.add(R.drawable.ssjj_name);
        gameKeys.add("ssjj");


        gameIcons.add(R.drawable.cyhx);
        gameNames.add(R.drawable.cyhx_name);
        gameKeys.add("cyhx");

        gameIcons.add(R.drawable.xmqz);
        gameNames.add(R.drawable.xmqz_name);
        gameKeys.add("xmqz");

        gameIcons.add(R.drawable.hxjy);
        gameNames.add(R.drawable.hxjy_name);
        gameKeys.add("hxjy");
    }
    private String updateUrl ="http://update.service.example/up_date.json";
    private final int msgLatest =0;
    private final int msgUpdate =1;
    private final int msgFetchError =2;
    private final int msgSpare=3;
    private final int msgDownloadError =4;

    private void setupGrid(){
        questionIv.setOnClickListener(this);
        phoneIv.setOnClickListener(this);
        qqIv.setOnClickListener(this);
        signIv.setOnClickListener(this);
        GridLayoutManager layoutManager= new GridLayoutManager(this,2);
        gameRecycler.setLayoutManager(layoutManager);
        gameRecycler.setItemAnimator(new DefaultItemAnimator());
        GuideAdapter adapter=new GuideAdapter(gameKeys,gameIcons,gameNames,MainActivity.this);
        gameRecycler.setAdapter(adapter);
    }
    /**
     * 检查更新
     */
    private void checkUpdate(){
        OkHttpUtils.get().url(updateUrl).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                handler.sendEmptyMessage(msgFetchError);
            }

            @Override
            public void onResponse(String response, int id) {
                updateInfo =JsonUtil.fromJson(response, UpdataInfo.class);
                if(AppUtil.isEmpty(updateInfo)){
                    return;
                }
                BaseApplication.qqPayEnabled = updateInfo.isQQ();
                BaseApplication.wechatPayEnabled = updateInfo.isWX();
                BaseApplication.appWechatPayEnabled = updateInfo.isWXAPP();
                BaseApplication.showWechatRiskNotice = updateInfo.isWXDialog();
                BaseApplication.phone = updateInfo.getPhone();
                BaseApplication.serviceQq = updateInfo.getQqkf();
                BaseApplication.alipayPayEnabled = updateInfo.isAlipay();
                BaseApplication.qqDiscount = updateInfo.getQqDiscount();
                BaseApplication.wechatDiscount = updateInfo.getWxDiscount();
                BaseApplication.alipayDiscount = updateInfo.getAlipayDiscount();
                if(!AppUtil.isEmpty(updateInfo.getShareUrl())){
                    Account.getInstance().setShareUrl(updateInfo.getShareUrl());
                }
                if(updateInfo.getVersionCode()<=currentVersionCode){
                    //无新版
                    Message msg =new Message();
                    msg.what=msgLatest;
                    handler.sendMessage(msg);
                }else{
                    //有新版本
                    Message msg =new Message();
                    msg.what= msgUpdate;
                    handler.sendMessage(msg);
                }
            }
        });
    }

    private void requestPermissions() {
        PermissionUtil.requestPermissions(this, permissions, new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted(String s) {
                currentVersionCode= AppUtil.getVersionCode(MainActivity.this);
                checkUpdate();
            }

            @Override
            public void onDenied(String s) {
                Toast.makeText(MainActivity.this,"应用缺少必要的权限！请点击权限，打开所需要的权限。",Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + getPackageName());
                intent.setData(uri);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case msgLatest:
                    break;
                case msgUpdate:
                    showUpdateDialog();
                    break;
                case msgFetchError:
                    Toast.makeText(MainActivity.this,"获取服务器更新信息失败", Toast.LENGTH_SHORT).show();
                    break;
                case msgDownloadError:
                    Toast.makeText(MainActivity.this,"下载新版本失败", Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                    break;
            }
        }
    };
    protected void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent. ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent. FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() +".fileprovider",file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }


    protected void showUpdateDialog() {
        android.support.v7.app.AlertDialog.Builder builder =new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle("版本升级");
        builder.setMessage(updateInfo.getDesc());
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                downloadUpdate();
            }
        });
        if(updateInfo.isIsForce()){
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
        }
        android.support.v7.app.AlertDialog dialog =builder.create();
        dialog.setCancelable(!updateInfo.isIsForce());
        dialog.show();
    }


    protected void downloadUpdate() {
        progressDialog =new ProgressDialog(MainActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载更新");
        progressDialog.setProgressNumberFormat("%1d KB/%2d KB");
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Thread(){
            @Override
            public void run() {
                try {
                    File file= DownloadUtil.download(updateInfo.getUrl(),progressDialog);
                    installApk(file);
                    progressDialog.dismiss();
                } catch (Exception e) {
                    Message msg =new Message();
                    msg.what= msgDownloadError;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.question_iv:
                startActivity(new Intent(this,QuestionFeedbackActivity.class));
                break;
            case R.id.qq_iv:
                try {
                    String tosend="mqqwpa://im/chat?chat_type=wpa&uin="+ BaseApplication.serviceQq;
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tosend));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this,"请检查是否安装QQ！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.phone_iv:
                Toast.makeText(this, "客服电话："+ BaseApplication.phone, Toast.LENGTH_LONG).show();
                break;
            case R.id.sign_iv:
                startActivity(new Intent(this, MianzeActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        initGameList();
        setupGrid();
        requestPermissions();
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        BaseApplication.localIp = intToIp(wifiinfo.getIpAddress());
        AppUtil.init();
    }
}
