/*
 * Declares one method that takes a QuariRixLayout to bind, and holds no state.
 */
package app.quaririx.di

import io.dortatia.connect.mainScreen.features.quariRix.view.QuariRixLayout

interface QuariRixViewBinder {
    fun bindView(quariRixLayout: QuariRixLayout)
}
