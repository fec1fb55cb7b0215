// Plain stand-in for cocos2d for Android (engine not available here); draws nothing.
package org.cocos2d.particlesystem;

public class CCParticleFire extends CCParticleSystem {
	public static CCParticleFire node_2() {
		return new CCParticleFire();
	}
}
