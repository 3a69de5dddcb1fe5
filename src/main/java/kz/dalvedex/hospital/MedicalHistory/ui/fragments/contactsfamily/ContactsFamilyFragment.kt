/*
 * Shows the family contacts of one medical history as a list fetched from the server, and lets the
 * user start a messenger video call or a phone call for each contact. onCreate reads the history
 * ID from the arguments and takes the host activity. onViewCreated then starts the request, and a
 * 200 response stores the list and binds it to the RecyclerView. Tapping a contact opens a popup
 * menu. When the phone permission is missing, the call intent waits in mCallIntent until
 * onRequestPermissionsResult starts it under request code 1.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.contactsfamily

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.PopupMenu
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import kz.dalvedex.authlib.Login.util.AuthToken
import kz.dalvedex.hospital.Global.model.medical_history.contactsfamily.ContactsFamilyModel
import kz.dalvedex.hospital.Global.model.messenger.ConferenceRequestModel
import kz.dalvedex.hospital.Global.model.messenger.Member
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator
import kz.dalvedex.hospital.Global.util.TinyDB
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity
import kz.dalvedex.hospital.R

class ContactsFamilyFragment : Fragment() {

    /**
     * Keeps the pending call intent between requestPermissions and onRequestPermissionsResult,
     * which reads it if permission is granted.
     */
    private var mCallIntent: Intent? = null
    /**
     * Stays null when the fragment has no arguments, and then no request is made.
     */
    private var medicalHistoryID: Int? = null
    /**
     * Replaced as a whole by each non-null 200 response body.
     */
    private var contacts: List<ContactsFamilyModel> = emptyList()

    private lateinit var mActivity: MedicalHistoryDetourActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be MedicalHistoryDetourActivity, or this cast throws; its signInMessenger
        // is used for video calls.
        mActivity = context as MedicalHistoryDetourActivity
        arguments?.let {
            // Bundle.getInt returns 0 when the key is absent, so arguments without this key still
            // lead to a request for ID 0.
            medicalHistoryID = it.getInt("medicalHistoryID")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_contacts_family, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The request starts here and not in onCreate because getContactFamilies and its callbacks
        // use requireView.
        medicalHistoryID?.let {
            getContactFamilies(it)
        }
    }

    private fun getContactFamilies(medicalHistoryID: Int) {
        // The progress bar stays visible until one of the callbacks below hides it.
        requireView().findViewById<ProgressBar>(R.id.pb_contacts).visibility = View.VISIBLE
        val retrofitService = ServiceGenerator.getRetrofitService(mActivity)
        // The call runs asynchronously, and its results arrive in onResponse or onFailure.
        retrofitService.getContactFamilies(
                AuthToken.getHeader(mActivity),
                medicalHistoryID
        ).enqueue(object : Callback<List<ContactsFamilyModel>> {

            override fun onResponse(
                    call: Call<List<ContactsFamilyModel>>,
                    response: Response<List<ContactsFamilyModel>>
            ) {
                when (response.code()) {
                    200 -> try {
                        // Leaves without touching views if the fragment was detached while the
                        // request ran.
                        if (!isAdded) return
                        requireView().findViewById<ProgressBar>(R.id.pb_contacts).visibility = View.GONE

                        // A 200 response with a null body hides the progress bar but leaves the
                        // list and labels as they were.
                        if (response.body() != null) {
                            contacts = response.body()!!
                            setAdapter()

                            // For example, an empty list hides the title and shows the no-records
                            // text, while three contacts show the title and hide that text.
                            if (contacts.isNotEmpty()) {
                                requireView().findViewById<TextView>(R.id.txtTitle).visibility = View.VISIBLE
                                requireView().findViewById<TextView>(R.id.txtNorecords).visibility = View.GONE
                            } else {
                                requireView().findViewById<TextView>(R.id.txtTitle).visibility = View.GONE
                                requireView().findViewById<TextView>(R.id.txtNorecords).visibility = View.VISIBLE
                            }
                        }
                    } catch (ex: Exception) {
                        // Any exception while binding the list is treated the same as an empty
                        // result.
                        requireView().findViewById<TextView>(R.id.txtTitle).visibility = View.GONE
                        requireView().findViewById<TextView>(R.id.txtNorecords).visibility = View.VISIBLE
                        ex.printStackTrace()
                    }
                    else -> {
                        try {
                            requireView().findViewById<ProgressBar>(R.id.pb_contacts).visibility = View.GONE
                            // Expects a JSON error body with a "Message" field, and shows that
                            // text. A missing body, non-JSON text or a missing field falls to the
                            // generic error toast below.
                            val jObjError = JSONObject(response.errorBody()!!.string())
                            if(isAdded) Toast.makeText(
                                    mActivity,
                                    jObjError.getString("Message"),
                                    Toast.LENGTH_LONG
                            ).show()
                        } catch (ex: Exception) {
                            if(isAdded) {
                                requireView().findViewById<ProgressBar>(R.id.pb_contacts).visibility = View.GONE
                                Toast.makeText(
                                        mActivity,
                                        R.string.s_toast_onFailure_error_msg,
                                        Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                    }
                }
            }

            // Called for network errors or when the response cannot be converted. The throwable's
            // message is shown as it is.
            override fun onFailure(call: Call<List<ContactsFamilyModel>>, t: Throwable) {
                if(isAdded) {
                    requireView().findViewById<ProgressBar>(R.id.pb_contacts).visibility = View.GONE
                    Toast.makeText(
                            mActivity,
                            t.localizedMessage,
                            Toast.LENGTH_LONG
                    ).show()
                }
            }
        })
    }

    private fun setAdapter() {
        val adapter = ContactsAdapter(contacts)
        val manager = LinearLayoutManager(mActivity)
        requireView().findViewById<RecyclerView>(R.id.rvContacts).apply {
            layoutManager = manager
            hasFixedSize()
            // The adapter is attached only while the RecyclerView has none, so the first list
            // bound stays attached.
            if (this.adapter == null) setAdapter(adapter)
        }
    }

    /**
     * Holds no view references, so binding looks up the child views through itemView each time.
     */
    private inner class ContactsViewHolder(inflater: LayoutInflater, parent: ViewGroup) :
            RecyclerView.ViewHolder(inflater.inflate(R.layout.item_family_contact, parent, false))

    /**
     * Shows the list it was built with, not later changes to contacts.
     */
    private inner class ContactsAdapter(private val mItems: List<ContactsFamilyModel>) :
            RecyclerView.Adapter<ContactsViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                ContactsViewHolder(LayoutInflater.from(parent.context), parent)

        override fun getItemCount(): Int = mItems.size

        override fun onBindViewHolder(holder: ContactsViewHolder, position: Int) {
            with(holder.itemView) {
                // A null name is shown as empty text.
                findViewById<TextView>(R.id.txtContact).text = mItems[position].fullName ?: ""
                // A true existsMobileApp gets the video-call icon, and false or null gets the
                // phone icon. The icon is drawn after the text.
                val img = if (mItems[position].existsMobileApp == true)
                    ContextCompat.getDrawable(requireContext(), R.drawable.ic_icons8_video_call)
                else ContextCompat.getDrawable(requireContext(), R.drawable.ic_call)
                findViewById<TextView>(R.id.txtContact).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    img,
                    null
                )
                // The listener captures the position given at bind time and uses it to pick the
                // contact when a menu item is chosen.
                setOnClickListener {
                    // Item 0: video call through the messenger, item 1: phone call
                    PopupMenu(requireContext(), it).apply {
                        // The video-call entry appears only for contacts with the app, while the
                        // phone entry is always added. The item IDs 0 and 1 are the ones the when
                        // below switches on.
                        if (mItems[position].existsMobileApp == true)
                            menu.add(
                                0,
                                0,
                                0,
                                R.string.s_videocall
                            )
                        menu.add(
                            0,
                            1,
                            1,
                            getString(R.string.s_phone_call)
                        )
                        show()
                    }.setOnMenuItemClickListener { item ->
                        when (item.itemId) {
                            0 -> {
                                // Builds a conference request with this contact as its only
                                // member. The token comes from the value stored under
                                // access_token_messenger_clear, and the activity then carries on
                                // with the sign-in.
                                val db = TinyDB(mActivity)
                                val conferenceRequest = ConferenceRequestModel()
                                val members = Member()
                                members.masterDataID = mItems[position].personMasterDataID
                                conferenceRequest.members = ArrayList()
                                conferenceRequest.members?.add(members)
                                conferenceRequest.token = db.getString("access_token_messenger_clear")
                                mActivity.signInMessenger(conferenceRequest)
                            }
                            1 -> {
                                val callUri: Uri =
                                        Uri.parse("tel:" + mItems[position].phone)
                                val callIntent: Intent = Intent(Intent.ACTION_CALL, callUri)
                                // If CALL_PHONE is not granted, the intent is kept and permission
                                // is requested with code 1. Otherwise the call starts right away.
                                if (ActivityCompat.checkSelfPermission(
                                                mActivity,
                                                Manifest.permission.CALL_PHONE
                                        ) != PackageManager.PERMISSION_GRANTED
                                ) {
                                    mCallIntent = callIntent
                                    requestPermissions(
                                            arrayOf(Manifest.permission.CALL_PHONE),
                                            1
                                    )
                                } else {
                                    // Exceptions from starting the call are dropped without
                                    // notice.
                                    try {
                                        mCallIntent = callIntent
                                        startActivity(callIntent)
                                    } catch (ex: Exception) {
                                    }
                                }
                            }
                        }
                        // Returning true marks the menu click as handled.
                        true
                    }
                }
            }
        }
    }

    override fun onRequestPermissionsResult(
            requestCode:Int,
            permissions: Array<String>,
            grantResults:IntArray) {
        when (requestCode) {
            1 -> {
                // Android gives empty result arrays when the request is interrupted, so in that
                // case, and on denial, no call is made.
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    try {
                        startActivity(mCallIntent)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                return
            }
        }
    }
}
