// Stand-in for the glasses' camera module HTTP side (a device): served on 127.0.0.1 while the
// module is open. GET /get_list2 lists the media, GET <path> downloads (with Range), GET
// /delete?file= deletes, POST /OTA/<name> takes a firmware whose MD5 matches the md5 header and
// reports the update over BLE. The app reaches it at the address the glasses.ipc.url setting gives.
package device.glasses

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.concurrent.Executors

class GlassesHttpServer(private val mPeer: GlassesPeer) {
    /** The camera module's files by path. */
    val mMedia = linkedMapOf<String, ByteArray>()

    private var mServer: HttpServer? = null

    /** Where the server listens, e.g. http://127.0.0.1:41234; null while stopped. */
    val mBaseUrl: String?
        get() = mServer?.let { "http://127.0.0.1:${it.address.port}" }

    fun start() {
        if (mServer != null) return
        mServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { handle(it) }
            executor = Executors.newCachedThreadPool()
            start()
        }
        System.setProperty(SETTING, mBaseUrl!!)
    }

    fun stop() {
        mServer?.stop(0)
        mServer = null
    }

    private fun handle(exchange: HttpExchange) = exchange.use {
        val path = it.requestURI.path
        when {
            path == "/get_list2" -> answer(it, 200, JSONObject().put("media", JSONArray(mMedia.keys.map { p ->
                JSONObject().put("type", p.substringAfterLast('.')).put("path", p)
            })).toString().toByteArray())

            path == "/delete" -> {
                val file = URLDecoder.decode(it.requestURI.rawQuery.orEmpty().substringAfter("file="), "UTF-8")
                answer(it, if (mMedia.remove(file) != null) 200 else 404, ByteArray(0))
            }

            path.startsWith("/OTA/") && it.requestMethod == "POST" -> {
                val body = mPeer.damaged(it.requestBody.readBytes())
                val md5 = MessageDigest.getInstance("MD5").digest(body).joinToString("") { b -> "%02x".format(b) }
                val ok = md5.equals(it.requestHeaders.getFirst("md5"), true)
                answer(it, if (ok) 200 else 400, ByteArray(0))
                if (ok) {
                    mPeer.sendOtaState(1, 0, 0)
                    mPeer.sendOtaState(2, 50, 0)
                    mPeer.sendOtaState(2, 100, 0)
                    mPeer.sendOtaState(3, 100, 0)
                } else {
                    mPeer.sendOtaState(4, 0, 1)
                }
            }

            mMedia.containsKey(path) -> {
                val bytes = mMedia.getValue(path)
                val from = it.requestHeaders.getFirst("Range")?.removePrefix("bytes=")?.substringBefore('-')?.toIntOrNull()
                if (from == null) {
                    answer(it, 200, bytes)
                } else {
                    it.responseHeaders.add("Content-Range", "bytes $from-${bytes.size - 1}/${bytes.size}")
                    answer(it, 206, bytes.copyOfRange(from.coerceAtMost(bytes.size), bytes.size))
                }
            }

            else -> answer(it, 404, ByteArray(0))
        }
    }

    private fun answer(exchange: HttpExchange, code: Int, body: ByteArray) {
        exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        // At the pace of the camera module's Wi-Fi link: a piece, then a pause.
        for (start in body.indices step PIECE) {
            exchange.responseBody.write(body, start, minOf(PIECE, body.size - start))
            exchange.responseBody.flush()
            Thread.sleep(1)
        }
    }

    companion object {
        /** The setting the app reads the camera module's address from. */
        const val SETTING = "glasses.ipc.url"
        const val PIECE = 4096
    }
}
