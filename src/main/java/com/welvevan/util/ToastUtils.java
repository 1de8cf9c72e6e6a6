package com.welvevan.util;

import android.widget.Toast;

import com.welvevan.BaseApplication;

public class ToastUtils {
    public static void show(String text) {
        Toast.makeText(BaseApplication.appContext, text, Toast.LENGTH_SHORT).show();
    }
}
