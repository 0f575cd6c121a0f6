/*
 * SSLSocketFactory that hands every socket creation to the platform default TLS context. It then
 * limits each returned SSL socket to the TLSv1.1 and TLSv1.2 protocols. Cipher suite queries pass
 * straight through, so only the enabled protocol set differs from the default factory.
 */
package io.didomi.sdk

import java.net.InetAddress
import java.net.Socket
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory

internal class Tls12SocketFactory : SSLSocketFactory() {
    private val delegate: SSLSocketFactory by lazy {
        // Built on first use; null key managers, trust managers and random source make SSLContext
        // fall back to its defaults.
        SSLContext.getInstance("TLS").apply { init(null, null, null) }.socketFactory
    }

    private fun enableTls12(socket: Socket?): Socket? {
        // Null and non-SSL sockets are returned untouched. Setting enabledProtocols replaces the
        // whole set rather than adding to it, so any other version, TLSv1.3 included, is switched
        // off even when supported.
        if (socket is SSLSocket) {
            socket.enabledProtocols = arrayOf("TLSv1.1", "TLSv1.2")
        }
        return socket
    }

    override fun getDefaultCipherSuites(): Array<String> {
        return delegate.defaultCipherSuites
    }

    override fun getSupportedCipherSuites(): Array<String> {
        return delegate.supportedCipherSuites
    }

    override fun createSocket(): Socket? {
        return enableTls12(delegate.createSocket())
    }

    override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket? {
        return enableTls12(delegate.createSocket(s, host, port, autoClose))
    }

    override fun createSocket(host: String?, port: Int): Socket? {
        return enableTls12(delegate.createSocket(host, port))
    }

    override fun createSocket(
        host: String?,
        port: Int,
        localHost: InetAddress?,
        localPort: Int
    ): Socket? {
        return enableTls12(
            delegate.createSocket(
                host,
                port,
                localHost,
                localPort
            )
        )
    }

    override fun createSocket(host: InetAddress?, port: Int): Socket? {
        return enableTls12(delegate.createSocket(host, port))
    }

    override fun createSocket(
        address: InetAddress?,
        port: Int,
        localAddress: InetAddress?,
        localPort: Int
    ): Socket? {
        return enableTls12(
            delegate.createSocket(
                address,
                port,
                localAddress,
                localPort
            )
        )
    }
}
