// Stand-in for NeoForge's RegisterEvent: posted once on the mod bus; the deferred registers create their entries in it.
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
    /** Every registered object by its key, in order. */
    public final Map<ResourceKey<?>, Object> registered = new LinkedHashMap<>();
}
