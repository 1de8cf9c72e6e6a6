package com.welvevan.account;

import android.content.Context;

import com.welvevan.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Account {
    private static Account account;
    private Context context;
    private List<VipInfo> vipInfo;
    private String shareUrl;
    private String vip="[\n" +
            "    {\n" +
            "        \"key\": \"svip\",\n" +
            "        \"name\": \"一键开通VIP（所有功能）\",\n" +
            "        \"price\": 48.8\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\": \"goods\",\n" +
            "        \"name\": \"物品透视\",\n" +
            "        \"price\": 35.8\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\": \"person\",\n" +
            "        \"name\": \"人物透视\",\n" +
            "        \"price\": 39.8\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\": \"backseat\",\n" +
            "        \"name\": \"无后座\",\n" +
            "        \"price\": 16.8\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\": \"kill\",\n" +
            "        \"name\": \"暗杀模式\",\n" +
            "        \"price\": 32.8\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\": \"hiding\",\n" +
            "        \"name\": \"隐身模式\",\n" +
            "        \"price\": 38.8\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\": \"god\",\n" +
            "        \"name\": \"无敌状态\",\n" +
            "        \"price\": 35.8\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\": \"heal\",\n" +
            "        \"name\": \"提高回血速度\",\n" +
            "        \"price\": 18.8\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\": \"damage\",\n" +
            "        \"name\": \"降低承伤值\",\n" +
            "        \"price\": 12.8\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\": \"aim\",\n" +
            "        \"name\": \"提高瞄准精度\",\n" +
            "        \"price\": 32.8\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\": \"speedup\",\n" +
            "        \"name\": \"游戏加速\",\n" +
            "        \"price\": 21.8\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\": \"fwg\",\n" +
            "        \"name\": \"反外挂\",\n" +
            "        \"price\": 21.8\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\": \"ffh\",\n" +
            "        \"name\": \"防封号\",\n" +
            "        \"price\": 21.8\n" +
            "    },\n" +
            "    {\n" +
            "        \"key\": \"mystery\",\n" +
            "        \"name\": \"神秘功能\",\n" +
            "        \"price\": 58.8\n" +
            "    }\n" +
            "]";

    private Account() {
    }

    public static Account getInstance() {
        if (account == null)
            account = new Account();
        return account;
    }
    private void initVip(String s){
        try {
            JSONArray vips=new JSONArray(s);
            vipInfo=new ArrayList<>();
            for (int i=0;i<vips.length();i++){
                JSONObject json=(JSONObject)vips.get(i);
                VipInfo info=new VipInfo(json);
                vipInfo.add(i,info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    public String getShareUrl() {
        return shareUrl;
    }

    public List<VipInfo> getVipInfo() {
        return vipInfo;
    }

    public void init(Context context){
        this.context=context;
        this.shareUrl="";
        initVip(vip);
        HttpUtil.get("http://json.config-host.example/pung_cj_vip.json", new HttpUtil.Callback<String>() {

            @Override
            public void onSucceed(String result) {
                initVip(result);
            }

            @Override
            public void onFailure(Exception e) {

            }
        });
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }


}
