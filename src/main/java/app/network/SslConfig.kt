/*
 * Builds TLS settings that trust only the given X.509 certificates, falling back to the platform
 * default trust manager when none usable are given. createBuilder feeds the streams to
 * buildBuilder, which combines optional key managers and the chosen X509TrustManager into an
 * SSLContext. The resulting Builder carries the socket factory and trust manager, which belong
 * together when set on a client.
 */
package app.network

import java.io.IOException
import java.io.InputStream
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateFactory
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManager
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object SslConfig {

    /**
     * Result holder; hostnameVerifier keeps the platform default, since nothing here assigns it.
     */
    class Builder {
        var trustManager: X509TrustManager? = null

        var sslSocketFactory: SSLSocketFactory? = null

        var hostnameVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
    }

    /**
     * 只用信任指定证书进行https访问
     */
    fun createBuilder(vararg certificates: InputStream): Builder {
        // No explicit trust manager and no BKS client key store are passed, so only the
        // certificates shape trust and key managers stay null.
        return buildBuilder(null, null, null, *certificates)
    }


    // 创建ConfigBuilder
    private fun buildBuilder(
        trustManager: X509TrustManager?,
        bksFile: InputStream?,
        password: String?,
        vararg certificates: InputStream
    ): Builder {
        val builder = Builder()

        try {
            // Null unless both bksFile and password are given and loading succeeds;
            // SSLContext.init accepts null for key managers.
            val keyManagers = createKeyManagers(bksFile, password)
            val trustManagers = createTrustManagers(*certificates)
            var manager: X509TrustManager? = null
            // Priority is an explicit manager, then the first X509 manager from the certificates,
            // then the system default; for example, no certificates gives null trustManagers and
            // the default is used.
            if (trustManager != null) {
                manager = trustManager
            } else if (trustManagers != null) {
                manager = findX509TrustManager(trustManagers)
                if (manager == null) {
                    manager = defaultTrustManager()
                }
            } else {
                manager = defaultTrustManager()
            }

            val sslContext = SSLContext.getInstance("TLS")
            // Passing null for the random source lets SSLContext use its default SecureRandom.
            sslContext.init(keyManagers, arrayOf<TrustManager>(manager), null)

            builder.sslSocketFactory = sslContext.socketFactory
            builder.trustManager = manager

            return builder
        } catch (e: NoSuchAlgorithmException) {
            // Checked exceptions from getInstance and init are rethrown as AssertionError rather
            // than returned as null.
            throw AssertionError(e)
        } catch (e: KeyManagementException) {
            throw AssertionError(e)
        }

    }

    private fun createKeyManagers(bksFile: InputStream?, password: String?): Array<KeyManager>? {
        // Both values are needed, since the password both unlocks the store and initialises the
        // KeyManagerFactory.
        if (bksFile == null || password == null) return null
        try {
            val clientKeyStore = KeyStore.getInstance("BKS")
            clientKeyStore.load(bksFile, password.toCharArray())
            val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            kmf.init(clientKeyStore, password.toCharArray())
            return kmf.keyManagers
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    private fun createTrustManagers(vararg certificates: InputStream): Array<TrustManager>? {
        // An empty vararg returns null so the caller picks the default trust manager.
        if (certificates.size == 0) return null
        try {
            //获得密匙库证书
            val certificateFactory = CertificateFactory.getInstance("X.509")
            // Create a KeyStore containing our trusted CAs
            val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
            // Loading with null creates an empty key store, which must be done before entries can
            // be set.
            keyStore.load(null)

            for (i in certificates.indices) {
                val certificate = certificates[i]
                // The index serves as alias, so three streams become entries "0", "1" and "2".
                val certificateAlias = i.toString()
                keyStore.setCertificateEntry(
                    certificateAlias,
                    certificateFactory.generateCertificate(certificate)
                )

                try {
                    // Each stream is closed here once parsed; a close failure is only printed and
                    // does not stop the loop.
                    certificate.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
            //初始化信任管理者
            val trustManagerFactory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm()
            )
            trustManagerFactory.init(keyStore)
            return trustManagerFactory.trustManagers
        } catch (e: Exception) {
            // Any parse or key store failure is printed and yields null, which leads buildBuilder
            // to the default trust manager.
            e.printStackTrace()
        }

        return null
    }


    // 没有可用的指定证书时使用系统默认的信任管理者
    private fun defaultTrustManager(): X509TrustManager {
        val trustManagerFactory = TrustManagerFactory.getInstance(
            TrustManagerFactory.getDefaultAlgorithm()
        )
        // The cast picks the KeyStore overload of init; null means the system's default trusted
        // certificates.
        trustManagerFactory.init(null as KeyStore?)
        return findX509TrustManager(trustManagerFactory.trustManagers)!!
    }

     /**
      * Returns the first X509TrustManager in array order, or null if there is none.
      */
     private fun findX509TrustManager(trustManagers: Array<TrustManager>): X509TrustManager? {
        for (trustManager in trustManagers) {
            if (trustManager is X509TrustManager) {
                return trustManager
            }
        }
        return null
    }

}
