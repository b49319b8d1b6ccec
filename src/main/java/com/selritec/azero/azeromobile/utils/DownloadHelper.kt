/*
 * Streams a URL into dir/fileName using one shared OkHttp client. download returns at once, and
 * the listener is called later on OkHttp's worker thread, not the main thread. A download ends
 * with onDownloadSuccess or onDownloadFailed, with onDownloading progress calls reported along the
 * way.
 */
package com.selritec.azero.azeromobile.utils

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

/** Downloads a file (e.g. a song's .lrc lyric) into a folder, off the main thread. */
object DownloadHelper {
    private val client = OkHttpClient()

    interface DownloadListener {
        fun onDownloadSuccess(file: File)
        fun onDownloadFailed(exception: Exception)
        /** Percent done, 0 to 100. */
        fun onDownloading(progress: Float)
    }

    fun download(url: String, dir: String, fileName: String, listener: DownloadListener) {
        // A malformed URL makes the builder throw IllegalArgumentException. It is reported to the
        // listener instead of reaching the caller.
        val request = try {
            Request.Builder().url(url).build()
        } catch (e: IllegalArgumentException) {
            listener.onDownloadFailed(e)
            return
        }
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                listener.onDownloadFailed(e)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    response.use {
                        val body = it.body()
                        // A non-2xx answer is turned into an IOException, for example "HTTP 404",
                        // so it reaches onDownloadFailed through the catch below.
                        if (!it.isSuccessful || body == null) throw IOException("download failed: HTTP ${it.code()}")
                        val file = File(dir, fileName)
                        // The result of mkdirs is not checked. If the folder can't be made,
                        // opening the output stream throws and the download is reported as failed.
                        file.parentFile?.mkdirs()
                        val total = body.contentLength()
                        var done = 0L
                        body.byteStream().use { input ->
                            file.outputStream().use { output ->
                                val buffer = ByteArray(8192)
                                while (true) {
                                    val n = input.read(buffer)
                                    if (n < 0) break
                                    output.write(buffer, 0, n)
                                    done += n
                                    // Progress is reported only when the server sent a length.
                                    // With 2048 of 8192 bytes written, it reports 25.0. With an
                                    // unknown length (-1), no progress calls are made.
                                    if (total > 0) listener.onDownloading(done * 100f / total)
                                }
                            }
                        }
                        // This runs inside the try, so an exception thrown by the listener here
                        // also reaches onDownloadFailed.
                        listener.onDownloadSuccess(file)
                    }
                } catch (e: Exception) {
                    listener.onDownloadFailed(e)
                }
            }
        })
    }
}
