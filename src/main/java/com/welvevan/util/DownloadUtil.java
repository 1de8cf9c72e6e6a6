package com.welvevan.util;

import android.app.ProgressDialog;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class DownloadUtil {

    /**
     * 下载文件到外部存储，进度以KB显示
     */
    public static File download(String url, ProgressDialog progressDialog) throws Exception {
        HttpURLConnection connection = HttpUtil.open(url);
        progressDialog.setMax(connection.getContentLength() / 1024);
        File file = new File(Environment.getExternalStorageDirectory(), url.substring(url.lastIndexOf('/') + 1));
        InputStream in = connection.getInputStream();
        FileOutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[1024];
            int n;
            long total = 0;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                total += n;
                progressDialog.setProgress((int) (total / 1024));
            }
        } finally {
            out.close();
            in.close();
        }
        return file;
    }
}
