/*
 * Lets a user register one immunization assignment for the patient whose IDs arrive in the host
 * EmergencyRoomAssignmentsActivity's intent, and posts it to the server. onAttach captures the
 * host, onCreateView reads the intent extras and sets up the toolbar, and onViewCreated fills the
 * defaults and wires each field's click handler. Immunization types, use methods and finance
 * sources are fetched over Retrofit on each tap and offered in bottom DialogPlus pickers, whose
 * click handlers store the chosen position or ID in fields of this fragment. The save button runs
 * validate, builds a SingleAssignmentData from those fields and the form text, and saveDrugs posts
 * it; on success the host finishes with RESULT_OK.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.registration

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.orhanobut.dialogplus.DialogPlus
import com.yandex.metrica.YandexMetrica

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import kz.dalvedex.authlib.Login.util.AuthToken
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomAssignmentsActivity
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentImmunization
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentRecord
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentService
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.DrugUseMethod
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.ImmunizationTypes
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.SingleAssignmentData
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.FinanceSource
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.ReceiverMos
import kz.dalvedex.hospital.Global.network.api.RetrofitService
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator
import kz.dalvedex.hospital.Global.util.DecimalDigitsInputFilter
import kz.dalvedex.hospital.Global.util.ProgressDialogShow
import kz.dalvedex.hospital.MedicalHistory.view.SaveDetourDrugsDataPresenter
import kz.dalvedex.hospital.R

import okhttp3.ResponseBody

import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hosted only by EmergencyRoomAssignmentsActivity: onAttach casts its context to that type, so any
 * other host throws ClassCastException.
 */
class SaveImmunizationFragment : Fragment() {

    /**
     * Root view inflated in onCreateView; snackbars are anchored to it and the presenter receives
     * it.
     */
    private lateinit var mView: View
    private lateinit var mPresenter: SaveDetourDrugsDataPresenter
    /**
     * Set in onAttach, which Android calls before onCreateView, so the toolbar setup there can
     * already use it.
     */
    private lateinit var mActivity: EmergencyRoomAssignmentsActivity
    /**
     * Value of the "HospitalDate" extra, parsed by Joda in validateWithHospitalDate as the
     * earliest allowed prescription time.
     */
    private var hospitalDate: String? = null
    /**
     * Index into immunizationTypesList of the last picked type; it stays 0 until a pick, and
     * getAssignmentImmunization reads the list at this index when saving.
     */
    private var adapterPosition = 0
    /**
     * Index into immunizationUseMethodList of the last picked use method, read the same way on
     * save.
     */
    private var adapterUseMethodPosition = 0
    private var medicalHistoryId: Int = 0
    private var patientAdmissionRegisterId: Int = 0
    private var immunizationTypedId: Int = 0
    /**
     * Refilled by searchImmunizationType on each successful fetch, cleared and refilled in place
     * rather than replaced.
     */
    private var immunizationTypesList: MutableList<ImmunizationTypes>? = ArrayList()
    /**
     * Refilled in place by searchImmunizationUseMethod in the same way.
     */
    private var immunizationUseMethodList: MutableList<DrugUseMethod>? = ArrayList()
    private var immunizationTypeName = ""
    /**
     * ID of the picked top-level finance source; null until one is picked, and then passed as
     * parentId to fetch its children.
     */
    private var financeSourceIdParent: Int? = null
    /**
     * Sent as FinanceSourceID: it takes the parent's ID when a parent is picked and is replaced by
     * a child's ID if a child is then picked.
     */
    private var financeSourceIdChild: Int? = null
    /**
     * Shared by both loadFinanceSource overloads and both finance pickers; it holds whichever list
     * was fetched last, and picker clicks index into it by row position.
     */
    private var mFinanceSources: MutableList<FinanceSource?>? = null
    /**
     * Value of the "FuncStructureID" extra as text; it is converted to Long only when the
     * assignment is built and stays null when the extra is absent.
     */
    private var funcStructureId: String? = null

    /**
     * Writes the picked time as zero-padded 24-hour text; for example, hours 9 and minutes 5 give
     * "09:05", the form getBeginDateHour appends after "T".
     */
    internal var t: TimePickerDialog.OnTimeSetListener = TimePickerDialog.OnTimeSetListener { timePicker, hours, minutes ->
        val time = String.format("%02d:%02d", hours, minutes)
        requireView().findViewById<EditText>(R.id.tv_str_immunization_prescribed_hour).setText(time)
    }

