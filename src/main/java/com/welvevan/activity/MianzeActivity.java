package com.welvevan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvevan.BaseActivity;
import com.welvevan.BaseApplication;
import com.welvevan.R;

public class MianzeActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backIv;
    private TextView phoneTv;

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
        setContentView(R.layout.activity_winning_skills);
        backIv = findViewById(R.id.iv_back);
        phoneTv = findViewById(R.id.phone_tv);
        backIv.setOnClickListener(this);
        phoneTv.setText(BaseApplication.phone);
    }
}
