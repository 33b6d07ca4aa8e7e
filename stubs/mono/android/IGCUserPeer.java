// Stand-in for the .NET for Android runtime's IGCUserPeer, which is not served by any registry.
package mono.android;

public interface IGCUserPeer {
   void monodroidAddReference(Object obj);

   void monodroidClearReferences();
}
