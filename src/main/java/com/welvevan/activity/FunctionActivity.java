package com.welvevan.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvevan.BaseActivity;
import com.welvevan.BaseApplication;
import com.welvevan.R;
import com.welvevan.account.Account;
import com.welvevan.account.VipInfo;
import com.welvevan.adapter.VipFunAdapter;
import com.welvevan.util.PrefsHelper;

import java.util.List;

/**
 * 游戏功能区
 */
public class FunctionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv;
    private ImageView feedbackIv;
    private ImageView moreIv;
    private EditText idEdit;
    private TextView unlockButton;
    private RecyclerView recyclerView;
    VipFunAdapter adapter;
    List<VipInfo> vipList;
    String gameId;
    private boolean hasFunctionEnabled;
    private LinearLayout nameLayout;
    private LinearLayout idLayout;
    private RelativeLayout funHintLayout;
    private RelativeLayout titleBar;
    private RelativeLayout allLayout;
    private TextView gameNameTv;

    private void initViews(){
        recyclerView = findViewById(R.id.check_sc);
        idEdit = findViewById(R.id.edit_id);
        backIv = findViewById(R.id.iv_back);
        feedbackIv = findViewById(R.id.iv_feedback);
        moreIv = findViewById(R.id.iv_more);
        nameLayout = findViewById(R.id.name_ly);
        idLayout = findViewById(R.id.id_ly);
        funHintLayout = findViewById(R.id.fun_hint_ly);
        titleBar = findViewById(R.id.title_bar);
        allLayout = findViewById(R.id.all);

        unlockButton = findViewById(R.id.unlock_function_tv);
        gameNameTv = findViewById(R.id.game_name_tv);
        gameNameTv.setText(getGameName(gameId));
        //判断是否第一次激活，是否自动开启外挂，是否存储了之前账号名称
        String first = PrefsHelper.getString(this, gameId, "first");
        String status = PrefsHelper.getString(this, gameId, "unlock");
        String name = PrefsHelper.getString(this, gameId, "nickname");
        if (first.equals("")){
            unlockButton.setText("激活脚本");
        }else{
            if (status.equals("")){
                unlockButton.setText("开启辅助");
            }else {
                unlockButton.setText(status);
            }
            if(!name.equals("")){
                idEdit.setText(name);
            }
        }
    }
    private void initList(){
        LinearLayoutManager layoutManager= new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new VipFunAdapter(vipList,gameId,this);
        recyclerView.setAdapter(adapter);
        backIv.setOnClickListener(this);
        feedbackIv.setOnClickListener(this);
        moreIv.setOnClickListener(this);
        unlockButton.setOnClickListener(this);

    }
    //开启通知
    private void showRunningNotification() {

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = new ComponentName(this, FunctionActivity.class);
        intent.setComponent(cn);
        intent.putExtra("game", gameId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.icon);//设置图标
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(getString(R.string.app_name)+" 服务");//设置标题
        builder.setContentText("辅助服务已开启");//设置内容
        builder.setTicker("运行中");
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        notificationManager.notify(0, builder.build());
    }
    //通知,辅助停止
    private void showStoppedNotification() {

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName cn = new ComponentName(this, FunctionActivity.class);
        intent.setComponent(cn);
        intent.putExtra("game", gameId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(R.drawable.icon);//设置图标
        builder.setWhen(System.currentTimeMillis());
        builder.setContentTitle(getString(R.string.app_name) + " 服务");//设置标题
        builder.setContentText("辅助服务已关闭");//设置内容
        builder.setTicker("辅助已停止");
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        notificationManager.notify(0, builder.build());

    }
    public String getGameName(String id){
        switch (id) {
            case "xmqz":
                id="小米枪战";
                break;
            case "ssjj":
                id="生死狙击";
                break;
            case "hxjy":
                id="火线精英";
                break;
            case "qjcj":
                id="全军出击";
                break;
            case "cjzc":
                id="刺激战场";
                break;
            case "qmqz":
                id="全民枪战";
                break;
            case "zjz2":
                id="终结者2";
                break;
            case "hyxd":
                id="荒野行动";
                break;
            case "cyhx":
                id="穿越火线";
                break;
            case "clfz":
                id="丛林法则";
                break;
            case "grsm":
                id="光荣使命";
                break;
        }
        return id;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_feedback:
                //反馈
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.iv_back:
                //返回
                finish();
                break;
            case R.id.unlock_function_tv:
                if(unlockButton.getText().equals("激活脚本")){
                    unlockButton.setText("开启辅助");
                    PrefsHelper.putString(this,gameId,"first","game");
                }else if(unlockButton.getText().equals("开启辅助")){
                    //开启外挂辅助
                    String nickname=idEdit.getText().toString();
                    if (nickname==null||nickname.equals("")){
                        Toast.makeText(this,"请填写游戏ID！", Toast.LENGTH_SHORT).show();
                    }else{
                        //判断是否有开通的功能
                        for (int i=0;i<vipList.size();i++){
                            hasFunctionEnabled =PrefsHelper.getBoolean(this,gameId,vipList.get(i).getKey()+"_type",
                                    false);
                            if (hasFunctionEnabled){
                                break;
                            }
                        }
                        if (hasFunctionEnabled){
                            PrefsHelper.putString(this,gameId,"unlock","关闭辅助");
                            unlockButton.setText("关闭辅助");
                            showRunningNotification();
                            BaseApplication.runningCount++;
                        }else{
                            Toast.makeText(this,"请开通功能！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }else{
                    if(BaseApplication.runningCount>0){
                        BaseApplication.runningCount--;
                    }
                    if(BaseApplication.runningCount==0){
                        showStoppedNotification();
                    }
                    unlockButton.setText("开启辅助");
                    PrefsHelper.putString(this,gameId,"unlock","开启辅助");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function);
        gameId=getIntent().getStringExtra("game");
        vipList= Account.getInstance().getVipInfo();
        initViews();
        initList();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PrefsHelper.putString(this,gameId,"nickname",idEdit.getText().toString());
    }

    @Override
    protected void onResume() {
        super.onResume();
        adapter.notifyDataSetChanged();
    }
}
