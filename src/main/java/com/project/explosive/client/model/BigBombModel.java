package com.project.explosive.client.model;

import com.project.explosive.ProjectExplosive;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

// Same bomb-shaped body as the small bomb (its renderer scales it), under its own layer
@OnlyIn(Dist.CLIENT)
public class BigBombModel extends SmallBombModel
{
    public static final ModelLayerLocation LAYER_LOCATION =
        new ModelLayerLocation(new ResourceLocation(ProjectExplosive.MODID, "big_bomb"), "main");

    public BigBombModel(ModelPart root)
    {
        super(root);
    }
}
