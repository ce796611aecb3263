/*
 * Encodes files and strings as Base64 text through companion helpers that share no state. The file
 * helper streams bytes through a Base64 filter and keeps its line breaks, while the string helpers
 * encode UTF-8 bytes on one line, and one of them adds a leading space.
 */
package com.tortarex.phlebo.sunflox

import android.util.Base64
import android.util.Base64OutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream

class FileUtils {

    companion object{
        fun convertImageFileToBase64(imageFile: File): String {
            return FileInputStream(imageFile).use { inputStream ->
                ByteArrayOutputStream().use { outputStream ->
                    Base64OutputStream(outputStream, Base64.DEFAULT).use { base64FilterStream ->
                        inputStream.copyTo(base64FilterStream)
                        // Closing here flushes the last group and its padding before the buffer is
                        // read; the outer use block would close only after toString returns, which
                        // is too late.
                        base64FilterStream.close()
                        outputStream.toString()
                    }
                }
            }
        }

        fun base64Encode(token: String): String {
            // Kotlin's toByteArray defaults to UTF-8, and NO_WRAP keeps the output on one line,
            // e.g. "ab" becomes "YWI=".
            return Base64.encodeToString(token.toByteArray(), Base64.NO_WRAP)
        }

        /**
         * Same as encodeString but prefixed with a space, e.g. "ab" gives " YWI=".
         */
        fun encodeGenderString(s: String): String {
            var bytes = ByteArray(0)
            try {
                bytes = s.toByteArray(charset("UTF-8"))
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Falls back to encoding an empty array if conversion failed
                return " " + Base64.encodeToString(bytes, Base64.NO_WRAP)
            }
        }

        fun encodeString(s: String): String {
            var bytes = ByteArray(0)
            try {
                bytes = s.toByteArray(charset("UTF-8"))
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Falls back to encoding an empty array if conversion failed
                return Base64.encodeToString(bytes, Base64.NO_WRAP)
            }
        }
    }
}
