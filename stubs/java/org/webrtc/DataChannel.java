// Stand-in for org.webrtc.DataChannel (WebRTC; its native engine can't load on the JVM): type only, no data channels here.
package org.webrtc;

public class DataChannel {
}
