/*
 * Stores, for one anchor, the wood name of each track span keyed by the position of the peer
 * anchor, as a Create behaviour on the anchor's block entity. setWood changes the map and, only
 * when the value really changes, marks the block entity dirty and sends its data; write and read
 * serialise the map both to disk and to clients. An anchor holds only its own side, so callers set
 * both ends of a span. The static at and woodBetween look the behaviour up from a level position.
 */
package net.obrivan.coastersmagnetized.wood;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.BlockGetter;

/**
 * Il legno dei tratti di binario che partono da un'ancora, uno per ogni ancora collegata.
 * Salvato in NBT e sincronizzato al client.
 */
public class WoodenTrackBehaviour extends BlockEntityBehaviour {

    /**
     * The key used by at to find this behaviour on a block entity.
     */
    public static final BehaviourType<WoodenTrackBehaviour> TYPE = new BehaviourType<>();

    /**
     * Saved tag names; changing them makes data already stored unreadable.
     */
    private static final String KEY_LIST = "WoodenCurves";
    private static final String KEY_POS = "Pos";
    private static final String KEY_WOOD = "Wood";

    /** Posizione dell'altra ancora → legno (vedi {@link WoodTypes}). */
    private final Map<BlockPos, String> woodByPeer = new HashMap<>();

    public WoodenTrackBehaviour(SmartBlockEntity be) {
        super(be);
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    @Override
    public boolean isSafeNBT() {
        return true;
    }

    @Override
    public void write(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
        // The same form is written for saves and client packets: one compound holding a position
        // and a wood name per peer.
        ListTag list = new ListTag();
        woodByPeer.forEach((peer, wood) -> {
            CompoundTag entry = new CompoundTag();
            entry.put(KEY_POS, NbtUtils.writeBlockPos(peer));
            entry.putString(KEY_WOOD, wood);
            list.add(entry);
        });
        nbt.put(KEY_LIST, list);
        super.write(nbt, registries, clientPacket);
    }

    @Override
    public void read(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
        // Cleared first, so a span removed on the sending side does not linger from an earlier
        // read.
        woodByPeer.clear();
        ListTag list = nbt.getList(KEY_LIST, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            String wood = entry.getString(KEY_WOOD);
            // Entries with a missing or empty wood name are skipped, and entries whose position
            // can't be read are dropped.
            if (!wood.isEmpty()) {
                NbtUtils.readBlockPos(entry, KEY_POS).ifPresent(pos -> woodByPeer.put(pos.immutable(), wood));
            }
        }
        super.read(nbt, registries, clientPacket);
    }

    /** Il legno del tratto verso {@code peer}, o {@code null} se non ne ha. */
    public String woodTowards(BlockPos peer) {
        return peer == null ? null : woodByPeer.get(peer.immutable());
    }

    /** @return se il legno di quel tratto è effettivamente cambiato. */
    public boolean setWood(BlockPos peer, String wood) {
        BlockPos key = peer.immutable();
        // Null removes the entry, and both branches return the old value; for example, setting
        // "oak" where "oak" is already stored returns "oak", which equals the new value, so
        // nothing is sent.
        String previous = wood == null ? woodByPeer.remove(key) : woodByPeer.put(key, wood);
        if (Objects.equals(previous, wood)) {
            return false;
        }
        // setChanged marks the block entity for saving, and sendData pushes the new map to clients
        // through write.
        blockEntity.setChanged();
        blockEntity.sendData();
        return true;
    }

    public static WoodenTrackBehaviour at(BlockGetter level, BlockPos anchorPos) {
        // Callers in this code treat a null result as "no wood behaviour here" and skip the
        // position.
        return BlockEntityBehaviour.get(level, anchorPos, TYPE);
    }

    /** Il legno del tratto {@code anchorPos} ↔ {@code peerPos}, letto dall'ancora {@code anchorPos}. */
    public static String woodBetween(BlockGetter level, BlockPos anchorPos, BlockPos peerPos) {
        WoodenTrackBehaviour behaviour = at(level, anchorPos);
        // Reads only anchorPos's side; the result can differ from the peer's own entry if only one
        // end was set.
        return behaviour == null ? null : behaviour.woodTowards(peerPos);
    }
}
