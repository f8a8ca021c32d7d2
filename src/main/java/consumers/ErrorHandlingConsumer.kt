package consumers

import io.dortatia.connect.data.error.ErrorDataModelException
import io.dortatia.connect.data.error.ErrorDataModelWrapper
import io.reactivex.functions.Consumer

/**
 * Fails the stream with [ErrorDataModelException] when a response carries an error object;
 * otherwise passes the response to [onNext].
 */
class ErrorHandlingConsumer<T : ErrorDataModelWrapper>(private val onNext: (T) -> Unit) : Consumer<T> {

    override fun accept(response: T) {
        response.error?.let { throw ErrorDataModelException(it) }
        onNext(response)
    }
}
