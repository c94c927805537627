// Stand-in for Forge 1.20.1 net.minecraftforge.client.model.data.ModelData (plain host replacement: always empty).
package net.minecraftforge.client.model.data;

public final class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {
    }
}
