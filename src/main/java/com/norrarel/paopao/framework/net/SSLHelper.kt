/*
 * Loads X.509 certificates and keystores for TLS setup. Both getPublicKey overloads parse a
 * certificate from a raw resource or a file path and return its public key. They give null on a
 * certificate error or, for the path overload, a missing file. createDefaultTrustManager uses the
 * platform's default trust store. The File overload of createKeyStore opens a stream and passes it
 * to the stream overload, which loads a BKS keystore.
 */
package com.norrarel.paopao.framework.net

import android.content.Context

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * SSL 证书工具
 */
class SSLHelper {
    fun getPublicKey(context: Context, certificateRes: Int): PublicKey? {
        try {
            val resources = context.resources
            val cf = CertificateFactory.getInstance("X.509")
            val `is` = resources.openRawResource(certificateRes)
            // use closes the resource stream once the certificate is parsed, even if parsing
            // throws.
            val ca = `is`.use { cf.generateCertificate(it) } as X509Certificate
            return ca.publicKey
        } catch (e: CertificateException) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * 获取 PublicKey，使用时记得判非空
     */
    fun getPublicKey(certificatePath: String): PublicKey? {
        try {
            val cf = CertificateFactory.getInstance("X.509")
            val `is` = FileInputStream(certificatePath)
            val ca = `is`.use { cf.generateCertificate(it) } as X509Certificate
            return ca.publicKey
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: CertificateException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * 创建一个使用系统默认证书链验证的证书信任管理器。
     */
    fun createDefaultTrustManager(): TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory fall back to the system's default trusted
        // certificates.
        factory.init(null as KeyStore?)
        // first() throws NoSuchElementException if the factory offers no X509TrustManager.
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    /**
     * 导入证书
     */
    @Throws(CertificateException::class, NoSuchAlgorithmException::class, KeyStoreException::class, IOException::class)
    fun createKeyStore(certFile: File, password: String): KeyStore? {
        val fis = FileInputStream(certFile)
        // use closes the file stream after the stream overload returns or throws.
        return fis.use { createKeyStore(it, password) }
    }

    @Throws(KeyStoreException::class, CertificateException::class, NoSuchAlgorithmException::class, IOException::class)
    fun createKeyStore(keyStoreFileStream: InputStream?, password: String): KeyStore? {
        // A null stream gives null instead of an empty keystore.
        if (keyStoreFileStream == null) {
            return null
        }
        val keyStore = KeyStore.getInstance("BKS")
        keyStore.load(keyStoreFileStream, password.toCharArray())
        return keyStore
    }
}
