/*
 * Lets a form screen show a message and close itself.
 */
package app.events

import app.core.FormView

interface ActionCallback : FormView {
    fun showMessage(message: String)

    fun dismiss()
}
