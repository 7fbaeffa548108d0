/*
 * Tests a Writer that both writes and reads text files. written() fills a fresh file in the
 * TemporaryFolder through the print and println overloads. One test compares the raw lines, and
 * another reopens the same file through the File constructor and reads the values back in order. A
 * third checks that readInt rejects words that are not integers.
 */
package com.quavofen.randomvariategenerator.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class WriterTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File written() throws IOException {
        File file = folder.newFile("values.txt");
        Writer writer = new Writer(file.getPath());
        writer.print('a');
        writer.print(" ");
        writer.print(12);
        writer.print(' ');
        writer.print(2.5);
        writer.println();
        writer.println("hello world");
        // The expected lines show how the precision argument rounds: 3.14159 at 2 gives "3.14",
        // 2.5 at 0 gives "3", and -2.5 at 0 gives "-2".
        writer.print(3.14159, 2);
        writer.print(' ');
        writer.print(2.5, 0);
        writer.print(' ');
        writer.println(-0.05, 3);
        writer.println(-2.5, 0);
        writer.println(7);
        writer.println("8 rest of line");
        writer.println('z');
        // Without a precision argument a double keeps its decimal point, so 1e3 is written as
        // "1000.0".
        writer.println(1e3);
        // A file opened for writing has no input to read.
        assertTrue(writer.isEndOfFile());
        writer.close();
        return file;
    }

    @Test
    public void valuesAreWrittenWithTheirPrecision() throws IOException {
        assertEquals(Arrays.asList("a 12 2.5", "hello world", "3.14 3 -0.050", "-2", "7", "8 rest of line", "z", "1000.0"),
                Files.readAllLines(written().toPath()));
    }

    @Test
    public void writtenValuesReadBack() throws IOException {
        Writer reader = new Writer(written());
        assertFalse(reader.isEndOfFile());
        assertEquals('a', reader.readChar());
        assertEquals(12, reader.readInt());
        assertEquals(2.5, reader.readDouble(), 0);
        assertTrue(reader.isEndOfLine());
        assertEquals("hello", reader.readString());
        assertFalse(reader.isEndOfLine());
        assertEquals("world", reader.readString());
        assertEquals(3.14, reader.readDouble(), 0);
        assertEquals(3, reader.readInt());
        assertEquals(-0.05, reader.readDouble(), 0);
        assertEquals(-2, reader.readInt());
        // Reading -2 leaves only the empty rest of that line, so readLine returns "" and then
        // moves on to "7".
        assertEquals("", reader.readLine());
        assertEquals("7", reader.readLine());
        assertEquals(8, reader.readInt());
        // readInt consumes only the digit 8, so the leading space stays in the rest of the line.
        assertEquals(" rest of line", reader.readLine());
        assertEquals('z', reader.readChar());
        // Unlike the token reads, readChar returns the newline itself instead of skipping it.
        assertEquals('\n', reader.readChar());
        assertEquals(1000.0, reader.readDouble(), 0);
        assertTrue(reader.isEndOfFile());
        reader.close();
    }

    @Test
    public void aWordThatIsNotANumberFailsReadInt() throws IOException {
        File file = folder.newFile("word.txt");
        Files.write(file.toPath(), Arrays.asList("abc 3.5"));
        Writer reader = new Writer(file);
        // Each failed readInt still consumes its word, since end of file is reached after the two
        // attempts.
        for (int i = 0; i < 2; i++) {
            try {
                reader.readInt();
                fail("read a word as an int");
            } catch (NumberFormatException e) {
                // both "abc" and "3.5" are words, not ints
            }
        }
        assertTrue(reader.isEndOfFile());
    }
}
