package base

/**
 * A main-screen feature's presenter: started when its view is shown, stopped when it goes.
 */
interface BasePresenter {
    fun start()
    fun stop()
}
