/*
 * Lifts a disk of terrain into the air over many calls, keeping all state in the caster's
 * persistent data. On the first active call it scans up to 2000 ground blocks into one delimited
 * string and resets the lift counter. Each later call, while progress stays below 1000, places the
 * next batch of up to 50 recorded blocks 25 blocks higher, clears each original only when its copy
 * matches, and emits particles, sounds and progress messages. At 1000 calls the active flag is
 * cleared.
 */
package net.mcreator.jujutsufaith.procedures;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class GaneshaTerrainProcedure {
    
    private static final double TERRAIN_RADIUS = 35.0;
    private static final int EXCAVATION_DEPTH = 8;
    private static final double LIFT_HEIGHT = 25.0;
    private static final int BLOCKS_PER_TICK = 50; // Lift 50 blocks per game tick
    
    /**
     * Execute progressive terrain lifting
     */
    public static void executeTerrainLift(ServerLevel serverLevel, Entity caster) {
        // Nothing runs until the caster's "ganesha_terrain_active" flag is set; the centre
        // position and progress must already be stored under the keys read below.
        if (!caster.getPersistentData().m_128471_("ganesha_terrain_active")) {
            return;
        }
        
        double centerX = caster.getPersistentData().m_128459_("ganesha_x");
        double centerY = caster.getPersistentData().m_128459_("ganesha_y");
        double centerZ = caster.getPersistentData().m_128459_("ganesha_z");
        
        // Progress is a call counter kept as a double: 0 means not yet scanned, 1 to 999 means
        // lifting. With 2000 blocks and full batches of 50, lifting finishes after 40 calls; the
        // remaining calls up to 1000 return early inside progressiveLiftBlocks.
        double progress = caster.getPersistentData().m_128459_("ganesha_terrain_progress");
        
        // Initialize: scan terrain on first call
        if (progress == 0) {
            // Scanning and lifting never share a call, so the first lift batch comes on the next
            // call.
            scanAndStoreTerrainBlocks(serverLevel, caster, centerX, centerY, centerZ);
            caster.getPersistentData().m_128347_("ganesha_terrain_progress", 1.0);
            return;
        }
        
        // Progressive lifting phases
        if (progress < 1000) {
            // Lift blocks in batches
            progressiveLiftBlocks(serverLevel, caster, centerX, centerY, centerZ);
            
            // Increment progress
            caster.getPersistentData().m_128347_("ganesha_terrain_progress", progress + 1);
        } else {
            // Lifting complete
            caster.getPersistentData().m_128379_("ganesha_terrain_active", false);
            System.out.println("\u00a7a[GANESHA] Terrain devastation complete!");
        }
    }
    
    /**
     * Scan all terrain blocks within radius and store their data
     */
    private static void scanAndStoreTerrainBlocks(ServerLevel serverLevel, Entity caster, double centerX, double centerY, double centerZ) {
        // The radius is ceil(35) = 35. A column is kept when sqrt(x*x + z*z) is at most 35, so
        // (25, 25), at about 35.36, is skipped.
        BlockPos centerPos = BlockPos.m_274561_(centerX, centerY, centerZ);
        int radius = (int) Math.ceil(TERRAIN_RADIUS);
        
        // Store block data in a list
        List<String> blockDataList = new ArrayList<>();
        // The count caps the scan at 2000 entries. The inner break only leaves the current column,
        // so the same test is repeated to leave the z and x loops.
        int totalBlocks = 0;
        
        System.out.println("\u00a76[GANESHA] Scanning terrain in " + radius + " block radius...");
        
        // Columns are visited with x outermost from -35, so when the cap is hit, high-x parts of
        // the disk are left unscanned.
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                double distance = Math.sqrt(x * x + z * z);
                if (distance > radius) continue;
                
                // Find ground level
                BlockPos groundPos = findGroundLevel(serverLevel, centerPos.m_7918_(x, 0, z));
                // Columns with no ground found in the search window are skipped entirely.
                if (groundPos == null) continue;
                
                // Scan vertical column
                for (int dy = 0; dy >= -EXCAVATION_DEPTH; dy--) {
                    BlockPos blockPos = groundPos.m_7918_(0, dy, 0);
                    BlockState state = serverLevel.m_8055_(blockPos);
                    
                    if (!isValidTerrainBlock(serverLevel, blockPos, state)) {
                        break;
                    }
                    
                    // Store block data as string
                    String blockType = ForgeRegistries.BLOCKS.getKey(state.m_60734_()).toString();
                    // Each record is "offsetX,dy,offsetZ,blockId,absX,absY,absZ", for example
                    // "3,-1,-2,minecraft:dirt,103,62,48". A registry id holds a colon but no comma
                    // or semicolon, so the later splits on ";" and "," recover the fields.
                    String blockData = String.format("%d,%d,%d,%s,%d,%d,%d",
                        x, dy, z, blockType,
                        blockPos.m_123341_(), blockPos.m_123342_(), blockPos.m_123343_()
                    );
                    
                    blockDataList.add(blockData);
                    totalBlocks++;
                    
                    // Limit to prevent excessive storage
                    if (totalBlocks >= 2000) {
                        break;
                    }
                }
                
                if (totalBlocks >= 2000) break;
            }
            if (totalBlocks >= 2000) break;
        }
        
        // Store the block data as one delimited string
        String allBlockData = String.join(";", blockDataList);
        // The record list, its size and a lift counter of 0 are stored together;
        // progressiveLiftBlocks reads all three on every later call.
        caster.getPersistentData().m_128359_("ganesha_blocks_data", allBlockData);
        caster.getPersistentData().m_128405_("ganesha_total_blocks", totalBlocks);
        caster.getPersistentData().m_128405_("ganesha_lifted_blocks", 0);
        
        System.out.println("\u00a76[GANESHA] Scanned " + totalBlocks + " blocks for lifting!");
        caster.m_213846_(Component.m_237113_("\u00a7c\u00a7l\u26a0 GANESHA: Preparing to lift " + totalBlocks + " terrain blocks!"));
        serverLevel.m_5594_(null, centerPos, SoundEvents.f_12554_, SoundSource.HOSTILE, 8.0F, 0.3F);
    }
    
    /**
     * Progressively lift blocks in small batches
     */
    private static void progressiveLiftBlocks(ServerLevel serverLevel, Entity caster, double centerX, double centerY, double centerZ) {
        String blockDataStr = caster.getPersistentData().m_128461_("ganesha_blocks_data");
        // An empty record string means nothing was scanned, so there is nothing to lift.
        if (blockDataStr.isEmpty()) return;
        
        int totalBlocks = caster.getPersistentData().m_128451_("ganesha_total_blocks");
        int liftedBlocks = caster.getPersistentData().m_128451_("ganesha_lifted_blocks");
        
        // This early return also keeps the percent calculation below from dividing by a total of
        // 0.
        if (liftedBlocks >= totalBlocks) return;
        
        // Get block data array
        String[] allBlocks = blockDataStr.split(";");
        
        // Only records processed without an exception are counted, and the stored counter advances
        // by this count.
        int blocksThisTick = 0;
        
        // Lift next batch of blocks
        for (int i = liftedBlocks; i < Math.min(liftedBlocks + BLOCKS_PER_TICK, totalBlocks) && i < allBlocks.length; i++) {
            String blockData = allBlocks[i];
            if (blockData.isEmpty()) continue;
            
            String[] parts = blockData.split(",");
            if (parts.length >= 7) {
                try {
                    int offsetX = Integer.parseInt(parts[0]);
                    int offsetY = Integer.parseInt(parts[1]);
                    int offsetZ = Integer.parseInt(parts[2]);
                    String blockType = parts[3];
                    int origX = Integer.parseInt(parts[4]);
                    int origY = Integer.parseInt(parts[5]);
                    int origZ = Integer.parseInt(parts[6]);
                    
                    BlockPos originalPos = new BlockPos(origX, origY, origZ);
                    // The floating height uses the centre's Y plus 25 plus the record's dy, not
                    // the column's own ground height. Every column's top block therefore lands at
                    // the same level, centreY + 25, and uneven ground comes out flat on top.
                    BlockPos floatingPos = BlockPos.m_274561_(centerX + offsetX, centerY + LIFT_HEIGHT + offsetY, centerZ + offsetZ);
                    
                    // Place in air
                    placeBlock(serverLevel, floatingPos, blockType);
                    
                    // Remove from ground only once the block stands at its floating position
                    if (serverLevel.m_46749_(floatingPos)
                            && blockType.equals(ForgeRegistries.BLOCKS.getKey(serverLevel.m_8055_(floatingPos).m_60734_()).toString())) {
                        // Flag 3 both notifies neighbours and sends the change to clients.
                        serverLevel.m_7731_(originalPos, Blocks.f_50016_.m_49966_(), 3);
                    }
                    
                    // Create particles
                    createLiftParticles(serverLevel, originalPos, floatingPos);
                    
                    blocksThisTick++;
                } catch (Exception e) {
                    System.err.println("[GANESHA] Error lifting block: " + e.getMessage());
                }
            }
        }
        
        // Counts from before this batch drive the sound, message and particle checks below.
        caster.getPersistentData().m_128405_("ganesha_lifted_blocks", liftedBlocks + blocksThisTick);
        
        // Play lifting sounds every few blocks
        if (blocksThisTick > 0 && liftedBlocks % 100 == 0) {
            BlockPos centerPos = BlockPos.m_274561_(centerX, centerY, centerZ);
            serverLevel.m_5594_(null, centerPos, SoundEvents.f_12442_, SoundSource.BLOCKS, 3.0F, 0.5F);
            serverLevel.m_5594_(null, centerPos, SoundEvents.f_11913_, SoundSource.BLOCKS, 2.0F, 0.7F);
        }
        
        // Update progress message
        if (liftedBlocks % 200 == 0 && blocksThisTick > 0) {
            // The percent uses the count before this batch, so the first message reads 0%; at 200
            // of 2000 it reads 10%.
            int percent = (int)((double)liftedBlocks / totalBlocks * 100);
            caster.m_213846_(Component.m_237113_("\u00a76\u26a1 TERRAIN DEVASTATION: " + percent + "% (" + liftedBlocks + "/" + totalBlocks + ")"));
        }
        
        // Create massive particle effects
        if (liftedBlocks % 10 == 0) {
            createMassiveTerrainParticles(serverLevel, centerX, centerY, centerZ);
        }
    }
    
    /**
     * Create particles for lifting animation
     */
    private static void createLiftParticles(ServerLevel serverLevel, BlockPos ground, BlockPos floating) {
        // Dust at ground
        serverLevel.m_8767_(
            ParticleTypes.f_123759_,
            ground.m_123341_() + 0.5, ground.m_123342_() + 0.5, ground.m_123343_() + 0.5,
            3, 0.3, 0.3, 0.3, 0.05
        );
        
        // Line of particles from ground to floating
        Vec3 start = new Vec3(ground.m_123341_() + 0.5, ground.m_123342_() + 0.5, ground.m_123343_() + 0.5);
        // Both ends sit at block centres, so the particle line runs centre to centre.
        Vec3 end = new Vec3(floating.m_123341_() + 0.5, floating.m_123342_() + 0.5, floating.m_123343_() + 0.5);
        Vec3 direction = end.m_82546_(start).m_82541_();
        double distance = start.m_82554_(end);
        
        // One particle every 2 blocks: a 25-block rise gives d = 0, 2, ..., 24, which is 13
        // particles. When both ends coincide the distance is 0 and the loop never runs.
        for (double d = 0; d < distance; d += 2.0) {
            Vec3 pos = start.m_82549_(direction.m_82490_(d));
            serverLevel.m_8767_(
                ParticleTypes.f_123777_,
                pos.f_82479_, pos.f_82480_, pos.f_82481_,
                1, 0.1, 0.1, 0.1, 0.01
            );
        }
        
        // Impact at floating position
        serverLevel.m_8767_(
            ParticleTypes.f_123747_,
            floating.m_123341_() + 0.5, floating.m_123342_() + 0.5, floating.m_123343_() + 0.5,
            1, 0.0, 0.0, 0.0, 0.0
        );
    }
    
    /**
     * Create massive particle effects
     */
    private static void createMassiveTerrainParticles(ServerLevel serverLevel, double x, double y, double z) {
        // Particle rings at different radii
        for (int ring = 0; ring < 3; ring++) {
            // The rings have radii of about 11.7, 23.3 and 35, with 35, 70 and 105 points, so 210
            // particles in all.
            double radius = TERRAIN_RADIUS * (ring + 1) / 3.0;
            int points = (int)(radius * 3);
            
            for (int i = 0; i < points; i++) {
                double angle = Math.toRadians(360.0 * i / points);
                double offsetX = Math.cos(angle) * radius;
                double offsetZ = Math.sin(angle) * radius;
                
                serverLevel.m_8767_(
                    ParticleTypes.f_123755_,
                    x + offsetX, y, z + offsetZ,
                    1, 0.2, 0.5, 0.2, 0.05
                );
            }
        }
        
        // Random explosion particles
        for (int i = 0; i < 20; i++) {
            double angle = Math.random() * Math.PI * 2;
            // A uniform random radius crowds these particles toward the centre rather than
            // spreading them evenly over the disk.
            double radius = Math.random() * TERRAIN_RADIUS;
            double offsetX = Math.cos(angle) * radius;
            double offsetZ = Math.sin(angle) * radius;
            
            serverLevel.m_8767_(
                ParticleTypes.f_123778_,
                x + offsetX, y, z + offsetZ,
                3, 0.2, 2.0, 0.2, 0.1
            );
        }
        
        // Dust cloud at lift height
        serverLevel.m_8767_(
            ParticleTypes.f_123746_,
            x, y + LIFT_HEIGHT, z,
            15, TERRAIN_RADIUS / 2, 3.0, TERRAIN_RADIUS / 2, 0.2
        );
    }
    
    /**
     * Find ground level near start position
     */
    private static BlockPos findGroundLevel(ServerLevel serverLevel, BlockPos start) {
        // Search downward from 10 blocks above start to find solid ground
        for (int dy = 10; dy >= -15; dy--) {
            // This checks 26 heights, from 10 above the start down to 15 below, and returns the
            // first, which is the highest, that passes the test.
            BlockPos checkPos = start.m_7918_(0, dy, 0);
            BlockState state = serverLevel.m_8055_(checkPos);
            
            if (!state.m_60795_() && state.m_280296_()) {
                return checkPos;
            }
        }
        // A null result makes the scan skip this column.
        return null;
    }
    
    /**
     * Check if block is valid for terrain lifting
     */
    private static boolean isValidTerrainBlock(ServerLevel serverLevel, BlockPos pos, BlockState state) {
        if (state.m_60795_()) return false;
        if (!state.m_280296_()) return false;
        // Three specific block types are always excluded, whatever their hardness.
        if (state.m_60713_(Blocks.f_50752_)) return false;
        if (state.m_60713_(Blocks.f_50375_)) return false;
        if (state.m_60713_(Blocks.f_50677_)) return false;
        // Unbreakable blocks have a negative hardness
        return state.m_60800_(serverLevel, pos) >= 0;
    }
    
    /**
     * Place block at position using a setblock command
     */
    private static void placeBlock(ServerLevel serverLevel, BlockPos pos, String blockType) {
        try {
            // The command source is placed at the target position on this level with permission
            // level 4, which lets setblock run.
            CommandSourceStack source = new CommandSourceStack(
                CommandSource.f_80164_,
                new Vec3(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()),
                Vec2.f_82462_,
                serverLevel,
                4,
                "",
                Component.m_237113_(""),
                serverLevel.m_7654_(),
                null
            );
            // For example, "setblock 103 88 48 minecraft:dirt replace" overwrites whatever is at
            // that position.
            String command = "setblock " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + " " + blockType + " replace";
            // A failed placement is ignored here, and the caller checks the floating position
            // before removing the ground block.
            serverLevel.m_7654_().m_129892_().m_230957_(source, command);
        } catch (Exception e) {
            // Ignore if command fails
        }
    }
}
