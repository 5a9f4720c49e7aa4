import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Hashtable;

import com.zenrero.agent.tests.GenericTest;

/*
*         An example test: checks TCP ports of the target host, portNo as one
*         result set, or each port of a -ports list as a descriptor of its own.
*         Each port reports its availability (100 or 0) and the time the
*         attempt took, in milliseconds. main does the agent's part.
*/

public class PortTest extends GenericTest {

  public PortTest(String[] args) {
    super(args);
  }

  public void computeMeasures(Hashtable params) {
    String ports = getValueForParam("ports");
    if (ports == null) {
      addNewMeasure(checkPort(portNo));
    } else {
      // No trimming is done, so in "80, 443" the second entry is " 443". Integer.parseInt rejects
      // it, and that port reports availability 0.
      String[] list = ports.split(",");
      for (int i = 0; i < list.length; i++) {
        addNewMeasure(list[i], checkPort(list[i]));
      }
    }
  }

  /**
   * Returns availability, then elapsed milliseconds. A bad port number, an unknown host, a refused
   * connection and the 5-second timeout all give 0. The time still counts the failed attempt.
   */
  private ArrayList checkPort(String port) {
    ArrayList measure = new ArrayList();
    long start = System.currentTimeMillis();
    double availability = 100;
    try (Socket socket = new Socket()) {
      socket.connect(new InetSocketAddress(targetHost, Integer.parseInt(port)), 5000);
    } catch (Exception ex) {
      availability = 0;
    }
    measure.add(Double.valueOf(availability));
    measure.add(Double.valueOf(System.currentTimeMillis() - start));
    return measure;
  }

  public static void main(String[] args) {
    PortTest test = new PortTest(args);
    System.out.println(test.executeTest());
  }

}
