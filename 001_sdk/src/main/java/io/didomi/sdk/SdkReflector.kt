/*
 * Uses reflection to find classes, constructors, static fields and methods of optional SDKs by
 * name, and builds dynamic proxies for their interfaces. Each lookup first loads the class through
 * loadClass and returns null when a step fails. Each caught failure goes to reportError, which
 * logs a warning and publishes an IntegrationErrorEvent naming the SDK and the reason. All members
 * are open, so a subclass can replace any single lookup.
 */
package io.didomi.sdk

import io.didomi.sdk.events.EventsRepository
import io.didomi.sdk.events.IntegrationErrorEvent
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

internal open class SdkReflector(private val eventsRepository: EventsRepository) {

    open fun createProxy(sdkName: String, className: String, interfaces: Array<Class<*>>, invocationHandler: InvocationHandler): Any? {
        try {
            // A missing class has already been reported inside loadClass, so this just returns
            // null.
            val clazz = loadClass(sdkName, className) ?: return null

            // The proxy is defined in the loaded class's class loader. An
            // IllegalArgumentException, for example when the interfaces are not visible from that
            // loader, is reported below.
            return Proxy.newProxyInstance(clazz.classLoader, interfaces, invocationHandler)
        } catch (exception: IllegalArgumentException) {
            reportError(sdkName, "Wrong argument for $className: ${exception.message}", exception)
        }

        return null
    }

    open fun loadClass(sdkName: String, className: String): Class<*>? {
        return try {
            Class.forName(className)
        } catch (exception: ClassNotFoundException) {
            reportError(sdkName, "$className not found", exception)
            null
        }
    }

    /**
     * Unlike loadClass, this reports nothing, so it suits presence checks where absence is normal.
     */
    open fun classExists(className: String): Boolean {
        return try {
            Class.forName(className)
            true
        } catch (exception: ClassNotFoundException) {
            false
        }
    }

    open fun getConstructor(sdkName: String, className: String, vararg parameterTypes: Class<*>): Constructor<*>? {
        val clazz = loadClass(sdkName, className)
                ?: return null

        var constructor: Constructor<*>? = null

        try {
            // Only constructors declared by this class itself that have exactly these parameter
            // types are found, including non-public ones.
            constructor = clazz.getDeclaredConstructor(*parameterTypes)
        } catch (exception: NoSuchMethodException) {
            reportError(sdkName, "Method not found for $className", exception)
        } catch (exception: SecurityException) {
            reportError(sdkName, "Unable to access required constructor for $className: ${exception.message}", exception)
        }

        return constructor
    }

    open fun getStaticField(sdkName: String, className: String, fieldName: String): Any? {
        val clazz = loadClass(sdkName, className)
                ?: return null

        var field: Any? = null

        try {
            val fieldReference = clazz.getDeclaredField(fieldName)
            // This makes a non-public field readable. Passing null as the receiver reads the
            // static value.
            fieldReference.isAccessible = true
            field = fieldReference.get(null)
        } catch (exception: NoSuchFieldException) {
            reportError(sdkName, "$fieldName not found for $className", exception)
        } catch (exception: SecurityException) {
            reportError(sdkName, "Unable to access required field for $className: ${exception.message}", exception)
        }

        return field
    }

    open fun getMethod(sdkName: String, className: String, methodName: String, vararg parameterTypes: Class<*>): Method? {
        val clazz = loadClass(sdkName, className)
                ?: return null

        var method: Method? = null

        try {
            // Inherited methods are not searched, so the method must be declared on this class
            // itself.
            method = clazz.getDeclaredMethod(methodName, *parameterTypes)
        } catch (exception: NoSuchMethodException) {
            reportError(sdkName, "$methodName not found for $className", exception)
        } catch (exception: SecurityException) {
            reportError(sdkName, "Unable to access required constructor for $className", exception)
        }

        return method
    }

    open fun reportError(sdkName: String, message: String, exception: Throwable) {
        // Every failure is both logged and sent as an event, so listeners learn which integration
        // failed and why.
        Log.w("Error while updating $sdkName: $message", exception)
        eventsRepository.triggerEvent(IntegrationErrorEvent(integrationName = sdkName, reason = message))
    }
}
