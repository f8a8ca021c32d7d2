/*
 * Holds four user fields, each nullable and defaulting to null when omitted.
 */
package io.dortatia.connect.data.userAccount.editemail

data class UserDataWithPassword(
      val email: String? = null,
      val password: String? = null,
      val firstName: String? = null,
      val lastName: String? = null
)
