/*
 * Checks the scoring helpers on small inputs whose results can be worked out by hand: entropy and
 * relative entropy of label arrays, mean, standard deviation and z-score, and the parsing of a GO
 * matrix file into lower-case gene keys.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The worked examples that the comments of Information, Stats and Matrix give. */
public class ScoringTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void entropy() {
		// For {a, a, b}, p is 2/3 and 1/3, and -(2/3·log2(2/3) + 1/3·log2(1/3)) is about 0.918
		// bits; an empty array gives 0.
		assertEquals(0.918, Information.entropy(new String[] {"a", "a", "b"}), 1e-3);
		assertEquals(0.0, Information.entropy(new String[0]), 0);
	}

	@Test
	public void relativeEntropy() {
		// Each label: p = 0.5 against q = 0.25 (or 0.75) gives 0.2075 bits.
		assertEquals(0.415, Information.relativeEntropy(new String[] {"1", "0"}, new String[] {"1", "0", "0", "0"}), 1e-3);
		// A single label (p = 1.0) adds only the p term: log2(1 / 0.5).
		assertEquals(1.0, Information.relativeEntropy(new String[] {"1", "1"}, new String[] {"1", "0"}), 1e-12);
	}

	@Test
	public void stats() {
		assertEquals(3.0, Stats.getMean(new double[] {2, 4}), 0);
		// The mean is 3 and the squared deviations add up to 2; dividing by n − 1 = 1 gives √2,
		// while dividing by n would give 1.
		assertEquals(Math.sqrt(2), Stats.getStdDev(new double[] {2, 4}), 1e-12);
		// A single value must give 0.
		assertEquals(0.0, Stats.getStdDev(new double[] {7}), 0);
		// The arguments are mean, deviation and value: (5 − 3) / 2 = 1.
		assertEquals(1.0, Stats.getZscore(3, 2, 5), 0);
	}

	@Test
	public void matrixSkipsHeaderAndSplitsCommaOrWhitespace() throws Exception {
		File file = tmp.newFile("m.txt");
		Files.writeString(file.toPath(), "name,GO1,GO2\nYAL001C,1,0\nYBR002W 0 1\n");
		Matrix matrix = new Matrix(file.getPath());
		// The header row is skipped, keys are looked up in lower case, and the stored array holds
		// only the values after the name.
		assertArrayEquals(new String[] {"1", "0"}, matrix.getSpecifiedValue("yal001c"));
		assertArrayEquals(new String[] {"0", "1"}, matrix.getSpecifiedValue("ybr002w"));
		// Both the comma row and the space row count, so the map holds exactly two genes.
		assertEquals(2, matrix.getMatrix().size());
	}
}
