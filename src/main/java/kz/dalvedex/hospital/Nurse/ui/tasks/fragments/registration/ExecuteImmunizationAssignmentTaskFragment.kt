/*
 * Records the execution of an immunization assignment for the nurse task screen: the assignment
 * record id, task name, extra info and medical history id come from the host activity's intent,
 * and the medical post id comes from the fragment arguments. Once the view exists, it fetches the
 * assignment record, which prefills the drug count and the immunization type, and then the medical
 * history, which supplies patientDetailsHistoryID. Tapping the drug field loads the drugs for that
 * immunization type and shows them in a bottom dialog; the chosen index is kept for later. Saving
 * validates the form, copies the entered values into the first execution immunization of the
 * record, adds a temperature indicator if none is linked, and posts the record. On success the
 * activity finishes with RESULT_OK.
 */
package kz.dalvedex.hospital.Nurse.ui.tasks.fragments.registration

import android.app.Activity
import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.app.TimePickerDialog
import android.app.TimePickerDialog.OnTimeSetListener
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.snackbar.Snackbar
import com.orhanobut.dialogplus.DialogPlus

import java.util.Calendar

import kz.dalvedex.authlib.Login.util.AuthToken
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentExecutionImmunizationHealthIndicator
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentRecord
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.PatientHealthIndicator
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.DictionaryDrugs
import kz.dalvedex.hospital.Global.model.medical_history.medical_history.MedicalHistoryPatientData
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator
import kz.dalvedex.hospital.Global.util.DecimalDigitsInputFilter
import kz.dalvedex.hospital.Global.util.ProgressDialogShow
import kz.dalvedex.hospital.Nurse.ui.tasks.activities.NurseTasksDetailActivity
import kz.dalvedex.hospital.R

