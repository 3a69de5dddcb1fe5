// Stand-in for the Huawei Scan Kit scan screen: no camera here, so it returns a given text (or one typed in) as the scanned code.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class ScanKitActivity extends Activity {

    public static final String EXTRA_SCAN_TYPES = "SCAN_TYPES";
    /** Text to return as scanned (also read from this intent extra); null: the screen asks for it. */
    public static final String EXTRA_SCAN_TEXT = "SCAN_TEXT";
    public static volatile String scannedText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String text = getIntent().hasExtra(EXTRA_SCAN_TEXT) ? getIntent().getStringExtra(EXTRA_SCAN_TEXT) : scannedText;
        if (text != null) {
            finishWith(text);
            return;
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText input = new EditText(this);
        input.setHint("QR / DataMatrix");
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> finishWith(input.getText().toString()));
        layout.addView(input);
        layout.addView(ok);
        setContentView(layout);
    }

    private void finishWith(String text) {
        int types = getIntent().getIntExtra(EXTRA_SCAN_TYPES, HmsScan.QRCODE_SCAN_TYPE);
        int type = (types & HmsScan.QRCODE_SCAN_TYPE) != 0 ? HmsScan.QRCODE_SCAN_TYPE : types;
        setResult(RESULT_OK, new Intent().putExtra(ScanUtil.RESULT, new HmsScan(text, type)));
        finish();
    }
}
