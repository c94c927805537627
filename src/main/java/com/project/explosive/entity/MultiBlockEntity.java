/*
 * Carries a group of block states as one tumbling entity that falls, bounces and finally turns
 * back into blocks. Each m_8119_ call runs either the reduced or the full physics step, chosen by
 * Config.qualityMode, and then rebuilds the bounding box from the stored offsets around the
 * current position. The entity ends in one of two ways. If it touches down with no bounces left,
 * it sends a particle ring, hurts nearby living entities and then restores its blocks. If f_19797_
 * passes 600 first, it only restores them. Restoring picks a base position, spawns most blocks as
 * falling blocks and replaces some with particles. The block map and centerOffset are written to
 * NBT in m_7380_ and read back in m_7378_, and they go to the client through the spawn buffer,
 * which carries the map as it stands when the spawn packet is built.
 */
package com.project.explosive.entity;

import com.project.explosive.Config;
import com.project.explosive.util.ParticleUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;

public class MultiBlockEntity extends Entity implements IEntityAdditionalSpawnData {
    // Store block states and relative positions
    private Map<BlockPos, BlockState> storedBlocks = new HashMap<>();
    /**
     * Added to the entity's block position to get the ideal base for restoring blocks; it plays no
     * part in the bounding box.
     */
    private BlockPos centerOffset;

    /**
     * Angles in degrees that start at a random value in [0, 360) and grow by the speeds below on
     * every step without being wrapped.
     */
    private float rotationYaw;
    private float rotationPitch;
    private float rotationRoll;

    /**
     * Set only in the constructor, so each entity spins at a fixed rate for its whole life.
     */
    private float yawSpeed;
    private float pitchSpeed;
    private float rollSpeed;

    /**
     * Counts bounces already taken; the full step allows MAX_BOUNCES before restoring, while the
     * reduced step allows one.
     */
    private int bounceCount;
    private static final int MAX_BOUNCES = 2;
    /**
     * Gates gravity and the landing branch; a bounce clears it again in the same step, and the
     * final touchdown removes the entity.
     */
    private boolean hasLanded = false;

