package LORLEVIO.GraphicUtil;

import static org.junit.Assert.assertEquals;

import LORLEVIO.Util.BmaPageOption;
import java.lang.reflect.Field;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.particlesystem.CCQuadParticleSystem;
import org.cocos2d.types.CGPoint;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import taltemex.cont.lava_tv.ContainerActivity;

@RunWith(RobolectricTestRunner.class)
public class ParticleTest {
	@Before
	public void app() {
		ContainerActivity app = Robolectric.buildActivity(ContainerActivity.class).get();
		BmaPageOption.getinstance().shareActivity = app;
		CCDirector.theApp = app;
	}

	/** The emitter's property as the particle system holds it. */
	private static Object property(Object system, String name) throws Exception {
		Field f = org.cocos2d.particlesystem.CCParticleSystem.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(system);
	}

	/** A plist with negative values keeps their signs, its end-size variance, a fractional life variance and its texture from the plist's folder. */
	@Test
	public void parseArrayReadsSignsVariancesAndTheTextureBesideThePlist() throws Exception {
		CCQuadParticleSystem rain = ParticlePlistParser.parseArray("particle/rain.plist");
		assertEquals(-100f, ((CGPoint) property(rain, "gravity")).y, 0);
		assertEquals(-1f, rain.getDuration(), 0);
		assertEquals(2f, (Float) property(rain, "endSizeVar"), 0);
		assertEquals(0.5f, (Float) property(rain, "lifeVar"), 0);
		assertEquals("particle/rain.png", rain.getTexture().getName());
	}

	/** An emitter that runs forever (duration -1) emits its particles over their lifespan. */
	@Test
	public void particleThatRunsForeverEmitsOverItsLifespan() {
		Particle rain = Particle.particleWithFile("particle/rain.plist");
		assertEquals(25f, rain.getEmissionRate(), 0.001);
	}
}
