// Stand-in for org.webrtc.SdpObserver (WebRTC; its native engine can't load on the JVM): results of creating/setting descriptions.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
