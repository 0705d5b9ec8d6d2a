// Stand-in for Forge's RegisterCapabilitiesEvent: posted on each mod bus; mods name their capability
// types here.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.eventbus.api.Event;

public class RegisterCapabilitiesEvent extends Event {
    public <T> void register(Class<T> type) {
        CapabilityManager.of(type.getName());
    }
}
