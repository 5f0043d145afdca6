// Stand-in for the host class net.minecraft.util.RandomSource: not the real game, only what the mod calls.
package net.minecraft.util;

import java.util.Random;

/** A random source, backed by java.util.Random. */
public interface RandomSource {
    /** create(): the game seeds from the clock; here from a sequence, so a run repeats exactly. */
    static RandomSource m_216327_() {
        return new JavaRandom(new Random(JavaRandom.SEEDS.getAndIncrement()));
    }

    /** create(seed). */
    static RandomSource m_216335_(long seed) {
        return new JavaRandom(new Random(seed));
    }

    /** nextInt(bound): 0 (inclusive) to bound (exclusive). */
    int m_188503_(int bound);

    /** nextBoolean(). */
    boolean m_188499_();

    /** nextFloat(): [0, 1). */
    float m_188501_();

    /** nextDouble(): [0, 1). */
    double m_188500_();

    /** nextGaussian(). */
    double m_188583_();

    /** nextLong(). */
    long m_188505_();

    default int nextInt(int bound) { return m_188503_(bound); }

    /** The one implementation: a java.util.Random. */
    final class JavaRandom implements RandomSource {
        private static final java.util.concurrent.atomic.AtomicLong SEEDS = new java.util.concurrent.atomic.AtomicLong(1);
        private final Random random;

        JavaRandom(Random random) {
            this.random = random;
        }

        @Override public int m_188503_(int bound) { return random.nextInt(bound); }
        @Override public boolean m_188499_() { return random.nextBoolean(); }
        @Override public float m_188501_() { return random.nextFloat(); }
        @Override public double m_188500_() { return random.nextDouble(); }
        @Override public double m_188583_() { return random.nextGaussian(); }

        @Override public long m_188505_() { return random.nextLong(); }
    }
}
