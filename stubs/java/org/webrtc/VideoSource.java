// Stand-in for org.webrtc.VideoSource (WebRTC; its native engine can't load on the JVM): the observer a capturer hands its frames to.
package org.webrtc;

public class VideoSource {

    private final CapturerObserver capturerObserver = new CapturerObserver() {
    };

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }
}
