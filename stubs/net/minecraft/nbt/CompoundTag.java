// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag: a map; a missing key reads as 0, false or empty.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new HashMap<>();

    public void put(String key, Tag tag) { values.put(key, tag); }

    public void putInt(String key, int v) { values.put(key, v); }

    public void putLong(String key, long v) { values.put(key, v); }

    public void putBoolean(String key, boolean v) { values.put(key, v); }

    public void putIntArray(String key, int[] v) { values.put(key, v.clone()); }

    public void putLongArray(String key, long[] v) { values.put(key, v.clone()); }

    public boolean contains(String key) { return values.containsKey(key); }

    public Set<String> getAllKeys() { return values.keySet(); }

    public int getInt(String key) { return values.get(key) instanceof Number n ? n.intValue() : 0; }

    public long getLong(String key) { return values.get(key) instanceof Number n ? n.longValue() : 0; }

    /**
     * Only values stored by putBoolean count here; Minecraft keeps booleans as bytes, so there a
     * non-zero number also reads as true.
     */
    public boolean getBoolean(String key) { return values.get(key) instanceof Boolean b && b; }

    public int[] getIntArray(String key) { return values.get(key) instanceof int[] a ? a : new int[0]; }

    public long[] getLongArray(String key) { return values.get(key) instanceof long[] a ? a : new long[0]; }

    public CompoundTag getCompound(String key) { return values.get(key) instanceof CompoundTag t ? t : new CompoundTag(); }

    public ListTag getList(String key, int type) { return values.get(key) instanceof ListTag t ? t : new ListTag(); }
}
