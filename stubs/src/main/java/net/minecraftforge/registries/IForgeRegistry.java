// Stand-in for Forge's IForgeRegistry: the registry type a DeferredRegister is made for.
package net.minecraftforge.registries;

/**
 * Empty here; Forge's declares the lookup methods.
 */
public interface IForgeRegistry<V> {
}
