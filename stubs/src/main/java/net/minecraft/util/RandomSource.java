// Stand-in for Minecraft's RandomSource: a seeded random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** create */
    static RandomSource m_216327_() {
        Random r = new Random();
        return new RandomSource() {
            @Override
            public int m_188503_(int bound) {
                return r.nextInt(bound);
            }

            @Override
            public float m_188501_() {
                return r.nextFloat();
            }

            @Override
            public double m_188500_() {
                return r.nextDouble();
            }

            @Override
            public boolean m_188499_() {
                return r.nextBoolean();
            }
        };
    }

    /** nextInt(bound) */
    int m_188503_(int bound);

    /** nextFloat */
    float m_188501_();

    /** nextDouble */
    double m_188500_();

    /** nextBoolean */
    boolean m_188499_();

    default float nextFloat() {
        return m_188501_();
    }
}