    /**
     * The month arrives zero-based, hence the +1: day 5 with month index 2 becomes "05.03."
     * followed by the year, the dd.MM.yyyy form that getBeginDateHour splits on dots.
     */
    internal var startDate: DatePickerDialog.OnDateSetListener = DatePickerDialog.OnDateSetListener { view, mYear, mMonth, mDay ->
        val dateStart = String.format("%02d.%02d.%d", mDay, mMonth + 1, mYear)
        requireView().findViewById<EditText>(R.id.tv_str_immunization_prescribed_date).setText(dateStart)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onOptionsItemSelected to receive the toolbar's home (up) item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(R.layout.fragment_save_immunization, container, false)
        val toolbar = mView.findViewById<Toolbar>(R.id.toolbar_fragment_save_immunization)
        toolbar.setTitleTextColor(ContextCompat.getColor(mActivity, R.color.white))
        // The fragment's own toolbar becomes the activity's action bar, so the up arrow and title
        // set next belong to it.
        mActivity.setSupportActionBar(toolbar)
        mActivity.supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setTitle(getString(R.string.s_new_immunization))
        }

        // Without extras, both IDs and medicalHistoryId stay 0, and hospitalDate and
        // funcStructureId stay null.
        if (mActivity.intent.extras != null) {
            patientAdmissionRegisterId = mActivity.intent.extras!!.getInt("PatientAdmissionRegisterID")
            hospitalDate = mActivity.intent.extras!!.getString("HospitalDate")
            medicalHistoryId = mActivity.intent.extras!!.getInt("MedicalHistoryId")
            funcStructureId = mActivity.intent.extras!!.getString("FuncStructureID")
        }

