/*
 * Opens the promo code screen through a deep link whose query carries an unknown code. It checks
 * that the code is prefilled, refused with an error and not recorded. It then enters a code seeded
 * in the stub backend and checks that the code is activated and added to the user's used promos.
 */
package side

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import cgc.saudi.R
import com.google.android.material.textfield.TextInputLayout
import io.dortatia.connect.mainScreen.features.sidemenu.features.promoCode.view.PromoCodeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.StubBackend
import stubs.host.Host

@RunWith(RobolectricTestRunner::class)
class PromoCodeTest {
    private lateinit var backend: StubBackend

    @Before fun setUp() { backend = Host.startBackend() }

    @After fun tearDown() = backend.stop()

    @Test fun anUnknownCodeIsRefusedAKnownOneIsActivatedOnce() {
        val me = SideSession.signIn(backend)
        // Only this code is known to the backend; the code in the link is absent from the map.
        backend.promoCodes["SPRING"] = 500
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("cgc.saudi://promo_code?promoCode=NOPE"))
        val screen = Host.launch(PromoCodeActivity::class.java, link)
        val input = screen.findViewById<TextView>(R.id.promoCodeInput)
        val button = screen.findViewById<View>(R.id.promoCodeButton)
        // The promoCode query parameter fills the input.
        assertEquals("NOPE", input.text.toString())
        assertTrue(button.isShown)
        button.performClick()
        val layout = screen.findViewById<TextInputLayout>(R.id.inputLayout)
        // Waits for a non-blank error, which is set once the backend has refused the code.
        assertTrue(Host.runUntil { !layout.error.isNullOrBlank() })
        assertFalse(me.user.usedPromos.contains("NOPE"))
        assertTrue(button.isShown) // for another try
        input.text = "SPRING"
        button.performClick()
        // Activation is detected by the description view existing; findViewById returns null until
        // that layout is shown.
        assertTrue(Host.runUntil { screen.findViewById<TextView>(R.id.tv_promo_code_activated_description) != null })
        assertTrue(me.user.usedPromos.contains("SPRING"))
    }
}
