// Stand-in for org.webrtc.SurfaceTextureHelper (WebRTC; its native engine can't load on the JVM): the texture that camera frames would arrive on, nothing to hold here.
package org.webrtc;

public class SurfaceTextureHelper {

    private SurfaceTextureHelper() {
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }

    public void dispose() {
    }
}
