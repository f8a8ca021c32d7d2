/*
 * Checks that BasePresenter's handleError picks a presentation by error type:
 * version-not-supported goes to the update dialog, unauthorized goes to the exit handler, and a
 * payment failure goes to the retryable error view. The recording subclass replaces the three
 * presentation hooks with ones that log a tag and return an empty Disposable. It also keeps the
 * retry block, so the test can run it afterwards.
 */
package base

import androidx.appcompat.app.AppCompatActivity
import app.base.BasePresenter
import io.dortatia.connect.errorHandling.model.ErrorTypeEnum
import io.dortatia.connect.errorHandling.model.ErrorViewModel
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BasePresenterTest {

    private class RecordingPresenter(activity: AppCompatActivity) : BasePresenter(dialogManager(activity)) {
        val shown = mutableListOf<String>()
        var retry: (() -> Unit)? = null

        override fun createErrorView(errorViewModel: ErrorViewModel, tryAgainBlock: () -> Unit): Disposable {
            shown += "error"
            retry = tryAgainBlock
            return Disposables.empty()
        }

        override fun createUpdateDialog(errorViewModel: ErrorViewModel): Disposable {
            shown += "update"
            return Disposables.empty()
        }

        override fun handleErrorWithExit(errorViewModel: ErrorViewModel): Disposable {
            shown += "exit"
            return Disposables.empty()
        }
    }

    private fun error(type: ErrorTypeEnum) = ErrorViewModel("X", "t", "d", type)

    @Test
    fun errorsAreShownByTheirType() {
        val presenter = RecordingPresenter(Robolectric.buildActivity(AppCompatActivity::class.java).setup().get())
        var retried = 0

        presenter.handleError(error(ErrorTypeEnum.CLIENT_VERSION_NOT_SUPPORTED)) {}
        presenter.handleError(error(ErrorTypeEnum.UNAUTHORIZED)) {}
        presenter.handleError(error(ErrorTypeEnum.PAYMENT_FAILED)) { retried++ }
        // Running the kept block proves the error view received the caller's own retry lambda,
        // which increments the counter once.
        presenter.retry?.invoke()

        assertEquals(listOf("update", "exit", "error"), presenter.shown)
        assertEquals(1, retried)
    }
}
