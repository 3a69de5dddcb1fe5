/*
 * Shows one patient's medical history in a single activity. A bottom navigation bar swaps tab
 * fragments into the fragment_frame container, and the toolbar shows the history number, patient
 * name and age taken from the launching intent. The activity also carries a video call:
 * signInMessenger chains messenger sign-in, a SignalR hub connection, conference creation and a
 * TURN settings request, then shows the shared CallFragment. While the hub is open, incoming hub
 * messages are dispatched by messageType to that CallFragment, and the send methods push offers,
 * answers, ICE candidates and hang-ups back through the same hub. The hub connection, the
 * conference and the ICE server list are activity fields shared by these steps, and each network
 * step starts only from the success branch of the one before it.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.activities

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import kz.dalvedex.authlib.Login.util.AuthToken
import kz.dalvedex.authlib.Login.util.SharedPreferenceUtil
import kz.dalvedex.hospital.EmergencyRoom.ui.fragments.tab.EmergencyRoomDiagnosisTabFragment
import kz.dalvedex.hospital.Global.model.messenger.ConferenceRequestModel
import kz.dalvedex.hospital.Global.model.messenger.SignInMessengerModel
import kz.dalvedex.hospital.Global.model.messenger.conference.ConferenceModel
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator
import kz.dalvedex.hospital.Global.ui.fragments.PatientFilesFragment
import kz.dalvedex.authlib.Login.util.LocaleHelper
import kz.dalvedex.hospital.Global.util.SecretUtil
import kz.dalvedex.hospital.Global.util.TinyDB
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments.AssignmentsFragment
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments.DaysInReanimationListFragment
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments.DetourListFragment
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments.HospitalPatientsNotesFragment
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments.MedicalHistoryPatientsInfoFragment
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments.PatientAssignmentLabResultsFragment
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments.PatientDiaryFragment
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments.PatientMedicalRecordFragment
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments.TemperatureListFragment
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.contactsfamily.ContactsFamilyFragment
import kz.dalvedex.hospital.R
import kz.dalvedex.hospital.WithTimeoutActivity
import kz.dalvedex.hospital.webrtc.CallFragment
import kz.dalvedex.hospital.webrtc.Headers
import kz.dalvedex.hospital.webrtc.model.chat.MembersChatModel
import kz.dalvedex.hospital.webrtc.model.myIceCandidate.IceCandidateModel
import okhttp3.ResponseBody
import org.json.JSONObject
import org.webrtc.IceCandidate
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every network callback below checks isFinishing before touching the UI, because a response can
 * arrive after the user has left the screen.
 */
class MedicalHistoryDetourActivity : WithTimeoutActivity(){

    /**
     * Assigned in onCreate before setUpToolbar runs; setUpToolbar dereferences it with !!, so it
     * must be found in the layout.
     */
    var mToolbar: Toolbar? = null
    var bottomNavigation: BottomNavigationViewEx? = null
    private var selectedFragment: Fragment? = null
    private var patientName: String? = null
    private var patientAge: String? = null
    private var historyNumber: String? = null
    private var medicalHistoryID:Int? = null
    /**
     * Stays null until sign-in has started the hub. While it is null, every send method below
     * silently does nothing because of the ?. call.
     */
    var hubConnection: HubConnection? = null
    var isWebrtConnected:Boolean = false

    /**
     * Index i here matches index i in fragmentArray and in the title array built in
     * setUpBottomNavigationView. All three describe the same section, so the three lists must keep
     * the same order and length (ten entries).
     */
    private val drawableBackgroundId = intArrayOf(
            R.drawable.ic_patient_mh_fragment,
            R.drawable.ic_notes_fragment,
            R.drawable.ic_medical_record_fragment,
            R.drawable.ic_diary_fragment,
            R.drawable.ic_temperature_fragment,
            R.drawable.ic_prescription_fragment,
            R.drawable.ic_folder_fragment,
            R.drawable.ic_lab_fragment,
            R.drawable.ic_days_in_reanimation,
            R.drawable.ic_diagnosis_fragment)

    /**
     * Only the class names of these instances leave the activity (see the item5 branch). The order
     * is what matters, and it must stay aligned with drawableBackgroundId.
     */
    private val fragmentArray: Array<Fragment> = arrayOf(
            MedicalHistoryPatientsInfoFragment.newInstance(),
            HospitalPatientsNotesFragment.newInstance(),
            PatientMedicalRecordFragment.newInstance(),
            PatientDiaryFragment.newInstance(),
            TemperatureListFragment.newInstance(),
            AssignmentsFragment.newInstance(),
            PatientFilesFragment.newInstance(),
            PatientAssignmentLabResultsFragment.newInstance(),
            DaysInReanimationListFragment.newInstance(),
            EmergencyRoomDiagnosisTabFragment.newInstance())

