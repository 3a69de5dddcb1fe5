/*
 * Scans QR codes with the camera and returns the first decoded value to the caller. onCreate
 * builds a QR-only detector that feeds this activity as its processor, plus a camera source on
 * that detector. The camera starts when the preview surface is created, stops when it is
 * destroyed, and is released in onDestroy. receiveDetections puts the raw value under
 * RESULT_QR_CODE, sets RESULT_OK and finishes. The close button and up navigation finish without
 * setting a result, so the caller gets RESULT_CANCELED.
 */
package kz.dalvedex.hospital.qr;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;

import kz.dalvedex.hospital.R;

public class SimpleScannerActivity extends AppCompatActivity implements Detector.Processor<Barcode> {

    public static final int PREVIEW_HEIGHT = 768;

    public static final int PREVIEW_WIDTH = 1024;

    /**
     * Extra key the caller reads from the result intent to get the scanned text.
     */
    public static final String RESULT_QR_CODE = "result_qr_code";

    private SurfaceView surfaceView;
    TextView txtQrcode;

    private CameraSource cameraSource;


    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_barcode_capture);
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);

        txtQrcode = (TextView) findViewById(R.id.txt_qrcode);
        Button btnClose = (Button) findViewById(R.id.btnClose);

        setTitle(String.valueOf(getString(R.string.s_barcode_scanning)));

        btnClose.setOnClickListener(v -> finish());


        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // An optional "qrTitle" extra replaces the prompt text above the preview.
            txtQrcode.setText(getIntent().getExtras().getString("qrTitle"));
        }

        BarcodeDetector detector =
                new BarcodeDetector.Builder(this)
                .setBarcodeFormats(Barcode.QR_CODE)
                .build();
        // Registers this activity as the processor, so every detection batch arrives in
        // receiveDetections.
        detector.setProcessor(this);

        cameraSource = new CameraSource.Builder(getApplicationContext(), detector)
                .setRequestedPreviewSize(PREVIEW_WIDTH,PREVIEW_HEIGHT)
                .setAutoFocusEnabled(true)
                .build();

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    // The camera starts only when the device reports a camera. Any exception from
                    // start is printed and the preview stays empty.
                    if(checkCameraHardware(SimpleScannerActivity.this)){
                        cameraSource.start(surfaceView.getHolder());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops the camera when the surface goes away, so frames are not sent to a
                // destroyed surface.
                cameraSource.stop();
            }
        });

    }

    private boolean checkCameraHardware(Context context) {
        try {
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
        } catch (Exception e) {
            // If the feature lookup throws, the code assumes a camera exists and lets start try
            // anyway.
            return true;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraSource != null) {
            // Null-checked release frees the camera source once the activity is gone.
            cameraSource.release();
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void receiveDetections(Detector.Detections<Barcode> detections) {
        final SparseArray<Barcode> barcodes = detections.getDetectedItems();

        // An empty batch is ignored, so scanning continues. Otherwise only the first code found,
        // at index 0, is returned.
        if (barcodes.size() != 0) {

            Intent intent = new Intent();
            intent.putExtra(RESULT_QR_CODE,barcodes.valueAt(0).rawValue);
            setResult(RESULT_OK, intent);
            finish();
        }

    }
}
