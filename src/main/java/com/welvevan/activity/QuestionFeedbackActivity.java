/*
 * Collects a feedback message and an optional phone number and sends them as query parameters in
 * one HTTP GET through HttpUtil. onCreate binds the views, onClick rejects blank content and
 * otherwise calls submitFeedback, and the callbacks report the outcome with a toast.
 */
package com.welvevan.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welvevan.BaseActivity;
import com.welvevan.R;
import com.welvevan.util.HttpUtil;
import com.welvevan.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QuestionFeedbackActivity extends BaseActivity implements View.OnClickListener{

    private EditText feedContentEt;
    private ImageView backIcon;
    private EditText phoneEt;
    private Button submitButton;

    public void submitFeedback() {
        // Both fields are trimmed and encoded, so "a b" is sent as "a+b"; an empty phone gives
        // "phone=".
        String url = "http://api.example/cgi/api.ashx/User_feeback?phone="
                + encodeParam(phoneEt.getText().toString().trim()) + "&content="
                + encodeParam(feedContentEt.getText().toString().trim());

        Log.i("============", url);
        HttpUtil.get(url, new HttpUtil.Callback<String>() {
            @Override
            public void onFailure(Exception e) {
                // The toast is posted with runOnUiThread so it shows on the UI thread whatever
                // thread runs the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("反馈失败");
                    }
                });
            }

            @Override
            public void onSucceed(String result) {
                // The activity finishes before the success toast is posted, so the toast appears
                // after the screen closes.
                finish();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("反馈成功");
                    }
                });
            }
        });
    }

    // 对查询参数进行 URL 编码
    private static String encodeParam(String value) {
        // UTF-8 is required on every Java platform, so the fallback that returns the raw value is
        // not expected to run.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            this.finish();
        } else if (id == R.id.feed_submit_bt) {
            // Only the content is checked; blank means empty after trimming, while the phone may
            // be left empty.
            if (feedContentEt.getText().toString().trim().equals("")) {
                ToastUtils.show("请输入内容!");
            } else {
                submitFeedback();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_feedback);
        feedContentEt = findViewById(R.id.feed_content_et);
        phoneEt = findViewById(R.id.feed_phone_et);
        backIcon = findViewById(R.id.iv_back);
        submitButton = findViewById(R.id.feed_submit_bt);
        backIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }
}
