package webview

import contract.WebViewScreenView
import dagger.Module
import dagger.Provides

/** The in-app web page as the view of its presenter. */
@Module
class WebViewScreenModule(private val view: WebViewScreenView) {

    @Provides
    fun provideView(): WebViewScreenView = view
}
