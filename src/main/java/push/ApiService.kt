package push

import ba.y_2
import cb.a_2
import cb.i_2
import cb.o_2
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import util.HostMatcher
import za.b_2
import za.u_2

interface ApiService {

  @o_2("b/core/m:save_push_token")
  fun savePushToken(@i_2("token") token: String, @a_2 body: String): b_2<String>

  companion object {

    private val HostAllowList: (String, SSLSession) -> Boolean = { ip: String, _: SSLSession ->
      HostMatcher.run {
        matches(ip, "203.0.113.17") ||
            matches(ip, "app.example") ||
            matches(ip, "app-release.example")
      }
    }

    private fun buildClient(): y_2.a_2 = try {
      // Certificates are checked against the platform's default trust store
      val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
      trustManagerFactory.init(null as KeyStore?)
      val trustManagers = trustManagerFactory.trustManagers
      val sslContext = SSLContext.getInstance("SSL")
      sslContext.init(null, trustManagers, SecureRandom())

      val sslFactory = sslContext.socketFactory
      HostnameVerifier(HostAllowList).also {
        HttpsURLConnection.setDefaultSSLSocketFactory(sslFactory)
        HttpsURLConnection.setDefaultHostnameVerifier(it)
      }

      y_2.a_2().apply {
        F(sslFactory, trustManagers[0] as X509TrustManager)
        E(HostAllowList)
      }
    } catch (e: Exception) {
      e.printStackTrace()
      y_2.a_2()
    }

    private val clients = ConcurrentHashMap<String, ApiService>()
    private val lock = Any()

    fun getApi(): ApiService = clients["http://203.0.113.17:8080/app/"] ?: synchronized(lock) {
      u_2.b_2()
        .c("http://203.0.113.17:8080/app/")
        .f(buildClient().a())
        .a(bb.k_2.f())
        .a(ab.a_2.f())
        .d()
        .b(ApiService::class.java).also {
          clients["http://203.0.113.17:8080/app/"] = it
        }
    }
  }
}
