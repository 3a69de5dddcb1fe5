// Stand-in for org.webrtc.VideoSink (WebRTC; its native engine can't load on the JVM): receives video frames.
package org.webrtc;

public interface VideoSink {
    void onFrame(VideoFrame frame);
}
