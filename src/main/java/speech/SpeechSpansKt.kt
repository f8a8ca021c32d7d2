package speech

import android.text.style.TtsSpan

import text.TextSpanSource
import text.VerbatimTextSpan

/**
 * The when has no else branch, so TextSpanSource must be sealed.
 */
internal fun TextSpanSource.toTtsSpan() = when (this) {
    is VerbatimTextSpan -> toVerbatimTtsSpan()
}

/**
 * Asks the speech engine to read the text verbatim.
 */
internal fun VerbatimTextSpan.toVerbatimTtsSpan(): TtsSpan = TtsSpan.VerbatimBuilder(
    text(),
).build()
