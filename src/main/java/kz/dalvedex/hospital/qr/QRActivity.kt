/*
 * Scans a QR or Data Matrix code and sends its text as uid to the auth service's signInQR
 * endpoint. onCreate sets up the toolbar and drawer and starts a scan at once, and the floating
 * button starts another. The scanner depends on Google Play Services: SimpleScannerActivity
 * returns under SCANNER_REQUEST_CODE, and the HMS scan kit under 555. onActivityResult builds the
 * request from either result, and the reply is shown in txtQrcode and in toasts. Back moves the
 * task to the background instead of closing the screen.
 */
package kz.dalvedex.hospital.qr

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions

import kotlinx.android.synthetic.main.activity_q_r.*

import kz.dalvedex.authlib.Login.model.signinqr.SignInQrModel
import kz.dalvedex.authlib.Login.model.signinqr.SignInQrQueryModel
import kz.dalvedex.authlib.Login.network.api.ServiceLoginGenerator
import kz.dalvedex.authlib.Login.util.AuthToken
import kz.dalvedex.hospital.Global.util.DrawerUtil
import kz.dalvedex.authlib.Login.util.LocaleHelper
import kz.dalvedex.hospital.R

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Activity отвечает за получение результат из сканере,
 * Получает результат
 */
class QRActivity : AppCompatActivity() {

    var toolbar: Toolbar? = null
    /**
     * Must be created before initToolbar, which dereferences it with !!, so the order in onCreate
     * matters.
     */
    private var mDrawerUtil: DrawerUtil? = null

    private fun setBarcodeScannerBehavior() {
        fabBarcodeScanner.setOnClickListener {
            startCheckQr()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_q_r)

        toolbar = findViewById(R.id.toolbar_archive)

        mDrawerUtil = DrawerUtil()

        // initToolbar also calls startCheckQr, so the camera flow opens as soon as the screen is
        // created.
        initToolbar()

        setBarcodeScannerBehavior()

    }

    private val RC_HANDLE_GMS = 9001
    /**
     * Request codes: SCANNER_REQUEST_CODE is matched in onActivityResult, and
     * PERMISSIONS_REQUEST_CAMERA is passed with the camera permission request.
     */
    private val SCANNER_REQUEST_CODE = 2
    private val PERMISSIONS_REQUEST_CAMERA = 3

    // Without Google Play Services the HMS scanner is used, otherwise SimpleScannerActivity
    private fun startCheckQr() {
        // Any status other than SUCCESS, such as missing, disabled or outdated services, takes the
        // HMS path.
        val GMSavailability = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(applicationContext);
        if (GMSavailability != ConnectionResult.SUCCESS) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // This branch only asks for the permission, and no scan is started in this call.
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA),
                        PERMISSIONS_REQUEST_CAMERA)
            } else {
                takeBarcodePicture()
            }
        } else {
            if (ContextCompat.checkSelfPermission(this@QRActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA),
                        PERMISSIONS_REQUEST_CAMERA)
            } else {
                // The qrTitle extra carries the prompt text, and the scanned text is expected back
                // in the "result_qr_code" extra.
                val intent = Intent(this@QRActivity, SimpleScannerActivity::class.java)
                intent.putExtra("qrTitle", getString(R.string.s_qr_message))
                startActivityForResult(intent, SCANNER_REQUEST_CODE);
            }
        }
    }

    private fun takeBarcodePicture() {
        // Only QR and Data Matrix codes are accepted. The request code 555 must match the branch
        // in onActivityResult.
        val options = HmsScanAnalyzerOptions.Creator()
                .setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE)
                .create()

        ScanUtil.startScan(this, 555, options)
    }

    /**
     * match request code with current action and result code with Ok,
     *
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == SCANNER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // If the result has no data or lacks the extra, nothing is sent and no message is
            // shown.
            if (data != null && data.hasExtra("result_qr_code")) {
                val request = SignInQrQueryModel()
                request.uid = data.getStringExtra("result_qr_code")
                signInQR(request)
            }
        } else if (requestCode == 555 && resultCode == Activity.RESULT_OK) {
            // The HMS result is read from "SCAN_RESULT". If data or the parcel is null, uid
            // becomes null and the request is still sent.
            val parcelExtra: HmsScan? = data?.getParcelableExtra("SCAN_RESULT")
            val result = parcelExtra?.originalValue

            val request = SignInQrQueryModel()
            request.uid = result
            signInQR(request)
        } else {
            // Cancelled scans and unrelated request codes are passed to the default handling.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Insure toolbar with a drawer is working as it should
     *
     */
    private fun initToolbar() {
        // This background applies to the action bar that exists before the toolbar is installed by
        // setSupportActionBar below.
        if (supportActionBar != null) {
            supportActionBar?.setBackgroundDrawable(resources.getDrawable(R.drawable.color_gradient))
        }
        toolbar?.setTitle(R.string.s_damumed_web)
        setSupportActionBar(toolbar)
        // The drawer is attached to the toolbar only after it has become the support action bar.
        mDrawerUtil!!.getDrawer(this, toolbar, DrawerUtil.QR_SIGN_IN)
        startCheckQr()
    }

    /**
     * In case of success, return message prompting success
     * Else, return failure message
     *
     * @param request
     */

    private fun signInQR(request: SignInQrQueryModel) {
        // The call is asynchronous with callbacks on the main thread. Every outcome makes
        // txtQrcode visible with either the success text or an error text.
        ServiceLoginGenerator.getTokenAuthentication(this)
                .signInQR(AuthToken.getHeader(this), request)
                .enqueue(object : Callback<SignInQrModel> {
                    override fun onFailure(call: Call<SignInQrModel>, t: Throwable) {
                        if (!isFinishing) {
                            Toast.makeText(this@QRActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_LONG).show()

                            txtQrcode.visibility = View.VISIBLE
                            txtQrcode.text = getString(R.string.s_toast_onFailure_error_msg)
                        }
                    }

                    override fun onResponse(call: Call<SignInQrModel>, response: Response<SignInQrModel>) {
                        if (response.isSuccessful) {
                            try {
                                // If the activity is closing, it returns before touching any
                                // views.
                                if (isFinishing) return

                                txtQrcode.visibility = View.VISIBLE
                                txtQrcode.text = getString(R.string.s_qr_success_message)

                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        } else {
                            try {
                                // A null error body, invalid JSON or a missing "Message" field
                                // falls to the catch, which shows the generic failure text.
                                val jObjError = JSONObject(response.errorBody()!!.string())
                                if (!isFinishing) {
                                    Toast.makeText(this@QRActivity, jObjError.getString("Message"), Toast.LENGTH_LONG).show()
                                    txtQrcode.visibility = View.VISIBLE
                                    txtQrcode.text = jObjError.getString("Message")
                                }
                            } catch (e: Exception) {
                                if (!isFinishing) {
                                    Toast.makeText(this@QRActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_LONG).show()

                                    txtQrcode.visibility = View.VISIBLE
                                    txtQrcode.text = getString(R.string.s_toast_onFailure_error_msg)
                                }
                            }
                        }
                    }


                })
    }

    override fun onBackPressed() {
        // The task is sent to the background rather than finished, so this screen stays alive and
        // is shown again when the app returns.
        moveTaskToBack(true)
    }

    /**
     * The base context is wrapped by LocaleHelper, so the strings on this screen use the locale it
     * selects.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }

}
