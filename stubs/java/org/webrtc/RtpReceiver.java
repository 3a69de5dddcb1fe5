// Stand-in for org.webrtc.RtpReceiver (WebRTC; its native engine can't load on the JVM): type only.
package org.webrtc;

public class RtpReceiver {
}
