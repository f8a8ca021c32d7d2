package features.sidemenu

import javax.inject.Scope

/** Scope of the side menu's screens' activity components (they depend on the singleton AppComponent). */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class SideScope

/** Scope of the account-management fragments' components (they depend on the activity's component). */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class SideFragmentScope
