/*
 * Builds a twelve-gene fixture of two well-separated groups, plus a GO matrix in which each group
 * carries its own term, and runs ExecMain.main end to end on CSV or ARFF input. The run helper
 * writes the GO files into the temporary folder, puts the input, matrix and background paths ahead
 * of any extra arguments, and returns the lines of the whole-tree text file. That text file and
 * the other tables sit next to the input, but tree.xml is written in the working directory, so the
 * After hook deletes it between tests.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ExecMainTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static final int GENES = 12;

	/** Gene name of row i: the first half is group "a", the second half group "b". */
	static String gene(int i) {
		// With GENES at 12, rows 0 to 5 give "A0" to "A5" and rows 6 to 11 give "B6" to "B11"; for
		// example gene(7) is "B7".
		return (i < GENES / 2 ? "A" : "B") + i;
	}

	/** Writes gomatrix.csv and background.txt: group a has GO1, group b has GO2. */
	static void writeGo(File dir) throws IOException {
		StringBuilder matrix = new StringBuilder("name,GO1,GO2,GO3\n");
		StringBuilder pool = new StringBuilder();
		for (int i = 0; i < GENES; i++) {
			boolean a = i < GENES / 2;
			// Row 3 becomes "A3,1,0,1": GO1 marks group a, GO2 marks group b, and GO3 follows the
			// parity of i, so it splits both groups evenly.
			matrix.append(gene(i)).append(a ? ",1,0," : ",0,1,").append(i % 2).append("\n");
			pool.append(gene(i)).append("\n");
		}
		Files.writeString(new File(dir, "gomatrix.csv").toPath(), matrix);
		Files.writeString(new File(dir, "background.txt").toPath(), pool);
	}

	/** Data rows "name,description,x1,x2,x3": two groups far apart. */
	static String rows() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < GENES; i++) {
			double base = i < GENES / 2 ? 1 : 9;
			sb.append(gene(i)).append(",d");
			for (int j = 0; j < 3; j++) {
				// The offset (i + 2j) % 5 stays between 0 and 4, so each value lies within 0.4 of
				// its group base (1 or 9), and the groups are about 8 apart; row 0 gives roughly
				// 1.0, 1.2, 1.4.
				sb.append(",").append(base + 0.1 * ((i + 2 * j) % 5));
			}
			sb.append("\n");
		}
		return sb.toString();
	}

	private List<String> run(String input, String... more) throws IOException {
		writeGo(tmp.getRoot());
		// Positions 0 to 2 are always input, matrix and background; the test's extra arguments
		// follow from index 3 in their given order.
		String[] args = new String[3 + more.length];
		args[0] = input;
		args[1] = new File(tmp.getRoot(), "gomatrix.csv").getPath();
		args[2] = new File(tmp.getRoot(), "background.txt").getPath();
		System.arraycopy(more, 0, args, 3, more.length);
		ExecMain.main(args);
		assertTrue(new File("tree.xml").exists());
		return Files.readAllLines(new File(input + "-WholeTree.txt").toPath());
	}

	@After
	public void removeTreeXml() {
		new File("tree.xml").delete();
	}

	@Test
	public void csvRunWritesTreeTableAndSummary() throws Exception {
		// tree.xml as an earlier run leaves it
		Files.writeString(new File("tree.xml").toPath(), " <tree>\n</tree>\n");
		File csv = tmp.newFile("genes.csv");
		Files.writeString(csv.toPath(), "name,description,x1,x2,x3\n" + rows());
		List<String> tree = run(csv.getPath(), "5", "false");

		for (String line : tree) {
			if (line.startsWith("GoID is: ") || line.startsWith("zScore is: ")) {
				// The text after ": " must parse as a double, and a non-numeric tail would throw;
				// the check rejects NaN scores for this run.
				assertFalse(line, Double.isNaN(Double.parseDouble(line.substring(line.indexOf(": ") + 2))));
			}
		}
		List<String> summary = Files.readAllLines(new File(csv + "-summary.csv").toPath());
		assertTrue(summary.size() >= 2);
		for (int i = 0; i < summary.size(); i++) {
			// The second column of summary line i must equal i + 1, so the rows are numbered from
			// 1 with no gaps.
			assertEquals(String.valueOf(i + 1), summary.get(i).split(",")[1]);
		}
		List<String> table = Files.readAllLines(new File(csv + "-finalTable.csv").toPath());
		assertEquals("likelihood,name,description,x1,x2,x3,cluster origin,cluster ID", table.get(0));
		// One header line plus one row per gene means each of the 12 genes lands in the final
		// table exactly once.
		assertEquals(GENES + 1, table.size());
		// With tree.xml seeded beforehand, these checks pass only if the run leaves a single
		// well-formed document ending in the closing tag.
		assertTrue(Files.readString(new File("tree.xml").toPath()).trim().endsWith("</tree>"));
		DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File("tree.xml"));
	}

	private File writeArff() throws IOException {
		File arff = tmp.newFile("genes.arff");
		Files.writeString(arff.toPath(), "@relation genes\n@attribute name string\n@attribute description string\n"
				+ "@attribute x1 numeric\n@attribute x2 numeric\n@attribute x3 numeric\n@data\n" + rows());
		return arff;
	}

	@Test
	public void arffRunFromFunctionScoresRootBySize() throws IOException {
		List<String> tree = run(writeArff().getPath(), "5", "true");
		// The root cluster is the whole pool, so its GoID is 0 and its z-score comes from the size alone.
		assertEquals("GoID is: 0.0", tree.get(2));
		// The expected z-score is rebuilt from the same Stats functions with a raw score of 0, so
		// the test follows any change to the size-based mean and deviation.
		double z = Stats.getZscore(Stats.getMeanFromFunc(GENES), Stats.getStdDevFromFunc(GENES), 0);
		assertEquals("zScore is: " + z, tree.get(3));
	}

	@Test
	public void skipGoIDSimulationsWritesNaN() throws IOException {
		// The fourth argument "true" is the only difference from the run above, and it turns every
		// GoID and z-score into NaN.
		List<String> tree = run(writeArff().getPath(), "5", "false", "true");
		// The tree must still reach a leaf when the scores are skipped.
		assertTrue(tree.contains("leaf node"));
		for (String line : tree) {
			if (line.startsWith("GoID is: ") || line.startsWith("zScore is: ")) {
				assertTrue(line, line.endsWith(": NaN"));
			}
		}
	}
}