    //WebRTC
    var fcall: CallFragment = CallFragment()
    /**
     * initIceServers resets this list, and getTurnServerData appends the TURN entries; both run
     * before fcall is shown.
     */
    var iceServers: MutableList<PeerConnection.IceServer> = ArrayList()

    // Conference
    var conference = ConferenceModel()


    /**
     * Reads the patient header from the extras, shows the info tab, then wires the toolbar and the
     * navigation bar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_medical_history_detour)
        mToolbar = findViewById(R.id.toolbar_detour)
        bottomNavigation = findViewById(R.id.navigation_detour)


        // Without extras the fields stay null, and the title then prints "null". Bundle.getInt
        // returns 0 when the MedicalHistoryID key is absent.
        if (intent.extras != null) {
            val bundle = intent.extras!!
            patientName = bundle.getString("PatientName")
            patientAge = bundle.getString("PatientAge")
            historyNumber = bundle.getString("HistoryNumber")
            medicalHistoryID = bundle.getInt("MedicalHistoryID")
        }

        // The first tab is placed directly rather than through the navigation listener, so it
        // appears before any item is tapped.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_frame, MedicalHistoryPatientsInfoFragment.newInstance()).commit()

        // Must run after the extras are read, because the toolbar title is built from them.
        setUpToolbar()
        setUpBottomNavigationView()
    }

    /**
     * Each selection creates a fresh fragment instance and replaces the frame without adding to
     * the back stack, so Back leaves the activity rather than stepping through tabs. Returning
     * true tells the view to mark the tapped item as selected.
     */
    fun setUpBottomNavigationView() {
        bottomNavigation!!.setOnNavigationItemSelectedListener { item: MenuItem ->
            when (item.itemId) {
                R.id.action_detour_item1 -> {
                    selectedFragment = MedicalHistoryPatientsInfoFragment.newInstance()
                }
                R.id.action_detour_item2 -> {
                    selectedFragment = HospitalPatientsNotesFragment.newInstance()
                }
                R.id.action_detour_item3 -> {
                    selectedFragment = PatientMedicalRecordFragment.newInstance()
                }
                R.id.action_detour_item4 -> {
                    selectedFragment = PatientDiaryFragment.newInstance()
                }
                R.id.action_detour_item5 -> {
                    // Opens the list of the ten sections. Position i in each passed array
                    // describes one section; for example, position 4 is TemperatureListFragment
                    // with ic_temperature_fragment and the s_indicators title.
                    selectedFragment = DetourListFragment.newInstance()
                    val titleArray = arrayOf(
                            getString(R.string.s_data),
                            getString(R.string.s_notes),
                            getString(R.string.s_medrecords),
                            getString(R.string.s_diaries),
                            getString(R.string.s_indicators),
                            getString(R.string.s_assignments),
                            getString(R.string.s_files),
                            getString(R.string.s_lab_researches),
                            getString(R.string.s_days_in_reanimation),
                            getString(R.string.s_diagnosys)
                    )
                    val bundle = Bundle()
                    // Fragments cannot be put in a Bundle, so each one is passed as its class name
                    // string instead.
                    bundle.putStringArray("fragmentArray", fragmentArray.map { it.javaClass.name }.toTypedArray())
                    bundle.putIntArray("drawableBackgroundId", drawableBackgroundId)
                    // Tells DetourListFragment which screen supplied these arrays.
                    bundle.putString("FromWhere", "DetourActivity")
                    bundle.putStringArray("titleArray", titleArray)
                    if (selectedFragment != null) {
                        selectedFragment!!.arguments = bundle
                    }
                }
            }
            val transaction = supportFragmentManager.beginTransaction()
            // Replaces with whatever selectedFragment holds after the when block; an unmatched
            // item id reuses the last selected fragment.
            transaction.replace(R.id.fragment_frame, selectedFragment!!).commit()
            true
        }
    }

