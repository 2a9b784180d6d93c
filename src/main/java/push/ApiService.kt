/*
 * Builds and caches the Retrofit client that posts push tokens to the backend. Certificates are
 * checked as set up in buildClient, and hosts must also pass an allow list. getApi reads the base
 * URL from a system property and keeps one ApiService for each URL in a concurrent map. The first
 * call for a URL builds its client while holding a lock.
 */
package push

import okhttp3.OkHttpClient
import okhttp3.internal.tls.OkHostnameVerifier
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import util.HostMatcher

interface ApiService {

  /**
   * The scalars converter is registered first, so the String body is sent as plain text rather
   * than as JSON.
   */
  @POST("b/core/m:save_push_token")
  fun savePushToken(@Header("token") token: String, @Body body: String): Call<String>

  companion object {

    // A host passes only if HostMatcher matches it to one of three entries and the standard OkHttp
    // verifier also accepts the session certificate for that host.
    private val HostAllowList: (String, SSLSession) -> Boolean = { host: String, session: SSLSession ->
      HostMatcher.run {
        matches(host, "203.0.113.17") ||
            matches(host, "app.example") ||
            matches(host, "app-release.example")
      } && OkHostnameVerifier.verify(host, session)
    }

    private fun buildClient(): OkHttpClient.Builder = try {
      // Certificates are checked against the platform's default trust store
      val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
      trustManagerFactory.init(null as KeyStore?)
      val trustManagers = trustManagerFactory.trustManagers
      val sslContext = SSLContext.getInstance("SSL")
      sslContext.init(null, trustManagers, SecureRandom())

      val sslFactory = sslContext.socketFactory
      // This sets the process-wide default for every HttpsURLConnection, not just for this client,
      // and it runs each time a client is built.
      HttpsURLConnection.setDefaultSSLSocketFactory(sslFactory)

      OkHttpClient.Builder().apply {
        // The first trust manager from the default factory is cast to X509TrustManager, which
        // OkHttp needs together with the socket factory.
        sslSocketFactory(sslFactory, trustManagers[0] as X509TrustManager)
        hostnameVerifier(HostAllowList)
      }
    } catch (e: Exception) {
      // If anything fails, a plain builder is returned, so the client uses OkHttp's default TLS
      // settings and has no host allow list.
      e.printStackTrace()
      OkHttpClient.Builder()
    }

    private val clients = ConcurrentHashMap<String, ApiService>()
    private val lock = Any()

    // The property is read again on every access, so changing it at runtime makes the next getApi
    // call build a new client.
    private val baseUrl: String get() = System.getProperty("soulmate.api.url", "https://203.0.113.17:8080/app/")

    // A cached instance is returned without locking; on a miss, the new service is built while
    // holding the lock and stored under the current base URL.
    fun getApi(): ApiService = clients[baseUrl] ?: synchronized(lock) {
      Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(buildClient().build())
        .addConverterFactory(ScalarsConverterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        .create(ApiService::class.java).also {
          clients[baseUrl] = it
        }
    }
  }
}
