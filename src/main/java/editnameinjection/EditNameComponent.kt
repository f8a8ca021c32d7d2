package editnameinjection

import dagger.Component
import features.sidemenu.SideFragmentScope
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editName.view.EditNameFragment
import phonenumber.ConfirmNewPhoneNumberScope

@SideFragmentScope
@Component(dependencies = [ConfirmNewPhoneNumberScope::class], modules = [EditNameModule::class])
interface EditNameComponent {
    fun inject(fragment: EditNameFragment)

    @Component.Builder
    interface Builder {
        fun scope(scope: ConfirmNewPhoneNumberScope): Builder
        fun module(module: EditNameModule): Builder
        fun build(): EditNameComponent
    }

    companion object {
        fun builder(): Builder = DaggerEditNameComponent.builder()
    }
}
