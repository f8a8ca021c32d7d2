package speech

import android.text.style.TtsSpan

import androidx.compose.ui.text.TtsAnnotation
import androidx.compose.ui.text.VerbatimTtsAnnotation

/**
 * The when has no else branch, so TtsAnnotation must be sealed.
 */
internal fun TtsAnnotation.toTtsSpan() = when (this) {
    is VerbatimTtsAnnotation -> toVerbatimTtsSpan()
}

/**
 * Asks the speech engine to read the text verbatim.
 */
internal fun VerbatimTtsAnnotation.toVerbatimTtsSpan(): TtsSpan = TtsSpan.VerbatimBuilder(
    verbatim,
).build()
