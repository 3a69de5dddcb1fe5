/*
 * Shows a doctor's medical-history lists in three tabs and, through a floating button, scans a QR
 * or DataMatrix code and opens the matching history. onCreate creates three
 * MedicalHistoriesFragment pages, gives each a "LevelType" argument and links the tab strip and
 * the pager both ways. A scan goes from the button to startCheckQr, which checks the camera
 * permission and picks a scanner. onActivityResult hands the scanned text to getPatientName, which
 * turns it into an id, fetches the record and starts MedicalHistoryDetourActivity. isFilter and
 * funcStructureID are shared state that the tab listener reads and then clears.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.activities

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.yandex.metrica.YandexMetrica

import java.util.HashMap

import kz.dalvedex.authlib.Login.util.AuthToken
import kz.dalvedex.hospital.Global.model.medical_history.medical_history.MedicalHistoryPatientData
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator
import kz.dalvedex.hospital.Global.util.DrawerUtil
import kz.dalvedex.hospital.Global.util.GetPatientFullAge
import kz.dalvedex.authlib.Login.util.LocaleHelper
import kz.dalvedex.hospital.MedicalHistory.adapters.HospitalTabAdapter
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.MedicalHistoriesFragment
import kz.dalvedex.hospital.R
import kz.dalvedex.hospital.WithTimeoutActivity
import kz.dalvedex.hospital.qr.SimpleScannerActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The back key sends the whole task to the background instead of finishing this screen, and the
 * base context is wrapped by LocaleHelper.
 */
class MedicalHistoryActivity : WithTimeoutActivity() {

    var toolbar: Toolbar? = null
    /**
     * Read from the "FromWhere" extra; only the value "Login" triggers the analytics event.
     */
    private var fromWhere: String? = null

    /**
     * The three list pages; only fAll is reloaded by the tab listener.
     */
    var fAll: MedicalHistoriesFragment? = null
    var fFunc: MedicalHistoriesFragment? = null
    var fMy: MedicalHistoriesFragment? = null

    /**
     * Raw text of the last scan, saved under BARCODE_KEY and restored in onCreate so it survives
     * recreation.
     */
    private var barcodeResult: String? = null
    var fabBarcodeScanner: FloatingActionButton? = null

    /**
     * Public vars: when isFilter is true, the next selection of tab 2 loads fAll by FuncStructure
     * with funcStructureID, and then both are reset.
     */
    var isFilter: Boolean = false
    var funcStructureID: String = ""
    var mTabLayout: TabLayout? = null
    var mViewPager: ViewPager? = null

    companion object {
        private const val TAG = "MedicalHistoryActivity"
        /**
         * Matched in onRequestPermissionsResult; SCANNER_REQUEST_CODE matches the
         * SimpleScannerActivity result, while the HMS scan uses the literal 555.
         */
        private const val PERMISSIONS_REQUEST_CAMERA = 3
        private const val RC_HANDLE_GMS = 9001
        private const val BARCODE_KEY = "BARCODE"
        private const val SCANNER_REQUEST_CODE = 2
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_medical_history)

        mTabLayout = findViewById(R.id.mTabLayout)
        mViewPager = findViewById(R.id.mViewPager)
        toolbar = findViewById(R.id.toolbar)
        fabBarcodeScanner = findViewById(R.id.fab_barcode_scanner)

        //Setting up our 3 fragments
        fMy = MedicalHistoriesFragment()
        // The fragments must exist before setupViewPager, which dereferences them with !!.
        fFunc = MedicalHistoriesFragment()
        fAll = MedicalHistoriesFragment()

        // With no extras, fromWhere stays null and no event is reported.
        if (intent.extras != null)
            fromWhere = intent.extras!!.getString("FromWhere")

        fromWhere?.let {
            if (it == "Login") {
                reportToYandex()
            }
        }

        setSupportActionBar(toolbar)
        // getSupportActionBar can return null, so styling is guarded.
        if (getSupportActionBar() != null) {
            getSupportActionBar()!!.setBackgroundDrawable(resources.getDrawable(R.drawable.color_gradient));
            getSupportActionBar()!!.setTitle(R.string.app_name_medical_history)
        }

        DrawerUtil().getDrawer(this, toolbar, DrawerUtil.MEDICAL_HISTORIES)

        // The adapter has to be attached before setupWithViewPager, because the tab strip builds
        // its tabs from the adapter's titles; mTabLayout is already found here, so the page-change
        // listener added inside gets a non-null layout.
        setupViewPager(mViewPager!!)

        //Tweaking 3 tabs
        mTabLayout!!.setupWithViewPager(mViewPager)
        // Added on top of setupWithViewPager so that selecting a tab also triggers a reload of
        // fAll.
        mTabLayout!!.addOnTabSelectedListener(onTabSelectedListener(mViewPager!!))
        mTabLayout!!.tabMode = TabLayout.MODE_FIXED

