/*
 * Lists a nurse's patients and lets the nurse open a patient's detail screen by scanning a QR or
 * Data Matrix code. onCreate binds the views, then attaches the patient list fragment only if both
 * a functional structure and a medical post are saved in preferences; otherwise it shows a lasting
 * prompt and hides the scan button. Once camera permission is granted, a scan runs in
 * SimpleScannerActivity when Google Play services are available and in the HMS scan kit otherwise.
 * The scanned text becomes a history number, the medical history is fetched through Retrofit, and
 * a successful reply opens NursePatientsDetailActivity. The last scanned value survives recreation
 * through the saved state bundle.
 */
package kz.dalvedex.hospital.Nurse.ui.patients.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.medical_history.medical_history.MedicalHistoryPatientData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.DrawerUtil;
import kz.dalvedex.hospital.Global.util.GetPatientFullAge;
import kz.dalvedex.authlib.Login.util.LocaleHelper;
import kz.dalvedex.hospital.Nurse.ui.patients.fragments.NursePatientsFragment;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.WithTimeoutActivity;
import kz.dalvedex.hospital.qr.SimpleScannerActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NursePatientsActivity extends WithTimeoutActivity {

    private static final String TAG = NursePatientsActivity.class.getSimpleName();
    private String fromWhere;
    /**
     * Holds the last scanned text; it is saved under BARCODE_KEY and restored after the activity
     * is recreated.
     */
    private String barcodeResult;

    @BindView(R.id.nurse_patients_container)
    RelativeLayout rlContainer;
    @BindView(R.id.toolbar_nurse_patients)
    Toolbar mToolbar;
    @BindView(R.id.fab_bar_code_scan_nurse_patients)
    FloatingActionButton fabBarcodeScanner;

    private static final String BARCODE_KEY = "BARCODE";
    /**
     * These request codes let onActivityResult and onRequestPermissionsResult tell which flow has
     * returned.
     */
    private static final int SCANNER_REQUEST_CODE = 2;
    private static final int RC_HANDLE_GMS = 9001;
    private static final int PERMISSIONS_REQUEST_CAMERA = 3;
    private static final int HMS_SCAN_REQUEST_CODE = 555;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_patients);
        if (getIntent().getExtras() != null) {
            fromWhere = getIntent().getExtras().getString("FromWhere");
        }
        // The login event is reported only when the launch extra equals "Login"; the null check
        // runs first, so a missing extra skips the report.
        if (fromWhere != null && fromWhere.equals("Login")) {
            reportToYandex();
        }
        // initToolbar must run first because it does the ButterKnife binding that fills
        // rlContainer, mToolbar and fabBarcodeScanner; the next two calls would reach null views
        // otherwise.
        initToolbar();
        initPreferenceData();
        setBarcodeScannerBehavior();

        //восстанавливаем штрих-код после пересоздания
        if (savedInstanceState != null) {
            String barCode = savedInstanceState.getString(BARCODE_KEY);
            if (barCode != null) {
                barcodeResult = barCode;
            }
        }
    }

    private void initPreferenceData() {
        // Both keys are string resources, and a missing value defaults to empty, which counts as
        // not configured.
        SharedPreferences mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String funcStructureName = mPreferences.getString(getResources().getString(
                R.string.s_menu_func_structure_filter), "");
        String medPostName = mPreferences.getString(getResources().getString(
                R.string.s_title_nurse_medical_post), "");

        // Without both settings no fragment is attached, the prompt stays on screen indefinitely,
        // and scanning is blocked by hiding the button.
        if (funcStructureName.isEmpty() || medPostName.isEmpty()) {
            Snackbar.make(rlContainer, R.string.s_choose_func_structure_and_medical_post_settings,
                    Snackbar.LENGTH_INDEFINITE).show();
            fabBarcodeScanner.setVisibility(View.GONE);
        } else {
            initFragment();
            fabBarcodeScanner.setVisibility(View.VISIBLE);
        }
    }

    private void reportToYandex() {
        YandexMetrica.reportEvent("Авторизация");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns the scan button back on after the click handler disabled it; returning from a
        // scanner activity resumes this activity and runs this.
        fabBarcodeScanner.setEnabled(true);
    }

    private void initToolbar() {
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.color_gradient));
            getSupportActionBar().setTitle(R.string.app_name_nurse_patients);
        }
        new DrawerUtil().getDrawer(this, mToolbar, DrawerUtil.NURSE_PATIENTS);
    }

    private void initFragment() {
        NursePatientsFragment mFragment = NursePatientsFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("LevelType", "FuncStructure");
        // The arguments are set before the commit so they are in place when the fragment is
        // created.
        mFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_nurse_patients, mFragment).commit();
    }

    private void setBarcodeScannerBehavior() {
        fabBarcodeScanner.setOnClickListener(v -> {
            // Disabled at once so a repeated tap cannot start a second scan or permission request
            // before this one returns.
            fabBarcodeScanner.setEnabled(false);
            startCheckQr();
        });
    }

    public void startCheckQr() {
        // Any result other than SUCCESS sends the scan to the HMS kit; both branches ask for
        // camera permission first and do nothing more until it is granted.
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(getApplicationContext());
        if (result != ConnectionResult.SUCCESS) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // The grant arrives in onRequestPermissionsResult, which calls startCheckQr again
                // so the same branch continues.
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_CAMERA);
            } else {
                takeBarcodePicture();
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_CAMERA);
            } else {
                Intent intent = new Intent(this, SimpleScannerActivity.class);
                intent.putExtra("qrTitle", getString(R.string.s_barcode_scanning));
                startActivityForResult(intent, SCANNER_REQUEST_CODE);
            }
        }
    }

    private void takeBarcodePicture() {
        // Starts the HMS scanner limited to QR and Data Matrix codes; its result comes back to
        // onActivityResult under HMS_SCAN_REQUEST_CODE.
        ScanUtil.startScan(this, HMS_SCAN_REQUEST_CODE,
                new HmsScanAnalyzerOptions.Creator()
                        .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE)
                        .create());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results from the two scanners are handled here; cancelled scans and
        // other request codes go to the superclass.
        boolean isQRCodeScannerRequested = requestCode == SCANNER_REQUEST_CODE;
        boolean isResultSuccess = resultCode == RESULT_OK;
        if (isQRCodeScannerRequested && isResultSuccess) {
            if (data != null) {
                if (data.hasExtra("result_qr_code")) {
                    // The lookup starts before the value is stored, and both read the same extra.
                    getPatientName(data.getStringExtra("result_qr_code"));
                    barcodeResult = data.getStringExtra("result_qr_code");
                }
            }
        } else if (requestCode == HMS_SCAN_REQUEST_CODE && resultCode == RESULT_OK) {
            HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
            // The original value of the HMS result is the raw decoded text, which goes through the
            // same lookup as the other scanner.
            String str = obj.getOriginalValue();

            getPatientName(str);
            barcodeResult = str;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Получить номер истории из штрих кода
     *
     * @param barcode штрих код
     * @return номер истории
     */
    private Integer getBarcodeStr(String barcode) {
        Integer hnID;
        if (barcode.startsWith("https://")) {
            String[] stringBreaker = barcode.split("=");
            hnID = Integer.parseInt(stringBreaker[1]);
        } else {
            // Any other value loses its first character, so "H123" yields 123; an empty string
            // makes substring throw StringIndexOutOfBoundsException.
            hnID = Integer.parseInt(barcode.substring(1));
        }
        return hnID;
    }

    /**
     * Получаем данные пациента по QR-коду и открываем их на странице с данными пациента
     *
     * @param barcode штрих код
     */
    private void getPatientName(String barcode) {
        // The history number is parsed before the request is queued, so a parse error is caught
        // here, inside onActivityResult, and no request is made.
        Integer historyNumber;
        try {
            historyNumber = getBarcodeStr(barcode);
        } catch (NumberFormatException | IndexOutOfBoundsException e) {
            Toast.makeText(this, R.string.s_api_error_default_message, Toast.LENGTH_SHORT).show();
            return;
        }
        // The request runs asynchronously with the stored auth header, and Retrofit on Android
        // delivers both callbacks on the main thread, where the Toast calls and startActivity run.
        ServiceGenerator.getRetrofitService(this)
                .getMedicalHistory(AuthToken.getAuthHeader(this), historyNumber)
                .enqueue(new Callback<MedicalHistoryPatientData>() {
                    @Override
                    public void onResponse(Call<MedicalHistoryPatientData> call, Response<MedicalHistoryPatientData> response) {
                        if (response.isSuccessful()) {

                            // The detail screen receives the history ID, full name, formatted age
                            // and history number as extras.
                            Intent intent = new Intent(NursePatientsActivity.this, NursePatientsDetailActivity.class);
                            intent.putExtra("MedicalHistoryID", response.body().getID());
                            intent.putExtra("PatientName", response.body().getPersonFullName());
                            intent.putExtra("PatientAge", GetPatientFullAge.getPatientFullAge(NursePatientsActivity.this, response.body()));
                            intent.putExtra("HistoryNumber", response.body().getHistoryNumber());
                            startActivity(intent);
                        } else {
                            try {
                                ObjectMapper mapper = new ObjectMapper();
                                // The error body is read as JSON and its "Message" entry is shown;
                                // an unreadable or non-JSON body, or a missing key, falls into the
                                // catch and shows the exception message instead.
                                Map<String, Object> map = mapper.readValue(response.errorBody().string(), HashMap.class);
                                Toast.makeText(NursePatientsActivity.this, map.get("Message").toString(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(NursePatientsActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<MedicalHistoryPatientData> call, Throwable t) {
                        // Network-level failures show one fixed message with no detail about the
                        // cause.
                        Toast.makeText(NursePatientsActivity.this, getResources().getText(R.string.s_toast_onFailure_error_msg), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved even when null, since onCreate restores only a non-null value.
        outState.putString(BARCODE_KEY, barcodeResult);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != PERMISSIONS_REQUEST_CAMERA) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty results array means the request was interrupted, so it is handled like a denial
        // and the explanatory dialog is shown.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCheckQr();
            return;
        }
        DialogInterface.OnClickListener listener = (dialog, id) -> dialog.cancel();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.s_api_error_default_message)
                .setMessage(R.string.no_camera_permission_local)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background, so this activity is not finished by the
        // back button.
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context comes from LocaleHelper, so this screen's resources load from the
        // context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
