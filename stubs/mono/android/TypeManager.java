// Stand-in for the .NET for Android runtime's TypeManager, which is not served by any registry.
// The Java classes now do their managed peers' work, so there is nothing to activate.
package mono.android;

public final class TypeManager {
   public static void Activate(String typeName, String signature, Object instance, Object[] arguments) {
   }
}
