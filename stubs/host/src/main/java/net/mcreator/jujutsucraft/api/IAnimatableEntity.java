// Stand-in for the host mod's IAnimatableEntity (not the real class): only the members this mod calls.
package net.mcreator.jujutsucraft.api;

public interface IAnimatableEntity {
	void setAnimationProcedure(String animation);
}
