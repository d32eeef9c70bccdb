// Stand-in for Minecraft's ModelLayers (host), only what the mod uses.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    /** BAT */
    public static final ModelLayerLocation f_171265_ = main("bat");
    /** EVOKER */
    public static final ModelLayerLocation f_171146_ = main("evoker");
    /** EVOKER_FANGS */
    public static final ModelLayerLocation f_171147_ = main("evoker_fangs");
    /** PILLAGER */
    public static final ModelLayerLocation f_171161_ = main("pillager");
    /** PLAYER */
    public static final ModelLayerLocation f_171162_ = main("player");
    /** PLAYER_INNER_ARMOR */
    public static final ModelLayerLocation f_171164_ = new ModelLayerLocation(new ResourceLocation("minecraft", "player"), "inner_armor");
    /** PLAYER_OUTER_ARMOR */
    public static final ModelLayerLocation f_171165_ = new ModelLayerLocation(new ResourceLocation("minecraft", "player"), "outer_armor");
    /** VINDICATOR */
    public static final ModelLayerLocation f_171211_ = main("vindicator");
    /** WITCH */
    public static final ModelLayerLocation f_171213_ = main("witch");

    // The layers of the vanilla renderers that the mod extends without naming their layer.
    public static final ModelLayerLocation ALLAY = main("allay");
    public static final ModelLayerLocation IRON_GOLEM = main("iron_golem");
    public static final ModelLayerLocation RABBIT = main("rabbit");
    public static final ModelLayerLocation SKELETON = main("skeleton");
    public static final ModelLayerLocation SPIDER = main("spider");
    public static final ModelLayerLocation VEX = main("vex");
    public static final ModelLayerLocation WITHER = main("wither");
    public static final ModelLayerLocation ZOMBIE = main("zombie");

    /**
     * Vanilla's helper also records each layer in a set of all layers; this one only builds the
     * location.
     */
    private static ModelLayerLocation main(String model) {
        return new ModelLayerLocation(new ResourceLocation("minecraft", model), "main");
    }
}
