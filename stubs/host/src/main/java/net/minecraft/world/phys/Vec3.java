// Stand-in for Minecraft 1.20.1's Vec3 (not the real class): only the members this mod calls.
package net.minecraft.world.phys;

public class Vec3 {
	public static final Vec3 f_82478_ = new Vec3(0, 0, 0);
	public final double f_82479_, f_82480_, f_82481_, x, y, z;

	public Vec3(double x, double y, double z) {
		this.f_82479_ = this.x = x;
		this.f_82480_ = this.y = y;
		this.f_82481_ = this.z = z;
	}

	public double m_7096_() { return x; }
	public double m_7098_() { return y; }
	public double m_7094_() { return z; }
	public Vec3 m_82520_(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
	public Vec3 add(double dx, double dy, double dz) { return m_82520_(dx, dy, dz); }
	public Vec3 m_82549_(Vec3 v) { return m_82520_(v.x, v.y, v.z); }
	public Vec3 m_82492_(double dx, double dy, double dz) { return m_82520_(-dx, -dy, -dz); }
	public Vec3 m_82546_(Vec3 v) { return m_82492_(v.x, v.y, v.z); }
	public Vec3 m_82490_(double f) { return new Vec3(x * f, y * f, z * f); }
	public double m_82526_(Vec3 v) { return x * v.x + y * v.y + z * v.z; }
	public Vec3 m_82537_(Vec3 v) { return new Vec3(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x); }
	public double m_82556_() { return x * x + y * y + z * z; }
	public double lengthSqr() { return m_82556_(); }
	public double m_82553_() { return Math.sqrt(m_82556_()); }
	public Vec3 m_82541_() { double l = m_82553_(); return l < 1.0E-4 ? f_82478_ : new Vec3(x / l, y / l, z / l); }
	public double m_82557_(Vec3 v) { return m_82546_(v).m_82556_(); }
	public double m_82554_(Vec3 v) { return Math.sqrt(m_82557_(v)); }
	public double distanceTo(Vec3 v) { return m_82554_(v); }

	@Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}
