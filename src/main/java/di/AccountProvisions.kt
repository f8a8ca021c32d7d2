package di

import app.legal.LegalComponent
import app.legal.LegalModule

/**
 * What the account area adds to the application component: the legal screen's subcomponent.
 */
interface AccountProvisions {
    fun legalComponent(legalModule: LegalModule): LegalComponent
}
