package base

import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.dialog.DialogEvent
import app.dialog.DialogManager
import io.dortatia.connect.utils.IntentHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy

/** A stand-in for the collaborators a test does not reach: every call answers null. */
inline fun <reified T> unused(): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, _, _ -> null } as T

fun dialogManager(activity: Activity) = DialogManager(
    activity, IntentHelper(activity), unused(), unused(), activity.resources, unused()
)

@RunWith(RobolectricTestRunner::class)
class DialogManagerTest {

    @Test
    fun positiveDialogEmitsPositiveOnItsButton() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val events = dialogManager(activity).showPositiveDialog("Title", "Message").test()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        events.assertValue(DialogEvent.POSITIVE)
    }

    @Test
    fun cancellingTheDialogEmitsCancel() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val events = dialogManager(activity).showTwoButtonDialog("Title", "Message", positiveButtonTextId = cgc.saudi.R.string.ok).test()

        ShadowDialog.getLatestDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(DialogEvent.CANCEL), events.values())
    }
}
