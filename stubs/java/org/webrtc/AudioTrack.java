// Stand-in for org.webrtc.AudioTrack (WebRTC; its native engine can't load on the JVM): an audio track (no sound here).
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {

    AudioTrack(String id) {
        super(id);
    }
}
