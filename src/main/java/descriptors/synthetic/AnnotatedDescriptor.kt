package descriptors.synthetic

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor

/**
 * Adds to AnnotationDescriptor a hidden flag that every implementation must supply.
 */
interface AnnotatedDescriptor: AnnotationDescriptor {
    val isHidden: Boolean
}
