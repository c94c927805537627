/*
 * Declares only an empty ModBiomes class, with no fields or methods.
 */
package com.project.explosive.worldgen;

public class ModBiomes {
}
