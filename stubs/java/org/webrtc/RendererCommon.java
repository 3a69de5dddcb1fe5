// Stand-in for org.webrtc.RendererCommon (WebRTC; its native engine can't load on the JVM): renderer callbacks.
package org.webrtc;

public class RendererCommon {

    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }
}
