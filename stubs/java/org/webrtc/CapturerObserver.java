// Stand-in for org.webrtc.CapturerObserver (WebRTC; its native engine can't load on the JVM): type only.
package org.webrtc;

public interface CapturerObserver {
}