    /**
     * Makes the long title scroll instead of being cut off. If the reflection fails, the exception
     * is only printed and the title keeps its default behavior.
     */
    private fun setUpToolbar() {
        mToolbar!!.setTitleTextColor(ContextCompat.getColor(this, R.color.white))
        setSupportActionBar(mToolbar)
        try {
            // Toolbar keeps its title view private; it is reached by reflection to make it scroll
            val mTitleTextViewField = mToolbar!!.javaClass.getDeclaredField("mTitleTextView")
            mTitleTextViewField.isAccessible = true
            val mTitleTextView = mTitleTextViewField[mToolbar] as TextView
            mTitleTextView.ellipsize = TextUtils.TruncateAt.MARQUEE
            mTitleTextView.isFocusable = true
            mTitleTextView.isFocusableInTouchMode = true
            // A TextView marquee only animates while the view is focused or selected, hence
            // requestFocus and isSelected.
            mTitleTextView.requestFocus()
            mTitleTextView.isSingleLine = true
            mTitleTextView.isSelected = true
            // A limit of -1 makes the marquee repeat indefinitely.
            mTitleTextView.marqueeRepeatLimit = -1
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            // The title combines the history number, the patient name and the age in parentheses,
            // all read in onCreate.
            supportActionBar?.title = "\u2116 $historyNumber $patientName ($patientAge)"
        }
    }

    /**
     * The video call item pushes ContactsFamilyFragment onto the back stack, so Back returns to
     * the current tab. Every other item, including the home-as-up arrow enabled in setUpToolbar,
     * is handled as Back.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_videocall) {
            val callFragment = ContactsFamilyFragment()
            val args = Bundle()
            // Relies on medicalHistoryID having been set from the extras in onCreate.
            args.putInt("medicalHistoryID", medicalHistoryID!!)
            callFragment.arguments = args
            supportFragmentManager.beginTransaction().replace(R.id.fragment_frame, callFragment).addToBackStack(null).commit()
            return true
        }
        onBackPressed()
        return true
    }

    override fun attachBaseContext(newBase: Context) {
        // Wraps the base context through LocaleHelper before any resource is loaded, so strings
        // resolve in the locale it selects.
        super.attachBaseContext(LocaleHelper.onAttach(newBase))
    }


    // WebRTC ICE servers

    private fun initIceServers(){
        // Assigns a new list rather than clearing the old one, so a repeated call does not
        // accumulate entries. It starts with five public STUN servers, and the TURN entries are
        // appended afterwards.
        iceServers = ArrayList()
        iceServers.add(PeerConnection.IceServer.builder("stun:stun.l.google.com:19302").createIceServer())
        iceServers.add(PeerConnection.IceServer.builder("stun:stun1.l.google.com:19302").createIceServer())
        iceServers.add(PeerConnection.IceServer.builder("stun:stun2.l.google.com:19302").createIceServer())
        iceServers.add(PeerConnection.IceServer.builder("stun:stun3.l.google.com:19302").createIceServer())
        iceServers.add(PeerConnection.IceServer.builder("stun:stun4.l.google.com:19302").createIceServer())
    }

    //SignalR

    private fun startSignalR() {
        // Called on a background thread from signInMessenger, because start().blockingAwait()
        // blocks until the hub connects or fails. Any exception is only printed, so the caller
        // judges the outcome by connectionState.
        try {
            // Stops a previous connection first, so only one hub with one message handler is
            // active at a time.
            hubConnection?.stop()
            // The hub URL comes from preferences, with a built-in default.
            // shouldSkipNegotiate(true) makes the SignalR client connect straight over WebSockets
            // without a negotiate request.
            hubConnection = HubConnectionBuilder.create(SharedPreferenceUtil.getStringFromPreferences(this, "https://messenger.clinic-net.example/chat", "messenger_hub_url", "MessengerUrlHolder")).withHeaders(Headers.getChatHeader(this)).shouldSkipNegotiate(true).build()
            if (hubConnection != null) {
                // The handler is registered before start, so no message is lost. It runs on a
                // SignalR thread, which is why the dispatch is posted to the UI thread.
                hubConnection!!.on("message", { message: MembersChatModel ->
                    Log.e("M\u0443",""+message.messageType+" "+message.roomId+" "+message.message+" "+message.author)
                    runOnUiThread {
                        // Only types 30 and 40 carry JSON payloads. Types 50, 80 and 90 act only
                        // while fcall is on screen. Null, 10, 20, 70 and any other value are
                        // ignored.
                        when (message.messageType) {
                            null -> {
                            }
                            20 -> {}
                            10 -> {}
                            70 -> {}
                            // The payload's "sdp" string is wrapped as an ANSWER description and
                            // handed to the call fragment. A payload that is not JSON, or that
                            // lacks the key, is only printed.
                            30 -> {
                                try {
                                    val json = JSONObject(message.message)
                                    val sessionDescriptionReceived = json.getString("sdp")
                                    val answer = SessionDescription(SessionDescription.Type.ANSWER, sessionDescriptionReceived)
                                    fcall.onAnswerReceived(answer)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // Expects the same three fields that sendIceCandidate fills:
                            // candidate, sdpMid and sdpMLineIndex. The constructor order is mid,
                            // index, then sdp text.
                            40 -> {
                                try {
                                    val json = JSONObject(message.message)
                                    val candidate = json.getString("candidate")
                                    val sdpMLineIndex = json.getInt("sdpMLineIndex")
                                    val sdpMid = json.getString("sdpMid")
                                    val iceCandidate = IceCandidate(sdpMid, sdpMLineIndex, candidate)
                                    fcall.onIceCandidateReceived(iceCandidate)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            // Replies to the room with type 50 and the text "cancel", then leaves
                            // the call screen through Back. The reply is skipped when fcall has no
                            // roomId.
                            50 -> {
                                if (fcall.isVisible) {
                                    if (fcall.roomId != null) {
                                        hangUp(fcall.roomId!!, 50, "cancel")
                                    }
                                    onBackPressed()
                                }
                            }
                            80 -> {
                                if (fcall.isVisible) {
                                    fcall.onRequestAccepted()
                                }
                            }
                            90 -> {
                                if (fcall.isVisible) {
                                    onBackPressed()
                                }
                            }
                            else -> {}
                        }
                    }
                }, MembersChatModel::class.java)
            }
            if (hubConnection != null) {
                // Blocks this worker thread until the connection attempt completes.
                hubConnection!!.start().blockingAwait()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Wraps the room id, type and payload in one MembersChatModel and sends it on the hub's
     * "message" method, without waiting for a result.
     */
    fun sendAcceptDeny(roomId: Int, messageType: Int, sessionDescription: String?) {
        val msg = MembersChatModel()
        msg.roomId = roomId
        msg.messageType = messageType
        msg.message = sessionDescription
        hubConnection?.send("message", msg)
    }

