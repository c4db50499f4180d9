/*
 * Builds a small tab-separated annotation file with two "!" header lines and four rows, then
 * expects both converters to write the same set of lines. Each line is a gene name in upper case
 * followed by its GO ids, given as numbers without the "GO:" prefix or leading zeros.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SGD2AttrTableTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String row(String goid, String name) {
		// The GO id sits in the fifth tab-separated column and the "|"-separated names in the
		// eleventh.
		return "SGD\tS1\tX\t\t" + goid + "\tref\tIEA\t\tP\tdesc\t" + name + "\n";
	}

	@Test
	public void bothTablesJoinIdsOfOneGene() throws Exception {
		File sgd = tmp.newFile("sgd.tab");
		Files.writeString(sgd.toPath(), "!header\n!gaf-version: 2.0\n" + row("GO:0008150", "yal001c|tfc3")
				+ row("GO:0005634", "YAL001C") + row("GO:0003677", "YBR002W") + row("GO:0000001", "|none"));
		SGD2AttrTable converter = new SGD2AttrTable();
		File intermediate = new File(tmp.getRoot(), "intermediate.txt");
		File attr = new File(tmp.getRoot(), "attr.txt");
		converter.createIntermediateTable(sgd.getPath(), intermediate.getPath());
		converter.createAttrTable(sgd.getPath(), attr.getPath());

		// "GO:0008150" must become "8150"; comparing sets means the line order is not checked.
		HashSet expected = new HashSet(Arrays.asList("YAL001C\t8150\t5634", "YBR002W\t3677"));
		assertEquals(expected, new HashSet(Files.readAllLines(intermediate.toPath())));
		assertEquals(expected, new HashSet(Files.readAllLines(attr.toPath())));
	}
}
