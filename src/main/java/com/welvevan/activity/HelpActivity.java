package com.welvevan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welvevan.BaseActivity;
import com.welvevan.R;

/**
 * 使用帮助
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backIv;


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_help);
        backIv = findViewById(R.id.iv_back);
        backIv.setOnClickListener(this);
    }
}
