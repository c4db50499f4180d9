/*
 * Checks RawGoID scores against the GO fixture that ExecMainTest writes. The score helper rewrites
 * that fixture on each call and always uses its matrix and background. The other test compares the
 * constructor that takes a gene array with the one that reads a gene list file.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RawGoIDTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private RawGoID score(String... genes) throws Exception {
		ExecMainTest.writeGo(tmp.getRoot());
		return new RawGoID(genes, new File(tmp.getRoot(), "gomatrix.csv").getPath(),
				new File(tmp.getRoot(), "background.txt").getPath());
	}

	@Test
	public void poolScoresZeroAndOneGroupScoresMore() throws Exception {
		String[] all = new String[ExecMainTest.GENES];
		for (int i = 0; i < all.length; i++) {
			all[i] = ExecMainTest.gene(i);
		}
		// The whole pool scores 0 within 1e-12, while group a alone (A0 to A5, all marked GO1)
		// must score above 0.
		assertEquals(0.0, score(all).getRawGoID(), 1e-12);
		RawGoID group = score(Arrays.copyOf(all, ExecMainTest.GENES / 2));
		assertTrue(group.getRawGoID() > 0);
	}

	@Test
	public void bothConstructorsDropGenesMissingFromThePool() throws Exception {
		ExecMainTest.writeGo(tmp.getRoot());
		String matrix = new File(tmp.getRoot(), "gomatrix.csv").getPath();
		File pool = tmp.newFile("pool.txt");
		// Only A2 and A3 appear both in this pool and in the cluster, so A0 and A1 must be
		// dropped.
		Files.writeString(pool.toPath(), "A2\nA3\nB6\nB7\n");
		RawGoID fromArray = new RawGoID(new String[] {"A0", "A1", "A2", "A3"}, matrix, pool.getPath());
		File list = tmp.newFile("cluster.txt");
		// The stray spaces around " A0" and "A2 " test that names read from the file are trimmed
		// before they are matched.
		Files.writeString(list.toPath(), " A0\nA1\nA2 \nA3\n");
		RawGoID fromFile = new RawGoID(list.getPath(), matrix, pool.getPath());
		// Kept names come back in lower case and in input order, whichever constructor is used.
		assertEquals(Arrays.asList("a2", "a3"), fromArray.getClusterGeneList());
		assertEquals(Arrays.asList("a2", "a3"), fromFile.getClusterGeneList());
		assertEquals(fromArray.getRawGoID(), fromFile.getRawGoID(), 1e-12);
	}
}