    /**
     * Sends the same message as sendAcceptDeny, then shows a fixed notice in a dialog the user
     * must dismiss with OK.
     */
    fun sendAcceptDenyKitkat(roomId: Int, messageType: Int, sessionDescription: String?) {
        val msg = MembersChatModel()
        msg.roomId = roomId
        msg.messageType = messageType
        msg.message = sessionDescription
        hubConnection?.send("message", msg)
        createAlertDialog(this, "Вам поступил входящий звонок. " +
                "Ваша версия андроид не поддерживает входящие звонки, просим Вас обновить версию андроид минимум до 5-й версии")
    }

    /**
     * The content goes through getMessage first, so text wrapped in JSON is shown unwrapped.
     */
    private fun createAlertDialog(context: Context, content: String) {
        val builder = AlertDialog.Builder(context)
        builder.setCancelable(false)
        builder.setTitle(context.getString(R.string.Attention))
        builder.setMessage(getMessage(content))
        builder.setPositiveButton("OK") { _, _ -> }
        builder.show()
    }

    // Unwraps nested JSON "message"/"Message" fields down to the innermost text
    fun getMessage(errorString: String): String {
        // Peels nested JSON layers until the text is no longer JSON or has no message key. For
        // example, {"message":"{\"Message\":\"Denied\"}"} yields {"Message":"Denied"}, then
        // Denied. The third parse throws, so Denied is returned.
        var message = errorString
        while (true) {
            val next: String?
            try {
                val json = JSONObject(message)
                // The lowercase key wins when both "message" and "Message" are present.
                next = if (json.has("message")) {
                    json.getString("message")
                } else if (json.has("Message")) {
                    json.getString("Message")
                } else {
                    null
                }
                Log.e("message", next.toString())
            } catch (e: Exception) {
                // Text that is not a JSON object ends the loop with the current level.
                return message
            }
            if (next == null) {
                return message
            }
            message = next
        }
    }

    /**
     * Carries a local SDP offer or answer to the room; the message type chosen by the caller tells
     * the peer which one it is.
     */
    fun sendOfferAnswer(roomId: Int, messageType: Int, sessionDescription: String?) {
        val msg = MembersChatModel()
        msg.roomId = roomId
        msg.messageType = messageType
        msg.message = sessionDescription
        hubConnection?.send("message", msg)
    }

