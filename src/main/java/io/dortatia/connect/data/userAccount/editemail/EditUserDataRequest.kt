/*
 * Pairs required email-and-password credentials with a set of optional updated user fields.
 */
package io.dortatia.connect.data.userAccount.editemail

data class EditUserDataRequest(
      val credentials: UserCredentials,
      val user: UpdatedUserData
)
