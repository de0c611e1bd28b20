/* Stand-in fuer SyncProperties der Java-API des HotSync Managers: nur die
 * Felder, die AlneRa liest. */
package palm.conduit;

/** Die Eigenschaften einer Synchronisation. */
public class SyncProperties {
  /** Art der Synchronisation; 6 heisst "nichts tun". */
  public int syncType;
  /** Verzeichnis des Conduits auf dem Desktop. */
  public String pathName;
}
