package io.dortatia.connect.userAccount.base

import javax.inject.Scope

/**
 * The lifetime of one entry/account screen. Screen components carry it because they depend on the
 * @Singleton application component.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class AccountScope
