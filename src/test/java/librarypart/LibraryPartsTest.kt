/*
 * Runs each small library-style piece once under Robolectric: RxBinding text changes,
 * StatefulObservable, the Compose layout modifier, PointerStateTracker and the conversion of a
 * verbatim annotation to a TtsSpan. Each test builds its input directly, with no app wiring or
 * backend, and asserts on the values returned or emitted.
 */
package librarypart

import android.text.style.TtsSpan
import android.widget.TextView
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutModifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.InspectableValue
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled
import androidx.compose.ui.text.VerbatimTtsAnnotation
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.LayoutDirection
import app.compose.layout.layout
import input.pointer.*
import io.reactivex.Observer
import io.reactivex.disposables.Disposables
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rx.state.StatefulObservable
import speech.toTtsSpan
import com.jakewharton.rxbinding3.widget.textChanges

/** One short run of each library-like part's public call. */
@RunWith(RobolectricTestRunner::class)
class LibraryPartsTest {

    @Test fun textChangesStartWithTheCurrentTextThenFollowEditsUntilDisposed() {
        val view = TextView(RuntimeEnvironment.getApplication()).apply { text = "05" }
        // The first value is the text present at subscription, and each later edit follows until
        // dispose.
        val seen = view.textChanges().map { it.toString() }.test()
        view.text = "055"
        seen.dispose()
        view.text = "0555"
        // 0555 is absent because it was set after dispose.
        seen.assertValues("05", "055")
    }

    @Test fun statefulObservablePreparesEachObserverThenEmitsItsValue() {
        var prepared = 0
        val source = object : StatefulObservable<String>() {
            // prepare counts its calls and hands the observer a Disposable before any value is
            // delivered.
            override fun prepare(observer: Observer<in String>) { prepared++; observer.onSubscribe(Disposables.empty()) }
            override val value = "now"
        }
        source.test().assertValuesOnly("now")
        // skipInitialValue still runs prepare but emits nothing, so prepared reaches 2 over the
        // two subscriptions.
        source.skipInitialValue().test().assertNoValues()
        assertEquals(2, prepared)
    }

    @Test fun layoutModifierMeasuresWithItsLambda() {
        // The lambda ignores the measurable and sizes itself to maxWidth by 7.
        val modifier = Modifier.layout { _, constraints -> layout(constraints.maxWidth, 7) {} } as LayoutModifier
        val scope = object : MeasureScope {
            override val density = 1f
            override val fontScale = 1f
            override val layoutDirection = LayoutDirection.Ltr
        }
        // Any call on this Measurable throws, so the test fails if the lambda measures it.
        val unused = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Measurable::class.java)) { _, _, _ -> error("not measured") } as Measurable
        val result = with(modifier) { scope.measure(unused, Constraints(maxWidth = 40)) }
        // Constraints with maxWidth 40 give a width of 40, and the height is the fixed 7.
        assertEquals(40 to 7, result.width to result.height)
        // Inspector info is attached only while this flag is on; finally turns it off again for
        // other tests.
        isDebugInspectorInfoEnabled = true
        try { assertEquals("layout", (Modifier.layout { _, _ -> layout(0, 0) {} } as InspectableValue).nameFallback) }
        finally { isDebugInspectorInfoEnabled = false }
    }

    @Test fun pointerTrackerPairsEachChangeWithThePreviousOne() {
        val tracker = PointerStateTracker()
        val id = PointerId(1)
        fun feed(time: Long, x: Long, down: Boolean) = tracker.process(
            PointerInputEvent(time, listOf(PointerInputEventData(id, time, x + 100, x, down, 0, 1))),
            PositionCalculator { it - 100 }
        ).changes.getValue(id)
        val states = listOf(feed(1, 10, true), feed(2, 20, true), feed(3, 25, false), feed(4, 30, true))
        // The first change has no earlier one, so it reports its own time and position and not
        // pressed.
        assertEquals(listOf(false, true, true, false), states.map { it.previousPressed })
        // The second and third changes report the one before: the third reports uptime 2 and
        // position 20. After the release at time 3, the press at time 4 again reports its own
        // values, 4 and 30, and not pressed.
        assertEquals(listOf(1L, 1L, 2L, 4L), states.map { it.previousUptime })
        assertEquals(listOf(10L, 10L, 20L, 30L), states.map { it.previousPosition })
    }

    @Test fun verbatimAnnotationBecomesAVerbatimTtsSpan() {
        val span = VerbatimTtsAnnotation("A-12").toTtsSpan()
        assertEquals(TtsSpan.TYPE_VERBATIM, span.type)
        // The annotation's text becomes the span's verbatim argument unchanged.
        assertEquals("A-12", span.args.getString(TtsSpan.ARG_VERBATIM))
    }
}
