/*
 * Builds SyntheticPropertyDescriptor instances from the descriptors kotlin-reflect loads for
 * kotlin.Pair and checks where each attribute comes from. The name comes from the overridden
 * property passed last, while modality and visibility come from the getter. The property is var
 * only when a setter function is given.
 */
package descriptors.synthetic;

import static org.junit.Assert.*;

import kotlin.Pair;
import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.jvm.internal.KClassImpl;
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.SimpleFunctionDescriptor;
import kotlin.reflect.jvm.internal.impl.incremental.components.NoLookupLocation;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.resolve.scopes.MemberScope;
import org.junit.Test;

/** A synthetic property built from kotlin.Pair's real descriptors (kotlin-reflect). */
public class SyntheticPropertyDescriptorTest {
    @Test public void takesNameFromOverriddenPropertyAndIsVarOnlyWithASetter() {
        ClassDescriptor pair = ((KClassImpl<?>) JvmClassMappingKt.getKotlinClass(Pair.class)).getDescriptor();
        MemberScope scope = pair.getUnsubstitutedMemberScope();
        // component1 serves as the getter, and toString is passed only as a non-null setter
        // argument.
        SimpleFunctionDescriptor getter = scope.getContributedFunctions(Name.identifier("component1"), NoLookupLocation.FROM_REFLECTION).iterator().next();
        SimpleFunctionDescriptor other = scope.getContributedFunctions(Name.identifier("toString"), NoLookupLocation.FROM_REFLECTION).iterator().next();
        PropertyDescriptor first = scope.getContributedVariables(Name.identifier("first"), NoLookupLocation.FROM_REFLECTION).iterator().next();

        // With a null setter the property is read-only and takes the name first, not component1.
        SyntheticPropertyDescriptor readOnly = new SyntheticPropertyDescriptor(pair, getter, null, first);
        assertEquals("first", readOnly.getName().asString());
        assertSame(getter.getModality(), readOnly.getModality());
        assertSame(getter.getVisibility(), readOnly.getVisibility());
        assertFalse(readOnly.isVar());
        assertTrue(new SyntheticPropertyDescriptor(pair, getter, other, first).isVar());
    }
}
