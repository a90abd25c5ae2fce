// Stand-in for the WiEngine class ParticleLoader.
package com.wiyun.engine.particle;

public class ParticleLoader {
	public static QuadParticleSystem load(int rawId) {
		return new QuadParticleSystem(rawId);
	}
}
