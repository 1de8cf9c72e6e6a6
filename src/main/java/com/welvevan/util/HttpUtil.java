package com.welvevan.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

    public interface Callback<T> {
        void onSucceed(T result);

        void onFailure(Exception e);
    }

    /**
     * 子线程中GET请求，结果以字符串回调（回调也在子线程）
     */
    public static void get(final String url, final Callback<String> callback) {
        new Thread() {
            @Override
            public void run() {
                String result;
                try {
                    result = new String(readAll(open(url).getInputStream()), "UTF-8");
                } catch (Exception e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onSucceed(result);
            }
        }.start();
    }

    /**
     * 打开连接，非2xx应答抛出异常
     */
    static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        int code = connection.getResponseCode();
        if (code < 200 || code >= 300) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " " + url);
        }
        return connection;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
