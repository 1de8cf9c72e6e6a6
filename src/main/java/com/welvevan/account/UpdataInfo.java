package com.welvevan.account;

import com.welvevan.BaseApplication;
import com.welvevan.R;
import com.welvevan.util.AppUtil;

public class UpdataInfo {

    private String desc;
    private String url;
    private String qqkf;
    private String phone;
    private String shareUrl;
    private String versionName;
    private boolean isQQ;
    private boolean isWX;
    private boolean isWXDialog;
    private boolean isWXAPP;
    private boolean isAlipay;
    private boolean isWallpaper;
    private float alipayDiscount;
    private float wxDiscount;
    private int version;
    private int versionCode;
    private float qqDiscount;
    private boolean isForce;
    private long time;

    public float getAlipayDiscount() {
        return alipayDiscount;
    }

    public String getDesc() {
        return desc;
    }

    public String getPhone() {
        return phone;
    }

    public float getQqDiscount() {
        return qqDiscount;
    }

    public String getQqkf() {
        return qqkf;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public long getTime() {
        return time;
    }

    public String getUrl() {
        return url+ BaseApplication.appContext.getString(R.string.app_key)+"_"+ AppUtil.getMetaData(BaseApplication.appContext,"ASSIST_FROM")+".apk";
    }

    public int getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public float getWxDiscount() {
        return wxDiscount;
    }

    public boolean isAlipay() {
        return isAlipay;
    }

    public boolean isIsForce() {
        return isForce;
    }

    public boolean isQQ() {
        return isQQ;
    }

    public boolean isWX() {
        return isWX;
    }

    public boolean isWXAPP() {
        return isWXAPP;
    }

    public boolean isWXDialog() {
        return isWXDialog;
    }

    public boolean isWallpaper() {
        return isWallpaper;
    }

    public void setAlipay(boolean alipay) {
        isAlipay = alipay;
    }

    public void setAlipayDiscount(float alipayDiscount) {
        this.alipayDiscount = alipayDiscount;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIsForce(boolean force) {
        isForce = force;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQQ(boolean QQ) {
        isQQ = QQ;
    }

    public void setQqDiscount(float qqDiscount) {
        this.qqDiscount = qqDiscount;
    }

    public void setQqkf(String qqkf) {
        this.qqkf = qqkf;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setWX(boolean WX) {
        isWX = WX;
    }

    public void setWXAPP(boolean WXAPP) {
        isWXAPP = WXAPP;
    }

    public void setWXDialog(boolean WXDialog) {
        isWXDialog = WXDialog;
    }

    public void setWallpaper(boolean wallpaper) {
        isWallpaper = wallpaper;
    }

    public void setWxDiscount(float wxDiscount) {
        this.wxDiscount = wxDiscount;
    }
}
