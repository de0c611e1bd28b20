/* Stand-in fuer Log der Java-API des HotSync Managers: das Protokoll der
 * Synchronisation geht auf die Konsole. */
package palm.conduit;

/** Das HotSync-Protokoll. */
public class Log {

  public static void startSync() {
    System.out.println("HotSync gestartet");
  }

  public static void endSync() {
    System.out.println("HotSync beendet");
  }

  public static void abortSync() {
    System.out.println("HotSync abgebrochen");
  }

  public static void out(String s) {
    System.out.println(s);
  }

  public static void err(String s) {
    System.err.println(s);
  }
}
