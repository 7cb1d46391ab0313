package com.syvinor.tq.net

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/** The app's HTTP access. The jokes server's address is the setting `haha.server` (a system property). */
object HttpClient {
    const val DEFAULT_HAHA_SERVER = "http://localhost:8089"

    fun init(): HttpClient = this

    fun haha(): HahaApi = HahaApi(System.getProperty("haha.server", DEFAULT_HAHA_SERVER))

    class HahaApi(private val baseUrl: String) {
        /** The body of a page of jokes, or "" when nothing came back or the request failed. */
        fun requestHaha(page: Int, pageSize: Int): String = try {
            val connection = URL("$baseUrl/haha?page=$page&pageSize=$pageSize").openConnection() as HttpURLConnection
            connection.connectTimeout = 5000
            connection.readTimeout = 5000
            try {
                if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                    connection.inputStream.bufferedReader().use { it.readText() }
                } else ""
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            ""
        }
    }
}
