package descriptors.synthetic

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.c_2

/**
 * Adds to c_2 a hidden flag that every implementation must supply.
 */
interface AnnotatedDescriptor: c_2 {
    val isHidden: Boolean
}