    // Custom constructor (needed for entity type)
    public MultiBlockEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.centerOffset = BlockPos.f_121853_;
        // Math.random() is in [0,1), so yaw speed r*20-10 spans [-10, 10), pitch [-7.5, 7.5) and
        // roll [-6, 6); for example r=0.75 gives 5 degrees per step of yaw.
        this.yawSpeed = (float) (Math.random() * 20 - 10);
        this.pitchSpeed = (float) (Math.random() * 15 - 7.5);
        this.rollSpeed = (float) (Math.random() * 12 - 6);
        // These rolls run separately on each side and nothing here syncs them, so client and
        // server start at different angles.
        this.rotationYaw = (float) (Math.random() * 360);
        this.rotationPitch = (float) (Math.random() * 360);
        this.rotationRoll = (float) (Math.random() * 360);
        this.bounceCount = 0;
        // The map is still empty at this point, so this sets the small default box.
        calculateAndSetBoundingBox();
    }

    // Set stored blocks and relative positions
    public void setBlocks(Map<BlockPos, BlockState> blocks, BlockPos centerOffset) {
        this.storedBlocks = blocks;
        this.centerOffset = centerOffset;
        // Recomputed at once because the box's extent comes from the new offsets.
        calculateAndSetBoundingBox();
    }

    // Get stored blocks
    public Map<BlockPos, BlockState> getBlocks() {
        // Returns the live map, not a copy.
        return storedBlocks;
    }

    public BlockPos getCenterOffset() {
        return centerOffset;
    }

    // Calculate and set bounding box based on entity position and block positions
    private void calculateAndSetBoundingBox() {
        // With no offsets there is no extent to scan, so the entity gets a 0.1-block box starting
        // at its position.
        if (storedBlocks.isEmpty()) {
            // Default bounding box if empty
            this.m_20011_(new AABB(this.m_20182_(), this.m_20182_().m_82520_(0.1, 0.1, 0.1)));
            return;
        }

        // Find relative min and max positions
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int minZ = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        int maxZ = Integer.MIN_VALUE;

        // Scan all block positions to find min/max
        for (BlockPos pos : storedBlocks.keySet()) {
            minX = Math.min(minX, pos.m_123341_());
            minY = Math.min(minY, pos.m_123342_());
            minZ = Math.min(minZ, pos.m_123343_());
            maxX = Math.max(maxX, pos.m_123341_());
            maxY = Math.max(maxY, pos.m_123342_());
            maxZ = Math.max(maxZ, pos.m_123343_());
        }

        // Create AABB at entity position with slight expansion for physics
        Vec3 entityPos = this.m_20182_();
        // Each block spans its offset to offset+1, padded by 0.2 on every side. Offsets (0,0,0)
        // and (2,1,0) at position (10,64,10) give a box from (9.8,63.8,9.8) to (13.2,66.2,11.2).
        AABB boundingBox = new AABB(
                entityPos.f_82479_ + minX - 0.2, entityPos.f_82480_ + minY - 0.2, entityPos.f_82481_ + minZ - 0.2,
                entityPos.f_82479_ + maxX + 1.2, entityPos.f_82480_ + maxY + 1.2, entityPos.f_82481_ + maxZ + 1.2
        );

        this.m_20011_(boundingBox);
    }

    @Override
    public void m_8119_() {
        // super runs first; the chosen step then changes motion and position, and the box is
        // rebuilt afterwards because it is anchored on the position the step just moved.
        super.m_8119_();

        // Diferentes niveles de calidad según configuración
        if (Config.qualityMode == Config.QualityMode.POTATO) {
            // The reduced step uses 70% rotation, -0.03 gravity, 0.96 friction and a single
            // bounce.
            simplifiedPhysics();
        } else {
            fullPhysics();
        }

        // Dynamically update bounding box every tick
        calculateAndSetBoundingBox();
    }

    // Física simplificada para modo POTATO
    private void simplifiedPhysics() {
        // Movimiento simplificado
        rotationYaw += yawSpeed * 0.7f;
        // Rotation advances at 70% of the full-step rate.
        rotationPitch += pitchSpeed * 0.7f;
        rotationRoll += rollSpeed * 0.7f;

        // Gravedad reducida
        if (!this.m_20068_() && !hasLanded) {
            this.m_20256_(this.m_20184_().m_82520_(0, -0.03, 0));
        }

        // Aplicar movimiento y colisiones básicas
        Vec3 motion = this.m_20184_();
        // Motion is read before the move, and the friction line below scales this same vector.
        this.m_6478_(MoverType.SELF, motion);

        // Fricción simple
        this.m_20256_(motion.m_82542_(0.96, 0.96, 0.96));

        // Rebote o destrucción con configuración reducida
        if (this.m_20096_() && !hasLanded) {
            hasLanded = true;

            if (bounceCount < 1) { // Menos rebotes en modo POTATO
                // A bounce keeps 20% of the horizontal speed and flips the vertical speed at 30%:
                // motion (0.5, -0.6, 0.5) becomes (0.1, 0.18, 0.1).
                Vec3 bounceMotion = this.m_20184_().m_82542_(0.2, -0.3, 0.2);
                this.m_20256_(bounceMotion);
                hasLanded = false;
                bounceCount++;
            } else {
                // The shockwave comes before restoring and removal; the return skips the age check
                // for an entity already removed.
                createShockwaveEffect();
                restoreBlocksToWorld();
                this.m_146870_();
                return;
            }
        }

        // Tiempo máximo de vida de la entidad
        if (this.f_19797_ > 600) {
            // Once past 600 steps the blocks are restored without a shockwave, whether or not the
            // entity ever touched down.
            restoreBlocksToWorld();
            this.m_146870_();
        }
    }

    // Física completa
    private void fullPhysics() {
        // Update rotation
        rotationYaw += yawSpeed;
        rotationPitch += pitchSpeed;
        rotationRoll += rollSpeed;

        // Gravity
        if (!this.m_20068_() && !hasLanded) {
            // Full gravity is -0.04 per step, against -0.03 in the reduced step.
            this.m_20256_(this.m_20184_().m_82520_(0, -0.04, 0));
        }

        // Apply movement
        Vec3 motion = this.m_20184_();
        this.m_6478_(MoverType.SELF, motion);

        // Apply friction
        this.m_20256_(motion.m_82542_(0.98, 0.98, 0.98));

        // Bounce or destroy
        if (this.m_20096_() && !hasLanded) {
            hasLanded = true;

            if (bounceCount < MAX_BOUNCES) {
                // Motion (0.5, -0.6, 0.5) becomes (0.15, 0.24, 0.15), and then x and z each get a
                // random drift in [-0.1, 0.1).
                Vec3 bounceMotion = this.m_20184_().m_82542_(0.3, -0.4, 0.3);
                this.m_20256_(bounceMotion);
                hasLanded = false;
                bounceCount++;

                double randomX = (Math.random() - 0.5) * 0.2;
                double randomZ = (Math.random() - 0.5) * 0.2;
                this.m_20256_(this.m_20184_().m_82520_(randomX, 0, randomZ));
            } else {
                createShockwaveEffect();
                restoreBlocksToWorld();
                this.m_146870_();
                return;
            }
        }

        if (this.f_19797_ > 600) {
            restoreBlocksToWorld();
            this.m_146870_();
        }
    }

    /**
     * Scans the 5x5x5 cube around base+offset with x in the outer loop, then y, then z, each from
     * -2 upward. It returns the first spot canPlaceBlock accepts, which is the first match in scan
     * order rather than the nearest, and returns null when all 125 spots fail.
     */
    private BlockPos findAlternativePosition(BlockPos basePos, BlockPos relativePos) {
        // Intentar posiciones alternativas en un radio de 2 bloques
        BlockPos intendedPos = basePos.m_121955_(relativePos);

        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    BlockPos testPos = intendedPos.m_7918_(dx, dy, dz);
                    if (canPlaceBlock(testPos)) {
                        return testPos;
                    }
                }
            }
        }

        return null; // No se encontró posición alternativa
    }

    // Place blocks back into the world with physics (the server's world only)
    private void restoreBlocksToWorld() {
        // Placement is left to the server side, matching the cast to ServerLevel further down.
        if (m_9236_().f_46443_) return;

        BlockPos origin = this.m_20183_();
        // The ideal base is the entity's block position shifted by centerOffset.
        BlockPos actualOrigin = origin.m_121955_(centerOffset);

        // Buscar posición base con espacio suficiente
        BlockPos placementPos = findSuitablePlacement(actualOrigin);

        // Counts only blocks turned into falling blocks; blocks replaced by particles or left
        // without a spot do not count.
        int placedBlocks = 0;

        for (Map.Entry<BlockPos, BlockState> entry : storedBlocks.entrySet()) {
            BlockPos relativePos = entry.getKey();
            BlockPos realPos = placementPos.m_121955_(relativePos);

            // Each block gets its own 20% roll to become 5 block particles with no block created,
            // so a 10-block group loses about 2 blocks on average.
            if (Math.random() < 0.2) { // 20% de chance de destruir en lugar de colocar
                // Partículas de destrucción en vez de bloque
                ServerLevel serverLevel = (ServerLevel) m_9236_();
                BlockParticleOption blockParticle = new BlockParticleOption(ParticleTypes.f_123794_, entry.getValue());

                serverLevel.m_8767_(blockParticle,
                        realPos.m_123341_() + 0.5, realPos.m_123342_() + 0.5, realPos.m_123343_() + 0.5,
                        5, 0.3, 0.3, 0.3, 0.1);
            } else if (canPlaceBlock(realPos)) {
                createFallingBlock(realPos, entry.getValue());
                placedBlocks++;
            } else {
                // Si no se puede colocar en su posición, intentar una posición alternativa cercana
                BlockPos alternativePos = findAlternativePosition(placementPos, relativePos);
                if (alternativePos != null) {
                    createFallingBlock(alternativePos, entry.getValue());
                    placedBlocks++;
                }
            }
        }

        // Si no se colocó ningún bloque, colocar al menos el primer bloque
        if (placedBlocks == 0 && !storedBlocks.isEmpty()) {
            // HashMap iteration order decides which entry comes first. This block is spawned
            // without a canPlaceBlock check, so even a group whose every block was destroyed or
            // blocked leaves one behind.
            Map.Entry<BlockPos, BlockState> firstEntry = storedBlocks.entrySet().iterator().next();
            BlockPos firstPos = placementPos.m_121955_(firstEntry.getKey());
            createFallingBlock(firstPos, firstEntry.getValue());
        }
    }

    /**
     * Spawns the block 2 to 4 blocks above pos and first clears whatever is at that raised spot.
     * It adds a small random drift and a downward push.
     */
    private void createFallingBlock(BlockPos pos, BlockState state) {
        // Elevar el punto de creación para evitar colisiones en el mismo tick
        BlockPos spawnPos = pos.m_6630_(2 + (int)(Math.random() * 3));

        // Intenta liberar cualquier bloque en la posición
        m_9236_().m_7471_(spawnPos, false);

        // If creating the falling block throws, the state is set directly at pos, not at the
        // raised spot, with flags 3.
        try {
            // Crear entidad FallingBlock
            FallingBlockEntity fallingBlock = FallingBlockEntity.m_201971_(m_9236_(), spawnPos, state);

            // Configurar física
            double randomX = (Math.random() - 0.5) * 0.2;
            double randomZ = (Math.random() - 0.5) * 0.2;
            // The vertical speed lies in (-0.2, -0.1], so the block starts moving downward.
            double verticalVelocity = -0.1 - (Math.random() * 0.1);

            fallingBlock.m_20256_(new Vec3(randomX, verticalVelocity, randomZ));
            fallingBlock.m_146922_((float)(Math.random() * 360));
            fallingBlock.f_31943_ = false;
        } catch (Exception e) {
            // Fallback - si falla la creación del FallingBlock, colocar el bloque directamente
            m_9236_().m_7731_(pos, state, 3);
        }
    }

    /**
     * Returns idealPos when at least half of its blocks fit. Otherwise it scans dx -5..5, dy -2..8
     * and dz -5..5, which is 1331 spots each testing every stored block, and takes the first one
     * that passes in that order. The scan reaches further up than down. If nothing passes, it
     * falls back to idealPos anyway.
     */
    private BlockPos findSuitablePlacement(BlockPos idealPos) {
        // Si hay espacio suficiente en la posición ideal, usarla
        if (hasEnoughSpace(idealPos)) {
            return idealPos;
        }

        // Buscar posición alternativa dentro de un radio de 5 bloques
        for (int dx = -5; dx <= 5; dx++) {
            for (int dy = -2; dy <= 8; dy++) {
                for (int dz = -5; dz <= 5; dz++) {
                    BlockPos testPos = idealPos.m_7918_(dx, dy, dz);
                    if (hasEnoughSpace(testPos)) {
                        return testPos;
                    }
                }
            }
        }

        // Si no encuentra espacio suficiente, usar la posición ideal de todos modos
        return idealPos;
    }

    /**
     * Counts how many offsets land on placeable spots and passes when at least half do: with 5
     * blocks, 3 free passes (3 >= 2.5) and 2 free fails. An empty map passes because 0 >= 0.
     */
    private boolean hasEnoughSpace(BlockPos centerPos) {
        int checkedBlocks = 0;
        int freeBlocks = 0;

        // Comprobar si hay suficiente espacio libre para el 50% de los bloques
        for (Map.Entry<BlockPos, BlockState> entry : storedBlocks.entrySet()) {
            BlockPos relativePos = entry.getKey();
            BlockPos testPos = centerPos.m_121955_(relativePos);

            checkedBlocks++;
            if (canPlaceBlock(testPos)) {
                freeBlocks++;
            }
        }

        // Si al menos el 50% de los bloques pueden colocarse, es suficiente
        return freeBlocks >= checkedBlocks * 0.5;
    }

    // Método auxiliar para verificar si un bloque puede colocarse
    private boolean canPlaceBlock(BlockPos pos) {
        // A spot is accepted if any one test holds: m_60795_ is true, m_60800_ is below 1.0,
        // m_60838_ is false, or the block is one of the eight listed. The listed checks only
        // matter when the first three all fail.
        BlockState state = m_9236_().m_8055_(pos);
        // Verificar si es aire o un bloque que se puede reemplazar
        return state.m_60795_() ||
                state.m_60800_(m_9236_(), pos) < 1.0f ||
                !state.m_60838_(m_9236_(), pos) ||
                state.m_60734_() == Blocks.f_50125_ ||
                state.m_60734_() == Blocks.f_50359_ ||
                state.m_60734_() == Blocks.f_50036_ ||
                state.m_60734_() == Blocks.f_50035_ ||
                state.m_60734_() == Blocks.f_50037_ ||
                state.m_60734_() == Blocks.f_50038_ ||
                state.m_60734_() == Blocks.f_50575_ ||
                state.m_60734_() == Blocks.f_50576_;
    }

    /**
     * Read-only access to the accumulated angles, in degrees.
     */
    public float getRotationYaw() { return rotationYaw; }
    public float getRotationPitch() { return rotationPitch; }
    public float getRotationRoll() { return rotationRoll; }

    /**
     * The ring uses only the first map entry's state for its particles. With an empty map no
     * particles are sent, but damage is still applied.
     */
    private void createShockwaveEffect() {
        if (this.m_9236_().f_46443_) return;

        BlockPos landingPos = this.m_20183_();

        if (!storedBlocks.isEmpty()) {
            Map.Entry<BlockPos, BlockState> firstBlock = storedBlocks.entrySet().iterator().next();
            BlockState blockState = firstBlock.getValue();

            ServerLevel serverLevel = (ServerLevel) this.m_9236_();
            int particleCount = 30;
            double shockwaveRadius = 5.0;

            for (int i = 0; i < particleCount; i++) {
                // 30 points 12 degrees apart on a radius-5 circle around the block centre, with 3
                // particles each: i=0 lands at (x+5.5, z+0.5) and i=15 at (x-4.5, z+0.5).
                double angle = 2 * Math.PI * i / particleCount;
                double x = landingPos.m_123341_() + 0.5 + Math.cos(angle) * shockwaveRadius;
                double z = landingPos.m_123343_() + 0.5 + Math.sin(angle) * shockwaveRadius;
                double y = landingPos.m_123342_() + 0.5;

                BlockParticleOption blockParticle = new BlockParticleOption(ParticleTypes.f_123794_, blockState);

                ParticleUtil.spawnLongDistanceComplexParticles(
                        serverLevel,
                        blockParticle,
                        x, y, z,
                        3,
                        0.1, 0.1, 0.1
                );
            }
        }

        applyShockwaveDamage();
    }

    /**
     * The 16x6x16 box is only a coarse query, and only entities within 6 blocks by m_20270_ are
     * hurt. Damage is 10 minus half the distance, so 3 blocks away gives 8.5 and the 6-block edge
     * gives 7.
     */
    private void applyShockwaveDamage() {
        if (this.m_9236_().f_46443_) return;

        // Área de efecto de la onda expansiva - 8 bloques horizontales
        AABB area = new AABB(
                this.m_20185_() - 8, this.m_20186_() - 3, this.m_20189_() - 8,
                this.m_20185_() + 8, this.m_20186_() + 3, this.m_20189_() + 8
        );

        List<LivingEntity> entities = this.m_9236_().m_45976_(LivingEntity.class, area);

        for (LivingEntity entity : entities) {
            // Calcular distancia desde el centro de la explosión
            if (entity.m_20270_(this) <= 6.0F) {
                double distance = entity.m_20270_(this);
                // Daño disminuye con la distancia (máx. 10 en el centro)
                float damage = (float)(10.0 - (distance * 0.5));

                if (damage > 0) {
                    DamageSource damageSource = this.m_9236_().m_269111_().m_269264_();
                    entity.m_6469_(damageSource, damage);
                }
            }
        }
    }

    /**
     * Nothing is registered for syncing, so rotation and bounce state are never sent to the client
     * after spawn.
     */
    @Override
    protected void m_8097_() {
        // No synched data
    }

    /**
     * Rebuilds the map from the "Blocks" list of compound tags (type 10) and skips ids that
     * resolve to null. Clearing first makes a reload replace the entries rather than merge them,
     * in the same map object setBlocks may share. A missing CenterOffset falls back to
     * BlockPos.f_121853_.
     */
    @Override
    protected void m_7378_(CompoundTag tag) {
        ListTag blocksList = tag.m_128437_("Blocks", 10);
        this.storedBlocks.clear();

        for (int i = 0; i < blocksList.size(); i++) {
            CompoundTag blockTag = blocksList.m_128728_(i);
            BlockPos pos = BlockPos.m_122022_(blockTag.m_128454_("Pos"));
            BlockState state = Block.f_49791_.m_7942_(blockTag.m_128451_("State"));
            if (state != null) {
                this.storedBlocks.put(pos, state);
            }
        }

        if (tag.m_128441_("CenterOffset")) {
            this.centerOffset = BlockPos.m_122022_(tag.m_128454_("CenterOffset"));
        } else {
            this.centerOffset = BlockPos.f_121853_;
        }

        calculateAndSetBoundingBox();
    }

    /**
     * Each entry becomes a compound holding the offset packed into a long under "Pos" and the
     * state's registry id as an int under "State", the same keys and types m_7378_ reads back.
     */
    @Override
    protected void m_7380_(CompoundTag tag) {
        ListTag blocksList = new ListTag();

        for (Map.Entry<BlockPos, BlockState> entry : this.storedBlocks.entrySet()) {
            CompoundTag blockTag = new CompoundTag();
            blockTag.m_128356_("Pos", entry.getKey().m_121878_());
            blockTag.m_128405_("State", Block.f_49791_.m_7447_(entry.getValue()));
            blocksList.add(blockTag);
        }

        tag.m_128365_("Blocks", blocksList);
        tag.m_128356_("CenterOffset", this.centerOffset.m_121878_());
    }

    // Entity data synchronization (for multiplayer)
    @Override
    public void writeSpawnData(FriendlyByteBuf buffer) {
        // The order is the size, then offset/id pairs, then centerOffset, and readSpawnData must
        // read in exactly this order.
        buffer.writeInt(this.storedBlocks.size());
        for (Map.Entry<BlockPos, BlockState> entry : this.storedBlocks.entrySet()) {
            buffer.m_130064_(entry.getKey());
            buffer.writeInt(Block.f_49791_.m_7447_(entry.getValue()));
        }
        buffer.m_130064_(this.centerOffset);
    }

    @Override
    public void readSpawnData(FriendlyByteBuf buffer) {
        int size = buffer.readInt();
        for (int i = 0; i < size; i++) {
            BlockPos pos = buffer.m_130135_();
            BlockState state = Block.f_49791_.m_7942_(buffer.readInt());
            if (state != null) {
                this.storedBlocks.put(pos, state);
            }
        }
        this.centerOffset = buffer.m_130135_();
        calculateAndSetBoundingBox();
    }

    /**
     * The Forge spawning packet is what carries writeSpawnData's buffer to the client.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
