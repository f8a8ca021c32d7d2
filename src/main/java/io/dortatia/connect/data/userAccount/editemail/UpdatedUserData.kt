/*
 * Carries eight user fields, each nullable and defaulting to null, so any subset can be set.
 */
package io.dortatia.connect.data.userAccount.editemail

/**
 * Age is a nullable string here, not a number, like every other field.
 */
data class UpdatedUserData(
      val email: String? = null,
      val password: String? = null,
      val firstName: String? = null,
      val lastName: String? = null,
      val confirmedPhoneNumber: String? = null,
      val gender: String? = null,
      val age: String? = null,
      val nationality: String? = null
)
