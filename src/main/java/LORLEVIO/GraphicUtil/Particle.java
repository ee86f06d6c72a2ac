/*
 * Builds a cocos2d quad particle system from a plist asset read with FTPListParser.
 * particleWithFile parses the file once to get maxParticles, stores the path in the static
 * _plistFile and then constructs. The _bundle field initializer parses the same path again, and
 * Java runs it after the superclass constructor but before the body that reads the settings, so
 * _plistFile must be set before any constructor runs. Missing numeric keys read as 0, and the
 * texture is a png named after the plist when one exists.
 */
package LORLEVIO.GraphicUtil;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccBlendFunc;

public class Particle extends CCQuadParticleSystem
{
	/**
	 * Shared by every instance; each new Particle reads whichever path was stored last.
	 */
	static String _plistFile;
	Bundle _bundle = new FTPListParser().parse(_plistFile);

	public static Particle node() {
		return new Particle();
	}

	/**
	 * creates a particle emitter with 100 total particles
	 */
	protected Particle() {
		this(100);
	}
	
	public static Particle particleWithFile(String plistFile) {

		FTPListParser dynamicParser = new FTPListParser();
		Bundle dynamicBundle = dynamicParser.parse(plistFile);
		
		_plistFile = plistFile;
		// maxParticles must be present and whole here: Integer.parseInt throws on null or on a
		// decimal string, unlike getInt.
		return new Particle(Integer.parseInt(dynamicBundle.getString("maxParticles")));
	}

	/**
	 * Returns 0 for a missing key; a value that is present but not numeric throws
	 * NumberFormatException.
	 */
	public float getFloat(String value) {
		if (_bundle.getString(value) == null)
		{
			return 0;
		}
		return Float.parseFloat(_bundle.getString(value));
	}

	/**
	 * Decimal strings are truncated toward zero, so "2.7" gives 2. Missing or unparsable values
	 * give 0.
	 */
	public int getInt(String value) {
		if (_bundle.getString(value) == null)
		{
			return 0;
		}
		try {
			if (_bundle.getString(value).contains("."))// the value is a float
			{
				int b =(int)getFloat(value);
				Log.d("test", " b particle partint " + b);
				return b;
			}
			return Integer.parseInt(_bundle.getString(value));
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * initializes a CCQuadParticleSystem from a plist parameter dictionary
	 */
	protected Particle(int numberOfParticles) {
		super(numberOfParticles);

		setAngle(getFloat("angle"));
		setAngleVar(getFloat("angleVariance"));
		setBlendFunc(new ccBlendFunc(getInt("blendFuncSource"), getInt("blendFuncDestination")));
		setDuration(getFloat("duration"));
		setEmitterMode(getInt("emitterType"));
		setGravity(CGPoint.ccp(getFloat("gravityx"), getFloat("gravityy")));
		setRadialAccel(getFloat("radialAcceleration"));
		setRadialAccelVar(getFloat("radialAccelVariance"));
		setStartSize(getFloat("startParticleSize"));
		setStartSizeVar(getFloat("startParticleSizeVariance"));
		setEndSize(getFloat("finishParticleSize"));
		setEndSizeVar(getFloat("finishParticleSizeVariance"));
		setPosition(CGPoint.ccp(getFloat("sourcePositionx"), getFloat("sourcePositiony")));
		setPosVar(CGPoint.ccp(getFloat("sourcePositionVariancex"), getFloat("sourcePositionVariancey")));
		setSpeed(getFloat("speed"));
		setSpeedVar(getFloat("speedVariance"));
		setTangentialAccel(getFloat("tangentialAcceleration"));
		setTangentialAccelVar(getFloat("tangentialAccelVariance"));
		setStartSpin(getFloat("rotationStart"));
		setStartSpinVar(getFloat("rotationStartVariance"));
		setEndSpin(getFloat("rotationEnd"));
		setEndSpinVar(getFloat("rotationEndVariance"));
		setLife(getFloat("particleLifespan"));
		// The life variance is half the lifespan, so 2 s gives 1 s.
		setLifeVar(getFloat("particleLifespan") * 0.5f);

		setPosVar(CGPoint.ccp(getFloat("sourcePositionVariancex"), getFloat("sourcePositionVariancey")));

		// Replaced by the plist's maxParticles, or by 0 if that key is missing. If
		// particleLifespan is missing, the float division below gives Infinity, or NaN when both
		// are 0.
		totalParticles = getInt("maxParticles");
		// Example: 100 particles that live 2 s give 50 per second.
		setEmissionRate(totalParticles / getFloat("particleLifespan"));						

		startColor.r = getFloat("startColorRed");
		startColor.g = getFloat("startColorGreen");
		startColor.b = getFloat("startColorBlue");
		startColor.a = getFloat("startColorAlpha");
		startColorVar.r = getFloat("startColorVarianceRed");
		startColorVar.g = getFloat("startColorVarianceGreen");
		startColorVar.b = getFloat("startColorVarianceBlue");
		startColorVar.a = getFloat("startColorVarianceAlpha");
		endColor.r = getFloat("finishColorRed");
		endColor.g = getFloat("finishColorGreen");
		endColor.b = getFloat("finishColorBlue");
		endColor.a = getFloat("finishColorAlpha");
		endColorVar.r = getFloat("finishColorVarianceRed");
		endColorVar.g = getFloat("finishColorVarianceGreen");
		endColorVar.b = getFloat("finishColorVarianceBlue");
		endColorVar.a = getFloat("finishColorVarianceAlpha");

		String imgPath = "fire.png";
		// The name is cut at its first dot, so effects/fire.plist checks effects/fire.png. If that
		// asset cannot be opened, the IOException is printed and fire.png is kept.
		String[] split = _plistFile.split("\\.");
		
		AssetManager am = CCDirector.sharedDirector().getActivity().getAssets();
		try {
			// use a png named like the plist if the assets contain one
			String fileCheckerPath = split[0] + ".png";
			am.open(fileCheckerPath);
			
			imgPath = fileCheckerPath;
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		setTexture(CCTextureCache.sharedTextureCache().addImage(imgPath));

		setBlendAdditive(false);
		
		setAutoRemoveOnFinish(false);
	}

	@Override
	public ccBlendFunc getBlendFunc() {
		return null;
	}

	/**
	 * The empty body means the blend function built in the constructor is not kept, and
	 * getBlendFunc returns null.
	 */
	@Override
	public void setBlendFunc(ccBlendFunc blendFunc) {
	}


}
