/*
 * Checks the generators statistically: 20000 seeded draws are sorted and compared with the
 * generator's own CDF by the largest gap, and its density is integrated between the sample
 * quartiles; discrete generators compare the sample mean with the mean from their own
 * probabilities. Further tests check CDF values computed by hand, zero CDF and density outside the
 * support, the refusal of a zero success probability and the clamping of exponential draws to min
 * and max.
 */
package com.quavofen.randomvariategenerator.basics.randomvariatedistribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class GeneratorsTest {

    /**
     * With 20000 draws the 1% Kolmogorov-Smirnov critical value is about 1.63/sqrt(20000), roughly
     * 0.0115, below the 0.015 allowed.
     */
    private static final int N = 20000;

    private static double[] draw(RandomVariateGenerator g) {
        // A fixed seed makes every run draw the same values; r is protected and this test is in
        // the same package.
        g.r = new Random(42);
        double[] x = new double[N];
        for (int i = 0; i < N; i++) x[i] = g.generateRandomNumber();
        // After sorting, x[i] is the i-th smallest draw, matched with the empirical CDF value
        // (i+0.5)/N.
        Arrays.sort(x);
        return x;
    }

    /** Draws of each continuous generator follow its own CDF and its own density. */
    private static void assertContinuousFits(String name, RandomVariateGenerator g) {
        double[] x = draw(g);
        double d = 0;
        for (int i = 0; i < N; i++)
            d = Math.max(d, Math.abs(g.getCumulativeDistributionFunction(x[i]) - (i + 0.5) / N));
        assertTrue(name + " draws against its CDF: D=" + d, d < 0.015);
        // The density between the sample's quartiles holds half of the mass.
        double a = x[N / 4], b = x[3 * N / 4], h = (b - a) / 1000, area = 0;
        // Trapezoid rule with 1000 steps of width h between the lower and upper quartile.
        for (int i = 0; i < 1000; i++) area += h * (g.getValue(a + i * h) + g.getValue(a + (i + 1) * h)) / 2;
        assertEquals(name + " density between the quartiles", 0.5, area, 0.02);
    }

    /** Draws of each discrete generator have the mean of its own probabilities. */
    private static void assertDiscreteFits(String name, RandomVariateGenerator g) {
        double mean = 0, expected = 0;
        for (double v : draw(g)) mean += v / N;
        // getValue(k) is taken as the probability of k; mass above 499 is left out, and the
        // tolerance is 3% of the expected mean.
        for (int k = 0; k < 500; k++) expected += k * g.getValue(k);
        assertEquals(name + " mean", expected, mean, 0.03 * expected);
    }

    @Test
    public void everyGeneratorDrawsFromItsOwnDistribution() {
        // Bounds of 0 to 1e9 are wide enough not to clip draws; triangular and uniform use 0 to
        // 10.
        assertContinuousFits("exponential", new ExponentialRandomVariateGenerator(0, 1e9, 2));
        assertContinuousFits("erlang", new ErlangRandomVariateGenerator(0, 1e9, 2, 3));
        assertContinuousFits("normal", new NormalRandomVariateGenerator(-1e9, 1e9, 5, 4));
        assertContinuousFits("pareto", new ParetoRandomVariateGenerator(0, 1e9, 3, 2));
        assertContinuousFits("lognormal", new LogNormalRandomVariateGenerator(0, 1e9, 1, 0.25));
        assertContinuousFits("triangular", new TriangularRandomVariateGenerator(0, 10, 0, 10, 4));
        assertContinuousFits("weibull", new WeibullRandomVariateGenerator(0, 1e9, 1.5, 2));
        assertContinuousFits("uniform", new UniformRandomVariateGenerator(0, 10, 2, 6));
        assertDiscreteFits("poisson", new PoissonRandomVariateGenerator(0, 100, 4));
        assertDiscreteFits("geometric", new GeometricRandomVariateGenerator(0, 100, 0.25));
    }

    @Test
    public void cumulativeDistributionsAtKnownValues() {
        // Erlang rate 2, k 3 at x=1: 1 - e^-2 (1 + 2 + 2)
        RandomVariateGenerator erlang = new ErlangRandomVariateGenerator(0, 100, 2, 3);
        // Through the loop: term starts at e^-2, becomes 2e^-2 after n=0 and stays 2e^-2 after
        // n=1, so the sum is 5e^-2.
        assertEquals(1 - 5 * Math.exp(-2), erlang.getCumulativeDistributionFunction(1), 1e-9);
        assertEquals(0, erlang.getCumulativeDistributionFunction(-1), 0);
        RandomVariateGenerator logNormal = new LogNormalRandomVariateGenerator(0, 100, 0, 1);
        // ln 1 = 0 gives erf(0) = 0 and a CDF of 0.5; at e, ln e = 1 gives the standard normal
        // value at 1.
        assertEquals(0.5, logNormal.getCumulativeDistributionFunction(1), 1e-9);
        assertEquals(0.8413447, logNormal.getCumulativeDistributionFunction(Math.E), 1e-6);
        assertEquals(0, logNormal.getCumulativeDistributionFunction(0), 0);
        RandomVariateGenerator triangular = new TriangularRandomVariateGenerator(0, 10, 0, 10, 4);
        assertEquals(0, triangular.getCumulativeDistributionFunction(-1), 0);
        // With min 0, mode 4, max 10: 2*2/(10*4) = 0.1, 4*4/40 = 0.4, and 1 - 3*3/(10*6) = 0.85
        // above the mode.
        assertEquals(0.1, triangular.getCumulativeDistributionFunction(2), 1e-12);
        assertEquals(0.4, triangular.getCumulativeDistributionFunction(4), 1e-12);
        assertEquals(0.85, triangular.getCumulativeDistributionFunction(7), 1e-12);
        assertEquals(1, triangular.getCumulativeDistributionFunction(11), 0);
        // Outside the support the CDF is 0 or 1 and the density 0.
        assertEquals(0, new ParetoRandomVariateGenerator(0, 100, 2, 1).getCumulativeDistributionFunction(0.5), 0);
        // Support 2 to 6 inside bounds 0 to 10, so the CDF is 0 at 0 and 1 at 10.
        RandomVariateGenerator uniform = new UniformRandomVariateGenerator(0, 10, 2, 6);
        assertEquals(0, uniform.getCumulativeDistributionFunction(0), 0);
        assertEquals(1, uniform.getCumulativeDistributionFunction(10), 0);
        RandomVariateGenerator weibull = new WeibullRandomVariateGenerator(0, 100, 3, 1);
        assertEquals(0, weibull.getCumulativeDistributionFunction(-1), 0);
        assertEquals(0, weibull.getValue(-1), 0);
        assertEquals(0, new ExponentialRandomVariateGenerator(0, 100, 2).getValue(-1), 0);
        assertEquals(0, new GeometricRandomVariateGenerator(0, 100, 0.5).getValue(-1), 0);
    }

    @Test(expected = IllegalArgumentException.class)
    public void geometricRefusesAZeroSuccessProbability() {
        new GeometricRandomVariateGenerator(0, 100, 0);
    }

    @Test
    public void exponentialDrawsAreClampedToMinAndMax() {
        // Rate 1 with bounds 0.5 and 1.5; a draw outside is set to the nearest bound, so the
        // sorted ends equal the bounds exactly.
        double[] x = draw(new ExponentialRandomVariateGenerator(0.5, 1.5, 1));
        assertEquals(0.5, x[0], 0);
        assertEquals(1.5, x[N - 1], 0);
        // P(X < 0.5) = 1 - e^-0.5 of the draws sit on the lower bound.
        int atMin = 0;
        while (x[atMin] == 0.5) atMin++;
        // 1 - e^-0.5 is about 0.393, about 7869 of the 20000 draws.
        assertEquals(1 - Math.exp(-0.5), atMin / (double) N, 0.015);
    }
}
