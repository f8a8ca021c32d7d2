/*
 * Declares one hook through which an implementer receives a RenmeRixLayout.
 */
package app.renmerix

import io.dortatia.connect.mainScreen.features.renmeRix.view.RenmeRixLayout

interface RenmeRixBinder {
    fun bindLayout(layout: RenmeRixLayout)
}