    /**
     * Same envelope as the other send methods; the caller picks the type and reason text, as the
     * type-50 branch above does with "cancel".
     */
    fun hangUp(roomId: Int, messageType: Int, sessionDescription: String?) {
        val msg = MembersChatModel()
        msg.roomId = roomId
        msg.messageType = messageType
        msg.message = sessionDescription
        hubConnection?.send("message", msg)
    }

    /**
     * Serializes the candidate into a JSON string with Gson and sends it as the message text. The
     * receiving side parses it in the type-40 branch.
     */
    fun sendIceCandidate(roomId: Int, messageType: Int, iceCandidate: IceCandidate) {
        val gson = Gson()
        val msg = MembersChatModel()
        val iceCandidateModel = IceCandidateModel()
        iceCandidateModel.candidate = iceCandidate.sdp
        iceCandidateModel.sdpMid = iceCandidate.sdpMid
        iceCandidateModel.sdpMLineIndex = iceCandidate.sdpMLineIndex
        msg.roomId = roomId
        msg.messageType = messageType
        msg.message = gson.toJson(iceCandidateModel)
        hubConnection?.send("message", msg)
    }

    /**
     * Stops the hub when the activity goes away. A connection still being started on the worker
     * thread may finish later; that case is handled after startSignalR returns in signInMessenger.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (hubConnection!=null){
            hubConnection!!.stop()
        }
    }

    /**
     * First link of the call chain: sign in to the messenger, start the hub, then create the
     * conference. The request gets the messenger token before it is sent on.
     */
    fun signInMessenger(request: ConferenceRequestModel) {
        Headers.setContext(this)
        // The base URL preference defaults to an empty string, and the API path is appended to it.
        val url = SharedPreferenceUtil.getStringFromPreferences(this, "", "login_base_url", "LoginUrlHolder") + "api/Messenger/SignIn"
        val chatService = ServiceGenerator.getRetrofitService(this)
        chatService!!.signInMessenger(url, AuthToken.getAuthHeader(this)).enqueue(object : Callback<SignInMessengerModel?> {
            override fun onResponse(call: Call<SignInMessengerModel?>, response: Response<SignInMessengerModel?>) {
                // Only status 200 counts as success; any other code, including other 2xx codes,
                // goes to the error branch.
                if (response.code() == 200) {
                    try {
                        if (isFinishing) return
                        if (response.body() != null) {
                            // Stores the token twice: once with the "Bearer " prefix and once
                            // bare, under separate keys.
                            val token = TinyDB(this@MedicalHistoryDetourActivity)

                                    token.putString("access_token_messenger", "Bearer ${response.body()!!.token}")
                                    token.putString("access_token_messenger_clear", response.body()!!.token)

                            request.token = response.body()!!.token
                            // A plain thread is needed because startSignalR blocks; the follow-up
                            // is posted back to the UI thread.
                            Thread {
                                startSignalR()
                                runOnUiThread {
                                    // onDestroy may have run before the connection was made.
                                    if (isFinishing || isDestroyed) {
                                        hubConnection?.stop()
                                        return@runOnUiThread
                                    }
                                    // Continues to conference creation only when the hub actually
                                    // connected; otherwise the user sees the generic failure
                                    // toast.
                                    if (hubConnection?.connectionState == HubConnectionState.CONNECTED) {
                                        createConference(request)
                                    } else {
                                        Toast.makeText(this@MedicalHistoryDetourActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_LONG).show()
                                    }
                                }
                            }.start()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        // The error body is expected to be a JSON object with a "Message" field.
                        // Anything else, including a missing body, falls to the generic toast.
                        val jObjError = JSONObject(response.errorBody()!!.string())
                        if (!isFinishing)
                            Toast.makeText(this@MedicalHistoryDetourActivity, jObjError.getString("Message"), Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        if (!isFinishing)
                            Toast.makeText(this@MedicalHistoryDetourActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_LONG).show()
                    }
                }
            }

            override fun onFailure(call: Call<SignInMessengerModel?>, t: Throwable) {
                if (!isFinishing)
                    Toast.makeText(this@MedicalHistoryDetourActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_LONG).show()
            }
        })
    }


    /**
     * Second link: creates the conference with the general auth header and, on success, moves on
     * to fetch the TURN settings.
     */
    private fun createConference(req: ConferenceRequestModel?) {
        val url = SharedPreferenceUtil.getStringFromPreferences(this, "", "login_base_url", "LoginUrlHolder") + "api/Messenger/CreateConference"
        val chatService = ServiceGenerator.getRetrofitService(this)
        chatService!!.createConference(url, AuthToken.getHeader(this), req).enqueue(object : Callback<ConferenceModel?> {
            override fun onResponse(call: Call<ConferenceModel?>, response: Response<ConferenceModel?>) {
                if (response.code() == 200) {
                    try {
                        if (isFinishing) return
                        // Stored before getTurnServerData runs, because that method reads
                        // turnToken and room from this field.
                        conference = response.body()!!
                        getTurnServerData()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        val jObjError = JSONObject(response.errorBody()!!.string())
                        if (!isFinishing) Toast.makeText(this@MedicalHistoryDetourActivity, jObjError.getString("Message"), Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        if (!isFinishing) Toast.makeText(this@MedicalHistoryDetourActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_LONG).show()
                    }
                }
            }

            override fun onFailure(call: Call<ConferenceModel?>, t: Throwable) {
                if (!isFinishing) Toast.makeText(this@MedicalHistoryDetourActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Last link. It fetches the encrypted TURN settings, builds the ICE server list and opens the
     * call screen.
     */
    private fun getTurnServerData() {
        val url = SharedPreferenceUtil.getStringFromPreferences(this, "https://messenger.clinic-net.example/api/Setting/turnServerData", "messenger_turn_url", "MessengerUrlHolder")
        val chatService = ServiceGenerator.getRetrofitService(this)
        chatService!!.getIceServers(url, Headers.getIceHeaders()).enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.code() == 200) {
                    try {
                        if (isFinishing) return
                        if (response.body() != null) {
                            // Resets the list to the STUN defaults first, so TURN entries from an
                            // earlier call are not kept.
                            initIceServers()
                            val iceCertString = response.body()!!.string()
                            val token = conference.turnToken
                            // The response body is decrypted with the conference's turnToken. A
                            // result that is not JSON with Url, Username and Password ends in the
                            // catch below, and the call screen is not opened.
                            val decodedStr = token?.let { SecretUtil.decrypt3DES(iceCertString, it) }
                            val json = JSONObject(decodedStr)
                            val url = json.getString("Url")
                            val username = json.getString("Username")
                            val password = json.getString("Password")
                            // One host value u yields three entries with the same credentials:
                            // stun:u, turn:u?transport=udp and turn:u?transport=tcp.
                            val iceServer = PeerConnection.IceServer.builder("stun:$url")
                                    .setUsername(username)
                                    .setPassword(password)
                                    .createIceServer()
                            val iceServer2 = PeerConnection.IceServer.builder("turn:$url?transport=udp")
                                    .setUsername(username)
                                    .setPassword(password)
                                    .createIceServer()
                            val iceServer3 = PeerConnection.IceServer.builder("turn:$url?transport=tcp")
                                    .setUsername(username)
                                    .setPassword(password)
                                    .createIceServer()
                            iceServers.add(iceServer)
                            iceServers.add(iceServer2)
                            iceServers.add(iceServer3)
                            val bundle = Bundle()
                            bundle.putBoolean("connected", true)
                            // Uses the display name of the room member at index 1 as the author
                            // shown in the call.
                            bundle.putString("author",
                                    conference.room?.members?.get(1)?.account?.displayName)
                            conference.room?.id?.toInt()?.let { bundle.putInt("roomId", it) }
                            // The same CallFragment instance is reused. Its arguments are replaced
                            // before it is added, which also keeps the fcall field pointing at the
                            // fragment the hub handler drives.
                            fcall.arguments = bundle
                            // Added to the back stack, so the Back calls in the hub handler return
                            // to the screen below the call.
                            supportFragmentManager.beginTransaction().replace(R.id.fragment_frame, fcall).addToBackStack(null).commit()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    try {
                        val jObjError = JSONObject(response.errorBody()!!.string())
                        if (!isFinishing) Toast.makeText(this@MedicalHistoryDetourActivity, jObjError.getString("Message"), Toast.LENGTH_LONG).show()
                    } catch (e: Exception) {
                        if (!isFinishing) Toast.makeText(this@MedicalHistoryDetourActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_LONG).show()
                    }
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                if (!isFinishing) Toast.makeText(this@MedicalHistoryDetourActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_LONG).show()
            }
        })
    }
}
