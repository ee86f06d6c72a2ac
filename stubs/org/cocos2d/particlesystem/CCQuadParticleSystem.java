// Stand-in for cocos2d-android's CCQuadParticleSystem (the engine is not served by any registry).
package org.cocos2d.particlesystem;

public class CCQuadParticleSystem extends CCParticleSystem {
	public CCQuadParticleSystem(int numberOfParticles) { super(numberOfParticles); }
}
