/*
 * Pairs an email-and-password credential with a set of nullable user fields.
 */
package io.dortatia.connect.data.userAccount.editemail

data class EditEmailRequest(
      val credentials: EmailWithPassword,
      val user: UserDataWithPassword
)
