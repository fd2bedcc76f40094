/*
 * Runs GoogleToBaidu's main in a separate JVM whose working directory is a temporary folder seeded
 * with tile files. It then checks that tiles under each numbered level folder moved to new x
 * folders and new y names, and that a progress line was printed for each zoom from 1 to 17. The
 * child's output and errors are merged into one file so the printed lines can be matched.
 */
package com.ly.baidu.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GoogleToBaiduTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void mainRenamesTilesAndXFoldersLevelByLevel() throws Exception {
        File root = tmp.getRoot();
        // Folder 4 (zoom 5): x becomes x - 13 + 6, y becomes 5 + 2 - y.
        write(root, "satellite/4/20/3.png", "a");
        // 3 and 4 swap names, and folder 27 becomes 20 while 20 becomes 13 and 13 becomes 6.
        write(root, "satellite/4/20/4.png", "d");
        // Expected at 6/6.png, since the folder becomes 13 - 13 + 6 = 6 and the name becomes 5 + 2
        // - 1 = 6.
        write(root, "satellite/4/13/1.png", "e");
        write(root, "satellite/4/27/2.jpg", "f");
        write(root, "satellite/4/21/2.jpg", "b");
        // Files that are not tiles are expected to move with their folder and keep their names,
        // while a file placed directly in the level folder stays where it is.
        write(root, "satellite/4/20/notes.txt", "n");
        write(root, "satellite/4/loose.txt", "l");
        // Folder 5 (zoom 6): x becomes x - 26 + 12, y becomes 12 + 4 - y.
        write(root, "overlay/5/40/10.jpg", "c");

        File out = new File(root, "out.txt");
        // Starting the current java binary with the test class path runs main with the temporary
        // root as its working directory, so relative folders such as satellite resolve inside it.
        Process process = new ProcessBuilder(
                System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), GoogleToBaidu.class.getName())
                .directory(root).redirectErrorStream(true).redirectOutput(out).start();
        assertEquals(0, process.waitFor());

        assertContent(root, "satellite/4/13/4.png", "a");
        assertContent(root, "satellite/4/13/3.png", "d");
        assertContent(root, "satellite/4/6/6.png", "e");
        assertContent(root, "satellite/4/20/5.jpg", "f");
        assertContent(root, "satellite/4/14/5.jpg", "b");
        assertContent(root, "overlay/5/26/6.jpg", "c");
        assertContent(root, "satellite/4/13/notes.txt", "n");
        assertContent(root, "satellite/4/loose.txt", "l");
        // Folder 27 should be gone once its only tile has moved to folder 20.
        assertFalse(new File(root, "satellite/4/27").exists());

        String printed = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
        // Appending the line separator keeps zoom 1 from being satisfied by the line for zoom 10
        // or 11.
        for (int zoom = 1; zoom <= 17; zoom++) {
            assertTrue(printed, printed.contains("current execute zoom:" + zoom + System.lineSeparator()));
        }
    }

    private static void write(File root, String path, String content) throws IOException {
        File file = new File(root, path);
        // Creates the nested level and x folders before the file is written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    private static void assertContent(File root, String path, String content) throws IOException {
        assertArrayEquals(path, content.getBytes(StandardCharsets.UTF_8),
                Files.readAllBytes(new File(root, path).toPath()));
    }
}
