package kz.dalvedex.hospital.webrtc

import android.content.Context
import kz.dalvedex.hospital.Global.util.TinyDB

/**
 * Headers of the messenger calls: the bearer token that signInMessenger stores in TinyDB
 * under "access_token_messenger" (already in the "Bearer …" form).
 */
object Headers {
    private var context: Context? = null

    @JvmStatic
    fun setContext(context: Context) {
        this.context = context.applicationContext
    }

    /** For the SignalR hub connection. */
    @JvmStatic
    fun getChatHeader(context: Context): Map<String, String> = authorization(context)

    /** For the TURN server request; uses the context given to setContext. */
    @JvmStatic
    fun getIceHeaders(): HashMap<String, String> = authorization(context!!)

    private fun authorization(context: Context): HashMap<String, String> =
        hashMapOf("Authorization" to TinyDB(context).getString("access_token_messenger"))
}
