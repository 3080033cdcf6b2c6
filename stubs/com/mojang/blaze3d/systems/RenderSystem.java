// Stand-in for Blaze3D's RenderSystem: there is no renderer here, so the GL state calls do nothing.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void enableBlend() {}
}
