/*
 * Keeps one shared player of call-progress tones. getInstance hands out the same object each time,
 * and startTone first stops any playing tone so only one generator exists. stopTone releases the
 * generator and does nothing when no tone is playing.
 */
package kz.dalvedex.hospital.webrtc

import android.content.Context
import android.media.AudioManager
import android.media.ToneGenerator

/**
 * Plays call tones (e.g. ToneGenerator.TONE_SUP_RINGTONE = 23, the ring-back while calling) until stopped.
 */
class SoundManager private constructor() {
    private var toneGenerator: ToneGenerator? = null

    fun startTone(toneType: Int) {
        stopTone()
        // The tone plays on the voice-call stream at full volume.
        toneGenerator = ToneGenerator(AudioManager.STREAM_VOICE_CALL, ToneGenerator.MAX_VOLUME)
        toneGenerator?.startTone(toneType)
    }

    fun stopTone() {
        toneGenerator?.stopTone()
        toneGenerator?.release()
        toneGenerator = null
    }

    companion object {
        private var instance: SoundManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): SoundManager {
            return instance ?: SoundManager().also { instance = it }
        }
    }
}
