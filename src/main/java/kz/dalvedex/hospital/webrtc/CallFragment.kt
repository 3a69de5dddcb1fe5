/*
 * Runs one video call screen inside the host activity. It reads a room id, a caller flag, an
 * incoming offer and a display name from the fragment arguments, and turns the window into a
 * full-screen, screen-on call view. Once camera and microphone permissions are granted, it builds
 * an RTCClient wired to the remote and local renderers. A caller sends a request and rings until
 * the host calls onRequestAccepted, while a callee answers the stored offer at once. Local SDP and
 * ICE candidates leave through the activity's send methods, and remote answers and candidates
 * return through the public on...Received methods; onDestroy tears the call down and restores the
 * window.
 */
package kz.dalvedex.hospital.webrtc

import android.Manifest
import android.app.KeyguardManager
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity
import kz.dalvedex.hospital.R
import org.json.JSONException
import org.json.JSONObject
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceViewRenderer

class CallFragment() : Fragment() {
    /**
     * roomId is null only when there are no arguments; every send is wrapped in let, so in that
     * case nothing is signalled.
     */
    var roomId:Int? = null
    /**
     * True marks the calling side. It is null when there are no arguments, which the == true check
     * treats the same as false.
     */
    var connected:Boolean? = false
    /**
     * JSON text of a received offer; only its "sdp" field is read.
     */
    private var message:String? = null
    var author:String? = null
    private var rtcClient:RTCClient? = null
    private lateinit var soundManager:SoundManager
    private lateinit var mActivity:MedicalHistoryDetourActivity
    /**
     * Receives the offer created by rtcClient.call and packs it as JSON with the lowercased type
     * (OFFER becomes "offer") and the SDP text. It then sends it for the room with code 20.
     */
    private val sdpObserver = object : AppSdpObserver() {
        override fun onCreateSuccess(p0: SessionDescription?) {
            super.onCreateSuccess(p0)
            val type = p0?.type
            val sdp = p0?.description
            try {
                val descriptions = JSONObject()
                descriptions.put("type",type.toString().lowercase())
                descriptions.put("sdp",sdp)

                roomId?.let {
                    mActivity.sendOfferAnswer(it, 20, descriptions.toString())
                }
                Log.e("onCreateSuccess call", "mSdpLocalObserver onCreateSuccess() > sdp: $descriptions")
            }catch (e:JSONException){}
        }
    }
    /**
     * Same packing as sdpObserver, but for the answer created by rtcClient.answer, and sent with
     * code 30 instead of 20.
     */
    private val answerSdpObserver = object : AppSdpObserver(){
        override fun onCreateSuccess(p0: SessionDescription?) {
            super.onCreateSuccess(p0)
            val type = p0?.type
            val sdp = p0?.description
            try {
                val descriptions = JSONObject()
                descriptions.put("type",type.toString().lowercase())
                descriptions.put("sdp",sdp)

                roomId?.let {
                    mActivity.sendOfferAnswer(it, 30, descriptions.toString())
                }
            }catch (e:JSONException){}
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast fails if the fragment is attached to any other activity. mActivity must be set
        // here because every later callback, including onDestroy, uses it.
        mActivity = context as MedicalHistoryDetourActivity

        // getInt gives 0, not null, when arguments exist but lack the key.
        roomId = arguments?.getInt("roomId")
        connected = arguments?.getBoolean("connected")
        message = arguments?.getString("message")
        author = arguments?.getString("author")

        try {
            mActivity.window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            // From API 27 the activity methods and keyguard request are used. Older versions get
            // the same three effects through window flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                mActivity.setTurnScreenOn(true)
                (mActivity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).requestDismissKeyguard(mActivity, null)
            } else {
                mActivity.window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            }
            // An exception in any step skips the rest of the block but does not abort onCreate;
            // onDestroy shows these views again.
            mActivity.getSupportActionBar()?.hide()
            mActivity.bottomNavigation?.visibility = View.GONE
        }catch (e:Exception){
            e.printStackTrace()
        }

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_call, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // soundManager is set only here, so onRequestAccepted must not be called before the view
        // exists.
        soundManager = SoundManager.getInstance(mActivity)
        mActivity.title = ""
        requireView().findViewById<TextView>(R.id.txtDisplayName).text = author ?: ""
        // Either starts the call at once or waits for onRequestPermissionsResult.
        checkCameraPermission()
    }
    /**
     * Returns true for an empty permission list, since all over nothing is true.
     */
    fun hasPermissions(context: Context, vararg permissions: String): Boolean = permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }
    private fun checkCameraPermission() {
        val PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        if (!hasPermissions(mActivity, *PERMISSIONS)) {
            // Both permissions are requested together through the fragment, so the result arrives
            // in this fragment's onRequestPermissionsResult.
            requestPermissions(
                PERMISSIONS,
                CAMERA_PERMISSION_REQUEST_CODE
            )
        }else{
            onCameraPermissionGranted()
        }
    }


    private fun sendRequest(){
        roomId?.let {
            mActivity.sendAcceptDeny(it, 70, "request")
        }
    }
    /**
     * The host calls this when the peer accepts. It stops the ringtone and creates the offer,
     * which then reaches sdpObserver; if rtcClient is not built yet, only the tone stops.
     */
    fun onRequestAccepted(){
        soundManager.stopTone()
        rtcClient?.call(sdpObserver)
    }
    /**
     * Creates the client and renderers, then picks the role. It runs from checkCameraPermission or
     * from a granted permission result.
     */
    fun onCameraPermissionGranted() {
        rtcClient = RTCClient(
            mActivity.iceServers,
            mActivity.application,
            object : PeerConnection.Observer {
                // Each gathered candidate is sent on its own with code 40 as soon as it appears.
                override fun onIceCandidate(p0: IceCandidate) {
                    roomId?.let {
                        mActivity.sendIceCandidate(it, 40, p0)
                    }
                }

                override fun onDataChannel(p0: DataChannel?) {}

                override fun onIceConnectionReceivingChange(p0: Boolean) {}

                override fun onIceConnectionChange(p0: PeerConnection.IceConnectionState?) {}

                override fun onIceCandidatesRemoved(p0: Array<out IceCandidate>?) {}

                override fun onAddStream(p0: MediaStream?) {
                    // Only the first video track is attached to remote_view. The speakerphone is
                    // forced on here and switched off again in onDestroy.
                    p0?.videoTracks?.get(0)?.addSink(requireView().findViewById<SurfaceViewRenderer>(R.id.remote_view))

                    val audioManager = mActivity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    audioManager.isSpeakerphoneOn = true
                }

                override fun onSignalingChange(p0: PeerConnection.SignalingState?) {}

                override fun onIceGatheringChange(p0: PeerConnection.IceGatheringState?) {}

                override fun onAddTrack(p0: RtpReceiver?, p1: Array<out MediaStream>?) {}

                override fun onRemoveStream(p0: MediaStream?) {}

                override fun onRenegotiationNeeded() {}

            }
        )
        // Both renderers are initialised before local capture starts drawing into local_view.
        rtcClient?.initSurfaceView(requireView().findViewById<SurfaceViewRenderer>(R.id.remote_view))
        rtcClient?.initSurfaceView(requireView().findViewById<SurfaceViewRenderer>(R.id.local_view))
        rtcClient?.startLocalVideoCapture(requireView().findViewById<SurfaceViewRenderer>(R.id.local_view))

        // With connected true this side calls; otherwise a stored offer is answered. For example,
        // {"type":"offer","sdp":"v=0..."} uses only the sdp text, and the type is fixed to OFFER.
        // With neither, the client waits for onOfferReceived.
        if (connected == true){
            sendRequest()
            soundManager.startTone(ToneGenerator.TONE_SUP_RINGTONE)
        }else if (message != null){
            val str = JSONObject(message).getString("sdp")
            onOfferReceived(
                SessionDescription(SessionDescription.Type.OFFER, str)
            )
        }
        requireView().findViewById<ImageButton>(R.id.button_call_switch_camera).setOnClickListener {
            rtcClient?.switchCamera()
        }
        requireView().findViewById<ImageButton>(R.id.button_call_toggle_mic).setOnClickListener {
            // setAudioEnabled returns the new microphone state; a missing client counts as
            // disabled, and the icon follows that value.
            val enabled = rtcClient?.setAudioEnabled() ?: false
            if (enabled)
                requireView().findViewById<ImageButton>(R.id.button_call_toggle_mic).setImageDrawable(
                    ContextCompat.getDrawable(mActivity, R.drawable.ic_group_1600))
            else
                requireView().findViewById<ImageButton>(R.id.button_call_toggle_mic).setImageDrawable(
                    ContextCompat.getDrawable(mActivity, R.drawable.ic_group_1601))
        }
        // The flags are cleared before onBackPressed, so onDestroy's isWebrtConnected check is
        // false and the hang-up is not sent a second time.
        requireView().findViewById<ImageButton>(R.id.button_call_disconnect).setOnClickListener {
            soundManager.stopTone()
            roomId?.let {
                mActivity.hangUp(it, 50, "cancel")
            }
            connected = false
            mActivity.isWebrtConnected = false
            mActivity.onBackPressed()
        }
    }

    /**
     * The remote offer is set before the answer is created, and the answer goes out through
     * answerSdpObserver. Setting isWebrtConnected makes onDestroy send a hang-up.
     */
    fun onOfferReceived(description: SessionDescription) {
        rtcClient?.onRemoteSessionReceived(description)
        rtcClient?.answer(answerSdpObserver)
        requireView().findViewById<ProgressBar>(R.id.remote_view_loading).visibility = View.GONE
        mActivity.isWebrtConnected = true
    }
    /**
     * Caller side: this only applies the answer and hides the spinner; isWebrtConnected is left
     * unchanged.
     */
    fun onAnswerReceived(description: SessionDescription) {
        rtcClient?.onRemoteSessionReceived(description)
        requireView().findViewById<ProgressBar>(R.id.remote_view_loading).visibility = View.GONE
    }
    fun onIceCandidateReceived(iceCandidate: IceCandidate) {
        rtcClient?.addIceCandidate(iceCandidate)
    }

    /**
     * Shows the rationale dialog once; dialogShown true skips it on the second pass so the dialog
     * cannot reopen itself. This asks for CAMERA only, through the activity, so the result goes to
     * the activity's callback.
     */
    private fun requestCameraPermission(dialogShown: Boolean = false) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                mActivity, Manifest.permission.CAMERA
            ) && !dialogShown) {
            showPermissionRationaleDialog()
        } else {
            ActivityCompat.requestPermissions(
                mActivity, arrayOf(Manifest.permission.CAMERA),
                CAMERA_PERMISSION_REQUEST_CODE
            )
        }
    }

    /**
     * The positive button asks again with dialogShown set to true. The negative button leaves the
     * call screen.
     */
    private fun showPermissionRationaleDialog() {
        AlertDialog.Builder(mActivity)
            .setTitle("Требуется доступ к камере")
            .setMessage("Приложению необходим доступ к камере")
            .setPositiveButton("Разрешить") { di: DialogInterface, _: Int ->
                di.dismiss()
                requestCameraPermission(true)
            }
            .setNegativeButton("Отклонить") { dialog, _ ->
                dialog.dismiss()
                onCameraPermissionDenied()
            }
            .show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A different request code, an empty result (a cancelled request) or any denied permission
        // leaves the screen.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE && grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            onCameraPermissionGranted()
        } else {
            onCameraPermissionDenied()
        }
    }

    private fun onCameraPermissionDenied() {
        mActivity.onBackPressed()
    }

    /**
     * Call cleanup runs only if the client was built. After denied permissions, only the window
     * and navigation are restored.
     */
    override fun onDestroy() {
        super.onDestroy()
        rtcClient?.let {
            soundManager.stopTone()
            it.peerConnection?.close()
            it.stopCapture()
            if (mActivity.isWebrtConnected){
                roomId?.let {
                    mActivity.hangUp(it, 50, "cancel")
                }
                mActivity.isWebrtConnected = false
            }
            (mActivity.getSystemService(Context.AUDIO_SERVICE) as AudioManager).isSpeakerphoneOn = false
        }

        // Mirrors the flags set in onCreate for the same API split.
        mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            mActivity.setTurnScreenOn(false)
        } else {
            mActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                    WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }
        mActivity.getSupportActionBar()?.show()
        mActivity.bottomNavigation?.visibility = View.VISIBLE
        // Stops the activity's hub connection, so signalling ends with this screen.
        mActivity.hubConnection?.stop()
    }
    companion object {
        /**
         * Matched in onRequestPermissionsResult to recognise this fragment's request.
         */
        private const val CAMERA_PERMISSION_REQUEST_CODE = 1
        private const val CAMERA_PERMISSION = Manifest.permission.CAMERA
    }
}
