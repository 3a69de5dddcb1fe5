package kz.dalvedex.hospital.webrtc

import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/**
 * SdpObserver that does nothing, so callers override only what they need.
 */
open class AppSdpObserver : SdpObserver {
    override fun onCreateSuccess(p0: SessionDescription?) {}

    override fun onSetSuccess() {}

    override fun onCreateFailure(p0: String?) {}

    override fun onSetFailure(p0: String?) {}
}
