// Stand-in for Minecraft's Window (host), only what the mod uses.
package com.mojang.blaze3d.platform;

public final class Window {
    /** getWindow: the GLFW handle; there is no window here. */
    public long m_85439_() {
        return 0L;
    }
}
