/*
 * Request body that carries a single e-mail address and nothing else.
 */
package io.dortatia.connect.data.userAccount.requestInvitation

data class RequestInvitationRequest(val email: String)
