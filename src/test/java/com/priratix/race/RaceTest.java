package com.priratix.race;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import org.junit.Test;

/** Race's rules that need no GL: plain JUnit, so libGDX's natives are never asked for. */
public class RaceTest {
	private final Race race = new Race((GoogleInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { GoogleInterface.class }, (proxy, method, args) -> null));

	private boolean hits(int type, double x, double z) {
		Race.Car car = race.new Car();
		car.type = type;
		car.posX = (float) x;
		car.posZ = (float) z;
		return race.detectCrash(car);
	}

	@Test
	public void hitboxPerCarModel() {
		// type, Z from, Z to, half width in X, around the player's car at X = 0
		double[][] boxes = { { 4, -4.5, 4.5, 2 }, { 9, -5, 4.5, 1.8 }, { 16, -4.5, 4.5, 1.8 },
				{ 17, -5, 6, 2.2 }, { 18, -8, 10, 2.2 }, { 19, -8, 10, 2.2 }, { 0, -4, 4, 1.8 }, { 20, -4, 4, 1.8 } };
		double e = 0.01;
		for (double[] box : boxes) {
			int type = (int) box[0];
			String name = "type " + type;
			assertEquals(name, true, hits(type, 0, box[1] + e));
			assertEquals(name, false, hits(type, 0, box[1] - e));
			assertEquals(name, true, hits(type, 0, box[2] - e));
			assertEquals(name, false, hits(type, 0, box[2] + e));
			assertEquals(name, true, hits(type, box[3] - e, 0));
			assertEquals(name, false, hits(type, box[3] + e, 0));
			assertEquals(name, true, hits(type, -box[3] + e, 0));
			assertEquals(name, false, hits(type, -box[3] - e, 0));
		}
	}
}
