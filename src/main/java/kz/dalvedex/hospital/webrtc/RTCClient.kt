/*
 * Wraps one WebRTC peer connection for a video call. The constructor initialises the library,
 * builds the factory and the connection with the given ICE servers and observer, and picks the
 * first front-facing camera. initSurfaceView must prepare a renderer before startLocalVideoCapture
 * draws into it. call or answer then produce the local description, and onRemoteSessionReceived
 * and addIceCandidate apply what the other side sends. stopCapture disposes the camera,
 * connection, factory and EGL context, so nothing here can be used afterwards.
 */
package kz.dalvedex.hospital.webrtc

import android.app.Application
import org.webrtc.AudioTrack
import org.webrtc.Camera2Enumerator
import org.webrtc.CameraVideoCapturer
import org.webrtc.EglBase
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.SurfaceTextureHelper
import org.webrtc.SurfaceViewRenderer

/**
 * One video call: the peer connection, the front camera and the microphone. Offers and answers
 * are made here and handed to the given observer, which sends them to the other side.
 */
class RTCClient(
    iceServers: List<PeerConnection.IceServer>,
    context: Application,
    observer: PeerConnection.Observer
) {
    /**
     * One EGL context is shared by the renderers and the camera's texture helper, so both work in
     * the same GL context.
     */
    private val rootEglBase: EglBase = EglBase.create()
    private val peerConnectionFactory: PeerConnectionFactory
    /**
     * This is null when no front-facing camera exists. The safe calls below then skip every camera
     * step, and the video track gets no frames.
     */
    private val videoCapturer: CameraVideoCapturer?
    private var localAudioTrack: AudioTrack? = null
    private var surfaceTextureHelper: SurfaceTextureHelper? = null
    /**
     * createPeerConnection can return null. Every method uses a safe call, so it then does
     * nothing.
     */
    val peerConnection: PeerConnection?

    init {
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(context).createInitializationOptions()
        )
        peerConnectionFactory = PeerConnectionFactory.builder().createPeerConnectionFactory()
        peerConnection = peerConnectionFactory.createPeerConnection(iceServers, observer)
        // Only front cameras are considered, so a device with only rear cameras gets no capturer.
        videoCapturer = Camera2Enumerator(context).run {
            deviceNames.firstOrNull { isFrontFacing(it) }?.let { createCapturer(it, null) }
        }
    }

    fun initSurfaceView(view: SurfaceViewRenderer) {
        view.setMirror(true)
        view.setEnableHardwareScaler(true)
        // init must run before the renderer receives frames, and it uses the same EGL context as
        // the capture pipeline.
        view.init(rootEglBase.eglBaseContext, null)
    }

    /** Starts the camera, shows it in localVideoOutput and adds camera and microphone to the call. */
    fun startLocalVideoCapture(localVideoOutput: SurfaceViewRenderer) {
        val videoSource = peerConnectionFactory.createVideoSource(false)
        // The helper's thread is named after the calling thread. The helper is kept so stopCapture
        // can dispose it.
        val helper = SurfaceTextureHelper.create(Thread.currentThread().name, rootEglBase.eglBaseContext)
        surfaceTextureHelper = helper
        videoCapturer?.initialize(helper, localVideoOutput.context, videoSource.capturerObserver)
        // Requests width 320, height 240 at 30 frames per second.
        videoCapturer?.startCapture(320, 240, 30)
        val localVideoTrack = peerConnectionFactory.createVideoTrack(LOCAL_VIDEO_TRACK_ID, videoSource)
        localVideoTrack.addSink(localVideoOutput)
        val audioSource = peerConnectionFactory.createAudioSource(MediaConstraints())
        val audioTrack = peerConnectionFactory.createAudioTrack(LOCAL_AUDIO_TRACK_ID, audioSource)
        localAudioTrack = audioTrack
        val localStream = peerConnectionFactory.createLocalMediaStream(LOCAL_STREAM_ID)
        localStream.addTrack(localVideoTrack)
        localStream.addTrack(audioTrack)
        // Both tracks reach the other side in one stream through the stream-based addStream API.
        peerConnection?.addStream(localStream)
    }

    /** Creates the offer, applies it locally and hands it to sdpObserver. */
    fun call(sdpObserver: SdpObserver) {
        peerConnection?.createOffer(object : AppSdpObserver() {
            override fun onCreateSuccess(p0: SessionDescription?) {
                // The description is applied locally before it is handed on, so ICE gathering
                // starts for it. The outcome of setting it is not reported anywhere.
                peerConnection?.setLocalDescription(AppSdpObserver(), p0)
                sdpObserver.onCreateSuccess(p0)
            }

            override fun onCreateFailure(p0: String?) {
                sdpObserver.onCreateFailure(p0)
            }
        }, mediaConstraints())
    }

    /** Creates the answer to the remote offer, applies it locally and hands it to sdpObserver. */
    fun answer(sdpObserver: SdpObserver) {
        // An answer needs the remote offer already applied through onRemoteSessionReceived.
        // Without it, creation fails and onCreateFailure is passed on.
        peerConnection?.createAnswer(object : AppSdpObserver() {
            override fun onCreateSuccess(p0: SessionDescription?) {
                peerConnection?.setLocalDescription(AppSdpObserver(), p0)
                sdpObserver.onCreateSuccess(p0)
            }

            override fun onCreateFailure(p0: String?) {
                sdpObserver.onCreateFailure(p0)
            }
        }, mediaConstraints())
    }

    fun onRemoteSessionReceived(sessionDescription: SessionDescription) {
        // The caller runs this with the remote offer before answer, or with the remote answer
        // after call. Its outcome is not reported.
        peerConnection?.setRemoteDescription(AppSdpObserver(), sessionDescription)
    }

    fun addIceCandidate(iceCandidate: IceCandidate?) {
        peerConnection?.addIceCandidate(iceCandidate)
    }

    fun switchCamera() {
        // Moves to the next camera the capturer knows. Null means no completion callback.
        videoCapturer?.switchCamera(null)
    }

    /** Switches the microphone on/off and returns the new state (false when there is none). */
    fun setAudioEnabled(): Boolean {
        val track = localAudioTrack ?: return false
        // For example, enabled true becomes false and false is returned, which callers can show as
        // muted.
        track.setEnabled(!track.enabled())
        return track.enabled()
    }

    fun stopCapture() {
        videoCapturer?.stopCapture()
        videoCapturer?.dispose()
        surfaceTextureHelper?.dispose()
        peerConnection?.dispose()
        // Capture stops before the capturer and its helper are disposed. The factory is disposed
        // only after the connection it created, and the EGL context last, because the helper and
        // renderers used it.
        peerConnectionFactory.dispose()
        rootEglBase.release()
    }

    private fun mediaConstraints() = MediaConstraints().apply {
        // Both entries ask the other side to send video and audio in the offer or answer.
        mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"))
        mandatory.add(MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
    }

    companion object {
        private const val LOCAL_VIDEO_TRACK_ID = "local_track"
        private const val LOCAL_AUDIO_TRACK_ID = "local_track_audio"
        private const val LOCAL_STREAM_ID = "local_stream"
    }
}
