// Stand-in for cocos2d-android's CCParticleSystem (the engine is not served by any registry): holds the
// emitter's properties; it neither simulates nor draws particles.
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor4F;

/**
 * Keeps each emitter property its setters receive and nothing else: the constructor only records
 * the particle count, no setter checks emitterMode or a range, setBlendAdditive leaves blendFunc
 * untouched (null until set), and colors and points are kept by reference, so changing a passed
 * object later changes the stored value.
 */
public abstract class CCParticleSystem extends CCNode {
	protected int totalParticles;
	protected ccColor4F startColor = new ccColor4F(), startColorVar = new ccColor4F();
	protected ccColor4F endColor = new ccColor4F(), endColorVar = new ccColor4F();
	protected float angle, angleVar, duration, radialAccel, radialAccelVar, startSize, startSizeVar, endSize, endSizeVar;
	protected float speed, speedVar, tangentialAccel, tangentialAccelVar, startSpin, startSpinVar, endSpin, endSpinVar;
	protected float life, lifeVar, emissionRate, startRadius, endRadius, endRadiusVar, rotatePerSecond, rotatePerSecondVar;
	protected int emitterMode;
	protected CGPoint gravity = CGPoint.zero(), posVar = CGPoint.zero();
	protected CCTexture2D texture;
	protected ccBlendFunc blendFunc;
	protected boolean blendAdditive, autoRemoveOnFinish;

	protected CCParticleSystem(int numberOfParticles) { totalParticles = numberOfParticles; }

	public void setAngle(float v) { angle = v; }
	public void setAngleVar(float v) { angleVar = v; }
	public void setDuration(float v) { duration = v; }
	public float getDuration() { return duration; }
	public void setEmitterMode(int v) { emitterMode = v; }
	public void setGravity(CGPoint v) { gravity = v; }
	public void setRadialAccel(float v) { radialAccel = v; }
	public void setRadialAccelVar(float v) { radialAccelVar = v; }
	public void setStartSize(float v) { startSize = v; }
	public void setStartSizeVar(float v) { startSizeVar = v; }
	public void setEndSize(float v) { endSize = v; }
	public void setEndSizeVar(float v) { endSizeVar = v; }
	public void setPosVar(CGPoint v) { posVar = v; }
	public void setSpeed(float v) { speed = v; }
	public void setSpeedVar(float v) { speedVar = v; }
	public void setTangentialAccel(float v) { tangentialAccel = v; }
	public void setTangentialAccelVar(float v) { tangentialAccelVar = v; }
	public void setStartSpin(float v) { startSpin = v; }
	public void setStartSpinVar(float v) { startSpinVar = v; }
	public void setEndSpin(float v) { endSpin = v; }
	public void setEndSpinVar(float v) { endSpinVar = v; }
	public void setLife(float v) { life = v; }
	public void setLifeVar(float v) { lifeVar = v; }
	public void setEmissionRate(float v) { emissionRate = v; }
	public float getEmissionRate() { return emissionRate; }
	public void setStartRadius(float v) { startRadius = v; }
	public void setEndRadius(float v) { endRadius = v; }
	public void setEndRadiusVar(float v) { endRadiusVar = v; }
	public void setRotatePerSecond(float v) { rotatePerSecond = v; }
	public void setRotatePerSecondVar(float v) { rotatePerSecondVar = v; }
	public void setStartColor(ccColor4F c) { startColor = c; }
	public void setStartColorVar(ccColor4F c) { startColorVar = c; }
	public void setEndColor(ccColor4F c) { endColor = c; }
	public void setEndColorVar(ccColor4F c) { endColorVar = c; }
	public void setTexture(CCTexture2D t) { texture = t; }
	public CCTexture2D getTexture() { return texture; }
	public void setBlendFunc(ccBlendFunc f) { blendFunc = f; }
	public ccBlendFunc getBlendFunc() { return blendFunc; }
	public void setBlendAdditive(boolean b) { blendAdditive = b; }
	public void setAutoRemoveOnFinish(boolean b) { autoRemoveOnFinish = b; }
}
