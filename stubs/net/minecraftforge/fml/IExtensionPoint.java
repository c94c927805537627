// Stand-in for Forge 47 net.minecraftforge.fml.IExtensionPoint (plain host replacement).
package net.minecraftforge.fml;

public interface IExtensionPoint<T> {
}