        return mView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as EmergencyRoomAssignmentsActivity
    }

    /**
     * requireView works here because onCreateView has already returned mView; setViews fills the
     * date and time fields before any handler below can read them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setViews()
        initPresenter()
        setImmunizationTypeBehavior()
        setDrugUseMethodBehavior()
        setButtonBehavior()
    }

    private fun initPresenter() {
        // Built from the host activity and the root view.
        mPresenter = SaveDetourDrugsDataPresenter(mActivity, mView, null)
    }

    private fun setViews() {
        requireView().findViewById<EditText>(R.id.tv_save_str_immunization_assigned).filters =
            arrayOf<InputFilter>(DecimalDigitsInputFilter(6, 3))
        // The amount starts as "0.0", which validate treats as no amount, so the user has to type
        // a non-zero value before saving.
        requireView().findViewById<EditText>(R.id.tv_save_str_immunization_assigned).setText("0.0")
        // setInitialDate fills in the current date and time, then selectDate wires the pickers to
        // those fields.
        setInitialDate()
        selectDate()
        // Additional info starts empty, which getAllImmunizationData sends as null.
        requireView().findViewById<EditText>(R.id.tv_str_immunization_additional_info).setText("")
    }

    private fun setDrugUseMethodBehavior() {
        // Each tap hides the keyboard and fetches the use methods again; the picker opens only
        // after the response arrives.
        requireView().findViewById<EditText>(R.id.spinner_immunization_use_method).setOnClickListener {
            val imm = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.spinner_immunization_use_method).windowToken, 0)
            searchImmunizationUseMethod(requireView().findViewById(R.id.spinner_immunization_use_method))
        }
    }

    private fun setImmunizationTypeBehavior() {
        // One InputMethodManager is shared by the three handlers below, and each hides the
        // keyboard before its fetch starts.
        val imm = mActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        requireView().findViewById<EditText>(R.id.spinner_immunization_type).setOnClickListener {
            imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.spinner_immunization_type).windowToken, 0)
            searchImmunizationType(requireView().findViewById(R.id.spinner_immunization_type))
        }

        requireView().findViewById<EditText>(R.id.et_finance_source_parent).setOnClickListener {
            imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.et_finance_source_parent).windowToken, 0)
            // Fetches the top-level finance sources in the "no" mode, which opens the parent
            // picker.
            loadFinanceSource("no")
        }

        requireView().findViewById<EditText>(R.id.et_finance_source_child).setOnClickListener {
            imm.hideSoftInputFromWindow(requireView().findViewById<EditText>(R.id.et_finance_source_child).windowToken, 0)
            // Fetches the children of the current parent; when no parent has been picked, the
            // parent ID passed is null.
            loadFinanceSource(financeSourceIdParent)
        }
    }

    /**
     * Loads the top-level finance sources (no parent argument). Depending on toEdit, it opens the
     * parent picker ("no") or writes into the parent field the name whose string ID matches
     * financeSourceIdParent ("yes"). Any other value, or an empty list, only stores the list.
     */
    private fun loadFinanceSource(toEdit: String) {
        // The shared list is emptied at once and filled only if the response succeeds, so a failed
        // load leaves it empty.
        mFinanceSources = ArrayList()
        val mService = ServiceGenerator.getRetrofitService(mActivity)
        mService.getFinanceSource(AuthToken.getAuthHeader(mActivity))
            .enqueue(object : Callback<List<FinanceSource>> {
                override fun onResponse(call: Call<List<FinanceSource>>, response: Response<List<FinanceSource>>) {
                    if (response.isSuccessful) {

                        // Replaces the list with this response's items, so an overlapping load
                        // cannot add its entries to them.
                        mFinanceSources = ArrayList(response.body()!!)
                        if (mFinanceSources!!.size != 0) {
                            when (toEdit) {
                                "no" -> {
                                    if (mFinanceSources != null) setFinanceSourceParentAdapter()
                                }
                                "yes" -> {
                                    // The map is keyed by getStrID, so the lookup below converts
                                    // the Int parent ID with toString; a missing key yields null,
                                    // which setText shows as an empty field.
                                    val financeSourceMap = HashMap<String, String>()
                                    for (i in mFinanceSources!!.indices) {
                                        financeSourceMap[mFinanceSources!![i]!!.getStrID()] = mFinanceSources!![i]!!.getName()
                                    }

                                    requireView().findViewById<EditText>(R.id.et_finance_source_parent)
                                        .setText(financeSourceMap[financeSourceIdParent.toString()])
                                }
                            }
                        }

                    } else {
                        // The error body is read as JSON and its "Message" field is shown; a body
                        // that is missing or is not JSON shows the exception's message instead.
                        try {
                            val jObjError = JSONObject(response.errorBody()!!.string())
                            Toast.makeText(mActivity, jObjError.get("Message").toString(), Toast.LENGTH_SHORT)
                                .show()

                        } catch (e: Exception) {
                            Toast.makeText(mActivity, e.message, Toast.LENGTH_SHORT).show()
                        }

                    }
                }

                // Transport failures show a fixed message and leave the shared list empty.
                override fun onFailure(call: Call<List<FinanceSource>>, t: Throwable) {
                    Toast.makeText(
                        mActivity,
                        R.string.s_toast_onFailure_error_msg,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    /**
     * Builds rows from the names of the non-null entries in mFinanceSources and shows them in a
     * bottom picker; the click handler indexes mFinanceSources by the clicked row.
     */
    private fun setFinanceSourceParentAdapter() {
        val items = ArrayList<String>()
        for (source in mFinanceSources!!) {
            if (source != null) {
                items.add(source.getName())
            }
        }

        val adapter = ArrayAdapter(
            mActivity,
            R.layout.item_colored_texts_spinner,
            items
        )

        val dialog = DialogPlus.newDialog(mActivity)
            .setGravity(Gravity.BOTTOM)
            .setAdapter(adapter)
            .setOnItemClickListener { dialog, _, _, position ->
                financeSourceIdParent = mFinanceSources!![position]?.getID()
                requireView().findViewById<EditText>(R.id.et_finance_source_parent).setText(
                    mFinanceSources!![position]?.getName()
                )
                // Until a child is picked, the parent's own ID is what gets sent as
                // FinanceSourceID, and any earlier child name is cleared.
                financeSourceIdChild = mFinanceSources!![position]?.getID()
                requireView().findViewById<EditText>(R.id.et_finance_source_child).setText("")
                // Fetching the children opens the child picker straight away when the parent has
                // any, or hides the child field when it has none.
                loadFinanceSource(financeSourceIdParent)
                dialog.dismiss()
            }
            .setExpanded(true, 500)
            .create()
        dialog.show()
    }

    private fun hideChildFinanceSource() {
        if (financeSourceIdParent != null) {
            requireView().findViewById<EditText>(R.id.et_finance_source_child).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextInputLayout>(R.id.til_finance_source_child).visibility = View.GONE
            requireView().findViewById<EditText>(R.id.et_finance_source_child).setText("")
        }
    }

    /**
     * Loads the children of parentId into the shared list; a non-empty result shows the child
     * field and opens its picker, and an empty one hides the field together with its
     * TextInputLayout.
     */
    private fun loadFinanceSource(parentId: Int?) {
        mFinanceSources = ArrayList()
        val mService = ServiceGenerator.getRetrofitService(mActivity)
        mService.getFinanceSource(AuthToken.getAuthHeader(mActivity), parentId)
            .enqueue(object : Callback<List<FinanceSource>> {
                override fun onResponse(call: Call<List<FinanceSource>>, response: Response<List<FinanceSource>>) {

                    if (response.isSuccessful) {

                        mFinanceSources = ArrayList(response.body()!!)
                        // The response may arrive after the fragment's view is gone; returning
                        // here keeps requireView below from throwing IllegalStateException.
                        if (view == null) return
                        if (mFinanceSources != null && !mFinanceSources!!.isEmpty()) {
                            setFinanceSourceChildAdapter()
                            requireView().findViewById<EditText>(R.id.et_finance_source_child).visibility = View.VISIBLE
                            requireView().findViewById<TextInputLayout>(R.id.til_finance_source_child).visibility =
                                View.VISIBLE
                        } else {
                            requireView().findViewById<EditText>(R.id.et_finance_source_child).visibility = View.GONE
                            requireView().findViewById<TextInputLayout>(R.id.til_finance_source_child).visibility =
                                View.GONE
                        }

                    } else {
                        // Unlike the top-level load, this one parses the error body with Jackson
                        // into a map; a missing or non-JSON body shows the exception's message.
                        try {
                            val mapper = ObjectMapper()
                            val mapObj = mapper.readValue(response.errorBody()!!.string(), HashMap::class.java)
                            Toast.makeText(mActivity, mapObj["Message"].toString(), Toast.LENGTH_SHORT).show()

                        } catch (e: Exception) {
                            Toast.makeText(mActivity, e.message, Toast.LENGTH_SHORT).show()
                        }

                    }
                }

                override fun onFailure(call: Call<List<FinanceSource>>, t: Throwable) {
                    Toast.makeText(
                        mActivity,
                        R.string.s_toast_onFailure_error_msg,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })
    }

    /**
     * Builds rows the same way as the parent picker, but a click only records the child's ID and
     * name, leaving the parent choice as it is.
     */
    private fun setFinanceSourceChildAdapter() {
        val items = ArrayList<String>()
        for (source in mFinanceSources!!) {
            if (source != null) {
                items.add(source.getName())
            }
        }

        val adapter = ArrayAdapter(
            mActivity,
            R.layout.item_colored_texts_spinner,
            items
        )

        val dialog = DialogPlus.newDialog(mActivity)
            .setGravity(Gravity.BOTTOM)
            .setAdapter(adapter)
            .setOnItemClickListener { dialog, _, _, position ->
                financeSourceIdChild = mFinanceSources!![position]!!.getID()
                requireView().findViewById<EditText>(R.id.et_finance_source_child).setText(
                    mFinanceSources!![position]?.getName()
                )
                dialog.dismiss()
            }
            .setExpanded(true, 500)
            .create()
        dialog.show()
    }

    /**
     * Fetches the immunization use methods and, on success, opens a picker whose choice is written
     * into mDrugUseMethodSpinner.
     */
    fun searchImmunizationUseMethod(mDrugUseMethodSpinner: EditText) {
        // Cleared only when a response arrives, so a failed reload keeps the loaded list.
        val mService = ServiceGenerator.getRetrofitService(mActivity)
        mService.getImmunizationUseMethod(AuthToken.getAuthHeader(mActivity))
            .enqueue(object : Callback<List<DrugUseMethod>> {
                override fun onResponse(call: Call<List<DrugUseMethod>>, response: Response<List<DrugUseMethod>>) {

                    if (response.isSuccessful) {
                        immunizationUseMethodList!!.clear()
                        immunizationUseMethodList!!.addAll(response.body()!!)
                        setImmunizationUseMethodAdapter(mDrugUseMethodSpinner)

                    } else {
                        try {
                            val mapper = ObjectMapper()
                            val mapObj = mapper.readValue(response.errorBody()!!.string(), HashMap::class.java)
                            // Errors show the body's "Message" field in a long snackbar on the
                            // root view.
                            Snackbar.make(mView, mapObj["Message"].toString(), Snackbar.LENGTH_LONG).show()
                        } catch (e: Exception) {
                            Snackbar.make(mView, e.message.toString(), Snackbar.LENGTH_LONG).show()
                        }

                    }
                }

                override fun onFailure(call: Call<List<DrugUseMethod>>, t: Throwable) {
                    Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT)
                        .show()
                }
            })
    }

    /**
     * Fetches the immunization types and, on success, opens the type picker for
     * mImmunizationTypeSpinner.
     */
    fun searchImmunizationType(mImmunizationTypeSpinner: EditText) {
        // Cleared only when a response arrives, so a failed reload keeps the loaded list.
        val mService = ServiceGenerator.getRetrofitService(mActivity)
        mService.getImmunizationTypes(AuthToken.getAuthHeader(mActivity))
            .enqueue(object : Callback<List<ImmunizationTypes>> {
                override fun onResponse(
                    call: Call<List<ImmunizationTypes>>,
                    response: Response<List<ImmunizationTypes>>
                ) {

                    if (response.isSuccessful) {
                        immunizationTypesList!!.clear()
                        immunizationTypesList!!.addAll(response.body()!!)
                        setImmunizationTypeAdapter(mImmunizationTypeSpinner)//Установка listener

                    } else {
                        try {
                            // The error body's "message" field is itself a JSON string, so it is
                            // parsed a second time to reach its "Message"; if any step fails, the
                            // exception's message is shown instead.
                            val mapper = ObjectMapper()
                            val mapObj = mapper.readValue(response.errorBody()!!.string(), HashMap::class.java)
                            val mapperMessage = ObjectMapper()
                            val mapObjMessage =
                                mapperMessage.readValue(mapObj["message"]!!.toString(), HashMap::class.java)

                            Snackbar.make(mView, mapObjMessage["Message"]!!.toString(), Snackbar.LENGTH_LONG).show()
                        } catch (e: Exception) {
                            Snackbar.make(mView, e.message.toString(), Snackbar.LENGTH_LONG).show()
                        }

                    }
                }

                override fun onFailure(call: Call<List<ImmunizationTypes>>, t: Throwable) {
                    // Shows the throwable's own message when it has one, and the generic failure
                    // text otherwise.
                    Snackbar.make(mView, t.message ?: mActivity.getString(R.string.s_toast_onFailure_error_msg), Snackbar.LENGTH_LONG).show()
                }
            })
    }

    /**
     * Rows follow immunizationTypesList one to one, so the clicked position indexes straight into
     * it.
     */
    private fun setImmunizationTypeAdapter(mImmunizationTypeSpinner: EditText) {
        val items = ArrayList<String>()
        for (i in immunizationTypesList!!.indices) items.add(immunizationTypesList!![i].getName())

        val adapter = ArrayAdapter(
            mActivity,
            R.layout.item_colored_texts_spinner,
            items
        )

        val dialog = DialogPlus.newDialog(mActivity)
            .setGravity(Gravity.BOTTOM)
            .setAdapter(adapter)
            .setOnItemClickListener { dialog, _, _, position ->
                immunizationTypedId = immunizationTypesList!![position].getID()!!
                immunizationTypeName = immunizationTypesList!![position].getName()
                mImmunizationTypeSpinner.setText(immunizationTypesList!![position].getName())
                adapterPosition = position
                dialog.dismiss()
            }
            .setExpanded(true, 500)
            .create()
        dialog.show()
    }

    /**
     * Rows follow immunizationUseMethodList one to one; a pick writes the method name into the
     * given field and records its position, which getAssignmentImmunization uses for the method
     * ID.
     */
    private fun setImmunizationUseMethodAdapter(mImmunizationTypeSpinner: EditText) {
        val items = ArrayList<String>()
        for (i in immunizationUseMethodList!!.indices) items.add(immunizationUseMethodList!![i].getName())

        val adapter = ArrayAdapter(
            mActivity,
            R.layout.item_colored_texts_spinner,
            items
        )

        val dialog = DialogPlus.newDialog(mActivity)
            .setGravity(Gravity.BOTTOM)
            .setAdapter(adapter)
            .setOnItemClickListener { dialog, _, _, position ->
                mImmunizationTypeSpinner.setText(immunizationUseMethodList!![position].getName())
                adapterUseMethodPosition = position
                dialog.dismiss()
            }
            .setExpanded(true, 500)
            .create()
        dialog.show()
    }

    private fun setButtonBehavior() {
        // validate marks every failing field before it returns, so all errors show at once.
        requireView().findViewById<FloatingActionButton>(R.id.fab_save_immunization).setOnClickListener {
            if (validate()) {
                // Disabled before the request so that repeated taps cannot post twice; saveDrugs
                // enables it again on an error response or a failure, while success finishes the
                // activity.
                requireView().findViewById<FloatingActionButton>(R.id.fab_save_immunization).isEnabled = false

                val immunizationData = getAllImmunizationData()

                saveDrugs(immunizationData, requireView().findViewById<FloatingActionButton>(R.id.fab_save_immunization))
            }
        }
    }

    /**
     * Builds the request body from fragment state and the form: the begin and end dates are the
     * same prescribed date and time, the three name fields share one text, and each nested list
     * holds a single entry.
     */
    private fun getAllImmunizationData(): SingleAssignmentData {
        val data = SingleAssignmentData()
        data.setID(0)
        data.setPatientAdmissionRegisterID(patientAdmissionRegisterId)
        data.setMedAssignmentTypeID(11)
        data.setAssignmentSource("Hospital")
        data.setAssignmentStatus("OnExecution")
        // Null when no finance source was picked, and the parent's ID when only a parent was
        // picked.
        data.setFinanceSourceID(financeSourceIdChild)
        data.setMedAssignmentNameRU(getImmunizationData())
        data.setMedAssignmentNameKZ(getImmunizationData())
        data.setMedAssignmentName(getImmunizationData())
        data.setAssignmentAppointPostID(AuthToken.getAuthPostId())
        data.setBeginAssignmentDate(getBeginDateHour())
        data.setEndAssignmentDate(getBeginDateHour())
        // The receiving organisation is the user's own, taken from AuthToken, both as an ID and
        // inside ReceiverMos.
        data.setReceiverMoID(AuthToken.getOrgHealthCareId().toLong())
        data.setReceiverMos(getReceiverMos())
        // Trims characters up to and including space; text made only of spaces passes the
        // emptiness check and is sent as "" rather than null.
        data.setAdditionalInfo(
            if (!TextUtils.isEmpty(
                    requireView().findViewById<EditText>(R.id.tv_str_immunization_additional_info).text
                )
            ) {
                requireView().findViewById<EditText>(R.id.tv_str_immunization_additional_info).text.toString()
                    .trim { it <= ' ' }
            } else {
                null
            }
        )//иногда null
        data.setAssignmentImmunization(getAssignmentImmunizationList())
        data.setAssignmentServices(getServiceList())
        data.setAssignmentRecord(assignmentRecordList())
        // Null when the FuncStructureID extra was absent.
        data.setPerformerFuncStructureID(funcStructureId?.toLong())
        return data
    }

    /**
     * Builds the assignment name from the type name, followed by the amount and use method in
     * parentheses; a type "A", amount "0.5" and method "B" give "A (0.5, B)". Before any type is
     * picked, the name part is empty.
     */
    fun getImmunizationData(): String {
        return immunizationTypeName + " (" +
                requireView().findViewById<EditText>(R.id.tv_save_str_immunization_assigned).text
                    .toString() + ", " +
                requireView().findViewById<EditText>(R.id.spinner_immunization_use_method).text
                    .toString() + ")"
    }

    /**
     * Wraps the user's organisation ID from AuthToken, the same value set as ReceiverMoID.
     */
    private fun getReceiverMos(): ReceiverMos {
        val receiverMos = ReceiverMos()
        receiverMos.setID(AuthToken.getOrgHealthCareId().toLong())
        return receiverMos
    }

    private fun getAssignmentImmunizationList(): List<AssignmentImmunization> {
        val list: MutableList<AssignmentImmunization> = ArrayList()
        list.add(getAssignmentImmunization())
        return list
    }

    private fun getAssignmentImmunization(): AssignmentImmunization {
        val typeID = immunizationTypesList?.get(adapterPosition)?.getID()
        val drugUseMethod = immunizationUseMethodList?.get(adapterUseMethodPosition)?.getID()

        return AssignmentImmunization(
            0,
            0,
            typeID,
            drugUseMethod,
            requireView().findViewById<EditText>(R.id.tv_save_str_immunization_assigned).text
                .toString().toDouble()
        )
    }

    /**
     * Holds a single record with status "OnExecution", timed at the prescribed date and time.
     */
    private fun assignmentRecordList(): List<AssignmentRecord> {
        val list: MutableList<AssignmentRecord> = java.util.ArrayList()
        list.add(0, getAssignmentRecord())
        return list
    }

    private fun getAssignmentRecord(): AssignmentRecord {
        return AssignmentRecord(
            0,
            0,
            "OnExecution",
            getBeginDateHour()
        )
    }

    private fun getServiceList(): List<AssignmentService> {
        val list: MutableList<AssignmentService> =
            java.util.ArrayList()
        list.add(getAssignmentService())
        return list
    }

    /**
     * Every saved assignment carries this same service: ServiceID 1565 with both flags false.
     */
    private fun getAssignmentService(): AssignmentService {
        val assignmentService = AssignmentService()
        assignmentService.setID(0)
        assignmentService.setMedAssignmentID(0)
        assignmentService.setServiceID(1565)
        assignmentService.setIsResultExpected(false)
        assignmentService.setIsMain(false)
        return assignmentService
    }

    /**
     * Shows a progress dialog, posts the data with the auth header, and hides the dialog on any
     * response or failure.
     */
    fun saveDrugs(data: SingleAssignmentData, mFloatingActionButton: FloatingActionButton) {
        ProgressDialogShow.showProgressDialog(mActivity)
        val mService: RetrofitService =
            ServiceGenerator.getRetrofitService(mActivity)

        val savePatientAssignment: Call<ResponseBody> =
            mService.savePatientAssignment(AuthToken.getAuthHeader(mActivity), data)

        savePatientAssignment.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                ProgressDialogShow.hideProgressDialog()
                if (response.isSuccessful) {

                    // Reports the save as a Yandex metrics event before leaving the screen.
                    YandexMetrica.reportEvent("Регистрация назначении")

                    // An empty result intent with RESULT_OK tells the caller of the host activity
                    // that a save happened, and the host then finishes.
                    val intentResult = Intent()//переход обратно в activity
                    mActivity.setResult(AppCompatActivity.RESULT_OK, intentResult)
                    mActivity.finish()

                    // Uses the application context because the activity is already finishing.
                    Toast.makeText(mActivity.applicationContext, R.string.s_you_saved_data, Toast.LENGTH_SHORT).show()

                } else {
                    // The button is enabled again so that the user can correct the form and retry.
                    mFloatingActionButton.isEnabled = true
                    try {

                        val mapper = ObjectMapper()
                        val mapObj = mapper.readValue(response.errorBody()!!.string(), HashMap::class.java)

                        // A body without "Message" makes the !! throw, and the catch then shows
                        // that exception as a toast.
                        Snackbar.make(mView, mapObj["Message"]!!.toString(), Snackbar.LENGTH_SHORT).show()

                    } catch (e: Exception) {
                        Toast.makeText(mActivity, e.message, Toast.LENGTH_LONG).show()
                    }

                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                mFloatingActionButton.isEnabled = true
                ProgressDialogShow.hideProgressDialog()
                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show()
            }

        })
    }

    /**
     * Checks four fields independently and sets or clears each one's error, so a later pass
     * removes errors that have been fixed; it returns false if any check fails.
     */
    private fun validate(): Boolean {
        var valid = true

        if (requireView().findViewById<EditText>(R.id.spinner_immunization_type).text.toString().isEmpty()) {
            valid = false
            requireView().findViewById<EditText>(R.id.spinner_immunization_type).error =
                getString(R.string.s_validation_warning)
        } else {
            requireView().findViewById<EditText>(R.id.spinner_immunization_type).error = null
        }

        // Empty text or an amount equal to zero ("0", "0.0", "0.000") counts as no amount.
        if (requireView().findViewById<EditText>(R.id.tv_save_str_immunization_assigned).text.toString().matches(Regex("[0.,]*"))) {

            valid = false
            requireView().findViewById<EditText>(R.id.tv_save_str_immunization_assigned).error =
                getString(R.string.s_validation_warning)
        } else {
            requireView().findViewById<EditText>(R.id.tv_save_str_immunization_assigned).error = null
        }

        // A prescribed time earlier than the hospital date marks both the date and the hour
        // fields.
        if (validateWithHospitalDate()) {

            valid = false
            requireView().findViewById<EditText>(R.id.tv_str_immunization_prescribed_date).error =
                getString(R.string.s_hospital_date_before_now_validation_warning)
            requireView().findViewById<EditText>(R.id.tv_str_immunization_prescribed_hour).error =
                getString(R.string.s_hospital_date_before_now_validation_warning)
        } else {
            requireView().findViewById<EditText>(R.id.tv_str_immunization_prescribed_date).error = null
            requireView().findViewById<EditText>(R.id.tv_str_immunization_prescribed_hour).error = null
        }
        if (requireView().findViewById<EditText>(R.id.spinner_immunization_use_method).text.toString().isEmpty()) {
            valid = false
            requireView().findViewById<EditText>(R.id.spinner_immunization_use_method).error =
                getString(R.string.s_validation_warning)
        } else {
            requireView().findViewById<EditText>(R.id.spinner_immunization_use_method).error = null
        }
        return valid
    }

    /**
     * True when the prescribed date and time is earlier than hospitalDate; both strings go through
     * Joda's default ISO parser, so the fields must stay in the dd.MM.yyyy and HH:mm forms that
     * getBeginDateHour expects.
     */
    private fun validateWithHospitalDate(): Boolean {
        val hospitalDatePars = DateTime.parse(hospitalDate)
        val drugsDate = DateTime.parse(getBeginDateHour())
        return drugsDate.isBefore(hospitalDatePars)
    }

    /**
     * Turns the dd.MM.yyyy date field and the HH:mm hour field into an ISO-like local string: the
     * year, month and day parts are joined by dashes, followed by "T" and the hour. For example,
     * day "05", month "03" and hour "09:30" give the year followed by "-03-05T09:30".
     */
    private fun getBeginDateHour(): String {

        val getDateText = requireView().findViewById<EditText>(R.id.tv_str_immunization_prescribed_date).text.toString()
        val getHourText = requireView().findViewById<EditText>(R.id.tv_str_immunization_prescribed_hour).text.toString()

        val parts = getDateText.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        return parts[2] + "-" + parts[1] + "-" + parts[0] + "T" + getHourText
    }

    /**
     * Prints the current moment as a date in dd.MM.yyyy and a time in HH:mm, the same forms the
     * pickers write and getBeginDateHour reads.
     */
    private fun setInitialDate() {
        val now = DateTime.now().toString()
        val dtf = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
        val dateTime = dtf.parseDateTime(now)

        val fmtD = DateTimeFormat.forPattern("dd.MM.yyyy")
        val fmtT = DateTimeFormat.forPattern("HH:mm")

        requireView().findViewById<EditText>(R.id.tv_str_immunization_prescribed_date).setText(fmtD.print(dateTime))
        requireView().findViewById<EditText>(R.id.tv_str_immunization_prescribed_hour).setText(fmtT.print(dateTime))
    }

    /**
     * Reads the current date and time only once, so each picker opens at those values every time
     * rather than at what the field now shows.
     */
    private fun selectDate() {
        val mcurrentTime = Calendar.getInstance()
        val mYear = mcurrentTime.get(Calendar.YEAR)
        val mMonth = mcurrentTime.get(Calendar.MONTH)
        val mDay = mcurrentTime.get(Calendar.DAY_OF_MONTH)
        val mHour = mcurrentTime.get(Calendar.HOUR_OF_DAY)
        val mMinute = mcurrentTime.get(Calendar.MINUTE)

        requireView().findViewById<EditText>(R.id.tv_str_immunization_prescribed_hour).setOnClickListener {
            val tpd = TimePickerDialog(mActivity, t, mHour, mMinute, true)
            tpd.show()
        }
        requireView().findViewById<EditText>(R.id.tv_str_immunization_prescribed_date).setOnClickListener {
            val dpd = DatePickerDialog(mActivity, startDate, mYear, mMonth, mDay)
            dpd.show()

        }
    }

    /**
     * The toolbar's up arrow acts like the host's back button.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                mActivity.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): SaveImmunizationFragment {
            val fragment = SaveImmunizationFragment()
            return fragment
        }
    }
}
