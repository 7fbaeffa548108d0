package com.quavofen.randomvariategenerator.basics.randomvariatedistribution;

import com.quavofen.randomvariategenerator.util.Util;

/**
 * PoissonDistribution describes a poisson distribution.
 */
public class PoissonRandomVariateGenerator extends RandomVariateGenerator {

    private double rate;

    /**
     * Constructor for the Poisson distribution.
     * @param minValue Minimum valid value in the distribution.
     * @param maxValue Maximum valid value in the distribution.
     * @param rate Average number of events in the Poisson distribution.
     */
    public PoissonRandomVariateGenerator(double minValue, double maxValue, double rate) {
        super(minValue, maxValue);

        // A negative rate becomes 1.0, while zero is kept.
        if (rate < 0.0)
            rate = 1.0;

        this.rate = rate;
    }

    /**
     * Returns a Poisson random value by counting exponential arrivals.
     * @return A Poisson random value.
     */
    @Override
    public double generateRandomNumber() {
        int arrivals=0;
        // Unit-rate exponential gaps are summed until the total passes rate, and the count of gaps
        // that fit is Poisson(rate). The loop runs about rate+1 times, so cost grows with rate.
        double sum=-Math.log(1-r.nextDouble());
        while (sum<=rate) {
            arrivals++;
            sum -= Math.log(1.0-r.nextDouble());
        }
        return arrivals;
    }

    /**
     * PoissonDistribution is a discrete distribution so always return true.<br>
     * @return <code>true</code> if this is a discrete distribution, otherwise return<code>false</code>
     */
    @Override
    public boolean isDiscrete() {
        return true;
    }

    @Override
    public double getValue(double x) {
        // x is rounded to the nearest integer.
        int k=(int)Math.rint(x);

        // For rate=0 return 1 if k=0, else 0
        if (rate==0)
            if (k==0)
                return 1;
            else
                return 0;

        if (k<0) return 0;
        // Computing in log space avoids overflow of rate^k and k!. Example: rate 2, k=1 gives
        // 2e^-2, about 0.271.
        return Math.exp(-rate+k*Math.log(rate)-Util.logGamma(k+1));
    }

    /**
     *  Calculates the cumulative distribution function in x for this distribution.<br>
     *  <strong>This method is unsupported</strong><br>.
     *  This method is not specified in this distribution.
     * @param x Not supported parameter in this distribution.
     * @throws java.lang.UnsupportedOperationException Unsupported operation.
     */
    @Override
    public double getCumulativeDistributionFunction(double x) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
