/*
 * Lets the user pick filter values for the archive list and hands them back to the caller as an
 * activity result. The optional extras dateBegin, dateEnd, docType and docNumber fill the form,
 * and Apply returns the same four keys with RESULT_OK. Dates are kept as "yyyy-MM-dd'T'HH:mm:ss"
 * strings and shown as dd.MM.yyyy. The document type is shown by its display name and mapped back
 * to its key through types. The up button finishes without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package kz.dalvedex.hospital.archive

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnItemClickListener
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kz.dalvedex.authlib.Login.util.LocaleHelper
import kz.dalvedex.hospital.R

class ArchiveFilterActivity : AppCompatActivity(){

    /**
     * Dates are held in the form sent back to the caller, not the dd.MM.yyyy text on screen, and
     * stay null until an extra or the picker sets them.
     */
    private var dateBegin: String? = null
    private var dateEnd: String? = null
    private var docType: String? = null
    private var docNumber: String? = null
    /**
     * Maps a type key to its display name, and must be filled before initViews shows docType's
     * name. A HashMap does not iterate in insertion order, so the picker's order need not match
     * the order entries are added.
     */
    var types: HashMap<String, String> = object : HashMap<String, String>() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_archive_filter)

        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setTitle(getString(R.string.s_filter))

        if (intent.extras != null) {
            dateBegin = intent?.extras?.getString("dateBegin")
            dateEnd = intent?.extras?.getString("dateEnd")
            docType = intent?.extras?.getString("docType")
            docNumber = intent?.extras?.getString("docNumber")
        }

        // Document type keys mapped to their display names
        types[""] = getString(R.string.s_title_all_tab)
        types["MedicalHistory"] = getString(R.string.s_med_history)
        types["RefuseOfHospitalization"] = getString(R.string.s_refuse_of_gosp)
        types["TraumaRoom"] = getString(R.string.s_injury_point)

        initViews()
    }

    private fun initViews() {
        // getDate reads only the leading yyyy-MM-dd of a stored value, so "yyyy-MM-dd'T'23:59:59"
        // is shown as dd.MM.yyyy.
        dateBegin?.let { findViewById<EditText>(R.id.etDateBegin).setText(getDate(it, "dd.MM.yyyy")) }
        dateEnd?.let { findViewById<EditText>(R.id.etDateEnd).setText(getDate(it, "dd.MM.yyyy")) }
        docNumber?.let { findViewById<EditText>(R.id.etDocumentNumber).setText(it) }

        // A key missing from types gives null, and setText(null) leaves the field empty.
        docType?.let { findViewById<EditText>(R.id.etDocumentType).setText(types[it]) }

        findViewById<EditText>(R.id.etDateBegin).setOnClickListener {
            showDateTimePicker(findViewById(R.id.etDateBegin))
        }
        // The first tap on an unfocused field only gives it focus, so this listener opens the
        // picker then; the click listener covers later taps while the field keeps focus.
        findViewById<EditText>(R.id.etDateBegin).setOnFocusChangeListener { p0, hasFocus ->
            run {
                if (hasFocus) {
                    showDateTimePicker(findViewById(R.id.etDateBegin))
                }
            }
        }

        findViewById<EditText>(R.id.etDateEnd).setOnClickListener {
            showDateTimePicker(findViewById(R.id.etDateEnd))
        }
        findViewById<EditText>(R.id.etDateEnd).setOnFocusChangeListener { p0, hasFocus ->
            run {
                if (hasFocus) {
                    showDateTimePicker(findViewById(R.id.etDateEnd))
                }
            }
        }

        findViewById<EditText>(R.id.etDocumentType).setOnClickListener {
            setTypesAdapter()
        }

        findViewById<Button>(R.id.btnApply).setOnClickListener {
            // Look up the type key for the selected display name
            var resultHashMap = LinkedHashMap<String, String>()
            // Does a reverse lookup, collecting each key whose display name equals the field text
            // and then taking the first; with distinct names only one key can match. The empty key
            // pairs with the all-types title.
            types.forEach {
                if (it.value == findViewById<EditText>(R.id.etDocumentType).text.toString()) {
                    resultHashMap[it.key] = it.value
                }
            }
            docType = resultHashMap.keys.elementAt(0)
            docNumber = findViewById<EditText>(R.id.etDocumentNumber).text.toString()

            val intent = Intent()
            intent.putExtra("dateBegin", dateBegin)
            intent.putExtra("dateEnd", dateEnd)
            intent.putExtra("docType", docType)
            intent.putExtra("docNumber", docNumber)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    private fun setTypesAdapter() {
        var list = ArrayList<String>()
        // The list is built from types' values, so a clicked position indexes this same list and
        // the chosen text is always a name that the Apply lookup can match.
        types.forEach { list.add(it.value) }
        DialogPlus.newDialog(this)
            .setGravity(Gravity.BOTTOM)
            .setAdapter(
                ArrayAdapter(
                    this,
                    R.layout.item_colored_texts_spinner,
                    list
                )
            )
            .setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(dialog: DialogPlus?, item: Any?, view: View?, position: Int) {
                    findViewById<EditText>(R.id.etDocumentType).setText(list.get(position))
                    dialog!!.dismiss()
                }
            })
            .setExpanded(true, 500)
            .create()
            .show()
    }

    private fun showDateTimePicker(editDate: EditText) {
        val currentDate = Calendar.getInstance()
        val date = Calendar.getInstance()

        // The dialog opens on the stored date for the field being edited, or on today when none is
        // set. Begin and end are told apart by comparing view instances.
        if (editDate == findViewById<EditText>(R.id.etDateBegin)) {
            dateBegin?.let {
                date.time = Date(getDateValue(it)!!)
            }
        } else {
            dateEnd?.let {
                date.time = Date(getDateValue(it)!!)
            }
        }

        DatePickerDialog(this, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            currentDate.set(year, monthOfYear, dayOfMonth)
            // The time parts in these patterns are literal text, so only year, month and day come
            // from currentDate.
            val formatDate = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
            // Begin date covers the start of the day, end date its last second
            val formatDateBegin = SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.getDefault())
            val formatDateEnd = SimpleDateFormat("yyyy-MM-dd'T'23:59:59", Locale.getDefault())
            editDate.setText(formatDate.format(currentDate.time))

            if (editDate == findViewById<EditText>(R.id.etDateBegin)) {
                dateBegin = null
                dateBegin = formatDateBegin.format(currentDate.time)
            } else {
                dateEnd = null
                dateEnd = formatDateEnd.format(currentDate.time)
            }
        }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DATE)).show()
    }

    /**
     * Parses the full stored form, time included, into epoch milliseconds; on a mismatch it prints
     * the stack trace and returns null.
     */
    private fun getDateValue(date: String): Long? {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        try {
            return format.parse(date).time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Parses only a leading yyyy-MM-dd, because DateFormat.parse(String) ignores trailing text
     * such as the time. It then formats that date with format and returns an empty string if
     * parsing fails.
     */
    private fun getDate(date: String, format: String): String {
        val formatCacheData = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val formatDate = SimpleDateFormat(format, Locale.getDefault())
        try {
            return formatDate.format(formatCacheData.parse(date))
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return ""
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }
}
