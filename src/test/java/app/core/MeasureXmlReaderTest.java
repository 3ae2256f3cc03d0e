/*
 * Checks MeasureXmlReader.readMeasure on files written to a temporary folder. The reported count
 * is the number of the last measure, and a missing or malformed file reports 0.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MeasureXmlReaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private int read(String path) {
        // A one-element array lets the lambda store the value. The -1 stays if the callback never
        // runs, so the asserts also show that it runs before readMeasure returns.
        final int[] measures = {-1};
        MeasureXmlReader.readMeasure(path, m -> measures[0] = m);
        return measures[0];
    }

    @Test
    public void countIsTheLastMeasureNumber() throws Exception {
        File file = folder.newFile("score.xml");
        try (Writer w = new FileWriter(file)) {
            w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><score-partwise><part id=\"P1\">"
                    + "<measure number=\"1\"/><measure number=\"2\"/><measure number=\"17\"/>"
                    + "</part></score-partwise>");
        }
        // Three measures numbered 1, 2 and 17 give 17, not 3.
        assertEquals(17, read(file.getPath()));
    }

    @Test
    public void missingOrBrokenFileCountsZero() throws Exception {
        assertEquals(0, read(new File(folder.getRoot(), "none.xml").getPath()));
        File broken = folder.newFile("broken.xml");
        try (Writer w = new FileWriter(broken)) {
            // The file has unclosed tags and a non-numeric measure number.
            w.write("<score><measure number=\"x\"/>");
        }
        assertEquals(0, read(broken.getPath()));
    }
}
