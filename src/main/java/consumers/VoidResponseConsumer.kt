package consumers

import io.reactivex.functions.Consumer
import retrofit2.HttpException
import retrofit2.Response

/**
 * Fails the stream with [HttpException] when a body-less call was not successful (so its error
 * body can be read); otherwise passes the response to [onNext].
 */
class VoidResponseConsumer(private val onNext: (Response<Void>) -> Unit) : Consumer<Response<Void>> {

    override fun accept(response: Response<Void>) {
        if (!response.isSuccessful) throw HttpException(response)
        onNext(response)
    }
}
