// Stand-in for GeckoLib's PlayState (host), only what the mod uses.
package software.bernie.geckolib.core.object;

public enum PlayState { CONTINUE, STOP }
