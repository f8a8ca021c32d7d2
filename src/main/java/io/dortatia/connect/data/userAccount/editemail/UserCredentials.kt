/*
 * Holds a required email and password, both non-null strings.
 */
package io.dortatia.connect.data.userAccount.editemail

data class UserCredentials(
      val email: String,
      val password: String
)
