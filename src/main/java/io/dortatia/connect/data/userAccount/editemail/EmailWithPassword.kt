/*
 * Holds an email and a password, both required and non-null.
 */
package io.dortatia.connect.data.userAccount.editemail

data class EmailWithPassword(
      val email: String,
      val password: String
)
