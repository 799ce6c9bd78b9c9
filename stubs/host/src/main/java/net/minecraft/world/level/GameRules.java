// Stand-in for Minecraft 1.20.1's GameRules (not the real class): only the members this mod calls.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public class GameRules {
	public static final Map<Key<?>, Type<?>> TYPES = new LinkedHashMap<>();
	public static final Key<BooleanValue> f_46132_ = m_46189_("mobGriefing", Category.MOBS, BooleanValue.m_46250_(true));
	public static final Key<BooleanValue> RULE_MOBGRIEFING = f_46132_;
	private final Map<Key<?>, Value<?>> values = new HashMap<>();

	public static <T extends Value<T>> Key<T> m_46189_(String name, Category category, Type<T> type) {
		Key<T> key = new Key<>(name, category);
		TYPES.put(key, type);
		return key;
	}

	@SuppressWarnings("unchecked")
	public <T extends Value<T>> T m_46170_(Key<T> key) { return (T) values.computeIfAbsent(key, k -> TYPES.get(k).factory.get()); }
	public boolean m_46207_(Key<BooleanValue> key) { return m_46170_(key).value; }
	public boolean getBoolean(Key<BooleanValue> key) { return m_46207_(key); }
	public int m_46215_(Key<IntegerValue> key) { return m_46170_(key).value; }

	public enum Category { PLAYER, MOBS, MISC }

	public record Key<T extends Value<T>>(String m_46328_, Category category) {}

	public static class Type<T extends Value<T>> {
		final Supplier<T> factory;

		Type(Supplier<T> factory) { this.factory = factory; }
	}

	public abstract static class Value<T extends Value<T>> {
		public abstract void m_7377_(String value);
	}

	public static class BooleanValue extends Value<BooleanValue> {
		boolean value;

		public static Type<BooleanValue> m_46250_(boolean def) { return new Type<>(() -> { BooleanValue v = new BooleanValue(); v.value = def; return v; }); }
		public void m_7377_(String s) { value = Boolean.parseBoolean(s); }
		public String toString() { return String.valueOf(value); }
	}

	public static class IntegerValue extends Value<IntegerValue> {
		int value;

		public static Type<IntegerValue> m_46312_(int def) { return new Type<>(() -> { IntegerValue v = new IntegerValue(); v.value = def; return v; }); }
		public void m_7377_(String s) { value = Integer.parseInt(s); }
		/**
		 * Ignores the server argument; the game passes it to the rule's change callback.
		 */
		public void m_151489_(int v, net.minecraft.server.MinecraftServer server) { value = v; }
		public String toString() { return String.valueOf(value); }
	}
}
