// Stand-in for Minecraft 1.20.1's RandomSource (not the real class): only the members this mod calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
	static RandomSource m_216327_() {
		Random r = new Random();
		return new RandomSource() {
			public int m_188503_(int bound) { return r.nextInt(bound); }
			public double m_188500_() { return r.nextDouble(); }
			public float m_188501_() { return r.nextFloat(); }
			public long m_188505_() { return r.nextLong(); }
		};
	}

	int m_188503_(int bound);
	double m_188500_();
	float m_188501_();
	long m_188505_();
}
