package editnamesuccess

import dagger.Component
import features.sidemenu.SideFragmentScope
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editNameSuccess.view.EditNameSuccessFragment
import phonenumber.ConfirmNewPhoneNumberScope

@SideFragmentScope
@Component(dependencies = [ConfirmNewPhoneNumberScope::class], modules = [EditNameSuccessModule::class])
interface EditNameSuccessComponent {
    fun inject(fragment: EditNameSuccessFragment)

    @Component.Builder
    interface Builder {
        fun scope(scope: ConfirmNewPhoneNumberScope): Builder
        fun module(module: EditNameSuccessModule): Builder
        fun build(): EditNameSuccessComponent
    }

    companion object {
        fun builder(): Builder = DaggerEditNameSuccessComponent.builder()
    }
}