        setBarcodeScannerBehavior()
        // Restores the scanned text kept by onSaveInstanceState after a configuration change or
        // process recreation.
        if (savedInstanceState != null) {
            val barcodeResult = savedInstanceState.getString(BARCODE_KEY)
            if (barcodeResult != null) {
                this.barcodeResult = barcodeResult
            }
        }
    }

    private fun reportToYandex() {
        YandexMetrica.reportEvent("Авторизация")
    }

    override fun onResume() {
        super.onResume()
        // The click handler disables the button; coming back from the scanner screen or the
        // permission dialog resumes this activity, which makes it clickable again.
        fabBarcodeScanner!!.isEnabled = true
    }

    private fun setBarcodeScannerBehavior() {
        fabBarcodeScanner!!.setOnClickListener {
            // Disabled before launching, so a quick second tap cannot start a second scanner or
            // permission request.
            fabBarcodeScanner!!.isEnabled = false
            startCheckQr()
        }
    }

    private fun onTabSelectedListener(viewPager: ViewPager): TabLayout.OnTabSelectedListener {
        return object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.currentItem = tab.position

                // For example, with isFilter true and funcStructureID "42", picking the third tab
                // loads fAll by FuncStructure "42" once. Every other selection, including tabs 0
                // and 1, reloads fAll with OrgHealthCare.
                if (tab.position == 2 && isFilter) {
                    fAll!!.loadData("FuncStructure", funcStructureID, "")
                    isFilter = false
                    funcStructureID = ""
                } else {
                    fAll!!.loadData("OrgHealthCare", "", "")
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        }
    }

    fun startCheckQr() {
        val availability = GoogleApiAvailability.getInstance()
        val googlePlayServicesAvailable = availability.isGooglePlayServicesAvailable(applicationContext)
        // When Play services are not SUCCESS, the HMS scan kit is used; otherwise the in-app
        // SimpleScannerActivity is used. Either path asks for the camera permission first, and a
        // grant re-enters this method.
        if (googlePlayServicesAvailable != ConnectionResult.SUCCESS) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), PERMISSIONS_REQUEST_CAMERA)
            } else {
                takeBarcodePicture()
            }
        } else {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), PERMISSIONS_REQUEST_CAMERA)
            } else {
                val intent = Intent(this, SimpleScannerActivity::class.java)
                intent.putExtra("qrTitle", getString(R.string.s_barcode_scanning))
                startActivityForResult(intent, SCANNER_REQUEST_CODE)
            }
        }
    }

    private fun takeBarcodePicture() {

        // Restricts the HMS scanner to QR and DataMatrix; its result comes back under request code
        // 555.
        val options: HmsScanAnalyzerOptions = HmsScanAnalyzerOptions.Creator().setHmsScanTypes(HmsScan.QRCODE_SCAN_TYPE, HmsScan.DATAMATRIX_SCAN_TYPE)
            .create()

        ScanUtil.startScan(this, 555, options)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The in-app scanner returns plain text in "result_qr_code", and the HMS scanner returns
        // an HmsScan parcel under "SCAN_RESULT". A cancelled scan or any other request code falls
        // through to super.
        if (requestCode == SCANNER_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("result_qr_code")) {
                getPatientName(data.getStringExtra("result_qr_code"))
                barcodeResult = data.getStringExtra("result_qr_code")
            }
        } else if (requestCode == 555 && resultCode == Activity.RESULT_OK) {
            val obj: HmsScan? = data?.getParcelableExtra("SCAN_RESULT")
            getPatientName(obj?.getOriginalValue())
            barcodeResult = obj?.getOriginalValue()
        } else
            super.onActivityResult(requestCode, resultCode, data)
    }

    private fun getBarcodeStr(barcode: String): Int {
        var id_return = 0
        if (barcode.startsWith("https://")) {
            val split = barcode.split(Regex("="))
            id_return = split[1].toInt()
        } else {
            val id = barcode.substring(1)
            id_return = id.toInt()
        }
        return id_return
    }

    private fun getPatientName(barcode: String?) {
        // Either parse failure shows a generic toast and returns before any network call.
        val medicalHistoryId = try {
            getBarcodeStr(barcode!!)
        } catch (e: NumberFormatException) {
            Toast.makeText(this, resources.getText(R.string.s_api_error_default_message), Toast.LENGTH_SHORT).show()
            return
        } catch (e: IndexOutOfBoundsException) {
            Toast.makeText(this, resources.getText(R.string.s_api_error_default_message), Toast.LENGTH_SHORT).show()
            return
        }
        val retrofitService = ServiceGenerator.getRetrofitService(this)
        // The call carries the auth header and runs asynchronously; Retrofit on Android delivers
        // the callbacks on the main thread, so toasts and startActivity are called there.
        retrofitService.getMedicalHistory(AuthToken.getAuthHeader(this), medicalHistoryId)
            .enqueue(object : Callback<MedicalHistoryPatientData?> {
                override fun onFailure(call: Call<MedicalHistoryPatientData?>, t: Throwable) {
                    Toast.makeText(this@MedicalHistoryActivity, resources.getText(R.string.s_toast_onFailure_error_msg), Toast.LENGTH_SHORT).show()
                }

                override fun onResponse(
                    call: Call<MedicalHistoryPatientData?>,
                    response: Response<MedicalHistoryPatientData?>
                ) {
                    // A successful response with a null body does nothing.
                    if (response.isSuccessful) {
                        val patientData: MedicalHistoryPatientData? = response.body()
                        if (patientData != null) {
                            // Passes everything the detour screen shows. FuncStructureID is sent
                            // as a string, or null when the record has none.
                            val i = Intent(this@MedicalHistoryActivity, MedicalHistoryDetourActivity::class.java)
                            i.putExtra("FromWhere", "MedicalHistory")
                            i.putExtra("MedicalHistoryID", patientData.getID())
                            i.putExtra("PatientAdmissionRegisterID", patientData.getPatientAdmissionRegisterID())
                            i.putExtra("PatientName", patientData.getPersonFullName())
                            i.putExtra(
                                "PatientAge",
                                GetPatientFullAge.getPatientFullAge(this@MedicalHistoryActivity, patientData)
                            )
                            i.putExtra("HistoryNumber", patientData.getHistoryNumber())
                            i.putExtra("PatientAdmissionRegisterID", patientData.getPatientAdmissionRegisterID())
                            i.putExtra("PatientAgeForDiary", GetPatientFullAge.getPatientFullAgeForDiary(patientData))
                            i.putExtra("HospitalDate", patientData.getHospitalFullDate())
                            i.putExtra("PatientDetailsHistoryID", patientData.getPatientDetailsHistoryID())
                            i.putExtra("FuncStructureID", patientData.getFuncStructureID()?.toString())

                            startActivity(i)
                        }
                    } else {
                        // The error body is parsed as a JSON map and its "Message" value is shown.
                        // If the body is missing or not JSON, the catch shows the exception's own
                        // message instead.
                        try {
                            val mapper = ObjectMapper()
                            val responseBody = response.errorBody()!!.string()
                            val error = mapper.readValue(responseBody, HashMap::class.java)
                            Toast.makeText(
                                this@MedicalHistoryActivity,
                                error["Message"].toString(),
                                Toast.LENGTH_SHORT
                            ).show()
                        } catch (e: Exception) {
                            Toast.makeText(this@MedicalHistoryActivity, e.message, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            })
    }

    private fun setupViewPager(viewPager: ViewPager) {
        val adapter = HospitalTabAdapter(supportFragmentManager)

        fMy!!.arguments = setUpBundle("TreatingPost")
        fFunc!!.arguments = setUpBundle("FuncStructure")
        fAll!!.arguments = setUpBundle("OrgHealthCare")

        // Insertion order fixes the tab positions: 0 is TreatingPost, 1 is FuncStructure and 2 is
        // OrgHealthCare. The tab listener relies on position 2 being fAll.
        adapter.addFragment(fMy!!, getString(R.string.tab_main_only_my_patients))
        adapter.addFragment(fFunc!!, getString(R.string.s_funcstructure))
        adapter.addFragment(fAll!!, getString(R.string.s_patient_type_all))

        viewPager.adapter = adapter
        // Keeps the tab indicator in step when the user swipes pages instead of tapping tabs.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(mTabLayout))
    }

    /**
     * Wraps a level name under the "LevelType" key as fragment arguments.
     */
    private fun setUpBundle(levelType: String): Bundle {
        val tmpArgs = Bundle()
        tmpArgs.putString("LevelType", levelType)
        return tmpArgs
    }

    private fun setUpTabFragments(levelType: String): Fragment {
        val tmpFrag = MedicalHistoriesFragment.newInstance()
        val args = Bundle()
        args.putString("LevelType", levelType)
        tmpFrag.arguments = args
        return tmpFrag
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Written before super so that it is part of the saved state.
        outState.putString(BARCODE_KEY, barcodeResult)
        super.onSaveInstanceState(outState)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode != PERMISSIONS_REQUEST_CAMERA) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            return
        }

        // On a grant, startCheckQr runs again and now goes straight to a scanner. A denial, or an
        // empty result from a cancelled request, shows the dialog below.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startCheckQr()
            return
        }

        // The OK button only dismisses the dialog; the button is enabled again by onResume.
        val listener = DialogInterface.OnClickListener { dialog, id -> dialog.cancel() }
        val builder = AlertDialog.Builder(this)
            .setTitle(R.string.s_api_error_default_message)
            .setMessage(R.string.no_camera_permission_local)
            .setPositiveButton(android.R.string.ok, listener)
        builder.show()
    }

    override fun onBackPressed() {
        // Keeps the activity alive in the background instead of returning to the previous screen.
        moveTaskToBack(true)
    }

    override fun attachBaseContext(newBase: Context) {
        // Applies the stored app locale to the context before any resources are loaded.
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }
}
