// Stand-in for org.webrtc.VideoFrame (WebRTC; its native engine can't load on the JVM): type only, no frames are produced here.
package org.webrtc;

public class VideoFrame {
}
