/*
 * Exercises the analysis side: loading an empirical data file into bins and drawing from it,
 * DataAnalyzer statistics on known samples, its Kolmogorov-Smirnov report and file export, and the
 * charts of ChartManipulator. DatasetCreator is a singleton whose getDataSet fills the analyzer
 * returned by getAnalysis, so tests call updateVariables on that shared analyzer before reading
 * the report. Seeded normal generators keep the accept and reject verdicts the same on every run.
 */
package com.quavofen.randomvariategenerator.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quavofen.randomvariategenerator.basics.EmpiricalLoader;
import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.EmpiricalRandomVariateGenerator;
import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.NormalRandomVariateGenerator;
import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.PoissonRandomVariateGenerator;
import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.RandomVariateGenerator;
import com.quavofen.randomvariategenerator.basics.randomvariatedistribution.UniformRandomVariateGenerator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.statistics.HistogramDataset;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AnalysisTest {

    /**
     * A fresh temporary folder for each test, removed afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static RandomVariateGenerator seededNormal(double average) {
        // The instance initializer runs after the constructor and swaps r for a seeded Random, so
        // the draws repeat; bounds are -10 to 10.
        return new NormalRandomVariateGenerator(-10, 10, average, 1) {{ r = new Random(11); }};
    }

    private static DataAnalyzer analyzerOf(double... values) {
        DataAnalyzer analyzer = new DataAnalyzer();
        // Values are added one at a time, in the order given.
        for (double v : values) analyzer.update(v);
        return analyzer;
    }

    @Test
    public void empiricalDistributionIsLoadedAndDrawnFrom() throws Exception {
        EmpiricalLoader loader = new EmpiricalLoader(10);
        loader.load(new File(getClass().getResource("/empirical.txt").toURI()));
        assertTrue(loader.isLoaded());
        // The resource file holds 40 numbers.
        assertEquals(40, loader.getDataAnalizer().getSamples());
        // 2.08 and 7.97 serve as the generator's bounds and, in the stepwise check, as the origin
        // of ten bins of width 0.589.
        EmpiricalRandomVariateGenerator linear = new EmpiricalRandomVariateGenerator(2.08, 7.97, EmpiricalRandomVariateGenerator.LINEAR_INTERPOLATION, loader);
        EmpiricalRandomVariateGenerator stepwise = new EmpiricalRandomVariateGenerator(2.08, 7.97, EmpiricalRandomVariateGenerator.NO_INTERPOLATION, loader);
        for (int i = 0; i < 1000; i++) {
            double x = linear.generateRandomNumber();
            assertTrue(x + " outside the data", x >= 2.08 && x <= 7.97);
            // Without interpolation the draw is the lower edge of a bin, in data units.
            double edge = (stepwise.generateRandomNumber() - 2.08) / ((7.97 - 2.08) / 10);
            assertEquals(Math.rint(edge), edge, 1e-9);
            assertTrue(edge >= 0 && edge < 10);
        }
        // The CDF is the share of the data not above x, and the report tests against it.
        assertEquals(0, linear.getCumulativeDistributionFunction(2), 0);
        // 18 of the 40 values are at most 5.
        assertEquals(18 / 40.0, linear.getCumulativeDistributionFunction(5), 1e-12);
        assertEquals(1, linear.getCumulativeDistributionFunction(7.97), 0);
        // Puts the empirical generator into the shared analyzer, so its report names the empirical
        // distribution.
        DatasetCreator.getInstance().getDataSet(linear, 10, 200, true);
        DatasetCreator.getAnalysis().updateVariables();
        assertTrue(DatasetCreator.getAnalysis().getStringKS().contains("EMPIRICAL DISTRIBUTION"));
        // With 0..1.1 in 30 bins, rounding puts the maximum one bin past the last; it stays in the last.
        File tenths = folder.newFile("tenths.txt");
        Files.write(tenths.toPath(), Arrays.asList("0", "0.1", "0.2", "0.3", "0.4", "0.5", "0.6", "0.7", "0.8", "0.9", "1.0", "1.1"));
        EmpiricalLoader thirty = new EmpiricalLoader(30);
        thirty.load(tenths);
        // 1.1 counts as one of twelve values in the last bin, so getValue(1.1) is 1/12.
        assertEquals(1 / 12.0, new EmpiricalRandomVariateGenerator(0, 1.1, EmpiricalRandomVariateGenerator.LINEAR_INTERPOLATION, thirty).getValue(1.1), 1e-12);
    }

    @Test
    public void loadFailsOnALineThatIsNotANumber() throws Exception {
        File file = folder.newFile("bad.txt");
        Files.write(file.toPath(), Arrays.asList("1.5", "two", "3"));
        try {
            new EmpiricalLoader().load(file);
            fail("loaded a file with a word in it");
        } catch (IOException e) {
            assertFalse(new EmpiricalLoader().isLoaded());
        }
    }

    @Test
    public void statisticsOfAKnownSample() {
        // Sorted 1..5: mean 3; the halves 1,2,3 and 3,4,5 include the median, giving Q1 2 and Q3
        // 4; variance 10/(5-1) = 2.5. Kurtosis is the sum of fourth deviations, 16+1+0+1+16 = 34,
        // over n times the variance squared, 5*6.25 = 31.25, minus 3.
        DataAnalyzer analyzer = analyzerOf(4, 2, 5, 1, 3);
        analyzer.updateVariables();
        assertEquals(3, analyzer.getMean(), 1e-12);
        assertEquals(3, analyzer.getMedian(), 1e-12);
        assertEquals(2, analyzer.getQ1(), 1e-12);
        assertEquals(4, analyzer.getQ3(), 1e-12);
        assertEquals(2, analyzer.getInterquartileInterval(), 1e-12);
        assertEquals(Math.sqrt(2.5), analyzer.getStd(), 1e-12);
        assertEquals(2.5, analyzer.getVariance(), 1e-12);
        assertEquals(4, analyzer.getRange(), 1e-12);
        assertEquals(3, analyzer.getMidRange(), 1e-12);
        assertEquals(0, analyzer.getSkewness(), 1e-12);
        assertEquals(34 / 31.25 - 3, analyzer.getKurtosis(), 1e-12);
        assertEquals(Math.sqrt(2.5) / 3, analyzer.getCoeficientOfVariation(), 1e-12);
        // An even count: halves 1..2 and 3..4.
        analyzer = analyzerOf(1, 2, 3, 4);
        analyzer.updateVariables();
        // Even count: median (2+3)/2, Q1 (1+2)/2, Q3 (3+4)/2.
        assertEquals(2.5, analyzer.getMedian(), 1e-12);
        assertEquals(1.5, analyzer.getQ1(), 1e-12);
        assertEquals(3.5, analyzer.getQ3(), 1e-12);
    }

    @Test
    public void kolmogorovSmirnovReportAcceptsOwnDrawsAndRejectsOthers() {
        // Seeded normal draws tested against the same generator should not be rejected.
        DatasetCreator.getInstance().getDataSet(seededNormal(0), 20, 1000, true);
        DataAnalyzer analysis = DatasetCreator.getAnalysis();
        analysis.updateVariables();
        assertTrue(analysis.getStringKS().startsWith("KOLMOGOROV-SMIRNOV GOODNESS-OF-FIT TEST"));
        assertTrue(analysis.getStringKS().contains("NORMAL DISTRIBUTION"));
        assertTrue(analysis.getStringKS().endsWith("THERE IS NO EVIDENCE TO REJECT H0 WITH 90% OF CONFIDENCE\n"));
        // Same data, now tested against a normal shifted by 0.5, which the report rejects.
        analysis.setRandomVariateGenerator(seededNormal(0.5));
        analysis.updateVariables();
        assertTrue(analysis.getStringKS().endsWith("THERE IS EVIDENCE TO REJECT H0 WITH MORE THAN 99% OF CONFIDENCE\n"));
    }

    @Test
    public void kolmogorovSmirnovStatisticCoversEverySample() {
        // Ten samples at the middle of each tenth of U(0,1): the largest gap is 0.05, at every step.
        DataAnalyzer analyzer = analyzerOf(0.95, 0.05, 0.15, 0.25, 0.35, 0.45, 0.55, 0.65, 0.75, 0.85);
        analyzer.setRandomVariateGenerator(new UniformRandomVariateGenerator(0, 1, 0, 1));
        analyzer.updateVariables();
        // Takes the text after "(STATISTIC) =" up to the end of that line.
        String statistic = analyzer.getStringKS().split("\\(STATISTIC\\) =")[1].split("\n")[0];
        // The reported value is D times sqrt(n) + 0.12 + 0.11/sqrt(n); with n = 10 that is 0.05 *
        // 3.317, about 0.166.
        assertEquals(0.05 * (Math.sqrt(10) + 0.12 + 0.11 / Math.sqrt(10)), Double.parseDouble(statistic), 1e-12);
    }

    @Test
    public void noReportWithoutAContinuousGenerator() {
        // Poisson is discrete, so there is no report, though the mean is still computed.
        DatasetCreator.getInstance().getDataSet(new PoissonRandomVariateGenerator(0, 20, 3), 10, 500, true);
        DatasetCreator.getAnalysis().updateVariables();
        assertEquals("", DatasetCreator.getAnalysis().getStringKS());
        assertEquals(3, DatasetCreator.getAnalysis().getMean(), 0.3);
        // An analyzer with no generator set also gives an empty report.
        DataAnalyzer analyzer = analyzerOf(1, 2, 3);
        analyzer.updateVariables();
        assertEquals("", analyzer.getStringKS());
    }

    @Test
    public void reportAndDataAreExported() throws IOException {
        DataAnalyzer analyzer = analyzerOf(1, 2.5, 3.123456789);
        analyzer.updateVariables();
        File report = new File(folder.getRoot(), "report.txt");
        File data = new File(folder.getRoot(), "data.txt");
        analyzer.exportReport(report.getPath());
        analyzer.exportData(data.getPath());
        List<String> lines = Files.readAllLines(report.toPath());
        // Sixteen report lines, the sample count first and the median on the tenth.
        assertEquals(16, lines.size());
        assertEquals("Samples: \t\t3", lines.get(0));
        assertEquals("Median :\t\t2.5", lines.get(9));
        // Data is written with five decimals, so 3.123456789 becomes 3.12346.
        assertEquals(Arrays.asList("1.00000", "2.50000", "3.12346"), Files.readAllLines(data.toPath()));
    }

    private static XYPlot plot(JPanel panel) {
        return ((ChartPanel) panel).getChart().getXYPlot();
    }

    @Test
    public void chartsOfContinuousAndDiscreteGenerators() {
        ChartManipulator charts = new ChartManipulator();
        // Twenty histogram bins, no auto-ranging.
        XYPlot histogram = plot(charts.createChartRandomVariate(seededNormal(0), 20, 1000, false));
        assertEquals(20, ((HistogramDataset) histogram.getDataset(0)).getItemCount(0));
        XYPlot density = plot(charts.createChartProbabilityDistribution(seededNormal(0), 20, false));
        // The density curve has 1000 points starting at the generator's min of -10, drawn without
        // shapes.
        assertEquals(1000, density.getDataset(0).getItemCount(0));
        assertEquals(-10, density.getDataset(0).getXValue(0, 0), 1e-9);
        assertFalse(((XYLineAndShapeRenderer) density.getRenderer()).getItemShapeVisible(0, 0));

        RandomVariateGenerator autoranged = seededNormal(0);
        plot(charts.createChartProbabilityDistribution(autoranged, 20, true));
        // Auto-ranging narrows the generator's own min and max, which is why a new generator is
        // used here.
        assertTrue(autoranged.getMinValue() > -10 && autoranged.getMaxValue() < 10);

        XYPlot both = plot(charts.createChartProbabilityDistributionAndRandomVariate(seededNormal(0), 20, 1000, true));
        assertEquals(20, ((HistogramDataset) both.getDataset(1)).getItemCount(0));
        // The histogram's first bin starts where the density curve starts, so both series cover
        // the same range.
        assertEquals(((HistogramDataset) both.getDataset(1)).getStartXValue(0, 0), both.getDataset(0).getXValue(0, 0), 1e-9);

        // Discrete: one point per integer between min and max, drawn as shapes.
        XYPlot poisson = plot(charts.createChartProbabilityDistributionAndRandomVariate(new PoissonRandomVariateGenerator(0, 10, 3), 20, 1000, false));
        // One point per integer from 0 to 10 inclusive.
        assertEquals(11, poisson.getDataset(0).getItemCount(0));
        assertTrue(((XYLineAndShapeRenderer) poisson.getRenderer()).getItemShapeVisible(0, 0));
    }

    @Test
    public void chartsRefuseEmptyBounds() {
        ChartManipulator charts = new ChartManipulator();
        // Min and max both 1, so the range is empty.
        RandomVariateGenerator flat = new NormalRandomVariateGenerator(1, 1, 0, 1);
        Runnable[] calls = {
            () -> charts.createChartRandomVariate(flat, 10, 100, false),
            () -> charts.createChartProbabilityDistribution(flat, 10, false),
            () -> charts.createChartProbabilityDistributionAndRandomVariate(flat, 10, 100, false) };
        for (Runnable call : calls) {
            try {
                call.run();
                fail("accepted min == max");
            } catch (IllegalArgumentException e) {
                // The message is matched exactly as the chart code produces it.
                assertEquals("Max value less or equal than Mix value", e.getMessage());
            }
        }
    }
}
