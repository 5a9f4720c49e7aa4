/*
 * Unit tests for GenericTest drive a small ListTest subclass through executeTest and check the
 * text it prints. Before each test, capture points standard output and error at one in-memory
 * buffer, and restore puts the saved streams back afterwards. Each case preloads the lists
 * ListTest hands back, then calls executeTest and searches report for the expected lines.
 */
package com.zenrero.agent.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GenericTestTest {

  /**
   * Saved before capture replaces the streams, so restore can reinstate them after each test.
   */
  private final PrintStream out = System.out;
  private final PrintStream err = System.err;
  private final ByteArrayOutputStream report = new ByteArrayOutputStream();

  /*  A test that reports the lists it is handed, as a test author would  */
  static class ListTest extends GenericTest {
    /**
     * Left null, no plain result set is added.
     */
    ArrayList measure;
    Hashtable descriptors = new Hashtable();

    /**
     * Arguments are split on single spaces, so the strings here must not contain doubled spaces.
     */
    ListTest(String args) {
      super(args.split(" "));
    }

    public void computeMeasures(Hashtable params) {
      if (measure != null) {
        addNewMeasure(measure);
      }
      // Hashtable order is unspecified, so the descriptor tests check each line with contains
      // rather than by position.
      for (Object infoName : descriptors.keySet()) {
        addNewMeasure((String) infoName, (ArrayList) descriptors.get(infoName));
      }
    }
  }

  private static ArrayList list(Object... values) {
    return new ArrayList(Arrays.asList(values));
  }

  @Before
  public void capture() {
    // Autoflush makes each printed line reach report at once, before the assertions read it.
    System.setOut(new PrintStream(report, true));
    System.setErr(new PrintStream(report, true));
  }

  @After
  public void restore() {
    System.setOut(out);
    System.setErr(err);
  }

  @Test
  public void readsTheCommandLine() {
    ListTest test = new ListTest("-Timeout 5");
    assertEquals("5", test.getValueForParam("timeout"));
    // A trailing -name with no value is expected to print an error and leave name unset.
    test = new ListTest("-host h -port 9 -name");
    assertTrue(report.toString().contains("Error in args"));
    assertNull(test.getValueForParam("name"));
    test.setMeasureCount(1);
    test.measure = list(1.0);
    test.executeTest();
    // The expected line is host:port, then #:, then the values separated by spaces.
    assertTrue(report.toString().contains("h:9#: 1.0"));
  }

  @Test
  public void reportsOneResultSet() {
    ListTest test = new ListTest("-host h -port 9 -mCount 2");
    test.measure = list(1.5, "x");
    assertTrue(test.executeTest());
    // The non-numeric "x" is expected to come out as -1.0.
    assertTrue(report.toString().contains("h:9#: 1.5 -1.0"));
  }

  @Test
  public void reportsOneResultSetADescriptor() {
    ListTest test = new ListTest("-host h -port 9");
    test.setMeasureCount(1);
    test.descriptors.put("a", list(1.0));
    test.descriptors.put("b", list(2.0));
    assertTrue(test.executeTest());
    assertTrue(report.toString().contains("h:9#:a 1.0"));
    assertTrue(report.toString().contains("h:9#:b 2.0"));
  }

  @Test
  public void flagsAWrongCountAndUnknownValues() {
    ListTest test = new ListTest("-host h -port 9");
    // A count of two with one value is expected to print the wrong-count message.
    test.setMeasureCount(2);
    test.measure = list(1.0);
    test.executeTest();
    assertTrue(report.toString().contains("Wrong number of measures reported !"));
    ListTest unknown = new ListTest("-host h -port 9") {
      public void computeMeasures(Hashtable params) {
        addUnknownMeasures();
      }
    };
    unknown.setMeasureCount(2);
    // Unknown measures are expected to be reported as -1.0 each and to make executeTest return
    // false.
    assertFalse(unknown.executeTest());
    assertTrue(report.toString().contains("h:9#: -1.0 -1.0"));
  }

}
