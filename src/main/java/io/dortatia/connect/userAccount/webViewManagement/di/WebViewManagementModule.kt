/*
 * Supplies a WebViewManagementPresenter built around the screen passed in, typed as
 * TransactionHistoryView. It needs nothing from the graph.
 */
package io.dortatia.connect.userAccount.webViewManagement.di

import app.wallet.view.TransactionHistoryView
import dagger.Module
import dagger.Provides
import io.dortatia.connect.userAccount.webViewManagement.presenter.WebViewManagementPresenter

@Module
class WebViewManagementModule(private val view: TransactionHistoryView) {

    @Provides
    fun providePresenter() = WebViewManagementPresenter(view)
}
