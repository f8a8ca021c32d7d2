/*
 * Builds the invitation-request presenter around the view given at construction. The other three
 * collaborators come from the graph.
 */
package io.dortatia.connect.userAccount.requestInvitation.di

import app.account.UserAccountInteractor
import app.dialog.DialogManager
import app.errors.ErrorMapper
import app.events.ActionCallback
import dagger.Module
import dagger.Provides
import io.dortatia.connect.userAccount.requestInvitation.presenter.RequestInvitationPresenter

/**
 * The presenter reaches the screen only through ActionCallback.
 */
@Module
class RequestInvitationModule(private val view: ActionCallback) {

    @Provides
    fun providePresenter(
        userAccountInteractor: UserAccountInteractor,
        errorMapper: ErrorMapper,
        dialogManager: DialogManager
    ) = RequestInvitationPresenter(view, userAccountInteractor, errorMapper, dialogManager)
}
