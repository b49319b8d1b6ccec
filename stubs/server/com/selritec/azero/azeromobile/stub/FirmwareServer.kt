// Stand-in for the headset firmware server: serves version.json and a firmware image made here, on 127.0.0.1.
package com.selritec.azero.azeromobile.stub

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.security.MessageDigest

/**
 * Serves version.json (offering [version] with [md5], by default the image's own) and, unless
 * [image] is null, SelriTec_TA_pro.bin; anything else is 404. [url] is the base URL to hand the app.
 */
class FirmwareServer(version: String, image: ByteArray?, md5: String? = image?.let { md5Hex(it) }) {
    val files = mutableMapOf(
        "version.json" to """{"code":200,"update":"新固件","current_img_version":[{"SelriTec_TA_PRO":"$version","md5":"$md5"}]}""".toByteArray())
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url: String

    init {
        if (image != null) files["SelriTec_TA_pro.bin"] = image
        server.createContext("/") { exchange ->
            val body = files[exchange.requestURI.path.substringAfterLast('/')]
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
        server.start()
        url = "http://127.0.0.1:${server.address.port}/"
    }

    fun stop() = server.stop(0)

    companion object {
        /** A firmware image: [size] bytes of a fixed pattern. */
        fun image(size: Int = 5000) = ByteArray(size) { (it * 31 + 7).toByte() }

        fun md5Hex(data: ByteArray) = MessageDigest.getInstance("MD5").digest(data).joinToString("") { "%02x".format(it) }
    }
}
