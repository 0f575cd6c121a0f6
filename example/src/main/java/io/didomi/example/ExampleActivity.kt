/*
 * An example host Activity that registers a ready callback on creation and shows the SDK's consent
 * notice on itself once the SDK reports it is ready.
 */
package io.didomi.example

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import io.didomi.sdk.Didomi

/**
 * Example screen: shows the consent notice once the SDK is ready.
 */
class ExampleActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val didomi = Didomi.getInstance()
        didomi.onReady {
            didomi.showNotice(this)
        }
    }
}
