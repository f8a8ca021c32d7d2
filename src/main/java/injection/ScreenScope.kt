package injection

import javax.inject.Scope

/** The lifetime of one screen (web page, voice call); their components depend on the @Singleton AppComponent. */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ScreenScope
