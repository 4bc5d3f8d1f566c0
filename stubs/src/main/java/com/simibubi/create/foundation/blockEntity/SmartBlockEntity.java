package com.simibubi.create.foundation.blockEntity;

import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stand-in for Create's SmartBlockEntity: its behaviours come from {@link #addBehaviours} and are kept by
 * type; saving and loading write and read them, and {@link #sendData} hands their client data to the
 * client's block entity at the same position.
 */
public abstract class SmartBlockEntity extends BlockEntity {

    private static final HolderLookup.Provider REGISTRIES = new HolderLookup.Provider() {};

    private final Map<BehaviourType<?>, BlockEntityBehaviour> behaviours = new LinkedHashMap<>();

    protected SmartBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
        List<BlockEntityBehaviour> list = new ArrayList<>();
        addBehaviours(list);
        list.forEach(behaviour -> behaviours.put(behaviour.getType(), behaviour));
    }

    public abstract void addBehaviours(List<BlockEntityBehaviour> behaviours);

    @SuppressWarnings("unchecked")
    public <T extends BlockEntityBehaviour> T getBehaviour(BehaviourType<T> type) {
        return (T) behaviours.get(type);
    }

    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        behaviours.values().forEach(b -> b.write(tag, registries, clientPacket));
    }

    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        behaviours.values().forEach(b -> b.read(tag, registries, clientPacket));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        write(tag, registries, false);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        read(tag, registries, false);
    }

    /** Sends the client data of a server block entity to the client's block entity at its position. */
    public void sendData() {
        Level client = Minecraft.getInstance().level;
        if (!(level instanceof ServerLevel) || client == null) return;
        if (client.getBlockEntity(worldPosition) instanceof SmartBlockEntity clientSide) {
            CompoundTag tag = new CompoundTag();
            write(tag, REGISTRIES, true);
            clientSide.read(tag, REGISTRIES, true);
        }
    }
}
