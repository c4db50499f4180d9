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
		assertEquals(0.0, score(all).getRawGoID(), 1e-12);
		RawGoID group = score(Arrays.copyOf(all, ExecMainTest.GENES / 2));
		assertTrue(group.getRawGoID() > 0);
	}

	@Test
	public void fileConstructorReadsGeneList() throws Exception {
		double fromArray = score("A0", "A1").getRawGoID();
		File list = tmp.newFile("cluster.txt");
		Files.writeString(list.toPath(), " A0\nA1 \n");
		RawGoID fromFile = new RawGoID(list.getPath(), new File(tmp.getRoot(), "gomatrix.csv").getPath(),
				new File(tmp.getRoot(), "background.txt").getPath());
		assertEquals(Arrays.asList("a0", "a1"), fromFile.getClusterGeneList());
		assertEquals(fromArray, fromFile.getRawGoID(), 1e-12);
	}
}
