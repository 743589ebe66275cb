package com.meldafen.core.zxing.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 扫码页：把扫到的内容以"result"返回(RESULT_OK)。
 * 摄像头取景是设备功能，这里不重建：扫到的内容由输入框给出(如 "ID=123&...")，点“确定”返回。
 */
public class CaptureActivity extends Activity {
    private EditText resultView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        resultView = new EditText(this);
        resultView.setHint("二维码内容");
        layout.addView(resultView);
        Button confirm = new Button(this);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra("result", resultView.getText().toString()));
                finish();
            }
        });
        layout.addView(confirm);
        setContentView(layout);
    }
}
