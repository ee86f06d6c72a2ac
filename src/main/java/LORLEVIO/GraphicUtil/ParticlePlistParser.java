/*
 * Turns a particle plist into a CCQuadParticleSystem by text processing instead of an XML parser.
 * parseArray reads the file through FileWriteRead, gets its content as a string from AES.writeF
 * and keeps only the text inside the first dict. Regex passes flatten that text into "tag,value;"
 * segments, parser pairs the segments into a key-to-value map, and MakeParticleSystem applies the
 * map to a new system.
 */
package LORLEVIO.GraphicUtil;

import LORLEVIO.Util.FileWriteRead;

import Bluepin.lib.AES;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.ccBlendFunc;
import org.cocos2d.types.ccColor4F;

public class ParticlePlistParser {
	public static CCQuadParticleSystem parseArray(String fileName){
		InputStream stream = FileWriteRead.read(fileName);
		return parseArray(fileName, stream);
	}
	private static CCQuadParticleSystem parseArray(String fileName, InputStream input){
		String s = null;
		try {
			s = AES.writeF(input);
			// The 6 skips the characters of "<dict>". The cut ends at the first "</dict>", so
			// nothing after it is read.
			String substring = s.substring(s.indexOf("<dict>")+6, s.indexOf("</dict>"));
			// Closing tags with 3 to 7 letters become ";". Then every character except letters,
			// digits, parentheses, hyphens, dots, ">" and ";" is removed, and ">" becomes ",".
			// Example: <key>angle</key> <real>90</real> becomes key,angle;real,90;
			String substring2 = substring.trim().replaceAll("</.......>|</......>|</.....>|</....>|</...>", ";").replaceAll("[^a-zA-Z0-9(\\-)>.;]", "").replaceAll(">", ",");

			FileWriteRead.close(input);
			return MakeParticleSystem(fileName, parser(substring2));
		} catch (IOException e) {
			return null;
		}
	}
	/**
	 * Reads segments two at a time: key[1] of the first is the key and e[1] of the second is the
	 * value, so key,angle; real,90; stores angle to 90. It stops after textureFileName or once 3
	 * or fewer characters remain, and a repeated key overwrites the earlier value.
	 */
	private static HashMap<String, String> parser(String s){
		String key[];
		String e[];
		String temp = new String(s);
		String split = "";
		HashMap<String, String> l = new HashMap<String, String>();
		while(temp.length() > 3){
			split = temp.substring(0, temp.indexOf(";"));
			temp = temp.substring(temp.indexOf(";")+1);
			key = split.split(",");
			key[0] = key[0].replaceAll("[^a-zA-Z0-9]", "");

			split = temp.substring(0, temp.indexOf(";"));
			temp = temp.substring(temp.indexOf(";")+1);

			e = split.split(",");
			e[0] = e[0].replaceAll("[^a-zA-Z0-9]", "");
			l.put(key[1], e[1]);

			if(key[1].equals("textureFileName"))break;
		}
		return l;
	}
	/**
	 * A missing key makes its parse call throw, except blendAdditive: Boolean.parseBoolean gives
	 * false for null.
	 */
	private static CCQuadParticleSystem MakeParticleSystem(String fileName, HashMap<String, String> param){
		CCQuadParticleSystem s = new CCQuadParticleSystem(Integer.parseInt(param.get("maxParticles")));
		s.setAngle(Float.parseFloat(param.get("angle")));
		s.setAngleVar(Float.parseFloat(param.get("angleVariance")));
		s.setBlendAdditive(Boolean.parseBoolean(param.get("blendAdditive")));
		s.setBlendFunc(new ccBlendFunc(Integer.parseInt(param.get("blendFuncSource")), Integer.parseInt(param.get("blendFuncDestination"))));
		s.setDuration(Float.parseFloat(param.get("duration")));
		// emitterType goes through Float, so both 0 and 0.0 are accepted.
		s.setEmitterMode((int)Float.parseFloat(param.get("emitterType")));

		// Type 0 takes the gravity and speed values; any other type takes the radius and rotation
		// values instead.
		if((int)Float.parseFloat(param.get("emitterType")) == 0){
			s.setGravity(CGPoint.make(Float.parseFloat(param.get("gravityx")), Float.parseFloat(param.get("gravityy"))));
			s.setSpeed(Float.parseFloat(param.get("speed")));
			s.setSpeedVar(Float.parseFloat(param.get("speedVariance")));

		}
		else{
			s.setEndRadius(Integer.parseInt(param.get("maxRadius")));
			s.setEndRadiusVar(Float.parseFloat(param.get("maxRadiusVariance")));
			s.setRotatePerSecond(Float.parseFloat(param.get("rotatePerSecond")));
			s.setRotatePerSecondVar(Float.parseFloat(param.get("rotatePerSecondVariance")));
			s.setStartRadius(Float.parseFloat(param.get("minRadius")));
		}

		s.setEndColor(new ccColor4F((float)Double.parseDouble(param.get("finishColorRed")), (float)Double.parseDouble(param.get("finishColorGreen")), (float)Double.parseDouble(param.get("finishColorBlue")), (float)Double.parseDouble(param.get("finishColorAlpha"))));
		s.setEndColorVar(new ccColor4F((float)Double.parseDouble(param.get("finishColorVarianceRed")), (float)Double.parseDouble(param.get("finishColorVarianceGreen")), (float)Double.parseDouble(param.get("finishColorVarianceBlue")), (float)Double.parseDouble(param.get("finishColorVarianceAlpha"))));
		s.setEndSize(Float.parseFloat(param.get("finishParticleSize")));
		s.setEndSizeVar(Float.parseFloat(param.get("finishParticleSizeVariance")));
		s.setLife(Float.parseFloat(param.get("particleLifespan")));

		s.setLifeVar(Float.parseFloat(param.get("particleLifespanVariance")));

		s.setPosition(CGPoint.make(Float.parseFloat(param.get("sourcePositionx")) , Float.parseFloat(param.get("sourcePositiony"))));
		s.setPosVar(CGPoint.make(Float.parseFloat(param.get("sourcePositionVariancex")),Float.parseFloat(param.get("sourcePositionVariancey"))));
		s.setStartColor(new ccColor4F((float)Double.parseDouble(param.get("startColorRed")),(float)Double.parseDouble(param.get("startColorGreen")),(float)Double.parseDouble(param.get("startColorBlue")),(float)Double.parseDouble(param.get("startColorAlpha"))));
		s.setStartColorVar(new ccColor4F((float)Double.parseDouble(param.get("startColorVarianceRed")),(float)Double.parseDouble(param.get("startColorVarianceGreen")),(float)Double.parseDouble(param.get("startColorVarianceBlue")),(float)Double.parseDouble(param.get("startColorVarianceAlpha"))));
		s.setStartSize(Float.parseFloat(param.get("startParticleSize")));
		s.setStartSizeVar(Float.parseFloat(param.get("startParticleSizeVariance")));
		// Directory of the plist including its slash, so particles/fire.plist gives particles/. A
		// name with no slash gives an empty prefix, because lastIndexOf returns -1.
		String pngPath = fileName.substring(0, fileName.lastIndexOf("/")+1);
		s.setTexture(BMAImgClass.ImgLoad_Anchor_Start(pngPath + param.get("textureFileName") , 0,0).getTexture());

		return s;
	}
}
