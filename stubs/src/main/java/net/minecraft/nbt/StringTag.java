package net.minecraft.nbt;

/** Stand-in for Minecraft's StringTag. */
public record StringTag(String value) implements Tag {

    @Override
    public byte getId() {
        return TAG_STRING;
    }
}