import okhttp3.ResponseBody

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ExecuteImmunizationAssignmentTaskFragment : Fragment() {

    /**
     * Host activity, cast in onCreate; it is the context for every service call, dialog, toast and
     * the action bar, so it must be set before onCreateView runs.
     */
    private lateinit var mDetailActivity: NurseTasksDetailActivity
    private lateinit var mView: View
    private var assignmentRecId = 0
    private var assignmentTaskName: String? = null
    private var addInfo: String? = null
    private var medicalPostId: String? = null
    /**
     * Filled only by the medical history response; until that arrives, or if it fails, it stays 0
     * and the new health indicator in setData carries 0.
     */
    private var patientDetailsHistoryID = 0
    private var medHistoryId = 0
    /**
     * Index into mDictionaryDrugs of the drug picked in the dialog; setData reads the list at this
     * index, so a drug list must have been loaded before saving.
     */
    private var adapterPosition = 0

    /**
     * Refilled in place on every search, so dialog positions always refer to the latest list.
     */
    private var mDictionaryDrugs = ArrayList<DictionaryDrugs>()
    private var mAssignmentRecord: AssignmentRecord? = null
    private var executionImmunizationHealthIndicator : AssignmentExecutionImmunizationHealthIndicator? = null
    private var mHealthIndicator : PatientHealthIndicator? = null
    private var dateAndTime : Calendar? = null

    /**
     * Writes the picked time as zero-padded 24-hour text, e.g. hour 9 and minute 5 give "09:05";
     * getExecuteDateHour later joins this text to the appointment date.
     */
    internal var t = OnTimeSetListener { view, hourOfDay, minute ->
        val time = String.format("%02d:%02d", hourOfDay, minute)
        requireView().findViewById<EditText>(R.id.etExecutionTime).setText(time)
    }

    /**
     * DatePicker months are zero-based, hence the +1: dayOfMonth 7 and monthOfYear 0 give "07.01."
     * followed by the year, the "dd.MM.yyyy" form that setData parses back.
     */
    internal var startDate = OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        val date = String.format("%02d.%02d.%d", dayOfMonth, monthOfYear + 1, year)
        requireView().findViewById<EditText>(R.id.etVaccineShelfLifeDate).setText(date)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        // Casting the context throws ClassCastException if the fragment is attached to any other
        // activity; absent intent keys read as 0 or null.
        mDetailActivity = context as NurseTasksDetailActivity
        if(mDetailActivity.intent.extras != null) {
            assignmentRecId = mDetailActivity.intent.extras!!.getInt("AssignmentRecordID")
            assignmentTaskName = mDetailActivity.intent.extras!!.getString("AssignmentTaskName")
            addInfo = mDetailActivity.intent.extras!!.getString("AdditionalInfo")
            medHistoryId = mDetailActivity.intent.extras!!.getInt("MedicalHistoryID")
        }
        // medicalPostId is read only when arguments are set; setData later needs it to be a
        // parsable integer.
        if (arguments != null) {
            medicalPostId = requireArguments().getString("MedicalPostID")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_execute_immunization_assignment_task, container, false)
        val mToolbar = mView.findViewById<Toolbar>(R.id.toolbar_assignment_record)
        mToolbar.setTitleTextColor(ContextCompat.getColor(mDetailActivity, R.color.white))
        // Installing the fragment's toolbar as the activity action bar is what makes the save menu
        // and the up arrow from this fragment appear.
        mDetailActivity.setSupportActionBar(mToolbar)
        if (mDetailActivity.supportActionBar != null) {
            mDetailActivity.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            mDetailActivity.supportActionBar!!.setTitle(R.string.s_toolbar_title_execute_assignment_drug_rec)
        }
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The record request starts first, but its callback arrives later on the main thread, so
        // initViews always finishes before any response fills fields.
        loadData(mView, assignmentRecId)
        initViews()
    }

    private fun initViews(){
        requireView().findViewById<TextView>(R.id.txtExecutionDrug).text = assignmentTaskName
        if(addInfo != null){
            requireView().findViewById<EditText>(R.id.etAddInfo).setText(addInfo)
        } else {
            requireView().findViewById<EditText>(R.id.etAddInfo).visibility = View.GONE
        }
        requireView().findViewById<EditText>(R.id.etDrugCount).filters = arrayOf(DecimalDigitsInputFilter(6, 4))
        // Default body temperature; setData sends whatever text this field holds as the health
        // indicator value.
        requireView().findViewById<EditText>(R.id.etTemperatureIndicator).setText("36.6")

        setInitialDate()
        setDate()
        setDrugsBehavior()
    }

    /**
     * Set from the loaded record and may become null if the record has no type; searchDrugs turns
     * null into 0 before requesting.
     */
    private var immunizationTypeID: Int? = 0

    private fun setDrugsBehavior(){
        // The field works as a picker: each tap hides the soft keyboard and starts a fresh server
        // search instead of accepting typed input.
        requireView().findViewById<EditText>(R.id.etExecutionDrug).setOnClickListener {
            (mDetailActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.etExecutionDrug).windowToken, 0)
            searchDrugs(requireView().findViewById<EditText>(R.id.etExecutionDrug))
        }
    }

    private fun searchDrugs(et: EditText) {
        if (immunizationTypeID == null) {
            immunizationTypeID = 0
        }
        val retrofitService = ServiceGenerator.getRetrofitService(mDetailActivity)
        val call = retrofitService.getDrugsByImmunizationTypeID(
            AuthToken.getAuthHeader(mDetailActivity),
            immunizationTypeID!!
        )
        call.enqueue(object : Callback<List<DictionaryDrugs>?> {
            override fun onResponse(call: Call<List<DictionaryDrugs>?>, response: Response<List<DictionaryDrugs>?>) {
                if (response.isSuccessful) {
                    // Clearing before adding keeps the list aligned one-to-one with the adapter
                    // built in setDrugsAdapter.
                    mDictionaryDrugs?.clear()
                    mDictionaryDrugs?.addAll(response.body()!!)
                    setDrugsAdapter(et)
                } else {
                    // The error body is read as a flat JSON map and its "Message" entry shown; a
                    // parse failure or missing key shows the exception text instead.
                    try {
                        val objectMapper = ObjectMapper()
                        val map = objectMapper.readValue(
                            response.errorBody()!!.string(),
                            HashMap::class.java
                        )
                        Snackbar.make(mView, map["Message"]!!.toString(), Snackbar.LENGTH_LONG).show()
                    } catch (exception: Exception) {
                        Snackbar.make(mView, exception.toString(), Snackbar.LENGTH_LONG).show()
                    }
                }
            }

            override fun onFailure(call: Call<List<DictionaryDrugs>?>, t: Throwable) {
                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show()
            }
        })
    }

    private fun setDrugsAdapter(et : EditText){
        // Builds a parallel list of full names, so adapter position i names the same drug as
        // mDictionaryDrugs[i].
        val drugsList = ArrayList<String>()
        for(i in 0 until mDictionaryDrugs!!.size) {
            drugsList.add(mDictionaryDrugs!![i].fullName)
        }

        val drugsAdapter = ArrayAdapter(mDetailActivity, R.layout.item_colored_texts_spinner, drugsList)
        DialogPlus.newDialog(mDetailActivity)
            .setGravity(Gravity.BOTTOM)
            .setAdapter(drugsAdapter)
            .setOnItemClickListener{
                    dialog, item, _, position ->
                et.setText(mDictionaryDrugs!![position].fullName)
                adapterPosition = position
                et.error = null
                dialog.dismiss()
            }
            .setExpanded(true, 500)
            .create()
            .show()
    }

    /**
     * First step of a two-request chain: it loads the assignment record, then on success calls the
     * no-argument loadData for the medical history. The record is expected to carry at least one
     * execution immunization, and only the first one is read and written in this fragment.
     */
    fun loadData(mView: View, assignmentRecId: Int){
        ProgressDialogShow.showProgressDialog(mDetailActivity)
        val retrofitService = ServiceGenerator.getRetrofitService(mDetailActivity)
        retrofitService.getAssignmentRecord(AuthToken.getAuthHeader(mDetailActivity), assignmentRecId).enqueue ( object : Callback<AssignmentRecord?> {
            override fun onResponse(call: Call<AssignmentRecord?>, response: Response<AssignmentRecord?>?) {
                if (response!!.isSuccessful) {
                    ProgressDialogShow.hideProgressDialog()
                   mAssignmentRecord = response.body()

                    // The drug count is prefilled only when the record supplies one; otherwise the
                    // field keeps the user's input.
                    if (mAssignmentRecord?.assignmentExecutionImmunizations?.get(0)?.medAssignmentImmunization?.drugCount != null) {
                        mView.findViewById<EditText>(R.id.etDrugCount).setText(
                            mAssignmentRecord?.assignmentExecutionImmunizations?.get(0)?.medAssignmentImmunization?.drugCount.toString()
                        )
                    }

                    immunizationTypeID =
                        mAssignmentRecord?.assignmentExecutionImmunizations?.get(0)?.medAssignmentImmunization?.immunizationTypeID

                    // Runs only after the record arrived, so the history request never starts when
                    // the record load failed.
                    loadData()

                } else {
                    ProgressDialogShow.hideProgressDialog()
                    // This endpoint wraps its error twice: the outer JSON has a "message" string
                    // that is itself JSON holding "Message", e.g.
                    // {"message":"{\"Message\":\"text\"}"}.
                    try {
                        val objectMapper = ObjectMapper()
                        val jsonObject =
                            objectMapper.readValue(response.errorBody()!!.string(), HashMap::class.java)
                        val objectMapper2 = ObjectMapper()
                        val jsonObject2 = objectMapper2.readValue(
                            jsonObject["message"]!!.toString(),
                            HashMap::class.java
                        )
                        Snackbar.make(mView, jsonObject2["Message"]!!.toString(), Snackbar.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Snackbar.make(mView, e.toString(), Snackbar.LENGTH_LONG).show()
                    }
                }
            }

            override fun onFailure(call: Call<AssignmentRecord?>, t: Throwable) {
                ProgressDialogShow.hideProgressDialog()
                // Shows the generic failure text, then the throwable's message right after it.
                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show()
                Snackbar.make(mView, t.message!!, Snackbar.LENGTH_LONG).show()

            }
        })
    }

    /**
     * Second step of the chain: fetches the medical history only to obtain patientDetailsHistoryID
     * for the temperature indicator. Its error body is a single JSON object with "Message", unlike
     * the record call.
     */
    fun loadData(){
        ProgressDialogShow.showProgressDialog(mDetailActivity)
        val retrofitService = ServiceGenerator.getRetrofitService(mDetailActivity)
        retrofitService.getMedicalHistory(AuthToken.getAuthHeader(mDetailActivity), medHistoryId).enqueue ( object : Callback<MedicalHistoryPatientData?> {
            override fun onResponse(call: Call<MedicalHistoryPatientData?>, response: Response<MedicalHistoryPatientData?>?) {
                ProgressDialogShow.hideProgressDialog()
                if (response!!.isSuccessful) {
                    patientDetailsHistoryID = response.body()?.patientDetailsHistoryID!!
                } else {
                    try {
                        val jObjError = JSONObject(response.errorBody()!!.string())
                        Snackbar.make(mView, jObjError.getString("Message"), Snackbar.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Snackbar.make(mView, e.message!!, Snackbar.LENGTH_LONG).show()
                    }
                }
            }

            override fun onFailure(call: Call<MedicalHistoryPatientData?>, t: Throwable) {
                ProgressDialogShow.hideProgressDialog()
                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Fills the execution time with the current time as "HH:mm", e.g. 14:05, by formatting now to
     * text, parsing it back with the pattern and printing only hours and minutes.
     */
    private fun setInitialDate() {
        val formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        val dateTime = formatter.parseDateTime(DateTime.now().toString())
        val fmt = DateTimeFormat.forPattern("HH:mm")
        requireView().findViewById<EditText>(R.id.etExecutionTime).setText(fmt.print(dateTime))
    }

    private fun setDate(){
        // The calendar is taken once when the views are set up, so both pickers always open at
        // that moment rather than at a value picked earlier.
        val myCalendar = Calendar.getInstance()
        requireView().findViewById<EditText>(R.id.etExecutionTime).setOnClickListener{
            TimePickerDialog(mDetailActivity, t, myCalendar[Calendar.HOUR_OF_DAY], myCalendar[Calendar.MINUTE], true).show()
        }
        requireView().findViewById<EditText>(R.id.etVaccineShelfLifeDate).setOnClickListener{
            DatePickerDialog(mDetailActivity, startDate, myCalendar[Calendar.YEAR], myCalendar[Calendar.MONTH], myCalendar[Calendar.DAY_OF_MONTH]).show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_save_action, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Joins the first 10 characters of appointDatetime (the date part) with the entered time, e.g.
     * date part "YYYY-MM-DD" and "09:05" give "YYYY-MM-DDT09:05:00.000Z". If appointDatetime is
     * null, the safe call yields null and toString() makes it the text "null".
     */
    private fun getExecuteDateHour(): String{
        return mAssignmentRecord?.appointDatetime?.subSequence(0, 10).toString() +"T"+requireView().findViewById<EditText>(R.id.etExecutionTime).text.toString()+":00.000Z"
    }

    /**
     * Changes mAssignmentRecord in place, and only its first execution immunization. Status,
     * executing post, execution time, drug, count and series are always overwritten; the
     * shelf-life date only when entered.
     */
    private fun setData(){
        mAssignmentRecord?.assignmentRecordStatus = "Executed"
        mAssignmentRecord?.executeMedicalPostID = medicalPostId!!.toInt()
        mAssignmentRecord?.executeDateTime = getExecuteDateHour()
        mAssignmentRecord?.assignmentExecutionImmunizations?.get(0)?.drugID = mDictionaryDrugs!![adapterPosition].id
        mAssignmentRecord?.assignmentExecutionImmunizations?.get(0)?.drugCount = requireView().findViewById<EditText>(R.id.etDrugCount).text.toString().toDouble()
        mAssignmentRecord?.assignmentExecutionImmunizations?.get(0)?.vaccineSeries = requireView().findViewById<EditText>(R.id.etVaccineSeries).text.toString()
        val formatterDate = DateTimeFormat.forPattern("dd.MM.yyyy")
        val formatterDateTime = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss")
        if(requireView().findViewById<EditText>(R.id.etVaccineShelfLifeDate).text.toString() != ""){
            // Converts the picker text to the server form, e.g. "07.01." plus year becomes year
            // plus "-01-07T00:00:00".
            mAssignmentRecord?.assignmentExecutionImmunizations?.get(0)?.vaccineShelfLifeDate = formatterDateTime.print(formatterDate.parseDateTime(requireView().findViewById<EditText>(R.id.etVaccineShelfLifeDate).text.toString()))
        }

        // Attach the entered temperature as a health indicator when none is linked yet
        if(mAssignmentRecord?.assignmentExecutionImmunizations?.get(0)?.assignmentExecutionImmunizationHealthIndicators?.size!! <= 0){
            // Builds the indicator from the temperature field; its time is 30 minutes before
            // execution, e.g. 09:05 gives 08:35. Because setData runs before the request, a failed
            // save leaves this indicator on the record, so the next save sees a non-empty list and
            // adds none.
            mHealthIndicator = PatientHealthIndicator()
            mHealthIndicator?.id = 0
            mHealthIndicator?.healthIndicatorID = 4
            mHealthIndicator?.healthIndicatorValue = requireView().findViewById<EditText>(R.id.etTemperatureIndicator).text.toString()
            mHealthIndicator?.patientDetailsHistoryID = patientDetailsHistoryID
            mHealthIndicator?.sourceType = "Immunization"
            val dtHealth = DateTime.parse(getExecuteDateHour())
            mHealthIndicator?.healthIndicatorDateTime = dtHealth.minusMinutes(30).toString()
            mHealthIndicator?.createDate = getExecuteDateHour()
            mHealthIndicator?.createPostID = AuthToken.getAuthPostId()

            // The wrapper links the new indicator to the first execution immunization, so it is
            // sent inside the same record by executeAssignmentRecord.
            executionImmunizationHealthIndicator = AssignmentExecutionImmunizationHealthIndicator()
            executionImmunizationHealthIndicator?.id = 0
            executionImmunizationHealthIndicator?.medAssignmentExecutionImmunizationID = 0
            executionImmunizationHealthIndicator?.patientHealthIndicatorID = 0
            executionImmunizationHealthIndicator?.patientHealthIndicator = mHealthIndicator
            mAssignmentRecord?.assignmentExecutionImmunizations?.get(0)?.assignmentExecutionImmunizationHealthIndicators?.add(executionImmunizationHealthIndicator!!)
        }
    }

    /**
     * Needs a loaded record: if the first request has not returned or failed, it only shows the
     * generic error. The record is edited by setData and posted whole; on success the host
     * activity finishes with RESULT_OK and an empty intent.
     */
    fun executeAssignmentRecord(){
        if (mAssignmentRecord == null) {
            Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show()
            return
        }
        setData()

        ProgressDialogShow.showProgressDialog(mDetailActivity)
        val retrofitService = ServiceGenerator.getRetrofitService(mDetailActivity)
        retrofitService.executedAssignmentRecord(AuthToken.getAuthHeader(mDetailActivity), mAssignmentRecord).enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.isSuccessful) {
                    ProgressDialogShow.hideProgressDialog()
                    val intent = Intent()
                    mDetailActivity.setResult(Activity.RESULT_OK, intent)
                    mDetailActivity.finish()
                }else{
                    ProgressDialogShow.hideProgressDialog()
                    try {
                        val objectMapper = ObjectMapper()
                        // Same doubly wrapped error format as the record load, shown as a toast
                        // instead of a snackbar.
                        val jsonObject = objectMapper.readValue(response.errorBody()!!.string(), HashMap::class.java)
                        val objectMapper2 = ObjectMapper()
                        val jsonObject2 = objectMapper2.readValue(jsonObject["message"]!!.toString(), HashMap::class.java)
                        Toast.makeText(mDetailActivity, jsonObject2["Message"]!!.toString(), Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Toast.makeText(mDetailActivity, e.message, Toast.LENGTH_LONG).show()
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                ProgressDialogShow.hideProgressDialog()
                Toast.makeText(mDetailActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Both checks always run, so both fields can show errors at once. The count fails when empty
     * or numerically zero, e.g. "0" or "0.00" parse to 0.0 and fail, while "0.5" passes.
     */
    private fun validate(): Boolean {
        var valid = true
        if ((requireView().findViewById<EditText>(R.id.etExecutionDrug).text.toString().isEmpty())) {
            requireView().findViewById<EditText>(R.id.etExecutionDrug).error = getString(R.string.s_validation_warning)
            valid = false
        } else {
            requireView().findViewById<EditText>(R.id.etExecutionDrug).error = null
        }

        val countValue = requireView().findViewById<EditText>(R.id.etDrugCount).text.toString()
        if(countValue.toDoubleOrNull() == 0.0 || countValue.isEmpty()){
            requireView().findViewById<EditText>(R.id.etDrugCount).error = getString(R.string.s_validation_warning)
            valid = false
        } else {
            requireView().findViewById<EditText>(R.id.etDrugCount).error = null
        }
        return valid
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_save -> {
                // Saving proceeds only when validate passes; true is returned either way so the
                // menu click is consumed.
                if(validate()){
                    executeAssignmentRecord()
                }
                true
            }
            android.R.id.home -> {
                // The toolbar up arrow behaves like the back button of the host activity.
                mDetailActivity.onBackPressed()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Creates the fragment without arguments, so medicalPostId stays null unless arguments are set
     * elsewhere.
     */
    companion object {
        @JvmStatic
        fun newInstance() = ExecuteImmunizationAssignmentTaskFragment()
    }
}
