/* Stand-in fuer ConfigureConduitInfo der Java-API des HotSync Managers: nur
 * die Felder, die AlneRa liest und setzt. */
package palm.conduit;

/** Die Einstellungen, die der HotSync Manager dem Conduit uebergibt. */
public class ConfigureConduitInfo {
  /** Verzeichnis des Conduits auf dem Desktop. */
  public String pathName;
  /** Dauerhafte Synchronisationsart. */
  public int syncPermanent;
  /** 1, wenn die dauerhafte Art gilt. */
  public int syncPref;
  /** Synchronisationsart fuer den naechsten HotSync. */
  public int syncNew;
}
