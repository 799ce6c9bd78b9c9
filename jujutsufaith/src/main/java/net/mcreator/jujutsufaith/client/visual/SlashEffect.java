// Slash overlay data object; rests on SukunaSlashVisualsHandler (constructor), EntitySlashManager (tick, isExpired) and SlashOverlayRenderer (getters).
package net.mcreator.jujutsufaith.client.visual;

public class SlashEffect {
	private final float posX, posY, posZ, rotation, size;
	private final int type, lifetime;
	private int age = 0;

	/** Offsets are from the entity's feet; type 0 is cleave, anything else dismantle. */
	public SlashEffect(float posX, float posY, float posZ, float rotation, float size, int type, int lifetime) {
		this.posX = posX;
		this.posY = posY;
		this.posZ = posZ;
		this.rotation = rotation;
		this.size = size;
		this.type = type;
		this.lifetime = Math.max(1, lifetime);
	}

	public void tick() {
		age++;
	}

	public boolean isExpired() {
		return age >= lifetime;
	}

	/** Fades linearly from 1 at spawn to 0 at the end of its life. */
	public float getAlpha() {
		return Math.max(0.0F, 1.0F - (float) age / lifetime);
	}

	public float getSize() {
		return size;
	}

	public int getType() {
		return type;
	}

	public float getPosX() {
		return posX;
	}

	public float getPosY() {
		return posY;
	}

	public float getPosZ() {
		return posZ;
	}

	public float getRotation() {
		return rotation;
	}
}
