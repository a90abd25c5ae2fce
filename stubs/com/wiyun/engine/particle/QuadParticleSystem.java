// Stand-in for the WiEngine class QuadParticleSystem.
package com.wiyun.engine.particle;

public class QuadParticleSystem extends ParticleSystem {
	QuadParticleSystem(int rawId) {
		super(rawId);
	}
}
