package com.quavofen.randomvariategenerator.basics.randomvariatedistribution;

import com.quavofen.randomvariategenerator.util.Util;

/**
 * ErlangRandomVariateGenerator describes an Erlang distribution, the sum of k exponential stages.
 */
public class ErlangRandomVariateGenerator extends RandomVariateGenerator {

    private double rate;
    private int k;

    /**
     * Constructor for the Erlang distribution.
     * @param minValue Minimum valid value in the distribution.
     * @param maxValue Maximum valid value in the distribution.
     * @param rate Rate &lambda; of each exponential stage.
     * @param k Number of stages.
     */
    public ErlangRandomVariateGenerator(double minValue, double maxValue, double rate, int k) {
        super(minValue, maxValue);
        this.rate = rate;
        this.k = k;
    }

    /**
     * Returns an Erlang random value as the sum of k exponential values.
     * @return An Erlang random value.
     */
    @Override
    public double generateRandomNumber() {
        double sum = 0;
        for (int i = 0; i < k; i++)
            sum -= Math.log(1.0 - r.nextDouble());
        return sum / rate;
    }

    @Override
    public double getValue(double x) {
        if (x < 0) return 0;
        // p(x) = rate^k x^(k-1) e^(-rate x) / (k-1)!
        return Math.pow(rate, k) * Math.pow(x, k - 1) * Math.exp(-rate * x - Util.logGamma(k));
    }

    /**
     * ErlangRandomVariateGenerator is not a discrete distribution so always return false.<br>
     * @return <code>true</code> if the distribution is a discrete distribution, otherwise return<code>false</code>
     */
    @Override
    public boolean isDiscrete() {
        return false;
    }

    /**
     * Returns the cumulative distribution function, 1 - sum over n &lt; k of e<sup>-&lambda;x</sup>(&lambda;x)<sup>n</sup>/n!.
     * @param x Parameter of the cumulative distribution function.
     * @return Cumulative distribution function.
     */
    @Override
    public double getCumulativeDistributionFunction(double x) {
        if (x <= 0) return 0;
        double term = Math.exp(-rate * x);
        double sum = 0;
        for (int n = 0; n < k; n++) {
            sum += term;
            term *= rate * x / (n + 1);
        }
        return 1 - sum;
    }
}
