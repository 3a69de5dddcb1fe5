/*
 * Encrypts and decrypts strings with Triple DES in ECB mode, exchanging ciphertext as Base64 text.
 * Both methods turn the key string into exactly 24 bytes the same way. This shared key handling is
 * what lets decrypt3DES reverse encrypt3DES. Plaintext goes through UTF-8 bytes, the cipher and
 * then Base64 encoding, and decrypt3DES runs those steps backwards. Both functions are stateless:
 * each call builds its own Cipher.
 */
package kz.dalvedex.hospital.Global.util

import android.os.Build
import androidx.annotation.RequiresApi
import java.nio.charset.Charset
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESedeKeySpec

class SecretUtil {

    companion object {
        private const val Transformation = "DESede/ECB/PKCS7Padding"
        private const val Algorithm = "DESede"

        @RequiresApi(Build.VERSION_CODES.O)
        fun decrypt3DES(data: String, key: String): String {
            // Key bytes are UTF-8. A shorter key is zero-padded, so a 10-byte key fills indices
            // 0–9 and leaves 14 zeros. A longer key keeps only its first 24 bytes.
            val arrayKey = ByteArray(24)
            val bytes = key.toByteArray()
            if (bytes.size < 24) {
                System.arraycopy(bytes, 0, arrayKey, 0, bytes.size)
            } else {
                for (i in arrayKey.indices) {
                    arrayKey[i] = bytes.get(i)
                }
            }
            // A fresh Cipher per call means the companion holds no shared mutable state across
            // threads.
            val cipher = Cipher.getInstance(Transformation)
            val secretKey: SecretKey = SecretKeyFactory.getInstance(Algorithm).generateSecret(
                DESedeKeySpec(arrayKey)
            )
            cipher.init(Cipher.DECRYPT_MODE, secretKey)

            val decoderResult = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Base64.getDecoder().decode(data.toByteArray())
            } else {
                android.util.Base64.decode(data.toByteArray(), android.util.Base64.DEFAULT)
            }

            // doFinal throws if the input length or padding does not match, such as ciphertext
            // made with a different key.
            val result = cipher.doFinal(decoderResult)
            return String(result, Charset.forName("utf-8"))
        }

        @RequiresApi(Build.VERSION_CODES.O)
        fun encrypt3DES(data: String, key: String): String {
            // Must derive the key exactly as decrypt3DES does, or decryption fails.
            val arrayKey = ByteArray(24)
            val bytes = key.toByteArray()
            if (bytes.size < 24) {
                System.arraycopy(bytes, 0, arrayKey, 0, bytes.size)
            } else {
                for (i in arrayKey.indices) {
                    arrayKey[i] = bytes.get(i)
                }
            }
            val cipher = Cipher.getInstance(Transformation)
            val secretKey: SecretKey = SecretKeyFactory.getInstance(Algorithm).generateSecret(
                DESedeKeySpec(arrayKey)
            )
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            val input = data.toByteArray()
            val result = cipher.doFinal(input)
            // The standard Base64 encoder emits no line breaks, which suits the decoder used in
            // decrypt3DES.
            val base64String = Base64.getEncoder().encode(result)
            // значение, которое можно передавать куда угодно
            return String(base64String, Charset.forName("utf-8"))
        }
    }




}
