/*
 * Tests GetClusters on two small cases: a tree node holding a single instance, which must be
 * reported as a faulty node and yield no leaf, summary or table rows, and getAncestor, which joins
 * node ids along the parent chain in either direction. The XML output is captured in memory so
 * that its text can be checked.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import weka.core.Instances;

public class GetClustersTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void singleInstanceIsFaultyNode() throws Exception {
		Instances data = new Instances(new StringReader(
				"@relation r\n@attribute name string\n@attribute x numeric\n@data\nG1,1.5\n"));
		File out = new File(tmp.getRoot(), "tree.txt");
		ByteArrayOutputStream xml = new ByteArrayOutputStream();
		OutputStreamWriter xmlWriter = new OutputStreamWriter(xml);
		Vector table = new Vector();
		Vector summary = new Vector();

		// The node id "0-0-0" at depth 0 with a null parent makes this node a root with nothing
		// above it.
		int leaves = new GetClusters().clustering(new TreeNode("0-0-0", 0, data, null), 1, "0", table, summary,
				out.getPath(), xmlWriter, "unused", "unused", "5", false, false);

		assertEquals(0, leaves);
		assertTrue(table.isEmpty() && summary.isEmpty());
		String text = Files.readString(out.toPath());
		// The expected faulty line is a NaN likelihood, the name, the value, the ancestor path,
		// and a trailing NaN.
		assertTrue(text.contains("faulty node\nNaN,G1,1.5,0-0-0; ,NaN\n"));
		assertTrue(xml.toString().contains("<faulty_node>\n <attribute name=\"name\" value=\"G1\"/>"));
	}

	@Test
	public void getAncestorOrder() {
		TreeNode root = new TreeNode("0-0-0", 0, null, null);
		TreeNode child = new TreeNode("1-0-1", 0, null, root);
		TreeNode leaf = new TreeNode("2-0.1-0", 0, null, child);
		GetClusters clusters = new GetClusters();
		// With true the ids run from the leaf to the root, joined by "; "; with false they run
		// from the root to the leaf, each preceded by a space and followed by "; ".
		assertEquals("2-0.1-0; 1-0-1; 0-0-0", clusters.getAncestor(leaf, true));
		assertEquals(" 0-0-0;  1-0-1; 2-0.1-0; ", clusters.getAncestor(leaf, false));
	}
}
