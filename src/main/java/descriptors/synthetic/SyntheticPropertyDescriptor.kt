/*
 * Builds a Java-style property descriptor for a class from a getter function and an optional
 * setter, taking the property's name from an existing property descriptor.
 */
package descriptors.synthetic

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor
import kotlin.reflect.jvm.internal.impl.load.java.descriptors.JavaPropertyDescriptor

// the static field Annotations.Companion (Kotlin would read Annotations.Companion as the nested class)
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations.Companion

/**
 * Mutability depends only on whether a setter is given, so null yields a read-only property;
 * modality, visibility and source all come from the getter, not from the overridden property.
 */
class SyntheticPropertyDescriptor(
    ownerDescriptor: ClassDescriptor,
    private val getterMethod: SimpleFunctionDescriptor,
    private val setterMethod: SimpleFunctionDescriptor?,
    private val overriddenProperty: PropertyDescriptor
) : JavaPropertyDescriptor(
    ownerDescriptor,
    Companion.getEMPTY(),
    getterMethod.modality,
    getterMethod.visibility,
    setterMethod != null,
    overriddenProperty.name,
    getterMethod.source,
    null,
    CallableMemberDescriptor.Kind.DECLARATION,
    false, null
)
