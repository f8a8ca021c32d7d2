package descriptors.synthetic

import descriptors.CallableMemberDescriptor
import descriptors.ClassDescriptor
import descriptors.PropertyDescriptor
import descriptors.PropertyGetterDescriptor

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.g_2

/**
 * It is mutable exactly when a setter is given; the name comes from the overridden property, while
 * modality, visibility and source come from the getter.
 */
class SyntheticPropertyDescriptor(
    ownerDescriptor: ClassDescriptor,
    private val getterMethod: PropertyGetterDescriptor,
    private val setterMethod: PropertyGetterDescriptor?,
    private val overriddenProperty: PropertyDescriptor
) : PropertyDescriptorBase(
    ownerDescriptor,
    g_2.B.b(),
    getterMethod.modality,
    getterMethod.visibility,
    setterMethod != null,
    overriddenProperty.name,
    getterMethod.source,
    null,
    CallableMemberDescriptor.Kind.DECLARATION,
    false, null
)
