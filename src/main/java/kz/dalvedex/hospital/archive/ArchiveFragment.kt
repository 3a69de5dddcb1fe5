/*
 * Shows a paged, searchable list of completed archive records inside the host ArchiveActivity, and
 * lets the user download and open the document behind a row. The search box and the filter screen
 * both set the query fields, which setQueryData turns into a request. getArchives appends each
 * page to the shared archives model, and setAdapter then either attaches a new adapter or
 * announces the inserted rows. clearData must run before a fresh query: it resets paging, swaps in
 * a new archives object so late responses from older queries are dropped, and detaches the
 * adapter. Tapping a row downloads the file into internal storage and hands it to a viewer through
 * a FileProvider URI.
 */
package kz.dalvedex.hospital.archive

import android.app.Activity
import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fasterxml.jackson.databind.ObjectMapper

import java.io.File
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.fragment_archive.*
import kotlinx.android.synthetic.main.item_archive_patients.view.*

import kz.dalvedex.authlib.Login.util.AuthToken
import kz.dalvedex.hospital.Global.model.archive.ArchiveItemModel
import kz.dalvedex.hospital.Global.model.archive.ArchiveModel
import kz.dalvedex.hospital.Global.model.archive.ArchiveQueryModel
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator
import kz.dalvedex.hospital.Global.network.model.Constant
import kz.dalvedex.hospital.Global.util.ProgressDialogShow
import kz.dalvedex.hospital.R

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ArchiveFragment : Fragment() {


    private lateinit var mActivity: ArchiveActivity
    private lateinit var adapter: ArchivesAdapter
    private lateinit var manager: LinearLayoutManager
    /**
     * One-based page number sent with the next request; the scroll listener increments it and
     * clearData resets it to 1.
     */
    private var page = 1
    private var name: String? = null
    private var dateBegin: String? = null
    private var dateEnd: String? = null
    /**
     * Starts as an empty string while the other filter fields start null; a filter result replaces
     * all four with whatever extras come back, null included.
     */
    private var docType: String? = ""
    private var docNumber: String? = null
    /**
     * Holds every row fetched so far for the current query. Its identity matters: getArchives
     * compares against it to discard responses to requests made before the last clearData.
     */
    private var archives = ArchiveModel()
    /**
     * isLoading keeps the scroll listener from requesting a page while one is in flight;
     * isLastPage stops paging once an empty page comes back.
     */
    private var isLoading = false
    private var isLastPage = false
    /**
     * Last downloaded file, written in downloadArchiveResult and read by openPdf.
     */
    private var file: File? = null

    companion object {
        @JvmStatic
        fun newInstance(): ArchiveFragment {
            // Attaches an empty arguments bundle; the fragment reads no arguments.
            return ArchiveFragment().apply {
                arguments = Bundle().apply {
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_archive, menu)

        // The search item must use an appcompat SearchView as its action view, or this cast
        // throws.
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        val searchManager = activity!!.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity!!.componentName))
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Starts a search only for text of at least three characters or a cleared box.
                // Typing "Iv" sends nothing, "Iva" starts a fresh first-page query, and erasing
                // everything queries again with an empty name.
                if (newText.length >= 3 || newText.isEmpty()) {
                    clearData()
                    name = newText
                    getArchives(setQueryData())
                }

                return false
            }

            // Submitting always restarts the query, whatever the length of the text.
            override fun onQueryTextSubmit(query: String): Boolean {
                clearData()
                name = query
                getArchives(setQueryData())
                return false
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_func_structure -> {
                openOrdersFilterActivity()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Passes the current filter values so the filter screen opens pre-filled; its result comes
     * back to onActivityResult under the same request code 15.
     */
    fun openOrdersFilterActivity() {
        val intent = Intent(mActivity, ArchiveFilterActivity::class.java).apply {
            putExtra("dateBegin", dateBegin)
            putExtra("dateEnd", dateEnd)
            putExtra("docType", docType)
            putExtra("docNumber", docNumber)
        }
        startActivityForResult(intent, 15)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            15 -> {
                // A cancelled filter screen or a missing result intent leaves the current list and
                // filters untouched.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    this.dateBegin = data.getStringExtra("dateBegin")
                    this.dateEnd = data.getStringExtra("dateEnd")
                    this.docType = data.getStringExtra("docType")
                    this.docNumber = data.getStringExtra("docNumber")

                    // Clears before rebuilding so the new filters start from page 1 with an empty
                    // list and a new adapter.
                    clearData()
                    initArchiveRV()
                    getArchives(setQueryData())
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Asks the host to rebuild its options menu once this fragment, which added the search and
        // filter items, is gone.
        mActivity.invalidateOptionsMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be an ArchiveActivity, or this cast throws. setHasOptionsMenu lets
        // onCreateOptionsMenu add the search and filter items.
        this.mActivity = context as ArchiveActivity
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_archive, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Views are set up here because the synthetic accessors such as rvArchive need the
        // inflated layout.
        initViews()
    }

    private fun initViews() {
        // Default period: from the start of the day one year ago to the end of today
        val beginCalendar = Calendar.getInstance()
        // The time of day is written literally by each pattern, so only the date part comes from
        // the calendar.
        beginCalendar.add(Calendar.YEAR, -1)
        val endCalendar = Calendar.getInstance()
        val beginFormat = SimpleDateFormat("yyyy-MM-dd'T'00:00:00", Locale.getDefault())
        val endFormat = SimpleDateFormat("yyyy-MM-dd'T'23:59:59", Locale.getDefault())
        // The Elvis operator keeps dates that are already set, so a filter result survives the
        // view being recreated.
        this.dateBegin = this.dateBegin ?: beginFormat.format(beginCalendar.time)
        this.dateEnd = this.dateEnd ?: endFormat.format(endCalendar.time)
        // When rows survive from an earlier view of this fragment, the list is rebuilt from them
        // without a new request; otherwise the first page is fetched.
        if (this.archives.data != null && this.archives.data!!.isNotEmpty()) {
            initArchiveRV()
        } else {
            clearData()
            initArchiveRV()
            getArchives(setQueryData())
        }
    }

    /**
     * Resets paging and replaces archives with a new empty object, which also makes any in-flight
     * response stale. Setting the adapter to null is what makes setAdapter attach a fresh adapter
     * for the first page of the new query.
     */
    private fun clearData() {
        isLastPage = false
        isLoading = false
        page = 1
        archives = ArchiveModel()
        archives.data = ArrayList<ArchiveItemModel>()
        rvArchive.adapter?.notifyDataSetChanged()
        rvArchive.adapter = null
    }

    private fun initArchiveRV() {
        // The adapter holds a reference to the current archives object, so rows that getArchives
        // appends show up once they are announced.
        adapter = ArchivesAdapter(archives)
        manager = LinearLayoutManager(mActivity)
        rvArchive.run {
            layoutManager = manager
            hasFixedSize()
            // Inside run, adapter refers to the RecyclerView's own property, so the fragment's
            // adapter is attached only when none is set.
            if (adapter == null)
                adapter = this@ArchiveFragment.adapter
        }
        rvArchive.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // For example, with 20 rows loaded, 6 visible and the first visible row at
                // position 14, 6 + 14 >= 20 requests page 2. Lists with fewer than 4 rows never
                // page.
                val pos = manager.findFirstVisibleItemPosition()
                val totalItemCount = manager.getItemCount()
                val visibleItemCount = manager.getChildCount()

                // Load the next page once the end of the list is reached
                if (!isLoading) {
                    if (!isLastPage && visibleItemCount + pos >= totalItemCount &&
                            pos >= 0 && totalItemCount >= 4
                    ) {
                        // isLoading is set before the request so further scroll events during the
                        // call do nothing.
                        isLoading = true
                        page++
                        getArchives(setQueryData())
                    }
                }
            }
        })
    }

    /**
     * Adds a fetched page to the list. When the list was just cleared, the adapter is null, so a
     * fresh adapter is attached. Otherwise only the new rows are announced. For example, with 20
     * rows shown and 20 more fetched, the call receives start position 20 and count 20. It also
     * clears isLoading so the scroll listener can ask for the next page.
     */
    private fun setAdapter(positionStart: Int, itemCount: Int) {
        if (rvArchive.adapter == null) {
            adapter = ArchivesAdapter(archives)
            rvArchive.adapter = adapter
        } else {
            adapter.notifyItemRangeInserted(positionStart, itemCount)
        }
        isLoading = false
    }

    /**
     * Takes the filter, search text and page as they are at call time; status is always Complete
     * and the page size comes from Constant.PAGE_SIZE.
     */
    private fun setQueryData(): ArchiveQueryModel {
        return ArchiveQueryModel().apply {
            beginDate = dateBegin
            endDate = dateEnd
            documentType = docType
            documentNumber = docNumber
            patient = name
            status = "Complete"
            page = this@ArchiveFragment.page
            pageSize = Constant.PAGE_SIZE
        }
    }

    private fun getArchives(request: ArchiveQueryModel) {
        this.pb_archive.visibility = View.VISIBLE
        isLoading = true
        // Records which list this request belongs to, for the staleness check in onResponse.
        val requestArchives = archives
        val service = ServiceGenerator.getRetrofitService(mActivity)
        // The callbacks run after the request returns, possibly after the fragment has been
        // detached, which is why they check isAdded.
        service.getArchives(AuthToken.getHeader(mActivity), request).enqueue(object : Callback<ArchiveModel> {
            override fun onResponse(call: Call<ArchiveModel>, response: Response<ArchiveModel>) {
                // A response for a list that has since been cleared belongs to an older query.
                if (requestArchives !== archives) return
                if (response.code() == 200) {
                    try {
                        if (isAdded) {
                            this@ArchiveFragment.pb_archive.visibility = View.GONE
                            if (response.body() != null) {
                                // An empty page marks the end of the results, so the scroll
                                // listener stops asking for more.
                                if (response.body()!!.data != null && response.body()!!.data!!.size == 0) {
                                    isLastPage = true
                                    isLoading = false
                                }

                                if (response.body()!!.data != null && response.body()!!.data!!.size > 0) {
                                    val itemCount = response.body()!!.data?.size
                                    // Read before addAll, so it is the index of the first new row.
                                    val positionStart = archives.data?.size

                                    archives.data?.addAll(response.body()!!.data!!)

                                    if (itemCount != null && positionStart != null) {
                                        setAdapter(positionStart, itemCount)
                                    }
                                }
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        this@ArchiveFragment.pb_archive.visibility = View.GONE
                        // The error body is read as JSON with a Message field; if it is null, not
                        // JSON, or has no such field, the catch shows the generic failure text
                        // instead.
                        val jsonObject = JSONObject(response.errorBody()!!.string())
                        if (isAdded) {
                            Toast.makeText(mActivity, jsonObject.getString("Message"), Toast.LENGTH_LONG).show()
                        }
                    } catch (e: Exception) {
                        if (isAdded) {
                            this@ArchiveFragment.pb_archive.visibility = View.GONE
                            Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ArchiveModel>, t: Throwable) {
                // Shows the generic failure message only while the fragment is still attached.
                if (isAdded) {
                    this@ArchiveFragment.pb_archive.visibility = View.GONE
                    Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_LONG).show()
                }
            }
        })
    }

    private inner class ArchivesViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
            RecyclerView.ViewHolder(inflater.inflate(R.layout.item_archive_patients, parent, false))

    private inner class ArchivesAdapter(private var mItems: ArchiveModel) : RecyclerView.Adapter<ArchivesViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArchivesViewHolder {
            return ArchivesViewHolder(LayoutInflater.from(parent.context), parent)
        }

        override fun getItemCount(): Int {
            // Relies on clearData having assigned a list before an adapter is built, and every
            // path that builds one does so.
            return mItems.data!!.size
        }

        override fun onBindViewHolder(holder: ArchivesViewHolder, position: Int) {
            holder.itemView.txtPersonName.text = mItems.data?.get(position)?.personFullName ?: ""
            holder.itemView.txtNumber.text = "№: ${mItems.data?.get(position)?.documentNumber}"
            holder.itemView.txtDates.text =
                    "${getString(R.string.s_date_from)} ${mItems.data?.get(position)?.getBeginTime()}${getString(R.string.s_date_by)} ${mItems.data?.get(position)?.getEndTime()}"
            holder.itemView.txtDocumentType.text = "${getString(R.string.s_document_type)} ${mItems.data?.get(position)?.documentTypeName}"

            // The listener keeps the position from bind time; rows without an iD do nothing when
            // tapped.
            holder.itemView.setOnClickListener {
                mItems.data?.get(position)?.iD?.let { id ->
                    downloadArchiveResult(id)
                }
            }
        }

        var data: ArchiveModel
            get() = mItems
            set(itemList) {
                mItems = itemList
            }
    }

    /**
     * use closes both the input and the output stream, even when the copy throws.
     */
    private fun copyInputStreamToFile(file: File, inputStream: InputStream) {
        inputStream.use { input ->
            file.outputStream().use { output ->
                input.copyTo(output)
            }
        }
    }

    /**
     * Files go into a Damumed folder under the app's internal files directory, created on first
     * use. A name is File_ plus a timestamp to the second plus ext, so two downloads in the same
     * second share a path, and the later one replaces the earlier.
     */
    private fun getOutputFile(ext: String): File {
        val root = File(mActivity.filesDir?.absolutePath, "Damumed")
        if (!root.exists()) {
            root.mkdirs()
        }


        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "File_$timeStamp${ext}"

        return File("${root.path}${File.separator}$imageFileName")
    }

    private fun downloadArchiveResult(id: Long) {
        ProgressDialogShow.showProgressDialog(mActivity)
        val service = ServiceGenerator.getRetrofitService(mActivity)
        service.getArchiveResult(AuthToken.getAuthHeader(mActivity), id).enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                ProgressDialogShow.hideProgressDialog()
                if (response.isSuccessful) {
                    val contentType = response.headers()["Content-Type"]
                    // The Content-Type header is compared as an exact string, so an unlisted type,
                    // or a value that carries parameters such as a charset, yields no extension.
                    val extension = when {
                        (contentType == "application/pdf") -> ".pdf"
                        (contentType == "text/html" || contentType == "application/html") -> ".html"
                        (contentType == "application/msword") -> ".doc"
                        (contentType == "application/vnd.openxmlformats-officedocument.wordprocessingml.document") -> ".docx"
                        (contentType == "text/plain") -> ".txt"
                        (contentType == "application/vnd.ms-excel") -> ".xls"
                        (contentType == "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") -> ".xlsx"
                        (contentType == "image/png") -> ".png"
                        (contentType == "image/gif") -> ".gif"
                        (contentType == "image/jpeg") -> ".jpeg"
                        else -> {
                            ""
                        }
                    }

                    // The path is kept in the field so openPdf can build its URI from it.
                    this@ArchiveFragment.file = getOutputFile(extension)
                    response.body()?.byteStream()?.let { stream ->
                        this@ArchiveFragment.file?.let { target ->
                            copyInputStreamToFile(target, stream)
                        }
                    }

                    // openPdf launches a viewer for any of the types above, not only PDF.
                    openPdf()
                } else {
                    try {
                        val mapper = ObjectMapper()
                        // Reads the error body into a map and shows its Message value; a parse
                        // failure shows the exception message instead.
                        val errorBody: Map<*, *>? = mapper.readValue(response.errorBody()!!.string(), HashMap::class.java)
                        Toast.makeText(mActivity, errorBody?.get("Message").toString(), Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        Toast.makeText(mActivity, e.message!!, Toast.LENGTH_LONG).show()
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                ProgressDialogShow.hideProgressDialog()
                Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_LONG).show()
            }
        })
    }

    private fun openPdf() {
        val target = Intent(Intent.ACTION_VIEW)
        target.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        // FileProvider turns the internal path into a content URI; the authority must match a
        // provider that covers this directory, or getUriForFile throws.
        val apkUri = if (file != null) {
            FileProvider.getUriForFile(
                    mActivity,
                    mActivity.applicationContext.packageName + ".kz.dalvedex.hospital.Global.util.provider",
                    file!!
            )
        } else {
            null
        }
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file?.extension ?: "") ?: "*/*"
        target.setDataAndType(apkUri, mimeType)
        // The grant lets the chosen viewer read the content URI, which it could not open
        // otherwise.
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            mActivity.startActivity(target)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(mActivity, e.message, Toast.LENGTH_LONG).show()
        }
    }

}
