package injection

import dagger.Component
import features.sidemenu.SideFragmentScope
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editEmail.view.EditEmailFragment
import phonenumber.ConfirmNewPhoneNumberScope

@SideFragmentScope
@Component(dependencies = [ConfirmNewPhoneNumberScope::class], modules = [EditEmailModule::class])
interface EditEmailComponent {
    fun inject(fragment: EditEmailFragment)

    @Component.Builder
    interface Builder {
        fun dependencies(scope: ConfirmNewPhoneNumberScope): Builder
        fun module(module: EditEmailModule): Builder
        fun build(): EditEmailComponent
    }
}
